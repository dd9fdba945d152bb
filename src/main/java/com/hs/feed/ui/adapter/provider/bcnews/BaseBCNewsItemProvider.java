package com.hs.feed.ui.adapter.provider.bcnews;

import a.b.a.k_2;

import android.text.TextUtils;

import com.github.chad.library.adapter.base.BaseViewHolder;
import com.github.chaychan.adapter.BaseItemProvider;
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

    public abstract void setData(BaseViewHolder helper, BCNews contentItem);

    /**
     * 标题颜色配置逻辑： 判断黑夜模式，显示黑夜模式标题文字颜色。
     *    在判断白天模式，如果拿到了云控颜色，设置云控颜色，如果没拿到，设置正常白天模式文字颜色。
     */
    @k_2
    private int getTitleColor() {
        if (ThemeColors.themeMode == 1) {
            return ThemeColors.titleColor;
        } else {
            if (CloudConfig.listTitleColor != CloudConfig.ERROR_COLOR) {
                return CloudConfig.listTitleColor;
            }
            return ThemeColors.titleColor;
        }
    }

    private void tryRefreshWithCloudConfig(BaseViewHolder helper, boolean isClicked) {
        if (!isClicked) {
            helper.b(ViewIds.tv_title, getTitleColor());
        }
        if (CloudConfig.listTitleSize != CloudConfig.ERROR_TITLE_SIZE) {
            helper.c(ViewIds.tv_title, CloudConfig.listTitleSize);
        }
        if (CloudConfig.listTitleLineSpacing != CloudConfig.ERROR_LINE_SPACING) {
            helper.d(ViewIds.tv_title, CloudConfig.listTitleLineSpacing);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, BCNews bcNews, int position) {
        if (bcNews instanceof NativeAD || bcNews instanceof GiftHelper.GoldBean) {
            setData(helper, bcNews);
        } else {
            if (TextUtils.isEmpty(bcNews.title)) {
                return;
            }
            helper.itemView.setBackgroundResource(ThemeColors.backgroundDrawable);
            helper.a(ViewIds.tv_title, bcNews.title)
                    .a(ViewIds.tv_author, bcNews.publisher)
                    .b(ViewIds.tv_author, ThemeColors.hintColor)
                    .a(ViewIds.tv_remove);
            if (bcNews.is_click) {
                helper.a(ViewIds.tv_title, bcNews.title)
                        .b(ViewIds.tv_title, ThemeColors.borderColor);
            } else {
                helper.a(ViewIds.tv_title, bcNews.title)
                        .b(ViewIds.tv_title, ThemeColors.titleColor);
            }
            tryRefreshWithCloudConfig(helper, bcNews.is_click);
            helper.b(ViewIds.tv_title, true);

            boolean has_video = bcNews.has_video;
            boolean isAd = !TextUtils.isEmpty(bcNews.ad_id);
            boolean is_stick = bcNews.is_stick;

            if (!isAd) {
                long t = bcNews.t;
                if (t != 0) {
                    helper.a(ViewIds.tv_time, DateUtils.getShortTime(mContext, t));
                } else {
                    helper.a(ViewIds.tv_time, DateUtils.getShortTime(mContext, bcNews.publish_time));
                }
                helper.b(ViewIds.tv_time, ThemeColors.hintColor);
                helper.a(ViewIds.tv_remove_img, ThemeColors.closeIcon);
            }
            helper.a(ViewIds.tv_tag, false);

            String tag = "";
            if (is_stick) {
                helper.b(ViewIds.tv_tag, true);
                tag = AppGlobals.getString4(StringIds.hot);
            } else if (isAd) {
                helper.b(ViewIds.tv_tag, true);
                tag = AppGlobals.getString4(StringIds.ad);
                helper.a(ViewIds.tv_author, bcNews.n_abstract);
                helper.b(ViewIds.tv_tag, ThemeColors.hintColor);
            } else if (has_video) {
                tag = AppGlobals.getString4(StringIds.tag_movie);
                helper.b(ViewIds.tv_tag, AppGlobals.getColor2(ColorIds.color_ff3697ff));
                helper.b(ViewIds.tv_tag, true);
            }
            helper.a(ViewIds.tv_tag, tag);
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
