/*
 * Binds one BCNews item into a recycled feed row and serves as the common base for the news and ad
 * row providers. convert is the entry point. NativeAD and gold-bean items go straight to the
 * subclass's setData. Other items first get their title, publisher, time, remove button and tag
 * bound here, then cloud-configured title styling, and only then reach setData. Colours and sizes
 * come from static state in ThemeColors and CloudConfig, so the values current at bind time decide
 * how a row looks.
 */
package com.hs.feed.ui.adapter.provider.bcnews;

import android.support.annotation.ColorInt;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.BaseItemProvider;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.NativeAD;
import com.hs.feed.utils.CloudConfig;
import com.hs.feed.utils.DateUtils;
import com.hs.feed.utils.GiftHelper;
import com.hs.feed.utils.SLog;

import app.events.AppGlobals;
import app.events.ThemeColors;
import app.resources3.ResourceIds.ColorIds;
import app.resources3.ResourceIds.StringIds;
import app.resources3.ResourceIds.ViewIds;

/**
 * A module item.
 * The bcnews type value for one column in adapter, such as 1,2,3..
 */
public abstract class BaseBCNewsItemProvider extends BaseItemProvider<BCNews, BaseViewHolder> {

    public static final String TAG = "BaseBCNewsItemProvider";

    public String mChannelCode;

    public BaseBCNewsItemProvider(String channelCode) {
        this.mChannelCode = channelCode;
    }

    /**
     * Fills the layout-specific views. For ordinary items it runs after convert has bound the
     * shared fields; for NativeAD and gold-bean items it is the only binding step.
     */
    public abstract void setData(BaseViewHolder helper, BCNews contentItem);

    /**
     * 标题颜色配置逻辑： 判断黑夜模式，显示黑夜模式标题文字颜色。
     *    在判断白天模式，如果拿到了云控颜色，设置云控颜色，如果没拿到，设置正常白天模式文字颜色。
     */
    @ColorInt
    private int getTitleColor() {
        if (ThemeColors.themeMode == 1) {
            return ThemeColors.titleColor;
        } else {
            // A cloud title colour replaces the theme colour only when it differs from the
            // ERROR_COLOR sentinel, which marks that no colour was received.
            if (CloudConfig.listTitleColor != CloudConfig.ERROR_COLOR) {
                return CloudConfig.listTitleColor;
            }
            return ThemeColors.titleColor;
        }
    }

    /**
     * Runs after convert's own styling and overrides it. The colour is skipped for clicked items,
     * so they keep the borderColor set earlier. Size and line spacing are each applied only when
     * they differ from their sentinel. setLineSpacing(extra, 1.0f) adds that many pixels between
     * lines without scaling the line height.
     */
    private void tryRefreshWithCloudConfig(BaseViewHolder helper, boolean isClicked) {
        if (!isClicked) {
            helper.setTextColor(ViewIds.tv_title, getTitleColor());
        }
        if (CloudConfig.listTitleSize != CloudConfig.ERROR_TITLE_SIZE) {
            ((TextView) helper.getView(ViewIds.tv_title)).setTextSize(CloudConfig.listTitleSize);
        }
        if (CloudConfig.listTitleLineSpacing != CloudConfig.ERROR_LINE_SPACING) {
            ((TextView) helper.getView(ViewIds.tv_title)).setLineSpacing(CloudConfig.listTitleLineSpacing, 1.0f);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, BCNews bcNews, int position) {
        // These items bring their own layouts, so the shared title, time and tag binding below is
        // skipped entirely.
        if (bcNews instanceof NativeAD || bcNews instanceof GiftHelper.GoldBean) {
            setData(helper, bcNews);
        } else {
            // An item without a title returns here, before any binding, so setData is not called
            // for it either.
            if (TextUtils.isEmpty(bcNews.title)) {
                return;
            }
            helper.itemView.setBackgroundResource(ThemeColors.backgroundDrawable);
            // addOnClickListener hands remove-button taps to the adapter's child-click listener
            // rather than handling them here.
            helper.setText(ViewIds.tv_title, bcNews.title)
                    .setText(ViewIds.tv_author, bcNews.publisher)
                    .setTextColor(ViewIds.tv_author, ThemeColors.hintColor)
                    .addOnClickListener(ViewIds.tv_remove);
            // Clicked items get borderColor and unclicked ones get titleColor. The next call may
            // then swap the unclicked colour for a cloud colour.
            if (bcNews.is_click) {
                helper.setText(ViewIds.tv_title, bcNews.title)
                        .setTextColor(ViewIds.tv_title, ThemeColors.borderColor);
            } else {
                helper.setText(ViewIds.tv_title, bcNews.title)
                        .setTextColor(ViewIds.tv_title, ThemeColors.titleColor);
            }
            tryRefreshWithCloudConfig(helper, bcNews.is_click);
            // In this holder library setGone(id, true) makes the view VISIBLE; false makes it
            // GONE.
            helper.setGone(ViewIds.tv_title, true);

            boolean has_video = bcNews.has_video;
            // An item counts as an ad whenever its ad_id is non-empty, whatever its class.
            boolean isAd = !TextUtils.isEmpty(bcNews.ad_id);
            boolean is_stick = bcNews.is_stick;

            if (!isAd) {
                long t = bcNews.t;
                // A non-zero t wins over publish_time. For example, t = 0 with a set publish_time
                // formats publish_time.
                if (t != 0) {
                    helper.setText(ViewIds.tv_time, DateUtils.getShortTime(mContext, t));
                } else {
                    helper.setText(ViewIds.tv_time, DateUtils.getShortTime(mContext, bcNews.publish_time));
                }
                helper.setTextColor(ViewIds.tv_time, ThemeColors.hintColor);
                helper.setImageResource(ViewIds.tv_remove_img, ThemeColors.closeIcon);
            }
            // setVisible(false) makes the tag INVISIBLE, so it keeps its space. At most one branch
            // below shows it again.
            helper.setVisible(ViewIds.tv_tag, false);

            String tag = "";
            // The priority is stick, then ad, then video. A stuck item that also has video shows
            // only the hot tag. The ad branch also replaces the publisher line with the abstract.
            if (is_stick) {
                helper.setGone(ViewIds.tv_tag, true);
                tag = AppGlobals.getString(StringIds.hot);
            } else if (isAd) {
                helper.setGone(ViewIds.tv_tag, true);
                tag = AppGlobals.getString(StringIds.ad);
                helper.setText(ViewIds.tv_author, bcNews.n_abstract);
                helper.setTextColor(ViewIds.tv_tag, ThemeColors.hintColor);
            } else if (has_video) {
                tag = AppGlobals.getString(StringIds.tag_movie);
                helper.setTextColor(ViewIds.tv_tag, AppGlobals.getColor(ColorIds.color_ff3697ff));
                helper.setGone(ViewIds.tv_tag, true);
            }
            // When no branch matched, tag stays the empty string and the hidden tag is cleared.
            helper.setText(ViewIds.tv_tag, tag);
            // Any failure in setData is logged and swallowed, so one malformed item cannot abort
            // binding of the list.
            try {
                setData(helper, bcNews);
            } catch (Throwable thr) {
                SLog.e("convert", thr);
            }
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, BCNews bcNews, int position) {
    }
}
