/*
 * Shows a menu card pinned to the bottom of the screen as a dialog-like window, with a four-column
 * grid of items and an account header above it. onCreate sizes the window, colours the card for
 * night mode and calls init. init builds the grid from BottomMenuAdapter and fills the header:
 * with the user's avatar and nickname when logged in and user info exists, otherwise with a login
 * prompt. Tapping the name or the avatar logs an analytics event, opens the personal center and
 * finishes. itemClicked, set by those taps or by listeners through setItemClicked, decides in
 * onPause whether the exit animation and un-dimming run.
 */
package com.lornelio.browser.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.account.datalayer.model.AccountInfo;
import com.bc.account.datalayer.model.UserInfo;
import com.lornelio.browser.R;
import com.lornelio.browser.adapter.BottomMenuAdapter;
import com.lornelio.browser.adapter.GridSpacingItemDecoration;

import app.account.AccountHelper;
import app.activity.listeners.BottomMenuCloseListener;
import app.activity.listeners.BottomMenuScrollListener;
import app.activity.listeners.BottomMenuSelectListener;
import app.activity.listeners.NonScrollGridLayoutManager;
import app.browser.core.theme.ThemeManager;
import app.resources4.AnalyticsTracker;
import app.resources4.AppComponents;
import com.bc.imageloader.ImageLoader;

public class BottomMenuActivity extends AppCompatActivity {
    public static final String TAG = "BottomMenuActivity";
    public CardView cardView;
    public RecyclerView menuList;
    public ImageView closeButton;
    public BottomMenuAdapter adapter;
    /**
     * The first argument, 4, matches the column count given to NonScrollGridLayoutManager in init.
     */
    public GridSpacingItemDecoration spacingDecoration = new GridSpacingItemDecoration(4,
            0,
            60,
            false);
    public MenuSelectListener menuListener = new BottomMenuSelectListener(this);
    /**
     * Set when a menu entry or the header is tapped, so onPause skips the dismiss animation and
     * keeps the dim.
     */
    public boolean itemClicked = false;

    public static void setItemClicked(BottomMenuActivity activity, boolean clicked) {
        activity.itemClicked = clicked;
    }
    public ImageView avatarView;
    public TextView nameText;
    public TextView hintText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; the 0 means this activity opens with no enter animation.
        overridePendingTransition(0,R.anim.m);
        super.onCreate(savedInstanceState);
        // Touching outside the window finishes the activity.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.aa);
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.s5)));
            // Full width, with the height wrapping the content; together with bottom gravity this
            // makes a bottom sheet.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        cardView = (CardView) findViewById(R.id.f6);
        cardView.setCardBackgroundColor(Color.parseColor(ThemeManager.instance.isNightMode() ? "#292B36" : "#ffffff"));
        init();
    }

    private void init() {
        closeButton = (ImageView) findViewById(R.id.kj);
        closeButton.setOnClickListener(new BottomMenuCloseListener(this));
        menuList = (RecyclerView) findViewById(R.id.sh);


        // The grid has four columns, the same count the spacing decoration uses.
        NonScrollGridLayoutManager layoutManager = new NonScrollGridLayoutManager(this, this, 4);
        menuList.setLayoutManager(layoutManager);
        menuList.addItemDecoration(spacingDecoration);

        // The "showing" extra defaults to true when the intent lacks it.
        adapter = new BottomMenuAdapter(this, menuListener, getIntent().getBooleanExtra("showing", true));
        menuList.setAdapter(adapter);
        menuList.addOnScrollListener(new BottomMenuScrollListener(this));

        ImageView btnSetting = (ImageView) findViewById(R.id.iq);
        // The settings button only closes the menu.
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hintText = (TextView) findViewById(R.id.a5u);
        nameText = (TextView) findViewById(R.id.u6);

        // This initial styling matches the logged-out look; bindUserInfo or showLoggedOutState
        // below overwrites it.
        nameText.setTextColor(ThemeManager.instance.isNightMode() ? Color.parseColor("#6D6D6D") : Color.WHITE);
        nameText.setBackgroundResource(ThemeManager.instance.isNightMode() ? R.drawable.b6 : R.drawable.b5);
        nameText.setOnClickListener(view -> {
            itemClicked = true;
            // The event name depends on whether the text is still the login prompt string or a
            // user's nickname.
            if (nameText.getText().equals(getString(R.string.vu))) {
                AnalyticsTracker.logEvent(BottomMenuActivity.this, "click_menu_login");
            }else{
                AnalyticsTracker.logEvent(BottomMenuActivity.this, "click_menu_name");
            }
            AccountHelper.getInstance(BottomMenuActivity.this).openPersonalCenter();
            finish();
        });
        avatarView = (ImageView) findViewById(R.id.c1);
        avatarView.setBackgroundResource(ThemeManager.instance.isNightMode() ? R.drawable.b2 : R.drawable.b1);
        avatarView.setImageResource(ThemeManager.instance.isNightMode() ? R.drawable.a80 : R.drawable.a7z);
        avatarView.setOnClickListener(view -> {
            itemClicked = true;
            AccountHelper.getInstance(BottomMenuActivity.this).openPersonalCenter();
            AnalyticsTracker.logEvent(BottomMenuActivity.this, "click_menu_photo");
            finish();
        });
        // A logged-in account whose user info is null falls back to the logged-out header.
        if (AccountHelper.getInstance(this).isLoggedIn()) {
            UserInfo userInfo = AccountHelper.getInstance(BottomMenuActivity.this).getUserInfo();
            if (userInfo != null) {
                bindUserInfo(userInfo);
            }else{
                showLoggedOutState();
            }
        }else{
            showLoggedOutState();
        }

    }

    private void bindUserInfo(UserInfo userInfo) {
        // Any exception is caught and ignored, so fields set before it keep their new values and
        // the rest stay as they were.
        try {
            int defaultResId = ThemeManager.instance.isNightMode() ? R.drawable.a80 : R.drawable.a7z;
            ImageLoader.load(AppComponents.appContext, userInfo.userHeadUrl, defaultResId, avatarView);
            nameText.setText(userInfo.userNickName);
            nameText.setTextColor(Color.parseColor(ThemeManager.instance.isNightMode() ? "#6D6D6D" : "#222222"));
            nameText.setBackground(null);
            hintText.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Same binding as bindUserInfo but from an AccountInfo, and a failure is printed rather than
     * silently dropped.
     */
    private void bindAccountInfo(AccountInfo accountInfo) {
        try {
            ImageLoader.load(AppComponents.appContext, accountInfo.getPhotoUrl(), ThemeManager.instance.isNightMode() ? R.drawable.a80 : R.drawable.a7z, avatarView);
            nameText.setText(accountInfo.getDisplayName());
            nameText.setTextColor(Color.parseColor(ThemeManager.instance.isNightMode() ? "#6D6D6D" : "#222222"));
            nameText.setBackground(null);
            hintText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the login prompt: default avatar centred inside its view, the login string, the
     * themed text colour and background, and a visible hint.
     */
    private void showLoggedOutState() {
        avatarView.setImageResource(ThemeManager.instance.isNightMode() ? R.drawable.a80 : R.drawable.a7z);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        nameText.setText(R.string.vu);
        nameText.setTextColor(ThemeManager.instance.isNightMode() ? Color.parseColor("#6D6D6D") : Color.WHITE);
        nameText.setBackgroundResource(ThemeManager.instance.isNightMode() ? R.drawable.b6 : R.drawable.b5);
        hintText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // When nothing was tapped, this plays the exit animation and clears the dim. After a tap,
        // both steps are skipped.
        if (!itemClicked) {
            overridePendingTransition(0,R.anim.n);
            setDimAmount(0f);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Sets a 0.3 dim before super.onResume each time the menu comes to the front.
        setDimAmount(0.3f);
        setDimAmount(0.3f);
        super.onResume();
    }

    public void setDimAmount(float dimAmount) {
        // Writes dimAmount into the window's layout params, reapplies bottom gravity and sets
        // FLAG_DIM_BEHIND so the dim takes effect. With 0f the flag stays set but nothing is
        // darkened.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    
    /**
     * Implemented by BottomMenuSelectListener and handed to the adapter, which reports the
     * selected menu entry.
     */
    public interface MenuSelectListener {
        void onMenuSelected(BottomMenuAdapter.MENU_SETTING setting);
    }

}
