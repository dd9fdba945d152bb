/*
 * Builds and drives a tab-switcher screen with two card stacks, one for normal tabs and one for
 * incognito tabs; the incognito flag picks which stack counts as current. The constructor inflates
 * the layout and wires the buttons. setJokeView must run next: it sets both mode flags from the
 * tracing setting, creates the shared task-stack adapter and shows the matching stack. Button
 * clicks go through onClick to switchCard, to addCard, or to a mode toggle that rebuilds the task
 * stack and slides the stacks sideways. Static forwarders expose private state and methods to the
 * separate listener classes.
 */
package com.lornelio.browser.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelio.browser.R;
import com.lornelio.browser.joke.view.JokeView;
import com.lornelio.browser.navigation.NavigationView;
import com.lornelio.browser.pattern.PatternActivity;
import com.wirelesspienetwork.overview.views.Overview;
import com.wirelesspienetwork.overview.views.OverviewCard;

import app.overview.model.adapter.TaskStackAdapter;
import app.shared.util.prefs.Prefs;
import app.util.DensityUtil;
import app.resources4.AnalyticsTracker;
import app.resources4.AppComponents;
import app.browser.core.theme.ThemeManager;
import browser.settings.BrowserSettings;
import app.async.ToastManager;
import app.async.UrlUtils;
import app.async.DownloadCallback;
import app.browser.ui.WebViewTab;
import app.browser.ui.OverviewSelectionListener;
import app.browser.ui.MultiWindowAdapter;
import app.browser.ui.MultiWindowAnimatorListener;
import app.browser.ui.MultiWindowAnimatorListener2;
import app.browser.ui.MultiWindowClickListener;
import app.browser.ui.PrivateGuideClickListener;
import app.browser.ui.MultiWindowAllOffClickListener;
import app.browser.ui.MultiWindowToggleClickListener;
import app.browser.menu.TabManager;
import app.browser.popup.DialogUtil;

import java.util.ArrayList;

public class MultiWindowManagerView extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "MultiWindowManagerView";
    public static final int ANIMATION_DURATION = 200;
    /**
     * Created before the constructor body runs, so it already exists when bindOverviews hands this
     * one instance to both stacks.
     */
    public Overview.Callbacks overviewCallback = new OverviewSelectionListener(this);
    public Context context;
    public DownloadCallback listener = null;
    public TabManager tabManager = null;
    /**
     * Holds the mode that setJokeView chose; onClick compares it with incognito to tell whether
     * the user has switched modes since then.
     */
    public boolean lastIncognito = false;
    /**
     * Stays null until setJokeView builds it; both stacks are bound to this same adapter, and its
     * data is replaced on each mode change.
     */
    public TaskStackAdapter taskStack = null;
    public boolean isPortrait = true;
    public PopupWindow menuPopup;
    public View tipView;
    public JokeView jokeView;
    public BrowserView browserView;
    public NavigationView navigationView;
    public boolean incognito;
    public int overviewHeight;
    public Overview normalOverview;
    public ViewGroup rootView;
    /**
     * Read once in the constructor, so a later resize of browserView does not change it; it feeds
     * the overview height and the card fallback offsets.
     */
    public int browserHeight;
    public Overview incognitoOverview;
    public ImageView addButton;
    public boolean transitioning = false;
    public TextView switchButton;
    public ImageView menuButton;
    public TextView incognitoText;

    public MultiWindowManagerView(Context context, DownloadCallback downloadCallback,
                                  TabManager tabManager,
                                  BrowserView browserView,
                                  NavigationView navigationView,
                                  JokeView jokeView) {
        super(context);
        this.context = context;
        this.listener = downloadCallback;
        this.tabManager = tabManager;
        this.browserView = browserView;
        this.navigationView = navigationView;
        this.jokeView = jokeView;
        // Has to come before initView, because computeOverviewHeight, reached through initView,
        // reads browserHeight.
        this.browserHeight = browserView.getHeight();
        initView();
    }

    /**
     * Like the static methods that follow, this gives outside classes (such as the listeners that
     * receive this view) access to private members; several pairs forward to the same member.
     */
    public static boolean isIncognito(MultiWindowManagerView view) {
        return view.incognito;
    }

    public static TabManager getTabManager(MultiWindowManagerView view) {
        return view.tabManager;
    }

    public static TaskStackAdapter getTaskStack(MultiWindowManagerView view) {
        return view.taskStack;
    }

    public static Overview getIncognitoOverview(MultiWindowManagerView view) {
        return view.incognitoOverview;
    }

    public static Overview getNormalOverview(MultiWindowManagerView view) {
        return view.normalOverview;
    }

    public static void openAddTip(MultiWindowManagerView view) {
        view.showAddTip();
    }

    public static boolean isTransitioning(MultiWindowManagerView view) {
        return view.transitioning;
    }

    public static View getTipView(MultiWindowManagerView view) {
        return view.tipView;
    }

    public static ViewGroup getRootLayout(MultiWindowManagerView view) {
        return view.rootView;
    }

    public static ViewGroup getRootView(MultiWindowManagerView view) {
        return view.rootView;
    }

    public static DownloadCallback getListener(MultiWindowManagerView view) {
        return view.listener;
    }

    public static PopupWindow getMenuPopup(MultiWindowManagerView view) {
        return view.menuPopup;
    }

    public static Overview getActiveOverview(MultiWindowManagerView view) {
        return view.getCurrentOverview();
    }

    public static int getBrowserHeight(MultiWindowManagerView view) {
        return view.browserHeight;
    }

    public static Context getHostContext(MultiWindowManagerView view) {
        return view.context;
    }

    public static int getOverviewHeight(MultiWindowManagerView view) {
        return view.overviewHeight;
    }

    public static boolean isLastIncognito(MultiWindowManagerView view) {
        return view.lastIncognito;
    }

    public static boolean setTransitioning(MultiWindowManagerView view, boolean transitioning) {
        view.transitioning = transitioning;
        return transitioning;
    }

    public static void selectCardAt(MultiWindowManagerView view, int index) {
        view.selectCard(index);
    }

    public static void applyPatternLock(MultiWindowManagerView view, boolean setPattern, PopupWindow popupWindow) {
        view.checkPatternLock(setPattern, popupWindow);
    }

    public static void notifyCardDismissedAt(MultiWindowManagerView view, int index) {
        view.notifyCardDismissed(index);
    }

    public static void switchCardTo(MultiWindowManagerView view, int currentTab, boolean showHomepage,
                                    CardLayoutParams layoutParams) {
        view.switchCard(currentTab, showHomepage, layoutParams);
    }

    public static void switchCardOf(MultiWindowManagerView view, int currentTab, boolean showHomepage,
                                    CardLayoutParams layoutParams) {
        view.switchCard(currentTab, showHomepage, layoutParams);
    }

    public static void notifyCardDismissedOf(MultiWindowManagerView view, int index) {
        view.notifyCardDismissed(index);
    }

    public static Overview getCurrentOverviewFor(MultiWindowManagerView view) {
        return view.getCurrentOverview();
    }

    public static void checkPatternLockOf(MultiWindowManagerView view, boolean setPattern, PopupWindow popupWindow) {
        view.checkPatternLock(setPattern, popupWindow);
    }

    /** the tip was tapped: it goes away and the current card stack is shown again */
    public static void refreshCurrentOverview(MultiWindowManagerView view) {
        // Removing the tip and clearing the reference keeps handleBack and dismissOverlay from
        // trying to remove it again.
        if (view.tipView != null) {
            view.rootView.removeView(view.tipView);
            view.tipView = null;
        }
        // taskStack is null until setJokeView runs, so before that only the tip is removed.
        if (view.taskStack != null) {
            view.getCurrentOverview().setTaskStack(view.taskStack, view.tabManager.getCurrentIndex());
        }
    }

    public static int getContentHeight(MultiWindowManagerView view) {
        return view.overviewHeight;
    }

    public View getContentView() {
        return rootView;
    }

    /**
     * Needs setJokeView to have run first, since taskStack is null until then.
     */
    public void markTaskStackDirty() {
        taskStack.dirty = true;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void enableIncognito() {
        // The flag must be set before refreshTaskStack, because getModeList counts the tabs of
        // whichever mode incognito names.
        incognito = true;
        incognitoText.setText(context.getString(R.string.ph));
        incognitoText.setBackgroundResource(R.drawable.b_);
        AnalyticsTracker.logEvent(getContext(), "click_activity_incognito");
        refreshTaskStack();

    }

    public void setJokeView(JokeView jokeView) {
        boolean isLight = ThemeManager.instance.isLightTheme();
        this.jokeView = jokeView;
        menuButton.setBackgroundResource(isLight ? R.drawable.a9s : R.drawable.a9r);
        // When tracing is enabled the screen starts in normal mode; otherwise it starts in
        // incognito mode, and lastIncognito records that starting mode.
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (BrowserSettings.getInstance().isEnableTracing()) {
            incognito = false;
            lastIncognito = false;
            incognitoText.setText(context.getString(R.string.t_));
            incognitoText.setBackground(null);
        } else {
            incognito = true;
            lastIncognito = true;
            incognitoText.setText(context.getString(R.string.ph));
            incognitoText.setBackgroundResource(R.drawable.b_);
        }


        // The flags are set above first because getModeList counts tabs for the mode now selected;
        // with 3 tabs in that mode the adapter gets [0, 1, 2].
        int currentTabIndex = tabManager.getCurrentIndex();
        ArrayList<Integer> modeList = getModeList();
        taskStack = new MultiWindowAdapter(this, modeList, currentTabIndex);
        getCurrentOverview().setTaskStack(taskStack, tabManager.getCurrentIndex());
        // Only the stack for the current mode is visible; the other is GONE until a mode change
        // animates it.
        if (incognito) {
            incognitoOverview.setVisibility(View.VISIBLE);
            normalOverview.setVisibility(View.GONE);
        } else {
            incognitoOverview.setVisibility(View.GONE);
            normalOverview.setVisibility(View.VISIBLE);
        }
    }

    public void releaseResources() {

    }

    public int getAnimStyle() {
        return 2;
    }

    public void dismissOverlay() {
        // Closes one overlay per call: the tip if it is showing, otherwise the menu popup.
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            rootView.removeView(tipView);
            tipView = null;
        } else {
            if (menuPopup != null && menuPopup.isShowing()) {
                DialogUtil.dismissOptionDialog();
                menuPopup.dismiss();
            }
        }
    }

    private Overview getCurrentOverview() {
        return incognito ? incognitoOverview : normalOverview;
    }

    private void notifyCardDismissed(int index) {
        // Indices outside 0..count-1 for the current mode are ignored; with 3 tabs, index 3 does
        // nothing.
        if (index < tabManager.getCount(incognito) && index >= 0) {
            WebViewTab tab = tabManager.getTab(index, incognito);
            int tabId = tab.getTabId();
            if (listener != null) {
                listener.notifyEvent(66060289, tabId, false);
                // Runs only when a listener exists, right after it has been notified.
                browserView.bringChildToFront(getContentView());
            }
        }
    }

    /**
     * Back closes the top layer first: the tip, then the menu; only when neither is open does it
     * act like the switch button and return to a tab.
     */
    public void handleBack() {
        if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
            rootView.removeView(tipView);
            tipView = null;
        } else {
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                if (switchButton != null) {
                    switchButton.performClick();
                } else {
                    // Fallback used only when there is no switch button: make the current tab
                    // active and show it without the home page.
                    selectCard(tabManager.getCurrentIndex());
                    switchCard(tabManager.getCurrentIndex(), false, null);
                }
            }
        }
    }

    private void notifyLockChanged(boolean state) {
        if (listener != null) {
            listener.notifyFlagEvent(66060296, state);
        }
    }

    public void addCard() {
        // Each mode is capped at 12 tabs; at the cap a toast is shown and no card is added.
        if (tabManager.getCount(incognito) >= 12) {
            ToastManager.getInstance()
                    .showShortResId(context, R.string.vb);
            return;
        }
        // The new card's index equals the current count (3 tabs give index 3); showHomepage is
        // true, so switchCard shows the navigation page and never looks up a tab at that index.
        switchCard(tabManager.getCount(incognito), true, null);
    }

    private void notifyModeChanged(int index) {
        if (listener != null) {
            listener.notifyEvent(66060292, index, incognito);
        }
    }

    /**
     * The home-page path swaps in the navigation view only when it is not already shown. The tab
     * path looks up the tab, returns early with no card event if the lookup gives nothing, and
     * then shows either a built-in view for special URLs or the tab's own view.
     */
    private void switchCard(int currentTab, boolean showHomepage, CardLayoutParams layoutParams) {
        if (showHomepage) {
            if (browserView.getContent() != navigationView) {
                try {
                    browserView.setContentWithoutAnimation(navigationView);
                    notifyModeChanged(currentTab);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            WebViewTab tab = null;
            try {
                // A failed lookup is logged and leaves tab null, which ends the method through the
                // check below.
                tab = tabManager.getTab(currentTab, incognito);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tab == null) {
                return;
            }


            String url = tab.getPageUrl();

            if (UrlUtils.isSpecialUrl(url)) {
                try {
                    int loadState = tab.loadState;
                    // loadState 1 shows the navigation page and 3 shows the joke view; any other
                    // state leaves the content unchanged.
                    if (loadState == 1) {
                        browserView.setContentWithoutAnimation(navigationView);
                    } else if (loadState == 3) {
                        browserView.setContentWithoutAnimation(jokeView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLockChanged(true);
                }

            } else {
                try {
                    // Timers and the page are resumed before the tab's view is attached; a failure
                    // is logged and the view is still attached.
                    tab.resumeTimers();
                    tab.resumePage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                View view = tab.getView();
                if (browserView.getContent() != view) {
                    try {
                        browserView.setContentWithoutAnimation(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyLockChanged(true);
                    }
                }
            }
        }

        // Sent on every path except the early return; layoutParams is null when the call comes
        // from addCard or the handleBack fallback.
        if (listener != null) {
            listener.notifyCardEvent(66060297, layoutParams, incognito);
        }
    }

    public static class CardState {
        public final static int STATE_NONE = -1;
        public final static int STATE_HIDDEN = 0;
        public final static int STATE_SHOWN = 1;
        public final static int STATE_MOVING = 2;
    }

    private void selectCard(int index) {
        // The index must fall inside the current mode's tab count; otherwise nothing changes.
        if (tabManager != null && index < tabManager.getCount(incognito) && index >= 0) {
            WebViewTab tab = tabManager.getTab(index, incognito);
            if (tab != null) {
                if (tabManager != null) {
                    // The old current tab is read before setCurrentTab replaces it, so it can be
                    // sent to the background; reselecting the same tab skips this.
                    WebViewTab left = tabManager.getCurrentTab();
                    if (left != null && left != tab) {
                        left.setInBackground(true);
                    }
                    tabManager.setCurrentTab(tab);
                    tab.setInBackground(false);
                }
            }
        }
    }

    /**
     * Card geometry handed to the listener, in pixels, with position as the tab index; being a
     * non-static inner class, it needs an instance of this view to create.
     */
    public class CardLayoutParams {
        public int width;
        public int height;
        public int translationY;
        public int position;
    }

    private ArrayList<Integer> getModeList() {
        // Yields the indices 0..count-1 for the current mode, for example [0, 1, 2] for 3 tabs, or
        // an empty list when the mode has no tabs.
        ArrayList<Integer> modeList = new ArrayList<>();
        for (int i = 0; i < tabManager.getCount(incognito); i++) {
            modeList.add(i);
        }
        return modeList;
    }

    private void initView() {
        isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Inflated with no parent, so rootView is not attached to this FrameLayout here; callers
        // get it through getContentView or the static getters.
        rootView = (ViewGroup) inflate(context, R.layout.gg, null);
        bindOverviews();
        // This view's id has no case in onClick, so its clicks fall to the empty default branch.
        rootView.findViewById(R.id.rk).setOnClickListener(this);
    }

    private void bindOverviews() {
        switchButton = (TextView) rootView.findViewById(R.id.ds);
        switchButton.setOnClickListener(this);

        addButton = (ImageView) rootView.findViewById(R.id.dr);
        addButton.setOnClickListener(this);

        incognitoText = (TextView) rootView.findViewById(R.id.dy);
        incognitoText.setOnClickListener(this);
        menuButton = (ImageView) rootView.findViewById(R.id.dx);
        menuButton.setOnClickListener(this);
        normalOverview = (Overview) rootView.findViewById(R.id.wy);
        normalOverview.setCallbacks(overviewCallback);
        incognitoOverview = (Overview) rootView.findViewById(R.id.wz);
        incognitoOverview.setCallbacks(overviewCallback);
        // Comes last because it only needs browserHeight, which the constructor set before
        // initView.
        computeOverviewHeight();
    }

    private void initAddTip() {
        // This tip uses MultiWindowClickListener, while showAddTip builds a different tip layout
        // with PrivateGuideClickListener.
        tipView = LayoutInflater.from(context).inflate(R.layout.gh, null, false);
        tipView.findViewById(R.id.uf).setOnClickListener(new MultiWindowClickListener(this));
        rootView.addView(tipView);
    }

    private void showAddTip() {
        // Any earlier tip is removed before the new one is inflated, so only one tip sits in
        // rootView.
        rootView.removeView(tipView);
        tipView = LayoutInflater.from(context).inflate(R.layout.gi, null, false);
        rootView.addView(tipView);
        ImageView imageView = tipView.findViewById(R.id.og);
        // The animated GIF is decoded at an override size of 140 by 120 pixels.
        Glide.with(context).asGif().load(R.drawable.f1).apply(com.bumptech.glide.request.RequestOptions.overrideOf(140, 120)).into(imageView);

        ImageView tipClose = tipView.findViewById(R.id.oh);
        tipClose.setImageResource(R.drawable.a_n);

        tipView.findViewById(R.id.uf).setOnClickListener(new PrivateGuideClickListener(this, imageView, tipClose));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dx:
                showMenuPopup();
                break;
            case R.id.ds:
                if (tabManager == null) {
                    return;
                }
                WebViewTab currentTab = tabManager.getCurrentTab();
                // indexOf returns -1 when the current tab is not among this mode's tabs; the
                // checks below handle that case.
                int currentIndex = tabManager.indexOf(currentTab);
                // After a mode switch since setJokeView, the last tab of the new mode is chosen,
                // for example index 3 with 4 tabs; an empty mode gets a new card instead.
                if (lastIncognito != incognito) {
                    if (tabManager.getCount(incognito) <= 0) {
                        addCard();
                        return;
                    }
                    currentIndex = tabManager.getCount(incognito) - 1;

                }
                if (currentIndex == -1) {
                    currentIndex = tabManager.getCount(incognito) - 1;
                    // The fallback tab is also made current before selectCard runs.
                    tabManager.setCurrentTab(tabManager.getTab(currentIndex, incognito));
                }
                selectCard(currentIndex);
                CardLayoutParams layoutParams = new CardLayoutParams();
                OverviewCard card = getCurrentOverview().getCardAt(currentIndex);
                // no laid-out card for this index: fall back to the first visible one
                if (card == null || card.contentView == null) {
                    int[] visbleRange = getCurrentOverview().getCurrentVisibleRange();
                    card = getCurrentOverview().getCardAt(visbleRange[0]);
                    // With visible range [2, 5], index 7 gets an offset of 35dp and index 0 gets
                    // browserHeight minus 48dp.
                    if (currentIndex > visbleRange[1]) {
                        layoutParams.translationY = DensityUtil.dpToPx(context, 35f);
                    } else {
                        layoutParams.translationY = browserHeight - DensityUtil.dpToPx(context, 48f);
                    }

                }

                if (card != null && card.contentView != null) {
                    layoutParams.height = card.contentView.getHeight();
                    layoutParams.width = card.contentView.getWidth();
                    layoutParams.position = currentIndex;
                    // A zero offset means the fallback did not set one, so the card's own
                    // translation is used.
                    if (layoutParams.translationY == 0) {
                        layoutParams.translationY = (int) card.getTranslationY();
                    }
                }
                // Runs even when no card was found; layoutParams then keeps zero size and
                // position.
                switchCard(currentIndex, false, layoutParams);
                AnalyticsTracker.logEvent(getContext(), "click_activity_back");
                break;
            case R.id.dr:
                AnalyticsTracker.logEvent(getContext(), "click_activity_add");
                addCard();
                break;
            case R.id.dy:
                // With tracing enabled the toggle enters incognito; if the lock preference is set,
                // the pattern screen is launched and the mode does not change here.
                if (BrowserSettings.getInstance().isEnableTracing()) {
                    boolean isLock = Prefs.getInstance("lock").getBoolean("sp_key_lock_state", false);
                    if (isLock) {
                        PatternActivity.startPatternActivityForResult((Activity) context, 3, 5);
                        return;
                    }
                    enableIncognito();
                } else {
                    // The exit path does the same as enableIncognito in reverse: clear the flag,
                    // restyle the label and rebuild the stack.
                    incognito = false;
                    incognitoText.setText(context.getString(R.string.a8j));
                    incognitoText.setBackground(null);
                    AnalyticsTracker.logEvent(getContext(), "click_activity_incognito_exit");
                    refreshTaskStack();
                }
                break;
            default:
        }
    }

    private void computeOverviewHeight() {
        // For example, browserHeight 1000 gives itemHeight 760 and an overviewHeight of 760 plus
        // 48dp in pixels.
        int itemHeight = (int) (browserHeight * 0.76);
        overviewHeight = DensityUtil.dpToPx(context, 48) + itemHeight;
    }

    private void animateOverviewSlide() {
        // Runs when the new mode has no tabs: only the stack being left moves, one width to the
        // right for normal or to the left for incognito, and nothing slides in.
        Overview overview = incognito ? normalOverview : incognitoOverview;
        int tranY = overview.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float value = animation.getAnimatedFraction();
            if (incognito) {
                normalOverview.setTranslationX(tranY * value);
            } else {
                incognitoOverview.setTranslationX(-tranY * value);
            }
        });
        animator.addListener(new MultiWindowAnimatorListener2(this));
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    private void refreshTaskStack() {
        ArrayList<Integer> modeList = getModeList();
        // Sent before any animation starts, with false as its single argument.
        AppComponents.mainActivity.dispatch(66125834, new Object[]{false});
        if (modeList.size() == 0) {
            animateOverviewSlide();
        } else {
            taskStack.setData(modeList);
            // The new stack is bound at its last index; 3 tabs give index 2.
            getCurrentOverview().setTaskStack(taskStack, modeList.size() - 1);
            animateSwitchMode();
        }
    }

    private void animateSwitchMode() {
        // Both stacks move by incognitoOverview's width. Entering incognito moves incognito from
        // -width to 0 and normal from 0 to +width; leaving does the reverse.
        int tranY = incognitoOverview.getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float value = animation.getAnimatedFraction();
            if (incognito) {
                incognitoOverview.setTranslationX(-tranY * (1 - value));
                normalOverview.setTranslationX(tranY * value);
            } else {
                incognitoOverview.setTranslationX(-tranY * value);
                normalOverview.setTranslationX(tranY * (1 - value));
            }
        });
        animator.addListener(new MultiWindowAnimatorListener(this));
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    private void showMenuPopup() {
        // A fresh popup is built on every call and replaces the menuPopup reference that
        // dismissOverlay and handleBack check.
        boolean isLight = ThemeManager.instance.isLightTheme();
        boolean isLock = Prefs.getInstance("lock").getBoolean("sp_key_lock_state", false);
        View menuView = LayoutInflater.from(context).inflate(R.layout.i3, null, false);
        menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout) menuView.findViewById(R.id.uf)).setBackgroundResource(isLight ? R.drawable.a_m : R.drawable.a_l);
        menuView.findViewById(R.id.s3).setBackgroundResource(isLight ? R.color.eh : R.color.iz);
        ((TextView) menuView.findViewById(R.id.a73)).setTextColor(isLight ?
                context.getResources().getColor(R.color.ej) : context.getResources().getColor(R.color.bi));
        menuView.findViewById(R.id.du).setOnClickListener(new MultiWindowAllOffClickListener(this));
        // The lock state is read when the menu opens and passed to the toggle listener.
        menuView.findViewById(R.id.dz).setOnClickListener(new MultiWindowToggleClickListener(this, isLock));

        TextView lockView = (TextView) menuView.findViewById(R.id.a75);
        lockView.setTextColor(isLight ? context.getResources().getColor(R.color.ef) : context.getResources().getColor(R.color.ix));
        ImageView lockImage = (ImageView) menuView.findViewById(R.id.oi);
        lockImage.setImageResource(isLight ? R.drawable.a_s : R.drawable.a_q);
        // The lock row shows the lock state only when tracing is disabled; otherwise it keeps the
        // default colours and icon.
        if (!BrowserSettings.getInstance().isEnableTracing()) {
            lockView.setTextColor(isLight ? context.getResources().getColor(R.color.ej) : context.getResources().getColor(R.color.bi));
            lockImage.setImageResource(isLock ? R.drawable.a_r : R.drawable.a_s);
            lockView.setText(isLock ? R.string.a03 : R.string.a04);
        }
        menuPopup.setOutsideTouchable(true);
        menuPopup.showAsDropDown(menuButton);
    }

    private void checkPatternLock(boolean setPattern, PopupWindow popupWindow) {
        // Acts only when tracing is disabled; otherwise it shows an option dialog and leaves the
        // popup open.
        if (!BrowserSettings.getInstance().isEnableTracing()) {
            if (setPattern) {
                PatternActivity.startPatternActivityForResult((Activity) context, 3, 20191);
            } else {
                // With a saved pattern, locking only sets the preference flag; without one, the
                // pattern screen opens with a different request code to create one.
                if (!TextUtils.isEmpty(Prefs.getInstance("lock").getString("sp_key_saved_pattern", ""))) {
                    Prefs.getInstance("lock").put("sp_key_lock_state", true);
                } else {
                    PatternActivity.startPatternActivityForResult((Activity) context, 1, 20190);
                }
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else {
            DialogUtil.showOptionDialog(getContext(), R.string.a05);
        }
    }
}
