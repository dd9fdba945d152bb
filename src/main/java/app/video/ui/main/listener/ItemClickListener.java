package app.video.ui.main.listener;

import android.view.View;

import com.service.player.video.holder.RecyclerItemViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import app.video.ui.main.model.VideoItem2;

/**
 * The play button of a list item: plays its video in the item.
 */
public class ItemClickListener implements View.OnClickListener {
    public final RecyclerItemViewHolder holder;
    public final int position;
    public final VideoItem2 video;

    public ItemClickListener(RecyclerItemViewHolder holder, int position, VideoItem2 video) {
        this.holder = holder;
        this.position = position;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        GSYVideoHelper helper = RecyclerItemViewHolder.getVideoHelper(holder);
        GSYVideoHelper.GSYVideoHelperBuilder builder = RecyclerItemViewHolder.getVideoHelperBuilder(holder);
        if (helper == null) {
            return;
        }
        if (builder != null) {
            builder.setUrl(video.getUrl()).setVideoTitle(video.getTitle()).setCacheWithPlay(false);
        }
        helper.startPlay(position, RecyclerItemViewHolder.LIST_TAG);
        if (holder.getAdapter() != null) {
            holder.getAdapter().notifyDataSetChanged();
        }
    }
}
