/*
 * Binds a right-image news row (view type 3) after the base binding. It hides the duration area
 * and loads the first cover image when one exists.
 */
package com.hs.feed.ui.adapter.provider.bcnews;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.feed.model.entity.BCNews;

import com.bc.imageloader.ImageLoader;
import app.resources3.ResourceIds.LayoutIds;
import app.resources3.ResourceIds.ViewIds;

public class RightPicBCNewsItemProvider extends BaseBCNewsItemProvider {

    public RightPicBCNewsItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return LayoutIds.feed_item_pic_video_news;
    }

    @Override
    public void setData(BaseViewHolder helper, BCNews contentItem) {
        // setGone(false) hides the duration area; this layout is shared with video rows.
        helper.setGone(ViewIds.ll_duration, false);
        // With an empty cover list no image is loaded, and a recycled view may keep its previous
        // image.
        if (contentItem.cover_image_list.size() > 0) {
            ImageLoader.load(contentItem.cover_image_list.get(0).url, (ImageView) helper.getView(ViewIds.iv_img));
        }
    }
}
