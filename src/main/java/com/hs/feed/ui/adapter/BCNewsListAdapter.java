package com.hs.feed.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chaychan.adapter.MultipleItemRvAdapter;
import com.hs.feed.model.entity.BCNews;
import com.hs.feed.model.entity.NativeAD;
import com.hs.feed.ui.adapter.provider.bcnews.CenterADItemProvider;
import com.hs.feed.ui.adapter.provider.bcnews.CenterPicBCNewsItemProvider;
import com.hs.feed.ui.adapter.provider.bcnews.ClickRefreshItemProvider;
import com.hs.feed.ui.adapter.provider.bcnews.GiftGoldBeanItemProvider;
import com.hs.feed.ui.adapter.provider.bcnews.NativeADItemProvider;
import com.hs.feed.ui.adapter.provider.bcnews.RightADItemProvider;
import com.hs.feed.ui.adapter.provider.bcnews.RightPicBCNewsItemProvider;
import com.hs.feed.ui.adapter.provider.bcnews.TextADItemProvider;
import com.hs.feed.ui.adapter.provider.bcnews.TextBCNewsItemProvider;
import com.hs.feed.utils.GiftHelper;

import java.util.List;

import app.events.AppGlobals;
import app.resources3.ResourceIds;

/**
 * 新闻列表：按新闻类型（文字、大图/视频、右侧小图、广告、刷新提示条、金币）选择条目样式
 */
public class BCNewsListAdapter extends MultipleItemRvAdapter<BCNews, BaseViewHolder> {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_CENTER_PIC = 1;
    public static final int TYPE_RIGHT_PIC = 3;
    public static final int TYPE_CLICK_REFRESH = 4;
    public static final int TYPE_TEXT_AD = 5;
    public static final int TYPE_CENTER_AD = 6;
    public static final int TYPE_RIGHT_AD = 8;
    public static final int TYPE_NATIVE_AD = 9;
    public static final int TYPE_GOLD_BEAN = 10;
    /** cover_mode：大图 */
    public static final long COVER_MODE_BIG = 1;

    public String mChannelCode;

    public BCNewsListAdapter(String channelCode, List<BCNews> data) {
        super(data);
        mChannelCode = channelCode;
        finishInitialize();
    }

    @Override
    protected int getViewType(BCNews news) {
        if (news instanceof GiftHelper.GoldBean) {
            return TYPE_GOLD_BEAN;
        }
        if (news instanceof NativeAD) {
            return TYPE_NATIVE_AD;
        }
        if (AppGlobals.getAppContext() != null
                && AppGlobals.getString(ResourceIds.StringIds.last_refresh).equals(news.title)) {
            return TYPE_CLICK_REFRESH;
        }
        boolean hasImage = news.cover_image_list != null && !news.cover_image_list.isEmpty();
        boolean bigImage = news.has_video || news.cover_mode == COVER_MODE_BIG;
        if (!TextUtils.isEmpty(news.ad_id)) {
            if (!hasImage) {
                return TYPE_TEXT_AD;
            }
            return bigImage ? TYPE_CENTER_AD : TYPE_RIGHT_AD;
        }
        if (!hasImage) {
            return TYPE_TEXT;
        }
        return bigImage ? TYPE_CENTER_PIC : TYPE_RIGHT_PIC;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TextBCNewsItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(new CenterPicBCNewsItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(new RightPicBCNewsItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(new ClickRefreshItemProvider());
        mProviderDelegate.registerProvider(new TextADItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(new CenterADItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(new RightADItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(new NativeADItemProvider(mChannelCode));
        mProviderDelegate.registerProvider(new GiftGoldBeanItemProvider(mChannelCode));
    }
}
