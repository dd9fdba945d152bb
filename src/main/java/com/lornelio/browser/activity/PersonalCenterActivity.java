/*
 * Shows the account screen with the user's nickname and avatar, plus rows that open comments,
 * liked videos, liked articles, feedback, settings and the account UI. onCreate sets the layout,
 * then initView binds the views, routes their clicks to onClick, fills in any user info already
 * known, and registers the activity with AccountHelper. onDestroy removes that registration. Until
 * then, onUserInfo refreshes the name and avatar on the UI thread, and onLogout closes the screen.
 * onStatusChanged swaps each view's colour or drawable between the night and day variants.
 */
package com.lornelio.browser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.account.datalayer.model.UserInfo;
import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.joke.activity.CommentActivity;
import com.lornelio.browser.joke.activity.LikeActivity;

import app.account.AccountHelper;
import com.bc.imageloader.ImageLoader;
import app.browser.core.theme.ThemeManager;
import app.activity.ActivityUtil;

public class PersonalCenterActivity extends ActivityBase implements View.OnClickListener, AccountHelper.AccountListener {
    /**
     * All public view fields are assigned in initView, so they stay null until onCreate has run
     * it.
     */
    public ImageView ivAvatar;
    public LinearLayout layoutComment;
    public RelativeLayout layoutFeedback;
    public LinearLayout layoutLikeArticle;
    public LinearLayout layoutLikeVideo;
    public LinearLayout layoutLogout;
    public RelativeLayout layoutSettings;
    public LinearLayout layoutTop;
    public LinearLayout layoutUserInfo;
    public TextView tvNickname;
    public View dividerTop;
    public View dividerBottom;
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvLogout;
    public ImageView ivCommentIcon;
    public ImageView ivLikeIcon;
    public ImageView ivFeedbackIcon;
    public ImageView ivSettingsIcon;
    public TextView tvCommentLabel;
    public TextView tvLikeLabel;
    public TextView tvFeedbackLabel;
    public TextView tvSettingsLabel;
    public TextView tvSettingsValue;
    public ImageView ivCommentArrow;
    public ImageView ivSettingsArrow;

    /**
     * Must run after setContentView, because every findViewById here searches the inflated layout.
     * The listener is registered last, so account callbacks only arrive once the views they touch
     * are bound.
     */
    private void initView() {
        layoutTop = (LinearLayout) findViewById(R.id.gx);
        ivBack = (ImageView) findViewById(R.id.q1);
        tvTitle = (TextView) findViewById(R.id.a_a);

        layoutLogout = (LinearLayout) findViewById(R.id.t9);
        ivAvatar = (ImageView) findViewById(R.id.r_);
        tvNickname =(TextView) findViewById(R.id.a_f);
        tvLogout = (TextView) findViewById(R.id.a93);

        layoutComment = (LinearLayout) findViewById(R.id.tb);
        layoutLikeVideo = (LinearLayout) findViewById(R.id.ta);
        layoutLikeArticle = (LinearLayout) findViewById(R.id.t_);
        layoutFeedback = (RelativeLayout) findViewById(R.id.a01);
        layoutSettings = (RelativeLayout) findViewById(R.id.a02);

        dividerTop = findViewById(R.id.xs);
        dividerBottom = findViewById(R.id.xt);
        layoutUserInfo = (LinearLayout) findViewById(R.id.td);
        ivCommentArrow = (ImageView) findViewById(R.id.qf);
        ivLikeIcon = (ImageView) findViewById(R.id.qb);
        ivSettingsIcon = (ImageView) findViewById(R.id.q6);
        tvCommentLabel = (TextView) findViewById(R.id.a8c);
        tvLikeLabel = (TextView) findViewById(R.id.a8_);
        tvSettingsLabel = (TextView) findViewById(R.id.a7x);
        ivCommentIcon = (ImageView) findViewById(R.id.qd);
        ivFeedbackIcon = (ImageView) findViewById(R.id.r2);
        tvFeedbackLabel = (TextView) findViewById(R.id.a8a);
        tvSettingsValue = (TextView) findViewById(R.id.a9t);
        ivSettingsArrow = (ImageView) findViewById(R.id.qy);

        // May be null, for example before any user is known. In that case the name and avatar keep
        // their layout defaults until onUserInfo supplies data.
        UserInfo userInfo = AccountHelper.getInstance(this).getUserInfo();

        // Every clickable row shares this activity as its listener, and onClick tells them apart
        // by view id.
        ivBack.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        layoutComment.setOnClickListener(this);
        layoutLikeVideo.setOnClickListener(this);
        layoutLikeArticle.setOnClickListener(this);
        layoutFeedback.setOnClickListener(this);
        layoutSettings.setOnClickListener(this);

        if (userInfo != null) {
            tvNickname.setText(userInfo.userNickName);
            ImageLoader.loadImage(this, userInfo.userHeadUrl, R.drawable.a_6, ivAvatar);
        }

        // Sets the day background up front. onStatusChanged replaces it with a_h in night mode.
        layoutUserInfo.setBackground(getResources().getDrawable(R.drawable.a_g));
        // Keeps onUserInfo and onLogout coming while the screen lives. The matching
        // removeAccountListener call is in onDestroy.
        AccountHelper.getInstance(this).addAccountListener(this);
    }

    /**
     * Each view receives one of two resources chosen only by the night flag, while r and resid are
     * just passed to super. This relies on initView having bound every view it touches.
     */
    @Override
    public void onStatusChanged(boolean night, int r, String resid) {
        super.onStatusChanged(night, r, resid);
        layoutTop.setBackgroundColor(night?getResources().getColor(R.color.bt):getResources().getColor(R.color.tj));
        ivBack.setImageDrawable(night ? getResources().getDrawable(R.drawable.a_1) : getResources().getDrawable(R.drawable.a_0));
        tvTitle.setTextColor(night ? getResources().getColor(R.color.c4) : getResources().getColor(R.color.tj));

        tvNickname.setTextColor(night ? getResources().getColor(R.color.c4) : getResources().getColor(R.color.tj));
        tvLogout.setTextColor(night ? getResources().getColor(R.color.c4) : getResources().getColor(R.color.tj));
        tvLogout.setBackground(night ? getResources().getDrawable(R.drawable.k7) : getResources().getDrawable(R.drawable.k6));
        layoutUserInfo.setBackground(night ? getResources().getDrawable(R.drawable.a_h) : getResources().getDrawable(R.drawable.a_g));
        ivCommentArrow.setImageDrawable(night ? getResources().getDrawable(R.drawable.a_5) : getResources().getDrawable(R.drawable.a_4));

        ivLikeIcon.setImageDrawable(night ? getResources().getDrawable(R.drawable.a__) : getResources().getDrawable(R.drawable.a_9));
        ivSettingsIcon.setImageDrawable(night ? getResources().getDrawable(R.drawable.a_d) : getResources().getDrawable(R.drawable.a_c));
        // The three row labels use bz at night and bu by day. The feedback label and settings
        // value below use by at night instead.
        tvCommentLabel.setTextColor(night ? getResources().getColor(R.color.bz) : getResources().getColor(R.color.bu));
        tvLikeLabel.setTextColor(night ? getResources().getColor(R.color.bz) : getResources().getColor(R.color.bu));
        tvSettingsLabel.setTextColor(night ? getResources().getColor(R.color.bz) : getResources().getColor(R.color.bu));

        ivCommentIcon.setImageDrawable(night ? getResources().getDrawable(R.drawable.a_b) : getResources().getDrawable(R.drawable.a_a));
        ivFeedbackIcon.setImageDrawable(night ? getResources().getDrawable(R.drawable.a_j) : getResources().getDrawable(R.drawable.a_i));
        tvFeedbackLabel.setTextColor(night ? getResources().getColor(R.color.by) : getResources().getColor(R.color.bu));
        tvSettingsValue.setTextColor(night ? getResources().getColor(R.color.by) : getResources().getColor(R.color.bu));
        ivSettingsArrow.setImageDrawable(night ? getResources().getDrawable(R.drawable.a_8) : getResources().getDrawable(R.drawable.a_7));
        dividerTop.setBackgroundColor(night ? getResources().getColor(R.color.bv): getResources().getColor(R.color.c9));
        dividerBottom.setBackgroundColor(night ? getResources().getColor(R.color.bv): getResources().getColor(R.color.c9));
        layoutLogout.setBackground(night ? getResources().getDrawable(R.drawable.a_3) : getResources().getDrawable(R.drawable.a_2));

    }

    @Override
    public void onLogout() {
        if(!isFinishing()){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a01:
                ActivityUtil.startActivity(FeedbackActivity.class);
                break;
            case R.id.a02:
                ActivityUtil.startActivity(MainSettingActivity.class);
                break;
            case R.id.a93:
                // Opens the account UI rather than logging out here. This screen closes only when
                // AccountHelper calls onLogout.
                AccountHelper.getInstance(this).showAccountUi();
                break;
            case R.id.q1:
                finish();
                break;
            case R.id.ta:
                // The liked-video row passes 1 and the liked-article row passes 2 to the same
                // LikeActivity. Both pass the current night mode so the next screen starts in the
                // matching theme.
                LikeActivity.launch(this, 1, ThemeManager.instance.isNightMode());
                break;
            case R.id.t_:
                LikeActivity.launch(this, 2,ThemeManager.instance.isNightMode());
                break;
            case R.id.tb:
                CommentActivity.launch(this,ThemeManager.instance.isNightMode());
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, or its findViewById calls would return null.
        setContentView(R.layout.hk);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so AccountHelper stops calling back into a destroyed activity.
        AccountHelper.getInstance(this).removeAccountListener(this);
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // Ignores null info, and also any call that arrives before initView has bound the views.
        if(userInfo == null || ivAvatar == null || tvNickname == null){
            return;
        }
        // The callback may come from another thread, so the view updates are posted to the UI
        // thread.
        runOnUiThread(() -> {
            tvNickname.setText(userInfo.userNickName);
            ImageLoader.loadImage(this, userInfo.userHeadUrl, R.drawable.a_6, ivAvatar);
        });
    }
}
