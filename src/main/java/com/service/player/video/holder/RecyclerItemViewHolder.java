/*
 * Row holder for the video list. It finds the container and play button in the inflated row and
 * creates its own cover ImageView. On bind it registers those three views with the shared
 * GSYVideoHelper under one list tag and the row position, then attaches a click listener carrying
 * the position and item. setVideoHelper must run before bind, as RecyclerBaseAdapter does.
 */
package com.service.player.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import com.lornelio.browser.R;
import app.video.ui.main.listener.ItemClickListener;
import app.video.ui.main.model.VideoItem2;

/**
 * 列表视频item实现类
 */
public class RecyclerItemViewHolder extends RecyclerItemBaseHolder {

    /**
     * Passed with every row to the helper, so all rows are grouped under one list key.
     */
    public static final String LIST_TAG = "RecyclerView2List";


    public ImageView coverImage;

    public ImageView playButton;

    public FrameLayout container;

    public Context context = null;

    public static GSYVideoHelper getVideoHelper(RecyclerItemViewHolder holder) {
        return holder.videoHelper;
    }

    public GSYVideoHelper videoHelper;
    public GSYVideoHelper.GSYVideoHelperBuilder videoHelperBuilder;

    public static GSYVideoHelper.GSYVideoHelperBuilder getVideoHelperBuilder(RecyclerItemViewHolder holder) {
        return holder.videoHelperBuilder;
    }

    public RecyclerItemViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        container = (FrameLayout) view.findViewById(R.id.list_item_container);
        playButton = (ImageView) view.findViewById(R.id.list_item_btn);
        // The cover is built in code rather than found in the layout, and the helper receives it
        // as this row's cover view.
        coverImage = new ImageView(context);
    }

    public void bind(final int position, final VideoItem2 video) {
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setImageResource(R.drawable.gsy_play_video_icon_unlock);
        // Needs videoHelper to be set already; the position ties this row's views to the helper's
        // entry for that index.
        videoHelper.addVideoPlayer(position, coverImage, LIST_TAG, container, playButton);
        playButton.setOnClickListener(new ItemClickListener(this, position, video));
    }

    public void setVideoHelper(GSYVideoHelper helper, GSYVideoHelper.GSYVideoHelperBuilder builder) {
        this.videoHelper = helper;
        this.videoHelperBuilder = builder;
    }
}
