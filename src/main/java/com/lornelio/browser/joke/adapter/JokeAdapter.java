/*
 * Binds a mixed RecyclerView feed of joke posts to four row layouts: text, picture, video, and
 * native ad. The base adapter calls convert for each row, which dispatches on the view type. The
 * text, picture and video paths share bindContent for author, body, counters, action buttons and
 * the hot comment. All colours and icons follow the global JokeView.isNightMode flag, read at bind
 * time. Click and player listeners in another package get the adapter itself and call back through
 * its public static accessors to read state, share the popup, refresh mute icons, or send signed
 * like and collect requests.
 */
package com.lornelio.browser.joke.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.JokeListResponse;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.baselibrary.utils.NetUtils;
import com.lornelio.browser.joke.view.JokeView;
import com.lornelio.browser.joke.view.MultiImageView;
import com.lornelio.browser.view.ExpandTextView;
import com.service.player.video.video.MyStandardVideoPlayer;

import app.util.DensityUtil;
import app.base.util.CollectionUtils;
import lib.browser.core.utils.CountFormatter;
import com.bc.imageloader.ImageLoader;
import app.browser.base.util.SignUtils;
import app.browser.ui.ParentClickMovementMethod;
import f.o.b.r.settings.PreferenceProvider;
import app.joke.ad.AdController;
import app.joke.listeners.JokeImageListener;
import app.joke.listeners.JokeMuteListener;
import app.joke.listeners.JokeVideoFullscreenListener;
import app.joke.listeners.JokeShareHandler;
import app.joke.listeners.JokeLogObserver;
import app.joke.listeners.JokeLogObserverAlt;
import app.joke.listeners.JokeDetailsClickListener;
import app.joke.listeners.JokeLikeClickListener;
import app.joke.listeners.JokeCommentClickListener;
import app.joke.listeners.JokeCollectClickListener;
import app.joke.listeners.JokeShareClickListener;
import app.joke.listeners.JokeMoreCommentClickListener;
import app.joke.listeners.JokeImageClickListener;
import app.joke.listeners.JokeDeleteClickListener;
import app.joke.util.MediaItemMapper;
import app.joke.util.SharePopup;
import app.account.AccountHelper;
import com.lornelio.browser.R;

import java.util.List;

/**
 * Rows are JokeListResponse items whose item type picks one of the four layouts registered in the
 * constructor; the listener classes reach the adapter's context and private actions through the
 * static methods at the end.
 */
public class JokeAdapter extends BaseMultiItemQuickAdapter<JokeListResponse, BaseViewHolder> {
    /**
     * Also used as the play tag for every video player bound here, so the player manager can tell
     * this list's players apart.
     */
    public static final String TAG = "JokeAdapter";

    public long refreshInterval = 1000;
    public long lastRefreshTime;
    /**
     * When true, the row at adapter position 0 starts playing as soon as it is bound, unless the
     * device is on a mobile connection.
     */
    public boolean autoPlay;
    /**
     * Stays null until a listener stores one through setSharePopup.
     */
    public SharePopup sharePopup;
    /**
     * Chooses the mute or volume icon on every video bind and in refreshMuteButtons.
     */
    public boolean silencePlayVideo;

    public JokeAdapter(List<JokeListResponse> data, boolean autoPlay, Context context) {
        super(data);
        this.autoPlay = autoPlay;
        mContext = context;
        // These numbers must match the types the items report and the cases in convert; a type
        // with no registered layout cannot be inflated by the base adapter.
        addItemType(3, R.layout.item_joke_style_txt);
        addItemType(2, R.layout.item_joke_style_picture);
        addItemType(1, R.layout.item_joke_style_video);
        addItemType(4, R.layout.item_joke_ad);
        // Read once here with a default of true; later changes go through the field and
        // notifyMuteChanged.
        silencePlayVideo = PreferenceProvider.getBoolean("is_silence_play_video", true);
    }

    /**
     * 图片类型的话题，绑定图片的视图
     */
    private void bindImage(BaseViewHolder helper, JokeListResponse item) {
        // Shared views are bound first, then only the image grid differs from a text row.
        bindContent(helper, item);
        MultiImageView multiImageView = helper.getView(R.id.image_view);
        // picUrlList must not be null. An empty list hides the grid, so a recycled holder does not
        // keep the previous post's images.
        if (!item.picUrlList.isEmpty()) {
            multiImageView.setVisibility(View.VISIBLE);
            multiImageView.setList(item.picUrlList);
            multiImageView.setOnItemClickListener(new JokeImageListener(this));
        } else {
            multiImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 文字类型的话题，绑定视图
     */
    private void bindText(BaseViewHolder helper, JokeListResponse item) {
        bindContent(helper, item);
    }

    /**
     * 视频类型的话题，绑定视图
     */
    private void bindVideo(BaseViewHolder helper, JokeListResponse item) {
        bindContent(helper, item);

        // Without video info, only the shared content is bound and the player views are left
        // untouched. Everything after this uses only the first entry.
        if (CollectionUtils.isEmpty(item.videoInfoList)) {
            return;
        }

        /*
         * 初始化
         */
        final MyStandardVideoPlayer standardVideoPlayer = helper.getView(R.id.video_player);
        final ImageView cornerView = helper.getView(R.id.corner_view);
        // The corner overlay is chosen on every bind so that recycled rows follow the current
        // night mode.
        if (JokeView.isNightMode) {
            cornerView.setBackgroundResource(R.drawable.corner_night);
        } else {
            cornerView.setBackgroundResource(R.drawable.corner_day);
        }
        // A new cover view is created on each bind and later handed to the player as its
        // thumbnail.
        final ImageView imageView = new ImageView(standardVideoPlayer.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Sizes the player from the first video's "width:height" string before anything else is
        // set on it.
        adjustLayoutParams(standardVideoPlayer, cornerView, item.videoInfoList.get(0).size);

        // If building the Glide request throws, the error is printed and binding goes on with an
        // empty cover view.
        try {
            Glide.with(standardVideoPlayer.getContext())
                    .load(item.videoInfoList.get(0).thumbnailUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.joke_load_video_default)
                    .error(R.drawable.joke_load_video_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Android lets a view have only one parent, and the player attaches this view itself, so
        // any existing parent is dropped first.
        if (imageView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) imageView.getParent();
            viewGroup.removeView(imageView);
        }

        // The row's context must be an Activity for this cast. The fullscreen listener receives
        // it.
        Activity fullActivity = (Activity) helper.getConvertView().getContext();
        if (fullActivity == null) {
            return;
        }

        standardVideoPlayer.setshowMute(true);
        standardVideoPlayer.setUp(item.videoInfoList.get(0).videoUrl, true, "");
        standardVideoPlayer.setIsTouchWiget(true);
        standardVideoPlayer.setThumbImageView(imageView);
        standardVideoPlayer.setRotateViewAuto(true);
        standardVideoPlayer.setRotateWithSystem(false);
        standardVideoPlayer.setAutoFullWithSize(true);
        standardVideoPlayer.setNeedLockFull(true);
        standardVideoPlayer.setLockLand(true);
        standardVideoPlayer.setShowPauseCover(true);
        standardVideoPlayer.setShowFullAnimation(false);
        // Tag plus adapter position let the player manager match a running player to its list row.
        // The position is taken at bind time.
        standardVideoPlayer.setPlayTag(TAG);
        standardVideoPlayer.setPlayPosition(helper.getAdapterPosition());
        standardVideoPlayer.getBackButton().setVisibility(View.GONE);
        standardVideoPlayer.setNeedShowWifiTip(true);
        // Example: with autoPlay true on Wi-Fi, row 0 starts on bind. On mobile data it waits for
        // a tap, and row 1 or any later row never auto-starts here.
        if (helper.getAdapterPosition() == 0 && autoPlay) {
            if (!NetUtils.isMobileConnected(mContext)) {
                standardVideoPlayer.startPlayLogic();
            }
        }
        // The icon follows the adapter-wide flag, not any per-player state.
        if (silencePlayVideo) {
            standardVideoPlayer.getMuteButton().setBackground(standardVideoPlayer.getResources().getDrawable(R.drawable.mute));
        } else {
            standardVideoPlayer.getMuteButton().setBackground(standardVideoPlayer.getResources().getDrawable(R.drawable.volume));
        }
        // The mute listener gets the adapter so a toggle can update the visible rows through
        // notifyMuteChanged.
        standardVideoPlayer.getMuteButton().setOnClickListener(new JokeMuteListener(this, standardVideoPlayer));
        standardVideoPlayer.getFullscreenButton().setOnClickListener(new JokeVideoFullscreenListener(this, fullActivity, standardVideoPlayer));

        // Player event callbacks for this row go to a handler that holds this item.
        standardVideoPlayer.setVideoAllCallBack(new JokeShareHandler(this, item));
    }

    /**
     * 设置内容
     */
    private void bindContent(BaseViewHolder helper, JokeListResponse item) {
        // Computed once and reused for the body, counters, action labels and comment text.
        int textColor = JokeView.isNightMode ? mContext.getResources().getColor(R.color.dark_text_color) : mContext.getResources().getColor(R.color.color222222);
        helper.setText(R.id.tv_user_name, item.userName);
        helper.setTextColor(R.id.tv_user_name, JokeView.isNightMode ? mContext.getResources().getColor(R.color.dark_text_color) : mContext.getResources().getColor(R.color.color888888));
        ImageLoader.display(mContext, item.userIconUrl, R.drawable.default_head, (ImageView) helper.getView(R.id.img_head));

        ExpandTextView tvContent = helper.getView(R.id.tv_content);
        tvContent.setMovementMethod(ParentClickMovementMethod.getInstance());
        tvContent.setTextColor(textColor);
        if (!TextUtils.isEmpty(item.content)) {
            // The body is trimmed before display. An empty or null body hides the view instead of
            // showing a blank line.
            tvContent.setText(item.content.trim(), false);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // Tapping the body opens details through a listener that holds both the holder and the
        // item.
        tvContent.setOnClickListener(new JokeDetailsClickListener(this, helper, item));

        helper.setText(R.id.tv_like_count, CountFormatter.format(item.likeCount));
        helper.setTextColor(R.id.tv_like_count, textColor);
        ImageView likeView = helper.getView(R.id.image_like_count);
        // The neutral icon is always set first and then replaced when the post is liked. Without
        // the reset, a recycled holder would keep the previous post's liked icon. Swapping the two
        // steps would hide the liked state.
        likeView.setImageResource(JokeView.isNightMode ? R.drawable.like_night : R.drawable.like);
        if (item.hasLiked) {
            likeView.setImageResource(R.drawable.liked);
        }
        // The night-mode flag is captured when the row is bound. If the mode changes, the row must
        // be bound again or the listener will use the old value.
        helper.getView(R.id.like_count_layout).setOnClickListener(new JokeLikeClickListener(this, item, helper, likeView, JokeView.isNightMode));

        helper.setText(R.id.tv_comment_count, CountFormatter.format(item.commentCount));
        helper.setTextColor(R.id.tv_comment_count, textColor);
        helper.setImageResource(R.id.image_comment_count, JokeView.isNightMode ? R.drawable.comment_night : R.drawable.comment);
        helper.getView(R.id.comment_count_layout).setOnClickListener(new JokeCommentClickListener(this, helper, item));

        helper.setTextColor(R.id.tv_collect, textColor);
        ImageView collectView = helper.getView(R.id.image_collect);
        collectView.setImageResource(JokeView.isNightMode ? R.drawable.collect_night : R.drawable.collect);
        // Same reset-then-override order as the like icon.
        if (item.hasCollected) {
            collectView.setImageResource(R.drawable.collected);
        }
        helper.getView(R.id.collect_layout).setOnClickListener(new JokeCollectClickListener(this, item, collectView, JokeView.isNightMode));

        helper.setTextColor(R.id.tv_share, textColor);
        helper.setImageResource(R.id.image_share, JokeView.isNightMode ? R.drawable.share_night : R.drawable.share_icon);
        helper.getView(R.id.share_layout).setOnClickListener(new JokeShareClickListener(this, item));

        // The hot-comment block shows only when the post carries a comment. Otherwise the whole
        // block is hidden.
        if (item.commentInfo != null) {
            helper.getView(R.id.comment_layout).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_user_name_comment, item.commentInfo.userName);
            helper.setTextColor(R.id.tv_user_name_comment, JokeView.isNightMode ? mContext.getResources().getColor(R.color.dark_text_color) : mContext.getResources().getColor(R.color.color888888));
            if (item.commentInfo != null && !TextUtils.isEmpty(item.commentInfo.content)) {
                helper.setText(R.id.tv_comment, item.commentInfo.content);
                helper.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_comment).setVisibility(View.GONE);
            }
            helper.setTextColor(R.id.tv_comment, textColor);
            ImageLoader.display(mContext, item.commentInfo.userIconUrl, R.drawable.default_head, (ImageView) helper.getView(R.id.image_head_comment));
            //热评
            ImageView imageView = helper.getView(R.id.iv_hot_comment);
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hot_comment_oversea));
            helper.getView(R.id.btn_more_comment).setOnClickListener(new JokeMoreCommentClickListener(this, helper, item));
        } else {
            helper.getView(R.id.comment_layout).setVisibility(View.GONE);
        }
        // The background is applied even when the block is hidden, so it already matches the mode
        // when a later bind shows it.
        helper.setBackgroundRes(R.id.comment_layout, JokeView.isNightMode ? R.drawable.shape_for_joke_hot_comment_night : R.drawable.shape_for_joke_hot_comment);

        // 设置评论图片
        MultiImageView imageView = helper.getView(R.id.image_view_comment);
        // Called even when commentInfo is null. A null or empty result hides the comment image
        // grid.
        List<MultiImageView.ItemBean> imageItems = MediaItemMapper.buildMediaItems(item.commentInfo, item.id);
        if (imageItems != null && !imageItems.isEmpty()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setItemBeanList(imageItems);
            imageView.setOnItemClickListener(new JokeImageClickListener(this));
        } else {
            imageView.setVisibility(View.GONE);
        }
        helper.getView(R.id.line_view).setBackgroundResource(JokeView.isNightMode ? R.color.dark_line_color : R.color.color_eeeeee);
    }

    /**
     * The new value only affects rows bound after this call. A row already on screen is not
     * started or stopped.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The base adapter calls this for every row it binds. An unknown view type binds nothing and
     * leaves the recycled views as they were.
     */
    @Override
    public void convert(BaseViewHolder helper, JokeListResponse item) {
        // 开始绑定资源
        switch (helper.getItemViewType()) {
            case 3:// 绑定文字类型
                bindText(helper, item);
                break;
            case 2:// 绑定图片类型
                bindImage(helper, item);
                break;
            case 1:// 绑定视频类型
                bindVideo(helper, item);
                break;
            case 4:// 绑定广告类型
                bindAd(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定广告类型
     */
    private void bindAd(BaseViewHolder helper, JokeListResponse item) {
        // A missing or expired ad is replaced by one from the controller's cache. The result is
        // stored on the item, so later binds reuse it for as long as it stays valid.
        if (item.ad == null || !AdController.getNativeAd().isAdValid(item.ad)) {
            item.ad = AdController.getNativeAd().getCacheAd();
            new StringBuilder().append("assembleNativeAd: ").append(item.ad).toString();
        }
        // 清空广告
        FrameLayout adStubContainer = helper.getView(R.id.ad_parent);
        // The container is emptied on every bind, so a recycled holder never stacks a second ad
        // view or keeps an old one.
        adStubContainer.removeAllViews();

        // Checked again because the cache can return nothing usable. In that case the container
        // stays empty.
        if (item.ad != null && AdController.getNativeAd().isAdValid(item.ad)) {
            View view = AdController.getNativeAd().getNativeAdView(item.ad, null);
            if (view != null) {
                adStubContainer.addView(view);
                // The ad view was just added inside the holder's view, so the holder's lookup by
                // ad_title finds the title in it.
                helper.setTextColor(R.id.ad_title, JokeView.isNightMode ? mContext.getResources().getColor(R.color.dark_text_color) : mContext.getResources().getColor(R.color.color222222));
                TextView adTitle = view.findViewById(R.id.ad_title);
                adTitle.setVisibility(View.VISIBLE);
                BcNativeAd bcNativeAd = item.ad;
                if (bcNativeAd != null) {
                    NativeAdInfo info = bcNativeAd.getInfo();
                    if (info != null) {
                        // The body text is put in the title slot only when the ad has no title.
                        // Otherwise the title view keeps the text the ad view was built with.
                        if (TextUtils.isEmpty(info.title)) {
                            adTitle.setText(info.text);
                        }
                    }
                }
                // The ad layout must contain both the close and line views, or the calls below
                // throw.
                View closeView = view.findViewById(R.id.close);
                View lineView = view.findViewById(R.id.line_view);
                lineView.setBackgroundResource(JokeView.isNightMode ? R.color.dark_line_color : R.color.color_eeeeee);
                // The "ad_btn_switch" preference, true by default, shows the close button. False
                // hides it, but the listener is still attached.
                if (!PreferenceProvider.getBoolean("ad_btn_switch", true)) {
                    closeView.setVisibility(View.GONE);
                } else {
                    closeView.setVisibility(View.VISIBLE);
                }
                // The delete listener gets the holder so it can remove this row.
                closeView.setOnClickListener(new JokeDeleteClickListener(this, helper));
            }
        }
    }

    /**
     * Parses "width:height". Width not greater than height gives a square of screen width minus
     * 30dp. For example, "720:1280" on a 1080px screen at density 3 gives 990×990px. "1280:720",
     * "16:9:1" or "a:b" fall back to full width by 200dp. An empty size returns with the layout
     * params unchanged.
     */
    private void adjustLayoutParams(MyStandardVideoPlayer videoPlayer, ImageView cornerView, String size) {
        try {
            String layoutParams = "setLayoutParams: " + size + "-----" + DensityUtil.getScreenWidth();
            if (TextUtils.isEmpty(size)) {
                return;
            }
            String[] widthAndHeight = size.split(":");
            if (widthAndHeight.length != 2) { // 没获取到宽和高，应该不会发生
                applyDefaultLayoutParams(videoPlayer, cornerView);
                return;
            }
            if ((float) Integer.parseInt(widthAndHeight[0]) <= Integer.parseInt(widthAndHeight[1])) {
                // The cast requires the player's parent to be a FrameLayout.
                FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
                videoLayoutParams.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(30.0F); // 减掉marginStart marginEnd
                videoLayoutParams.height = DensityUtil.getScreenWidth() - DensityUtil.dip2px(30.0F); // 减掉marginStart marginEnd
                videoPlayer.setLayoutParams(videoLayoutParams);
                // The corner overlay gets the same params object, so it always matches the
                // player's size.
                cornerView.setLayoutParams(videoLayoutParams);
                videoPlayer.getRootView().setBackgroundDrawable(videoPlayer.getContext().getDrawable(R.drawable.video_play_bg));
            } else {
                applyDefaultLayoutParams(videoPlayer, cornerView);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            applyDefaultLayoutParams(videoPlayer, cornerView);
        }
    }

    /**
     * Full width, 200dp high, with a black background. Used for landscape sizes and for any size
     * that cannot be parsed.
     */
    private void applyDefaultLayoutParams(MyStandardVideoPlayer videoPlayer, ImageView cornerView) {
        FrameLayout.LayoutParams videoLayoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayoutParams.height = DensityUtil.dip2px(200.0F);
        videoPlayer.setLayoutParams(videoLayoutParams);
        cornerView.setLayoutParams(videoLayoutParams);
        videoPlayer.getRootView().setBackgroundColor(videoPlayer.getContext().getResources().getColor(R.color.black));
    }

    /**
     * 刷新当前屏幕显示的静音按钮
     */
    private void refreshMuteButtons() {
        // Nothing is refreshed until the adapter is attached to a RecyclerView.
        RecyclerView rv = getRecyclerView();
        if (rv == null) {
            return;
        }
        // The cast assumes a LinearLayoutManager or one of its subclasses.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (linearLayoutManager != null) {
            // Only rows on screen are updated. Off-screen rows get the right icon when they are
            // next bound, because bindVideo reads the same flag.
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) rv.findViewHolderForLayoutPosition(i);
                if (baseViewHolder != null) {
                    // Rows without a player view, such as text, picture and ad rows, return null
                    // here and are skipped.
                    MyStandardVideoPlayer myStandardVideoPlayer = baseViewHolder.getView(R.id.video_player);
                    if (myStandardVideoPlayer != null) {
                        if (silencePlayVideo) {
                            myStandardVideoPlayer.getMuteButton().setBackground(myStandardVideoPlayer.getResources().getDrawable(R.drawable.mute));
                        } else {
                            myStandardVideoPlayer.getMuteButton().setBackground(myStandardVideoPlayer.getResources().getDrawable(R.drawable.volume));
                        }
                    }
                }
            }
        }
    }

    /**
     * 收藏
     */
    private void collect(String factId, String typeId) {
        // Requires a logged-in user with non-null user info. The uid is both signed and sent.
        String kid = AccountHelper.getInstance(mContext).getUserInfo().userUid;
        // The same millisecond timestamp string goes into the signature and the request, so the
        // two must not be built separately.
        String t = String.valueOf(System.currentTimeMillis());
        // 签名：用户id + 时间戳 + 盐值
        String sign = SignUtils.sign(kid + t + "YOUR_SIGN_SALT");
        // The request is subscribed on the IO scheduler, and its result is delivered on the UI
        // thread to an observer that holds the adapter.
        DataManagerImpl.SingletonHolder.INSTANCE.setCollect(typeId, kid, factId, sign, t)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new JokeLogObserverAlt(this));
    }

    /**
     * 点赞
     */
    private void like(String factId, String typeId) {
        // Same signing and threading as collect. Only the endpoint and the observer differ.
        String kid = AccountHelper.getInstance(mContext).getUserInfo().userUid;
        String t = String.valueOf(System.currentTimeMillis());
        // 签名：用户id + 时间戳 + 盐值
        String sign = SignUtils.sign(kid + t + "YOUR_SIGN_SALT");
        DataManagerImpl.SingletonHolder.INSTANCE.setLike(typeId, kid, factId, sign, t)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new JokeLogObserver(this));
    }

    // Entry points for the listener classes in app.joke.listeners
    public static Context getAnalyticsContext(JokeAdapter adapter) {
        // Each static Context getter from here down to getStringContext returns the same adapter
        // context. The different names only tell the calling listeners apart.
        return adapter.mContext;
    }

    public static Context getCollectBindContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getCollectContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getCollectLoginContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getCollectPromptContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getCollectSyncContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getCommentAnalyticsContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getCommentContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getLikeBindContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getLikeContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getLikeLoginContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getLikePromptContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getLikeSyncContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getMoreCommentAnalyticsContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getMoreCommentContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getPopupActivity(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getShareActivity(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getShareResourcesContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getStringContext(JokeAdapter adapter) {
        return adapter.mContext;
    }

    public static boolean isAutoPlay(JokeAdapter adapter) {
        // Lets listeners read the current flag, which setAutoPlay may have changed since binding.
        return adapter.autoPlay;
    }

    public static SharePopup getSharePopup(JokeAdapter adapter) {
        // Returns null until setSharePopup has been called.
        return adapter.sharePopup;
    }

    public static void setSharePopup(JokeAdapter adapter, SharePopup sharePopup) {
        adapter.sharePopup = sharePopup;
    }

    public static void notifyMuteChanged(JokeAdapter adapter) {
        // Reads silencePlayVideo when it runs, so the field must be updated before this call for
        // the icons to change.
        adapter.refreshMuteButtons();
    }

    public static void reportLike(JokeAdapter adapter, String act, String id) {
        // The argument order carries through: act becomes factId and id becomes typeId in the like
        // request.
        adapter.like(act, id);
    }

    public static void reportCollect(JokeAdapter adapter, String act, String id) {
        // Same mapping as reportLike. act is sent as factId and id as typeId.
        adapter.collect(act, id);
    }
}
