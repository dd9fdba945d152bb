/*
 * Feeds a list of VideoItem2 entries into a RecyclerView, inflating one item layout per row and
 * giving each RecyclerItemViewHolder the shared GSYVideoHelper and its builder before binding. The
 * helper pair must be supplied through setVideoHelper before rows bind, because each holder's bind
 * hands its cover, container and play button to that helper at once. setDataList swaps the whole
 * list and redraws every row.
 */
package com.service.player.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.service.player.video.holder.RecyclerItemViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import com.lornelio.browser.R;
import app.video.ui.main.model.VideoItem2;

import java.util.List;

public class RecyclerBaseAdapter extends RecyclerView.Adapter {
    public static final String TAG = "RecyclerBaseAdapter";
    public List<VideoItem2> dataList = null;
    public Context context = null;
    public GSYVideoHelper.GSYVideoHelperBuilder videoHelperBuilder;
    public GSYVideoHelper videoHelper;

    public void setDataList(List<VideoItem2> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public RecyclerBaseAdapter(Context context, List<VideoItem2> datas) {
        dataList = datas;
        this.context = context;
    }

    public GSYVideoHelper getVideoHelper() {
        return videoHelper;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null dataList, supplied by the constructor or setDataList, before the
        // RecyclerView lays out.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all rows share one holder kind and
        // onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.play_list_video_item, parent, false);
        RecyclerItemViewHolder holder = new RecyclerItemViewHolder(context, view);
        return holder;
    }

    public void setVideoHelper(GSYVideoHelper helper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
        this.videoHelper = helper;
        this.videoHelperBuilder = builder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerItemViewHolder viewHolder = (RecyclerItemViewHolder) holder;
        // The helper and adapter go onto the holder before bind, since bind uses the helper
        // immediately.
        viewHolder.setVideoHelper(videoHelper, videoHelperBuilder);
        viewHolder.setAdapter(this);
        viewHolder.bind(position, dataList.get(position));
    }
}
