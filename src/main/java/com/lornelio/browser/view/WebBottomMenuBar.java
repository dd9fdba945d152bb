/*
 * Horizontal bottom toolbar built in code. init creates equal-weight icon buttons and a tab-count
 * view inside a centered container, tags each clickable view with an action code, and routes
 * clicks to a DownloadCallback as onAction(tag, view). updateMenuState reads a WebViewTab to
 * enable, show or swap the back, forward, stop, refresh and opener-return buttons.
 * onStatusChanged, run once at init and exposed as an ActivityCallback, loads night or day icons
 * and backgrounds through a lazily created DrawableLoader, on which release calls recycleAll. A
 * MenuRefreshTask is started at the end of init.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelio.browser.R;

import app.resources4.AppComponents;
import app.async.AppConfig;
import app.async.DownloadCallback;
import app.async.DrawableLoader;
import app.async.UrlUtils;
import app.browser.menu.DownloadController;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;
import app.browser.core.ui.MenuRefreshTask;
import app.browser.core.ui.MenuTouchListener;
import app.browser.ui.WebViewTab;

/**
 * 底部导航栏
 */
public class WebBottomMenuBar extends LinearLayout
        implements View.OnClickListener, ActivityCallback, DrawableLoader.HelperProvider {

    public ImageView backButton;
    public ImageView refreshButton;
    public ImageView stopButton;
    public ImageView forwardButton;
    public LinearLayout tabCountContainer;
    public ImageTextview tabCountView;
    public ImageView toggleButton;
    public ImageView menuButton;
    public ImageView outLinkButton;
    /**
     * Created on the first getHelper call, which happens during initMenuItems.
     */
    public DrawableLoader themeHelper;
    public DownloadCallback actionListener;
    /**
     * Shared by every bar and 0 until getMenuBarHeight first runs; createTabCountView reads it
     * directly, which works because initMenuItems calls getMenuBarHeight first.
     */
    public static int cachedMenuHeight;
    public Animation tabAnimation;
    /**
     * Set in the two-argument constructor before init, since createMenuButton and
     * createTabCountView build views from it.
     */
    public Context context; // 供内部新建View用
    /**
     * Read by updateMenuState, where it keeps back enabled.
     */
    public boolean outLinkEnabled;


    /**
     * Paired by index with MENU_VIEW_IDS: entry i becomes the Integer tag of view i, so R.id.v8
     * gets 65536007, and reaches onAction on click.
     */
    public static final int[] MENU_ACTIONS = {
            65536007,
            65536001,
            65536008,
            65536003, 65536002,
            65536006, 65536005, 65536004, 65536014,
            65536015, 65536016
    };

    /**
     * R.id.vc is the tab-count container rather than the ImageTextview (R.id.vb), so the container
     * is the clickable, tagged view.
     */
    public static final int[] MENU_VIEW_IDS = {
            R.id.v8, R.id.v7, R.id.v6,
            R.id.va, R.id.v9, R.id.vd,
            R.id.vc, R.id.v_
    };

    /**
     * Delegates with null attrs, so init has already run before context is assigned again here.
     */
    public WebBottomMenuBar(Context context) {
        this(context, (AttributeSet)null);
        this.context = context;
    }

    public WebBottomMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = getContext();
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.init();
    }

    public static Context getBarContext(WebBottomMenuBar bar) {
        return bar.context;
    }


    /**
     * 初始化菜单项
     */
    private void initMenuItems() {
        int menuHeight = getMenuBarHeight();
        // One LayoutParams object serves every button: width 0 with weight 1 splits the bar evenly
        // among visible children, and GONE ones take no space. Five start visible, so a 1080 px
        // bar gives each 216 px.
        LayoutParams lp = new LayoutParams(0, menuHeight, 1.0f);

        // 创建并配置各个按钮
        outLinkButton = createMenuButton(R.id.v8, lp);
        outLinkButton.setVisibility(View.GONE);

        backButton = createMenuButton(R.id.v7, lp);
        refreshButton = createMenuButton(R.id.v6, lp);
        refreshButton.setVisibility(View.GONE);
        stopButton = createMenuButton(R.id.va, lp);
        stopButton.setVisibility(View.GONE);
        forwardButton = createMenuButton(R.id.v9, lp);
        toggleButton = createMenuButton(R.id.vd, lp);
        tabCountView = createTabCountView(R.id.vb);
        // The (View) cast picks the other loadImage overload, the one updateToggleIcon marks as
        // setting a background.
        getHelper().loadImage((View) tabCountView, R.color.s2);
        menuButton = createMenuButton(R.id.v_, lp);
        menuButton.setOnTouchListener(new MenuTouchListener(this));

        // 设置后退和前进按钮初始状态为禁用
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);

        // 绑定点击监听器和菜单动作 tag
        for (int i = 0; i < MENU_VIEW_IDS.length; i++) {
            // findViewById finds these only because the views were added as children above; an id
            // not present in the bar would leave v null.
            View v = this.findViewById(MENU_VIEW_IDS[i]);
            v.setOnClickListener(this);
            v.setTag(MENU_ACTIONS[i]);
        }

        // 应用主题
        ThemeManager tm = ThemeManager.INSTANCE;
        // Runs after every button exists, since onStatusChanged loads images into each of them.
        this.onStatusChanged(tm.isNightMode(), tm.getThemeModeType(), tm.getThemeModeId());
    }

    public static int getMenuBarHeight() {
        // Computed on first call and cached in the static field; at density 2.75 it is 48 × 2.75 =
        // 132 px.
        if (cachedMenuHeight <= 0) {
            float density = AppConfig.getDensity();
            cachedMenuHeight = (int) (48.0F * density); // 48dp 对应底部栏标准高度
        }
        return cachedMenuHeight;
    }

    public void init() {
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setClickable(true);

        // 初始化各个菜单项按钮
        this.initMenuItems();

        // 异步加载菜单相关数据
        this.loadData();
    }

    /**
     * Starts a MenuRefreshTask with an empty argument array each time init runs.
     */
    private void loadData() {
        MenuRefreshTask task = new MenuRefreshTask(this);
        task.execute(new Void[0]);
    }


    /**
     * False before the button exists.
     */
    public boolean isRefreshVisible() {
        return this.refreshButton != null && this.refreshButton.getVisibility() == View.VISIBLE;
    }

    public boolean isOutLinkEnabled() {
        return outLinkEnabled;
    }

    public void resetState() {
        this.release();
    }

    /**
     * Touches only the bar background and the tab-count icon, unlike onStatusChanged, which
     * reloads every button.
     */
    public void updateTheme() {
        final BrowserSettings settings = BrowserSettings.getInstance();
        final boolean isEnableTracing = settings.isEnableTracing(); // 追踪模式开关
        final ThemeManager themeManager = ThemeManager.INSTANCE;
        boolean isNightModel = themeManager.isNightMode();
        if (isNightModel) {
            this.getHelper().loadImage(this, R.color.ei);
        } else {
            this.getHelper().loadImage(this, R.color.j0);
        }
        this.getHelper().loadImage(this.tabCountView, isEnableTracing ? R.drawable.a8c : R.drawable.a8d);
    }

    @Override
    public DrawableLoader getHelper() {
        if (this.themeHelper == null) {
            this.themeHelper = new DrawableLoader(this.context.getResources());
        }
        return this.themeHelper;
    }

    @Override
    public void onClick(View view) {
        if (this.actionListener != null) { // actionListener 设置点击的监听方法
            // The cast relies on the Integer tag set in initMenuItems; clicks are dropped while no
            // listener is set.
            Integer tag = (Integer)view.getTag();
            this.actionListener.onAction(tag, view);
        }
    }

    public void setActionListener(DownloadCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setMenuBarBackEnabled(boolean enabled) {
        if (backButton != null) {
            backButton.setEnabled(enabled);
        }
    }


    /**
     * Takes effect at the next updateMenuState.
     */
    public void setOutLinkEnabled(boolean b) {
        outLinkEnabled = b;
    }

    public void setTabCountMenuEnabled(boolean enabled) {
        this.tabCountView.setEnabled(enabled);
    }

    public void setToggleMenuEnabled(boolean enabled) {
        this.toggleButton.setEnabled(enabled);
    }

    public void updateToggleIcon(boolean hasDownload, boolean isNightModel) {
        // The icon a8b is the same in both modes; only the background follows night mode, h4 or
        // h2. Each load is wrapped separately so a failure in the first does not skip the second.
        int background = isNightModel ? R.drawable.h4 : R.drawable.h2;
        try {
            this.getHelper().loadImage(this.toggleButton, R.drawable.a8b); // 设置图标
        } catch (Exception ignored) {
        }

        try {
            this.getHelper().loadImage((View) this.toggleButton, background); // 设置背景
        } catch (Exception ignored) {
        }

    }

    public void setTabSelected(boolean selected) {
        tabCountView.setSelected(selected);
    }

    /**
     * Expects a non-null tab and buttons already built; the visibility steps below run in order,
     * so later ones override earlier ones.
     */
    public void updateMenuState(WebViewTab currentTab) {
        // Back also stays enabled on the home screen or when outLinkEnabled is set, even when
        // canGoBack is false.
        backButton.setEnabled(currentTab.canGoBack() || currentTab.isHomeScreen() || outLinkEnabled);
        forwardButton.setEnabled(currentTab.canGoForward());
        // Loading counts only below 100%; while loading, stop replaces forward.
        boolean isLoading = currentTab.isLoadingPage() && currentTab.getProgressValue() != 100;
        stopButton.setVisibility(isLoading ? VISIBLE : GONE);
        forwardButton.setVisibility(isLoading ? GONE : VISIBLE);

        // A loading tab with neither an initial nor a page URL keeps forward and hides stop.
        if(isLoading
                && UrlUtils.isEmpty(currentTab.getInitialUrl())
                && UrlUtils.isEmpty(currentTab.getPageUrl())
        ) {
            stopButton.setVisibility(GONE);
            forwardButton.setVisibility(VISIBLE);
        }

        // Refresh replaces back when the tab cannot go back, is not loading and reports a blocked
        // URL.
        boolean showRefresh = !currentTab.canGoBack() && !isLoading && currentTab.isUrlBlocked();
        if (showRefresh) {
            refreshButton.setVisibility(VISIBLE);
            backButton.setVisibility(GONE);
        } else {
            refreshButton.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
        }

        // 当前tab是其他tab打开的，显示回退到源tab按钮
        if(currentTab.getOpenerTab() != null && !currentTab.canGoBack()) {
            outLinkButton.setVisibility(VISIBLE);
            backButton.setVisibility(GONE);
        } else {
            outLinkButton.setVisibility(GONE);
        }
    }


    public void setMenuButtonChecked(boolean checked) {
        this.menuButton.setSelected(checked);
    }

    public void setToolButtonChecked(boolean checked) {
        this.toggleButton.setSelected(checked);
    }

    public void setToggleSelected(boolean selected) {
        this.toggleButton.setSelected(selected);
    }

    /**
     * The animation is loaded on first use and reused for later calls.
     */
    public void setTabCountText(int count, boolean animate) {
        this.tabCountView.setText(count);
        if (animate) {
            if (this.tabAnimation == null) {
                this.tabAnimation = AnimationUtils.loadAnimation(this.context, R.anim.b3);
            }

            this.tabCountView.startAnimation(this.tabAnimation);
        }

    }

    /**
     * 主题切换【主界面夜间模式切换】
     * @param isNightModel boolean
     * @param themeType int
     * @param themeId String
     */
    @Override
    public void onStatusChanged(final boolean isNightModel, final int themeType, final String themeId) {
        final BrowserSettings settings = BrowserSettings.getInstance();
        final boolean isEnableTracing = settings.isEnableTracing(); // 追踪模式开关
        final boolean isDownLoadOK = DownloadController.INSTANCE.hasUnreadDownload(AppComponents.appContext);

        ImageTextview tabView = this.tabCountView;
        // The tab-count view themes itself first; the loads below then set its icon and
        // background.
        tabView.onThemeChanged(isNightModel, themeType, themeId);

        this.updateToggleIcon(isDownLoadOK, isNightModel);
        // The tracing flag picks the tab-count icon the same way in both modes.
        int traceIcon = isEnableTracing ? R.drawable.a8c : R.drawable.a8d;
        if (isNightModel) { // 夜间模式
            // Night mode uses color ei for the bar and h4 behind each button; day mode uses
            // drawable rm and h2. The menu icon a86 and the tab-count icon are the same in both.
            this.getHelper().loadImage(this, R.color.ei);
            this.getHelper().loadImage(this.backButton, R.drawable.gu);
            this.getHelper().loadImage((View)this.backButton, R.drawable.h4);
            this.getHelper().loadImage(this.refreshButton, R.drawable.wl);
            this.getHelper().loadImage((View)this.refreshButton, R.drawable.h4);
            this.getHelper().loadImage(this.forwardButton, R.drawable.gy);
            this.getHelper().loadImage((View)this.forwardButton, R.drawable.h4);
            this.getHelper().loadImage(this.tabCountContainer, R.drawable.h4);
            this.getHelper().loadImage(this.tabCountView, traceIcon);
            this.getHelper().loadImage((View)this.tabCountView, R.drawable.h4);

            this.getHelper().loadImage(this.menuButton, R.drawable.a86);
            this.getHelper().loadImage((View)this.menuButton, R.drawable.h4);

            this.getHelper().loadImage(this.stopButton, R.drawable.xd);
            this.getHelper().loadImage((View)this.stopButton, R.drawable.h4);

            this.getHelper().loadImage(this.outLinkButton, R.drawable.ww);
            this.getHelper().loadImage((View)this.outLinkButton, R.drawable.h4);

        } else { // 白天模式
            this.getHelper().loadImage(this, R.drawable.rm);
            this.getHelper().loadImage(this.backButton, R.drawable.gs);
            this.getHelper().loadImage((View)this.backButton, R.drawable.h2);
            this.getHelper().loadImage(this.refreshButton, R.drawable.wk);
            this.getHelper().loadImage((View)this.refreshButton, R.drawable.h2);
            this.getHelper().loadImage(this.forwardButton, R.drawable.gw);
            this.getHelper().loadImage((View)this.forwardButton, R.drawable.h2);
            this.getHelper().loadImage(this.tabCountContainer, R.drawable.h2);
            this.getHelper().loadImage(this.tabCountView, traceIcon);
            this.getHelper().loadImage((View)this.tabCountView, R.drawable.h2);

            this.getHelper().loadImage(this.menuButton, R.drawable.a86);
            this.getHelper().loadImage((View)this.menuButton, R.drawable.h2);

            this.getHelper().loadImage(this.stopButton, R.drawable.h5);
            this.getHelper().loadImage((View)this.stopButton, R.drawable.h2);

            this.getHelper().loadImage(this.outLinkButton, R.drawable.wu);
            this.getHelper().loadImage((View)this.outLinkButton, R.drawable.h2);
        }
    }

    @Override
    public void release() {
        // The helper is created lazily, so it can still be null here.
        if (themeHelper != null) {
            themeHelper.recycleAll();
        }
    }


    // ============ 辅助方法：创建并配置 ImageView 按钮 ============

    private ImageView createMenuButton(int id, LayoutParams lp) {
        // Each call appends to the bar, so call order sets position.
        ImageView iv = new ImageView(this.context);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setId(id);
        this.addView(iv);
        return iv;
    }

    // ---- 辅助方法：构造标签页数量视图 ----

    private ImageTextview createTabCountView(int id) {
        // Reads cachedMenuHeight directly, so getMenuBarHeight must have run first, as
        // initMenuItems ensures.
        LayoutParams weightLp = new LayoutParams(0, cachedMenuHeight, 1.0f);
        weightLp.gravity = Gravity.CENTER;
        this.tabCountContainer = new LinearLayout(this.context); // 记录成员引用
        this.tabCountContainer.setLayoutParams(weightLp);
        this.tabCountContainer.setGravity(Gravity.CENTER);
        // The container, not the text view, gets R.id.vc from MENU_VIEW_IDS, so it receives the
        // click listener and tag.
        this.tabCountContainer.setId(R.id.vc);

        ImageTextview tv = new ImageTextview(this.context);
        // -2 is WRAP_CONTENT in both directions.
        LayoutParams lp2 = new LayoutParams(-2, -2);
        lp2.gravity = Gravity.CENTER;
        tv.setLayoutParams(lp2);
        tv.setId(id);
        tv.setScaleType(ImageView.ScaleType.CENTER);
        DrawableLoader helper = this.getHelper();
        // onStatusChanged later replaces this with h4 in night mode.
        helper.loadImage(this.tabCountContainer, R.drawable.h2); // 默认白天背景
        // The container joins the bar before the text view joins the container.
        this.addView(this.tabCountContainer);
        this.tabCountContainer.addView(tv);
        return tv;
    }


}
