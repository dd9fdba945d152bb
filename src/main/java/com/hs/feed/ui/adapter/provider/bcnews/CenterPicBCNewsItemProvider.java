/*
 * Binds a large centre-image news row (view type 1) after the base class has bound the title, time
 * and tag. Video items get a play icon, a duration badge and the first cover image. Other items
 * get a picture-count badge when they have more than one image, and the first cover image is
 * rewritten to a larger variant. Both paths read cover_image_list.get(0), so the list must hold at
 * least one image.
 */
package com.hs.feed.ui.adapter.provider.bcnews;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.utils.DateUtils;

import com.bc.imageloader.ImageLoader;
import app.events.AppGlobals;
import app.resources3.ResourceIds.DrawableIds;
import app.resources3.ResourceIds.LayoutIds;
import app.resources3.ResourceIds.StringIds;
import app.resources3.ResourceIds.ViewIds;

public class CenterPicBCNewsItemProvider extends BaseBCNewsItemProvider {

    public CenterPicBCNewsItemProvider(String channelCode) {
        super(channelCode);
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return LayoutIds.feed_item_center_pic_news;
    }

    @Override
    public void setData(BaseViewHolder helper, BCNews contentItem) {
        TextView tv_bottom_right = (TextView) helper.getView(ViewIds.tv_bottom_right);

        if (contentItem.has_video) {
            // For video items the play icon is shown and the badge holds plain duration text from
            // secToTime, with its icon removed.
            helper.setGone(ViewIds.iv_play, true);
            tv_bottom_right.setCompoundDrawables(null, null, null, null);
            helper.setText(ViewIds.tv_bottom_right, DateUtils.secToTime(contentItem.video_duration));
            ImageLoader.load(contentItem.cover_image_list.get(0).url, (ImageView) helper.getView(ViewIds.iv_img));
        } else {
            helper.setGone(ViewIds.iv_play, false);
            // A single-image gallery hides the badge. Otherwise the badge shows the group icon and
            // the count followed by the unit string, for example 5 followed by img_unit.
            if (contentItem.getGallary_image_count() == 1) {
                helper.setGone(ViewIds.tv_bottom_right, false);
                tv_bottom_right.setCompoundDrawables(null, null, null, null);
            } else {
                helper.setGone(ViewIds.tv_bottom_right, true);
                // The WithIntrinsicBounds variant sizes the drawable from its own dimensions,
                // which setCompoundDrawables would not do.
                tv_bottom_right.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(DrawableIds.feed_icon_picture_group),
                        null, null, null);
                helper.setText(ViewIds.tv_bottom_right, contentItem.getGallary_image_count() + AppGlobals.getString(StringIds.img_unit));

            }

            String url = contentItem.cover_image_list.get(0).url;
            // Swaps the "list/300x196" path segment for "large" to request the bigger image. A URL
            // without that segment is loaded unchanged.
            String bigURL = url.replace("list/300x196", "large");
            ImageLoader.load(bigURL, (ImageView) helper.getView(ViewIds.iv_img));
        }
    }
}
