/*
 * Binds the rows of a joke's detail list, where each comment item is drawn with one of three
 * layouts: a hot-review header row, a comment row or a native ad row. convert dispatches on the
 * row's view type to one bind method. Each bind method reads the static night-mode flag at bind
 * time, so a theme switch shows only after rows are bound again. The ad row shows the single view
 * kept in adItemView, which callers supply through setAdView or setNativeAdView before that row is
 * bound, and that same view object is moved into whichever holder binds it.
 */
package com.lornelio.browser.joke.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.datalayer.model.JokeCommentResponse;
import com.bc.mediation.sdk.ad.nativead.BcNativeAd;
import com.bc.mediation.sdk.bean.NativeAdInfo;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornelio.browser.joke.view.JokeView;
import com.lornelio.browser.joke.view.MultiImageView;

import app.joke.listeners.JokeDetailsImageListener;
import app.joke.util.MediaItemMapper;
import com.bc.imageloader.ImageLoader;
import com.lornelio.browser.R;

import java.util.List;

public class JokeDetailsAdapter extends
        BaseMultiItemQuickAdapter<JokeCommentResponse, BaseViewHolder> {

    /**
     * Source of the fallback ad title text; while null the title keeps whatever the ad view
     * already shows.
     */
    public BcNativeAd nativeAd;
    /**
     * One view shared by every ad row; while it is null the ad row keeps its empty inflated
     * layout.
     */
    public View adItemView;
    /**
     * Passed to MediaItemMapper for every comment row's media list.
     */
    public String sourceTag;

    public JokeDetailsAdapter(List<JokeCommentResponse> data, String sourceTag) {
        super(data);
        this.sourceTag = sourceTag;
        // 1：热评，2：评论，3：广告
        addItemType(1,
                R.layout.item_joke_details_hot_review);
        addItemType(2, R.layout.item_joke_details_comment);
        addItemType(3, R.layout.item_ad_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, JokeCommentResponse item) {

        // The view type comes from each item through the multi-item base class; any value other
        // than 1, 2 or 3 falls to default and binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                bindHotReviewItem(helper, item);
                break;
            case 2:
                bindCommentItem(helper, item);
                break;
            case 3:
                bindAdItem(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定Ad数据
     */
    private void bindAdItem(BaseViewHolder helper, JokeCommentResponse item) {
        boolean isNightMode = JokeView.isNightMode;
        LinearLayout adParent = helper.getView(R.id.ll_ad_parent);
        // Without an ad view nothing below runs, so this row's divider also keeps its layout
        // colour.
        if (adItemView != null) {
            // Clears whatever this recycled holder showed before.
            adParent.removeAllViews();
            // A View can have only one parent, so the shared ad view is first detached from the
            // holder it was last bound to; addView would throw IllegalStateException otherwise.
            if (adItemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adItemView.getParent()).removeView(adItemView);
            }
            adParent.addView(adItemView);
            TextView textView = (TextView) adItemView.findViewById(R.id.ad_title);
            textView.setVisibility(View.VISIBLE);
            if (nativeAd != null) {
                NativeAdInfo info = nativeAd.getInfo();
                // The body text replaces the title only when the ad's title is empty; a non-empty
                // title is left as the ad view shows it.
                if (info != null && TextUtils.isEmpty(info.title)) {
                    textView.setText(info.text);
                }
            }
            textView.setTextColor(
                    isNightMode ? mContext.getResources().getColor(R.color.dark_text_color) :
                            mContext.getResources().getColor(R.color.color222222));
            helper.getView(R.id.details_line)
                    .setBackgroundColor(
                            isNightMode ? mContext.getResources().getColor(R.color.dark_line_color) :
                                    mContext.getResources().getColor(R.color.common_split_line_light_new));
        }
    }

    /**
     * Takes effect the next time the ad row is bound, not immediately.
     */
    public void setAdView(final View adView, BcNativeAd nativeAd) {
        this.adItemView = adView;
        this.nativeAd = nativeAd;
    }

    /**
     * 绑定评论数据
     */
    private void bindCommentItem(BaseViewHolder helper, JokeCommentResponse item) {
        boolean isNightMode = JokeView.isNightMode;
        ImageView ivHead = helper.getView(R.id.img_head);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        MultiImageView fixedMultiplyImage =
                helper.getView(R.id.fixed_multiply_image);
        ImageView ivHotRevi = helper.getView(R.id.iv_hot_review);
        View detailsLine = helper.getView(R.id.details_line);

        // Empty or null content hides the view instead of leaving a blank line, and the explicit
        // VISIBLE in the other branch undoes a GONE left by a recycled holder.
        if (!TextUtils.isEmpty(item.content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.content);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The user name follows the same empty-means-hidden rule as the content.
        if (!TextUtils.isEmpty(item.userName)) {
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setText(item.userName);
        } else {
            tvUserName.setVisibility(View.GONE);
        }

        // isHotComment only toggles the badge; the row still uses the comment layout.
        if (item.isHotComment) {
            ivHotRevi.setVisibility(View.VISIBLE);
            ivHotRevi.setImageDrawable(
                    mContext.getResources().getDrawable(R.drawable.hot_comment_oversea));
        } else {
            ivHotRevi.setVisibility(View.GONE);
        }

        tvContent.setTextColor(
                isNightMode ? mContext.getResources().getColor(R.color.dark_text_color) :
                        mContext.getResources().getColor(R.color.color222222));
        tvUserName.setTextColor(
                isNightMode ? mContext.getResources().getColor(R.color.dark_text_color) :
                        mContext.getResources().getColor(R.color.color888888));
        detailsLine.setBackgroundColor(
                isNightMode ? mContext.getResources().getColor(R.color.dark_line_color) :
                        mContext.getResources().getColor(R.color.common_split_line_light_new));
        ImageLoader.loadImage(ivHead.getContext(), item.userIconUrl, R.drawable.default_head,
                ivHead);

        // A null or empty media list hides the image grid. Otherwise the grid gets the list and a
        // fresh click listener wrapping this adapter on every bind, because holders are recycled
        // between items.
        List<MultiImageView.ItemBean> itemBeans = MediaItemMapper.buildMediaItems(item, sourceTag);
        if (itemBeans != null && !itemBeans.isEmpty()) {
            fixedMultiplyImage.setVisibility(View.VISIBLE);
            fixedMultiplyImage.setItemBeanList(itemBeans);
            fixedMultiplyImage.setOnItemClickListener(new JokeDetailsImageListener(JokeDetailsAdapter.this));
        } else {
            fixedMultiplyImage.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定热评数据
     */
    private void bindHotReviewItem(BaseViewHolder helper, JokeCommentResponse item) {
        // No field of item is read here; the header row only switches colours and icons with night
        // mode.
        TextView tvHotReview = helper.getView(R.id.tv_hot_review);
        ImageView ivComment = helper.getView(R.id.iv_comment);
        boolean isNightMode = JokeView.isNightMode;
        tvHotReview.setTextColor(
                isNightMode ? mContext.getResources().getColor(R.color.dark_text_color) :
                        mContext.getResources().getColor(R.color.color222222));
        ivComment.setImageResource(
                isNightMode ? R.drawable.comment_night : R.drawable.comment);
        helper.getView(R.id.support_view).setBackgroundResource(
                isNightMode ? R.color.dark_line_color : R.color.joke_divider_color);
        helper.getView(R.id.details_line)
                .setBackgroundColor(
                        isNightMode ? mContext.getResources().getColor(R.color.dark_line_color) :
                                mContext.getResources().getColor(R.color.common_split_line_light_new));

    }

    public void setNativeAdView(View adItemView, BcNativeAd nativeAd) {
        this.adItemView = adItemView;
        this.nativeAd = nativeAd;
    }

}
