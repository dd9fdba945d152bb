/*
 * Runs the browser's address and search panel: an input field with a go/search/cancel button, a
 * suggestion list, a two-page pager of input history and hot words, and a quick-input hint bar.
 * Typing flows through afterTextChanged into handleTextChange, which posts coalesced messages to a
 * UrlEditHandler. Submissions from the button, the IME action or a chosen suggestion row are
 * normalized and passed to navigateTo. navigateTo decides between opening a URL and running a
 * query and reports to the DownloadCallback given to setActionListener, while the entry is saved
 * through the database helper. Helper listener classes receive this view and read or write its
 * fields through the static accessors, so those fields are shared mutable state. The view must be
 * created with an Activity context, because initViews casts it to obtain the window.
 */
package com.lornelio.browser.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.URLHint;
import com.lornelio.browser.component.update.models.HotwordModel;

import app.core.base.util.KeyboardUtils;
import app.resources4.AppComponents;
import app.resources4.SoftInputHelper;
import app.search.suggest.SuggestionAdapter2;
import app.search.suggest.SuggestionGridAdapter;
import app.search.suggest.SuggestionsAdapter;
import app.search.model.SearchItem;
import app.search.parser.SearchCallback;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ThemeManager;
import app.browser.ui.HotwordClickListener;
import app.browser.ui.UrlEditAnimationRunnable;
import app.browser.ui.UrlEditBottomScrollListener;
import app.browser.ui.UrlEditClickListener;
import app.browser.ui.UrlEditDialogClickListener;
import app.browser.ui.UrlEditHandler;
import app.browser.ui.UrlEditLayoutListener;
import app.browser.ui.UrlEditLayoutListener2;
import app.browser.ui.UrlEditLayoutListener3;
import app.browser.ui.UrlEditLeftClickListener;
import app.browser.ui.UrlEditMarginListener;
import app.browser.ui.UrlEditRightClickListener;
import app.browser.ui.UrlEditScrollListener;
import app.browser.ui.UrlEditScrollListener2;
import app.core.browser.ui.UrlEditScroller;
import app.core.browser.ui.UrlHintClickListener;
import app.browser.ui.UrlSubmitListener2;
import app.browser.ui.UrlSuggestionQueryHandler;
import app.async.AppConfig;
import app.async.DownloadCallback;
import app.async.SearchUrls;
import app.async.ToastManager;
import app.async.UrlUtils;
import app.base.lib.core.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 包含了搜索结果及输入提醒的面板
 *
 */
public class UrlEditView extends RelativeLayout implements View.OnClickListener, TextWatcher,
        SuggestionsAdapter.SuggestionCallback, TextView.OnEditorActionListener, UrlEditText.OnImeHideListener,
        HorizontalScroller.OnScrollToScreenListener, SearchCallback {
    /**
     * Message codes sent through postMessage to the UrlEditHandler; handleTextChange picks them
     * per edit, and applyFocus cancels a pending MSG_HIDE_SUGGESTIONS.
     */
    public static final int MSG_SUGGEST_TRIM = 110;
    public static final int MSG_EMPTY_INPUT = 112;
    public static final int MSG_SEARCH_INPUT = 113;
    public static final int MSG_URL_INPUT = 114;
    public static final int MSG_HIDE_SUGGESTIONS = 115;
    public static final String LOG_TAG = "UrlEditView";
    public static final String DOMAIN_PATTERN = "[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$";
    public static final String TYPE_SUGGEST = "browser-suggest";
    public static final String TYPE_BROWSER = "browser-type";
    /**
     * These three strings are the tags setText puts on goButton; onClick reads the tag back to
     * choose between opening the input, searching it, or only closing the popup.
     */
    public static final String ACTION_GO = "go";
    public static final String ACTION_SEARCH = "search";
    public static final String ACTION_CANCEL = "cancel";
    /**
     * Upper bound on the rows loadHistoryItems copies out of the history cursor.
     */
    public static final int MAX_HISTORY_COUNT = 8;
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    /**
     * Screen numbers of the pager. initViewsHelper adds the history page first (index 0) and the
     * hot-word page second (index 1), so these values are also the page indexes.
     */
    public final static int MODE_HOME = 0;
    public final static int MODE_SEARCH = 1;
    public static final int ANIMATION_DURATION_MS = 200;
    // 键盘的高度，大于这个高度判定为键盘显示，否则判定为键盘隐藏。
    public static int KEYBOARD_THRESHOLD_DP = 100;
    /**
     * Every submit reads its text, and initViews points its editor-action, text-watcher, IME-hide
     * and go-url listeners back at this view.
     */
    public UrlEditText urlEdit;
    public LayoutInflater inflater;
    public ListView suggestList;
    public View contentView;
    public SuggestionsAdapter suggestionAdapter = null;
    public ImageView clearButton = null;
    /**
     * Starts at -1 and is only read by helper classes through getSelectedIndex.
     */
    public int selectedIndex = -1;
    public View footerView = null;
    /**
     * Receiver of every navigation result; while it is null, onClick and navigateTo return without
     * doing anything.
     */
    public DownloadCallback actionListener;
    public boolean focusState = false;
    public LinearLayout searchContainer;
    /**
     * Engine type used to build search URLs; initViews replaces the initial 1 with the settings
     * value via updateSearchType, and onClick refreshes it before each button search.
     */
    public int searchType = 1;
    /**
     * Address of the page shown when the panel was opened, set by setText; navigateTo compares it
     * with the target so that re-entering the same address sends a different action code instead
     * of a navigation.
     */
    public String originalUrl;
    public SoftInputHelper windowDelegate;
    /**
     * Read and written only by helper classes through the static accessors.
     */
    public int keyboardOffset = 0;
    /**
     * Built during field initialization, before the constructor body runs, so it already exists
     * when initViews attaches the text watcher.
     */
    public Handler handler = new UrlEditHandler(this);
    public Drawable defaultBackground;
    /**
     * Filled lazily by getTopBGDrawable and then reused.
     */
    public Drawable topBackground;
    public EditTextWithDelete deleteEditText;
    public Button goButton;
    public RelativeLayout searchBar;
    public URLHint urlHint;
    public int hintLeft = 0;
    public int hintRight = 0;
    public long lastFocusTime = 0;
    public ImageView indicator;
    public TextView tabLeft;
    public TextView tabRight;
    public LinearLayout pagerContainer;
    /**
     * Two-page pager built in initViewsHelper; its current screen decides the tab colors and where
     * the indicator sits.
     */
    public HorizontalScroller scroller;
    public boolean layoutReady = true;
    /**
     * Indicator sizing values written by helper classes; updateIconMargin ignores them until all
     * three are positive.
     */
    public int iconWidth = 0;
    public int homeMargin = 0;
    public int searchMargin = 0;
    public int leftMarginOffset;
    /**
     * Set by refreshHistory and by the history footer methods; true only when at least one history
     * row was loaded.
     */
    public boolean hasHistory = false;
    public HistoryPage historyPage;
    public SuggestionPage suggestionPage;
    public SuggestionAdapter2 historyAdapter;
    public SuggestionGridAdapter hotwordAdapter;
    public ObjectAnimator slideOutAnimator;
    public ObjectAnimator slideInAnimator;
    public boolean hotwordsVisible;
    /**
     * Built at field initialization and registered on this view's tree at the end of initViews.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new UrlEditLayoutListener2(this);
    public Context context;
    public OnClickListener hotwordClickListener = new HotwordClickListener(this);

    /**
     * Code-side constructor; delegates with no attributes.
     */
    public UrlEditView(Context context) {
        this(context, null);
    }

    /**
     * Stores the context and inflater first, because initViews and the inner page classes use
     * them, then inflates the layout and wires its children.
     */
    public UrlEditView(Context context, AttributeSet Attrs) {
        super(context, Attrs);

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // With this view as root the layout is attached and the call returns the root, so
        // contentView is this view, and findViewById in initViews can reach the inflated children.
        contentView = inflate(context, R.layout.kc, this);
        initViews(context);
    }

    // accessors used by the helper classes
    /** keyboard height (px) above which the quick-input bar moves up */
    public static int heightThreshold = 200;
    /**
     * Quick-input bar state kept for helper classes: whether the bar is showing and how much of
     * the window the keyboard covers.
     */
    public boolean bottomBarVisible = false;
    public int coveredHeight = 0;

    /**
     * These static accessors let helper listener classes, which are handed this view, read and
     * write its fields; they add no logic, except the ones that forward to a private method.
     */
    public static SuggestionGridAdapter getHotwordAdapter(UrlEditView view) {
        return view.hotwordAdapter;
    }

    public static SuggestionAdapter2 getHistoryAdapter(UrlEditView view) {
        return view.historyAdapter;
    }

    public static HistoryPage getHistoryPage(UrlEditView view) {
        return view.historyPage;
    }

    public static boolean hasHistoryFlag(UrlEditView view) {
        return view.hasHistory;
    }

    public static DownloadCallback getActionListener(UrlEditView view) {
        return view.actionListener;
    }

    public static View getContentView(UrlEditView view) {
        return view.contentView;
    }

    /**
     * getContext4 and getHostContext both return the context captured in the constructor.
     */
    public static Context getContext4(UrlEditView view) {
        return view.context;
    }

    public static Context getHostContext(UrlEditView view) {
        return view.context;
    }

    public static Drawable getDefaultBackground(UrlEditView view) {
        return view.defaultBackground;
    }

    public static SoftInputHelper getDisplayHelper(UrlEditView view) {
        return view.windowDelegate;
    }

    public static View getFooterView(UrlEditView view) {
        return view.footerView;
    }

    public static Button getGoButton(UrlEditView view) {
        return view.goButton;
    }

    public static ImageView getIndicator(UrlEditView view) {
        return view.indicator;
    }

    /**
     * The margins and icon width written here feed updateIconMargin, scrollHint and
     * onScrollToScreen.
     */
    public static void setSearchMargin(UrlEditView view, int margin) {
        view.searchMargin = margin;
    }

    public static void setHomeMargin(UrlEditView view, int margin) {
        view.homeMargin = margin;
    }

    public static void applyUrlBackground(UrlEditView view, Drawable drawable) {
        view.setUrlBackGround(drawable);
    }

    public static int getIconWidth(UrlEditView view) {
        return view.iconWidth;
    }

    public static void setIconWidth(UrlEditView view, int width) {
        view.iconWidth = width;
    }

    /** indicator position under the "search" tab */
    public static int getActiveMargin(UrlEditView view) {
        return view.searchMargin;
    }

    /** indicator position under the "home" tab */
    public static int getInactiveMargin(UrlEditView view) {
        return view.homeMargin;
    }

    public static int getKeyboardOffset(UrlEditView view) {
        return view.keyboardOffset;
    }

    public static void setKeyboardOffset(UrlEditView view, int offset) {
        view.keyboardOffset = offset;
    }

    public static HorizontalScroller getScroller(UrlEditView view) {
        return view.scroller;
    }

    public static int getSearchType(UrlEditView view) {
        return view.searchType;
    }

    public static int getSelectedIndex(UrlEditView view) {
        return view.selectedIndex;
    }

    public static ListView getSuggestList(UrlEditView view) {
        return view.suggestList;
    }

    public static SuggestionsAdapter getSuggestionAdapter(UrlEditView view) {
        return view.suggestionAdapter;
    }

    public static void setSuggestionAdapter(UrlEditView view, SuggestionsAdapter adapter) {
        view.suggestionAdapter = adapter;
    }

    public static TextView getTabLeft(UrlEditView view) {
        return view.tabLeft;
    }

    public static TextView getTabRight(UrlEditView view) {
        return view.tabRight;
    }

    public static UrlEditText getUrlEdit(UrlEditView view) {
        return view.urlEdit;
    }

    public static URLHint getUrlHint(UrlEditView view) {
        return view.urlHint;
    }

    /** the quick-input bar that rides on top of the keyboard */
    public static View getBottomBar(UrlEditView view) {
        // Returns urlHint, the same object getUrlHint returns.
        return view.urlHint;
    }

    /** the part of the window the keyboard covers */
    public static int getBottomOffset(UrlEditView view) {
        return view.coveredHeight;
    }

    public static void setCoveredHeight(UrlEditView view, int height) {
        view.coveredHeight = height;
    }

    public static boolean getVisibleState(UrlEditView view) {
        return view.bottomBarVisible;
    }

    public static void setVisibleState(UrlEditView view, boolean visible) {
        view.bottomBarVisible = visible;
    }

    /** whether the view is on screen in the window */
    public static boolean isViewVisible(Context context, View view) {
        // The view must itself be VISIBLE, and isShown also requires every ancestor up to the
        // window to be visible.
        return view != null && view.getVisibility() == View.VISIBLE && view.isShown();
    }

    public static ObjectAnimator getShowAnimator(UrlEditView view) {
        return view.slideInAnimator;
    }

    public static void setShowAnimator(UrlEditView view, ObjectAnimator animator) {
        view.slideInAnimator = animator;
    }

    public static ObjectAnimator getHideAnimator(UrlEditView view) {
        return view.slideOutAnimator;
    }

    public static void setHideAnimator(UrlEditView view, ObjectAnimator animator) {
        view.slideOutAnimator = animator;
    }

    /**
     * Tab switching for helpers: the right tab selects the search screen and the left tab selects
     * the home screen.
     */
    public static void applyActiveState(UrlEditView view) {
        view.selectRightTab();
    }

    public static void applyInactiveState(UrlEditView view) {
        view.selectLeftTab();
    }

    public static void callHideClearIcon(UrlEditView view) {
        view.hideClearIcon();
    }

    /**
     * Forwards to hideClearIconAndBackground, which clears and hides the suggestion list and
     * restores the top background.
     */
    public static void callHideSuggestions(UrlEditView view) {
        view.hideClearIconAndBackground();
    }

    /**
     * Gives helpers the private navigateTo, so they can submit a URL or query with their own type
     * code.
     */
    public static void callNavigateTo(UrlEditView view, String url, int biz, String keyword, String clientId) {
        view.navigateTo(url, biz, keyword, clientId);
    }

    public static void callUpdateIconMargin(UrlEditView view) {
        view.updateIconMargin();
    }

    public static void callUpdateSearchType(UrlEditView view) {
        view.updateSearchType();
    }

    /** editing ends (before a hot word is searched) */
    public void finishEditing(boolean removeFocus) {
        // Only hides the keyboard; a true removeFocus also clears focus from the field first.
        hideKeyboard(removeFocus);
    }

    /**
     * Loaded from resources on first use and cached in topBackground.
     */
    private Drawable getTopBGDrawable() {
        if (topBackground == null) {
            topBackground = getResources().getDrawable(R.drawable.a4k);
        }
        return topBackground;
    }

    private void setUrlBackGround(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * Exposes the field as a plain EditText.
     */
    public EditText getEditText() {
        return urlEdit;
    }

    public SoftInputHelper getWindowDelegate() {
        return windowDelegate;
    }

    /**
     * Handles the go button and the clear button, doing nothing while no action listener is set;
     * other clicks routed here, such as those on this view or the field, match no case.
     */
    @Override
    public void onClick(View view) {
        if (actionListener == null) {
            return;
        }
        int id = view.getId();

        switch (id) {
            case R.id.f1: {
                String inputUrl = urlEdit.getText().toString();

                // Blank or whitespace-only input closes the panel whatever the button tag is: the
                // listener gets the action code and the popup is dismissed.
                if (inputUrl != null && TextUtils.isEmpty(inputUrl.trim())) {
                    actionListener.onAction(65601547);
                    urlEdit.dismissPopup();
                    break;
                }

                // A missing tag becomes the string "null" through String.valueOf and matches
                // neither branch, so only the popup is dismissed; the cancel tag ends up the same
                // way.
                String actionMode = String.valueOf(((Button) view).getTag());

                if (actionMode.equals(ACTION_GO)) {
                    if (inputUrl != null && !TextUtils.isEmpty(inputUrl)) {
                        inputUrl = UrlUtils.normalizeInput(inputUrl);
                        inputUrl = UrlUtils.hasScheme(inputUrl) ? inputUrl : ("http://" + inputUrl);
                    }
                    navigateTo(inputUrl, -1, null, TYPE_BROWSER);

                    // Skips saving a blank page and the bare scheme prefix.
                    if (!inputUrl.equals("about:blank") && !inputUrl.equals("http://")) {
                        AppComponents.getDatabaseHelper().saveInput(inputUrl, null, 0);
                    }
                } else if (actionMode.equals(ACTION_SEARCH) && suggestionAdapter != null) {
                    String searchTerm = inputUrl.trim();
                    // Engine from search preferences is selected at this moment
                    searchType = BrowserSettings.getInstance().getSearchEngineType();

                    // URLEncoder.encode without a charset uses the platform default encoding; type
                    // 0 makes navigateTo handle this as a query, with searchTerm as the keyword.
                    navigateTo(SearchUrls.buildSearchUrl(searchType,
                            URLEncoder.encode(searchTerm)), 0, searchTerm, TYPE_BROWSER);

                    if (!inputUrl.equals("about:blank")) {
                        // Saved as a search term with flag 1, whereas the URL branch above saves
                        // with flag 0.
                        AppComponents.getDatabaseHelper().saveInput(null, inputUrl, 1);
                    }
                }
                // Hide suggestions panel after navigating from this view
                urlEdit.dismissPopup();
                break;
            }
            // Clear button: only closes the popup.
            case R.id.aaq: {
                urlEdit.dismissPopup();
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Every configuration change hides the keyboard but keeps focus; the hint bar is hidden in
        // landscape and shown again in other orientations.
        super.onConfigurationChanged(newConfig);
        hideKeyboard(false);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.urlHint != null) {
                this.urlHint.setHidden(true);
            }
        } else {
            if (this.urlHint != null) {
                this.urlHint.setHidden(false);
            }
        }
    }

    /**
     * Handles the IME Go action and unspecified actions such as a hardware Enter; every other
     * action returns false, so the framework handles it.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean ret = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_GO: {
                String inputUrl = urlEdit.getText().toString().trim();
                // The input counts as an address unless UrlUtils classes it as search text and it
                // does not fit DOMAIN_PATTERN. "example.com" is an address either way; search text
                // that fails the pattern goes to the engine.
                boolean isUrl = UrlUtils.isSearchText(inputUrl)
                        && !inputUrl.matches(DOMAIN_PATTERN) ? false : true;

                if (isUrl) {
                    if (inputUrl != null && !TextUtils.isEmpty(inputUrl)) {
                        inputUrl = UrlUtils.normalizeInput(inputUrl);
                        inputUrl = UrlUtils.hasScheme(inputUrl) ? inputUrl : ("http://" + inputUrl);
                    }
                    navigateTo(inputUrl, -1, null, TYPE_BROWSER);

                    if (inputUrl != null && !TextUtils.isEmpty(inputUrl)) {
                        if (!inputUrl.equals("about:blank")) {
                            AppComponents.getDatabaseHelper().saveInput(inputUrl, null, 0);
                        }
                    }
                } else {
                    // Send to default search engine
                    navigateTo(SearchUrls.buildSearchUrl(searchType, URLEncoder.encode(inputUrl)), 0, inputUrl, TYPE_BROWSER);
                    if (inputUrl != null && !TextUtils.isEmpty(inputUrl)) {
                        if (!inputUrl.equals("about:blank")) {
                            AppComponents.getDatabaseHelper().saveInput(null, inputUrl, 1);
                        }
                    }
                }
            }
            break;
            default: {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * On a press, a touch inside the clear button's bounds is not consumed, a touch inside
     * searchContainer is consumed, and any other press closes the popup and notifies the listener.
     * The bounds checks use strict inequalities, so a press exactly on an edge counts as outside.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() > clearButton.getLeft() && event.getX() < clearButton.getRight()
                    && event.getY() > clearButton.getTop() && event.getY() < clearButton.getBottom()) {

                return false;
            }

            if (event.getX() > searchContainer.getLeft() && event.getX() < searchContainer.getRight()
                    && event.getY() > searchContainer.getTop() && event.getY() < searchContainer.getBottom()) {

                return true;
            }
            urlEdit.dismissPopup();
            actionListener.onAction(65601547);
        }

        return true;
    }

    /**
     * Until this is called, onClick and navigateTo return early.
     */
    public void setActionListener(DownloadCallback pageHandler) {
        actionListener = pageHandler;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit goes to handleTextChange, which hands the work to the handler.
        handleTextChange(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * A null model is ignored; rows are rebuilt and the "more" footer shown only when
     * hotwordAdapter exists.
     */
    public void setHotwords(HotwordModel hotwordModel) {
        if (hotwordModel == null) {
            return;
        }
        List<HotwordModel.HotwordModelItem> dataList = hotwordModel.getItems();
        if (hotwordAdapter != null) {
            hotwordAdapter.buildRows(dataList);
            hotwordAdapter.notifyDataSetChanged();
            suggestionPage.moreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares the panel for a page; pageUrl must be non-null because equals is called on it. With
     * current true the title is shown (empty text and hint for a blank page), and a non-empty
     * pageUrl sets the search tag and returns early, skipping the background and list steps at the
     * end. With current false the URL itself is shown with the go tag, or with the cancel tag when
     * it is empty.
     */
    public void setText(boolean current, String pageUrl, String pageTitle) {
        originalUrl = pageUrl;
        // Default hint; the blank-page branch below replaces it with an empty hint.
        urlEdit.setHint(getContext().getString(R.string.a3u));
        if (current) {
            if (pageTitle != null && !pageTitle.equals("about:blank")) {
                urlEdit.setText(pageTitle);
            } else {
                urlEdit.setText("");
                urlEdit.setHint("");
            }

            if (!pageUrl.equals("")) {
                goButton.setText(R.string.a3y);
                goButton.setTag(ACTION_SEARCH);
                return;
            } else {
                goButton.setText(R.string.h6);
                goButton.setTag(ACTION_CANCEL);

                // Empty URL: old suggestions are dropped, and the engine type and clear-button tag
                // are refreshed.
                suggestionAdapter.clear();
                updateSearchType();
            }
        } else {
            if (!pageUrl.equals("")) {
                goButton.setText(R.string.rz);
                goButton.setTag(ACTION_GO);
                hideClearIcon();
            } else {
                goButton.setText(R.string.h6);
                goButton.setTag(ACTION_CANCEL);
                updateSearchType();
            }

            urlEdit.setText(pageUrl);
        }
        // Reached by every path except the early return for the current page with a URL.
        setUrlBackGround(getTopBGDrawable());
        suggestList.setVisibility(View.INVISIBLE);
    }

    /**
     * Only dismisses the popup; the field's text stays as it is.
     */
    public void clearInput() {
        urlEdit.dismissPopup();
    }

    public void updateLayout() {
        // With history, the pager shows screen 0 (history); otherwise it shows screen 1 (hot
        // words). refreshHistory runs loadHistoryItems again to decide.
        if (refreshHistory()) {
            scroller.setToScreen(MODE_HOME);
        } else {
            scroller.setToScreen(MODE_SEARCH);
        }
        updateIconMargin();
    }

    /**
     * A chosen suggestion row is normalized like typed input and passed on with its category as
     * the type, then saved. Type 10 with a title, and types 0 and 7, save the title as a term with
     * flag 1; type 9 and every other type save URL and title with flag 0, and so does type 10
     * without a title, which falls through to the last branch.
     */
    @Override
    public void onItem(SearchItem item) {
        String url = item.getUrl();
        int type = item.getCategory();
        String extraData = item.getTitle();

        if (url != null && !TextUtils.isEmpty(url)) {
            url = UrlUtils.normalizeInput(url);
            url = UrlUtils.hasScheme(url) ? url : ("http://" + url);
        }
        Logger.info("ymt", "url: " + url + " extraData: " + extraData + " type: " + type);
        navigateTo(url, type, extraData, item.provider);
        if (url != null && type == 9 && !url.equals("about:blank")) {
            AppComponents.getDatabaseHelper().saveInput(url, extraData, 0);
        } else if (extraData != null && type == 10) {
            AppComponents.getDatabaseHelper().saveInput(null, extraData, 1);
        } else {
            if (type != 0 && type != 7) {
                AppComponents.getDatabaseHelper().saveInput(url, extraData, 0);
            } else {
                AppComponents.getDatabaseHelper().saveInput(null, extraData, 1);
            }
        }
    }

    /**
     * Uses the suggestion text as a package name and starts that app's launch intent; a toast
     * appears when there is no such intent or when launching throws.
     */
    @Override
    public void onSuggestion(String text) {
        try {
            Intent intent = context
                    .getPackageManager()
                    .getLaunchIntentForPackage(text);
            if (null == intent) {
                ToastManager.getInstance().showLongResId(context, R.string.a3s);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, e.getMessage());
            ToastManager.getInstance().showLongResId(context, R.string.a3s);
        }

    }

    @Override
    public void onError(String url) {
        // Text equal to the current field is skipped, which avoids firing the text watcher again
        // for no change; otherwise the URL is copied in with the cursor at its end.
        if (url != null && url.equals(urlEdit.getText().toString())) {
            return;
        }
        Logger.debug("ymt", "copyToEdit");
        urlEdit.setText(url);
        urlEdit.setSelection(urlEdit.getText().length());
    }

    @Override
    public void onImeHide() {
        // INVISIBLE keeps the hint bar's layout space.
        urlHint.setVisibility(View.INVISIBLE);
    }

    /**
     * The dp threshold isKeyboardShown compares against.
     */
    public static int getKeyboardThreshold() {
        return KEYBOARD_THRESHOLD_DP;
    }

    /**
     *
     * 判断键盘是否显示
     *
     * @param view
     *  任意一个View都可以，主要为了获取到最外层window
     */
    public static boolean isKeyboardShown(Context context, View view) {
        // Detects the keyboard by window size: the gap between the root view's height and the
        // visible display frame, converted to dp, must exceed KEYBOARD_THRESHOLD_DP. A 1920 px
        // root, a 1080 px visible frame and density 3 give (1920 - 1080) / 3 = 280 dp, so the
        // keyboard counts as shown.
        View rootView = view.getRootView();
        if (rootView == null) {
            return false;
        }
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float dp = Math.abs(rootView.getHeight() - r.height()) / metrics.density;

        return dp > KEYBOARD_THRESHOLD_DP;
    }

    @Override
    public void onScrollToScreen(int duration, boolean viewportChanged) {
        // Runs when the pager settles on a screen: the indicator slides by the gap between its
        // current left margin and the target tab's margin. With homeMargin 40, searchMargin 200
        // and a current margin of 40, landing on screen 1 gives a 160 px slide. A screen other
        // than 0 or 1 gives no slide.
        try {
            int currentPageNum = scroller.getCurScreen();

            int distance = 0;
            LayoutParams params = (LayoutParams) indicator.getLayoutParams();
            if (currentPageNum == MODE_SEARCH) {
                distance = searchMargin - params.leftMargin;
            } else if (currentPageNum == MODE_HOME) {
                distance = homeMargin - params.leftMargin;
            }
            TranslateAnimation translateAnim = new TranslateAnimation(0.0f, distance,
                    0.0f, 0.0f);
            translateAnim.setDuration(duration);
            translateAnim.setFillAfter(true);
            // fillAfter keeps the image at its moved position when the animation ends; the
            // listener receives the page number and this same params object.
            translateAnim.setAnimationListener(new UrlEditMarginListener(this, currentPageNum, params));
            indicator.startAnimation(translateAnim);

            // Posted on contentView, so it runs once the slide's duration has passed.
            contentView.postDelayed(new UrlEditAnimationRunnable(this, currentPageNum), duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拖动时的动画
     *
     * @param moveDirection
     *            拖动的方向
     */
    public void scrollHint(int moveDirection) {
        // Moves the indicator during a drag, clamped between homeMargin and searchMargin. A
        // negative moveDirection counts from the home margin, a positive one from the search
        // margin: with homeMargin 40 and searchMargin 200, -30 gives 70 and 50 gives 150, while
        // -300 gives 340 and is clamped to 200.
        try {
            LayoutParams params = (LayoutParams) indicator.getLayoutParams();

            int leftMargin = homeMargin;

            leftMargin = homeMargin - moveDirection;

            if (moveDirection > 0) {
                leftMargin = searchMargin - moveDirection;
            }
            if (leftMargin < homeMargin) {
                leftMargin = homeMargin;
            }
            if (leftMargin > searchMargin) {
                leftMargin = searchMargin;
            }
            params.leftMargin = leftMargin;
            indicator.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing.
     */
    public void onPageIdle() {
    }

    /**
     * Hot-word page of the pager: a list bound to hotwordAdapter, with a "more" footer that holds
     * a RotateProgress. It must be built after hotwordAdapter exists; any failure while building
     * is caught, and the fields not yet set stay null.
     */
    public class SuggestionPage {
        public final UrlEditView urlEditView = UrlEditView.this;
        /** the "more" footer, which spins while the next hot words come up */
        public View loadingFooter;
        public View pageView;
        public ListView listView;
        public View moreView;
        public RotateProgress progress;

        public SuggestionPage() {
            try {
                pageView =  inflater.inflate(R.layout.ip, null);

                moreView = inflater.inflate(R.layout.in, null);
                // loadingFooter and moreView refer to the same inflated view.
                loadingFooter = moreView;

                moreView.setOnClickListener(new UrlEditClickListener(this, UrlEditView.this));

                // The footer goes to the adapter instead of being added to the list with
                // addFooterView.
                hotwordAdapter.setFooterView(moreView);

                progress = (RotateProgress) moreView.findViewById(R.id.nr);
                listView = (ListView) pageView.findViewById(R.id.nu);
                // No dividers between hot-word rows; setItemsCanFocus(false) keeps focus on the
                // list instead of on views inside rows.
                listView.setDivider(null);
                listView.setDividerHeight(0);
                listView.setItemsCanFocus(false);
                listView.setAdapter(hotwordAdapter);
                // The scroll and layout listeners receive both this page and the outer view.
                listView.setOnScrollListener(new UrlEditBottomScrollListener(this, UrlEditView.this));
                listView.getViewTreeObserver().addOnGlobalLayoutListener(new UrlEditLayoutListener(this, UrlEditView.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reapplies the progress image and the footer title color; returns early when no context
         * is stored.
         */
        public void applyTheme(boolean incognito, int uiType, String slot) {
            if (UrlEditView.this.context == null) {
                return;
            }

            Resources res = UrlEditView.this.context.getResources();
            progress.setImageResource(R.drawable.yo);

            TextView title = (TextView) moreView.findViewById(R.id.ns);
            title.setTextColor(res.getColorStateList(R.color.kw));
        }
    }

    /**
     * History page of the pager: a list bound to historyAdapter, with a footer whose icon and text
     * show whether any history exists. The footer is added before setAdapter, which older ListView
     * versions require.
     */
    public class HistoryPage {
        public final UrlEditView urlEditView = UrlEditView.this;
        public ListView listView;
        public View pageView;
        public LinearLayout footerLayout;
        public ImageView footerIcon;
        public TextView footerText;

        public HistoryPage() {
            try {
                pageView = inflater.inflate(R.layout.im,
                        null);

                footerLayout = (LinearLayout) inflater.inflate(
                        R.layout.bg, null);

                // Footer clicks go to a dialog listener that also receives the outer view.
                footerLayout.setOnClickListener(new UrlEditDialogClickListener(this, UrlEditView.this));

                footerIcon = (ImageView) footerLayout.findViewById(R.id.fy);
                footerText = (TextView) footerLayout.findViewById(R.id.g2);
                listView = (ListView) pageView.findViewById(R.id.ni);
                listView.setHorizontalScrollBarEnabled(false);

                listView.setOnScrollListener(new UrlEditScrollListener(this, UrlEditView.this));

                listView.addFooterView(footerLayout);
                listView.setAdapter(historyAdapter);
                listView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Colors the list divider (1 px) and the footer from the current theme. footerText gets
         * two colors in a row, and the color state list set last is the one that stays.
         */
        public void applyTheme(boolean incognito, int uiType, String slot) {
            Context ctx = UrlEditView.this.context;
            if (ctx == null) {
                return;
            }

            Resources res = ctx.getResources();
            try {
                int dividerResId = ThemeManager.current.getDividerColorId();
                Drawable dividerDrawable = new ColorDrawable(res.getColor(dividerResId));
                listView.setDivider(dividerDrawable);
                listView.setDividerHeight(1);

                int theme = R.color.j7;
                theme = ThemeManager.current.resolveColorId(theme, theme);
                footerText.setTextColor(res.getColor(theme));

                footerIcon.setImageResource(R.drawable.ci);
                footerText.setTextColor(res.getColorStateList(R.color.kw));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** the input history was cleared */
        public void onHistoryCleared() {
            // Same footer state as an empty load: icon hidden and hasHistory false.
            showEmptyFooter();
        }

        /**
         * Writes the outer view's hasHistory flag, which keeps the footer text and that flag in
         * step.
         */
        public void showEmptyFooter() {
            try {
                footerIcon.setVisibility(View.GONE);
                hasHistory = false;
                footerText.setText("No search history");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Shows the icon and the history label, and sets the outer hasHistory to true.
         */
        public void showHistoryFooter() {
            try {
                footerIcon.setVisibility(View.VISIBLE);
                hasHistory = true;
                footerText.setText(context.getString(R.string.a41));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the pager. The adapters are created first because the page constructors bind them.
     * The indicator starts GONE, with a layout listener registered on it. Pages are added history
     * first, then hot words, which fixes the meaning of MODE_HOME and MODE_SEARCH.
     */
    private void initViewsHelper() {
        historyAdapter = new SuggestionAdapter2(this.context, this);
        historyAdapter.setCompact(true);
        historyAdapter.setSourcePage(12);
        hotwordAdapter = new SuggestionGridAdapter(this.context);
        hotwordAdapter.setClickListener(hotwordClickListener);
        indicator = (ImageView) findViewById(R.id.a4s);
        indicator.setVisibility(View.GONE);

        indicator.getViewTreeObserver().addOnGlobalLayoutListener(new UrlEditLayoutListener3(this));

        tabLeft = (TextView) findViewById(R.id.a4r);
        tabLeft.setOnClickListener(new UrlEditLeftClickListener(this));

        tabRight = (TextView) findViewById(R.id.a4m);
        tabRight.setOnClickListener(new UrlEditRightClickListener(this));

        pagerContainer = (LinearLayout) findViewById(R.id.a1a);

        scroller = new UrlEditScroller(this, context, null);

        historyPage = new HistoryPage();
        suggestionPage = new SuggestionPage();

        // -1 is MATCH_PARENT, for both width and height.
        pagerContainer.addView(scroller, new FrameLayout.LayoutParams(-1, -1));
        scroller.addView(historyPage.pageView, new FrameLayout.LayoutParams(-1, -1));
        scroller.addView(suggestionPage.pageView, new FrameLayout.LayoutParams(-1, -1));

        // This view gets onScrollToScreen whenever the pager settles.
        scroller.setOnScrollToScreenListener(this);
    }

    /**
     * Hands the five hint text views to urlHint and places the bar at the window delegate's
     * vertical offset, so windowDelegate must exist first; initViews creates it before calling
     * this.
     */
    private void initHints() {
        urlHint = (URLHint) findViewById(R.id.aam);
        urlHint.setHints((TextView) findViewById(R.id.aat),
                (TextView) findViewById(R.id.aau),
                (TextView) findViewById(R.id.aav),
                (TextView) findViewById(R.id.aaw),
                (TextView) findViewById(R.id.aax));

        urlHint.setHintType(1);

        urlHint.setOnClickListener(new UrlHintClickListener(this));
        urlHint.setTranslationY(windowDelegate.getOffsetY());
    }

    /**
     * Shows screen 0, gives the right tab the theme's inactive color and the left tab the theme's
     * active color; selectRightTab mirrors this for screen 1.
     */
    private void selectLeftTab() {
        this.scroller.setCurScreen(MODE_HOME);

        Resources res = this.context.getResources();
        this.tabRight.setTextColor(res.getColor(ThemeManager.current.resolveColorId(R.color.p5, R.color.du)));

        int textColorID = R.color.p8;
        textColorID = ThemeManager.current.resolveColorId(textColorID, textColorID);
        int textColor = res.getColor(textColorID);

        this.tabLeft.setTextColor(textColor);
    }

    private void selectRightTab() {
        this.scroller.setCurScreen(MODE_SEARCH);

        Resources res = this.context.getResources();
        this.tabLeft.setTextColor(res.getColor(ThemeManager.current.resolveColorId(R.color.p5, R.color.du)));

        int textColorID = R.color.p8;
        textColorID = ThemeManager.current.resolveColorId(textColorID, textColorID);
        int textColor = res.getColor(textColorID);

        this.tabRight.setTextColor(textColor);
    }

    /**
     * 更新indicator的位置
     */
    private void updateIconMargin() {
        // Places the indicator under the current tab with width iconWidth. Nothing happens until
        // iconWidth, homeMargin and searchMargin are all positive, which requires helper classes
        // to set them through the static setters.
        try {
            if (iconWidth > 0 && homeMargin > 0 && searchMargin > 0) {
                LayoutParams params = (LayoutParams) indicator
                        .getLayoutParams();
                params.width = iconWidth;
                int currentPageIndex = scroller.getCurScreen();
                if (currentPageIndex == MODE_SEARCH) {
                    params.leftMargin = searchMargin;
                } else if (currentPageIndex == MODE_HOME) {
                    params.leftMargin = homeMargin;
                }
                indicator.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears and hides the suggestion list and restores the top background; suggestionAdapter must
     * not be null.
     */
    private void hideClearIconAndBackground() {
        suggestionAdapter.clear();
        suggestList.setVisibility(View.INVISIBLE);
        setUrlBackGround(getTopBGDrawable());
    }

    /**
     * Runs when the field should take focus. Focus is cleared and requested again so the field
     * ends up focused with a visible cursor, and the keyboard is shown. Old suggestions are
     * dropped and a queued hide message is cancelled. Empty text loads history; other text starts
     * a fresh suggestion query. Then updateLayout positions the pager.
     */
    public void applyFocus(boolean hasFocus) {
        focusState = hasFocus;

        urlEdit.clearFocus();
        urlEdit.requestFocus();
        urlEdit.setCursorVisible(true);

        KeyboardUtils.showKeyboard(getContext(), urlEdit);
        // Both branches put the cursor at the end of the text.
        if (Build.VERSION.SDK_INT >= 11) {
            int position = urlEdit.getText().length();
            urlEdit.setSelection(position);
        } else {
            int position = urlEdit.getText().length();
            urlEdit.setSelection(position);
        }
        hideClearIconAndBackground();
        if (handler != null) {
            // Removes a MSG_HIDE_SUGGESTIONS posted by earlier typing, so it is not handled after
            // the panel has been refreshed.
            handler.removeMessages(MSG_HIDE_SUGGESTIONS);
        }

        if (TextUtils.isEmpty(urlEdit.getText())) {
            loadHistoryItems();
        } else {
            createSuggestionAdapter();
        }
        updateLayout();
        toggleSearchBar(focusState);
    }

    /**
     * Applies the current theme's background to searchBar.
     */
    public void toggleSearchBar(boolean flag) {
        ThemeManager.current.applyBackground(this.searchBar);
    }

    /**
     * 读取用户输入记录（历史记录），展示出来。
     *
     * @return 是否获取到了记录
     */
    private boolean loadHistoryItems() {
        // Copies at most MAX_HISTORY_COUNT rows from the type-1 cursor into items of type 10. When
        // any were read it replaces the history adapter's items, and it returns whether any were
        // found; any exception gives false.
        try {
            boolean historyFound = false;
            Cursor mHistoryCursor = AppComponents.getDatabaseHelper().getCursorByType(1);
            List<SearchItem> itemList = new ArrayList<SearchItem>();
            if (mHistoryCursor != null) {
                // moveToNext runs before the size test, so after eight rows the cursor steps over
                // one more row before the loop stops; the cursor is closed right after the loop.
                while (mHistoryCursor.moveToNext()
                        && itemList.size() < MAX_HISTORY_COUNT) {
                    int type = 10; // 10 is history
                    String url = mHistoryCursor.getString(mHistoryCursor
                            .getColumnIndex("url"));
                    String term = mHistoryCursor.getString(mHistoryCursor
                            .getColumnIndex("title"));
                    SearchItem item = new SearchItem(term, url, type,
                            0L);
                    item.setTitle(term);
                    item.setUrl(url);

                    itemList.add(item);

                }
                mHistoryCursor.close();
            }

            if (itemList.size() > 0) {
                historyFound = true;
            }

            if (historyFound) {
                historyAdapter.clearResults();
                historyAdapter.replaceItems(itemList);

                if (historyPage != null && historyPage.listView != null) {
                    try {
                        // getCount includes the footer added in HistoryPage, so 7 history rows
                        // give a count of 8. A display size of at most 480 with a count of 7 or
                        // more, or at most 800 with 8 or more, gives the list a layout weight of 1
                        // and requests a new layout.
                        int itemLength = historyPage.listView.getCount();
                        if (AppConfig.getDisplaySize() <= 480 && itemLength >= 7) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) historyPage.listView
                                    .getLayoutParams();
                            if (lp != null) {
                                lp.weight = 1;
                            }
                            historyPage.listView.requestLayout();
                        } else if (AppConfig.getDisplaySize() <= 800 && itemLength >= 8) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) historyPage.listView
                                    .getLayoutParams();
                            if (lp != null) {
                                lp.weight = 1;
                            }
                            historyPage.listView.requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return historyFound;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces suggestionAdapter with a new adapter and starts a type-0 query, handing
     * UrlSuggestionQueryHandler this view and the content resolver.
     */
    private void createSuggestionAdapter() {
        suggestionAdapter = new SuggestionsAdapter(getContext(), this);
        AppComponents.getDatabaseHelper().queryByType(0,
                new UrlSuggestionQueryHandler(this, this.context.getContentResolver()));
    }

    /**
     * Reloads history, stores the result in hasHistory and updates the footer; when there is
     * history, the list is scrolled back to its first row on a transparent background.
     */
    private boolean refreshHistory() {
        hasHistory = loadHistoryItems();
        if (hasHistory) {
            if (historyPage != null) {
                historyPage.showHistoryFooter();

                if (historyPage.listView != null) {
                    historyPage.listView.setBackgroundColor(Color.TRANSPARENT);
                    historyPage.listView.setSelection(0);
                }
            }
        } else if (historyPage != null) {
            historyPage.showEmptyFooter();
        }
        return hasHistory;
    }

    /**
     * 更新搜索模式的显示标识
     */
    private void updateSearchType() {
        // Reads the engine type from settings, then makes the clear button clickable and tags it
        // with that type.
        searchType = BrowserSettings.getInstance().getSearchEngineType();
        updateClearButton(searchType);
    }

    /**
     * 隐藏url输入框右端的×按钮。
     */
    private void hideClearIcon() {
        // Switches the button to another image and makes it unclickable; updateClearButton
        // reverses this.
        clearButton.setPadding(0, 0, 0, 0);
        clearButton.setImageResource(R.drawable.a2w);
        clearButton.setClickable(false);
    }

    /**
     * The tag holds the engine type, boxed as an Integer.
     */
    private void updateClearButton(Integer currentSearchIdx) {
        clearButton.setPadding(0, 0, 0, 0);
        clearButton.setImageResource(R.drawable.a4d);
        clearButton.setClickable(true);
        clearButton.setTag(currentSearchIdx);
    }

    /**
     * Wires the children of the inflated layout. Order matters: the suggestion footer is added
     * before setAdapter, windowDelegate is created before initHints reads its offset, and the
     * adapters are built in initViewsHelper before the pages that use them. The context must be an
     * Activity, since it is cast to obtain the window.
     */
    private void initViews(Context context) {
        setId(R.id.aap);
        setOnClickListener(this);
        // defaultBackground has not been assigned at this point in construction, so the view
        // starts with no background.
        setBackground(this.defaultBackground);

        this.deleteEditText = (EditTextWithDelete) findViewById(R.id.aas);
        this.goButton = (Button) findViewById(R.id.f1);
        this.goButton.setOnClickListener(this);
        this.searchBar = (RelativeLayout) findViewById(R.id.ab9);
        this.searchContainer = (LinearLayout) findViewById(R.id.aar);
        this.urlEdit = (UrlEditText) findViewById(R.id.ph);
        this.urlEdit.setOnEditorActionListener(this);
        this.urlEdit.addTextChangedListener(this);
        this.urlEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        this.urlEdit.setOnImeHideListener(this);
        this.urlEdit.setOnClickListener(this);
        if (this.urlEdit != null) {
            originalUrl = this.urlEdit.getText().toString();
        }
        this.clearButton = (ImageView) findViewById(R.id.aaq);
        this.clearButton.setOnClickListener(this);
        this.urlEdit.setOnGotoUrlListener(new UrlSubmitListener2(this));
        this.suggestionAdapter = new SuggestionsAdapter(getContext(), this);
        this.suggestList = (ListView) findViewById(R.id.a40);
        this.suggestList.setHorizontalScrollBarEnabled(false);
        this.suggestList.setFooterDividersEnabled(false);
        this.suggestList.setOnScrollListener(new UrlEditScrollListener2(this));
        this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.bf, null);
        // Adds the footer only once, as a row that cannot be selected.
        if (this.suggestList.getFooterViewsCount() <= 0) {
            this.suggestList.addFooterView(this.footerView, null, false);
        }
        this.suggestList.setAdapter(this.suggestionAdapter);
        this.windowDelegate = new SoftInputHelper(((Activity) this.context).getWindow());
        updateSearchType();
        initViewsHelper();
        initHints();

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        ViewTreeObserver vto = this.getViewTreeObserver();
        // keyboardLayoutListener runs on every global layout of this view's tree.
        vto.addOnGlobalLayoutListener(this.keyboardLayoutListener);
    }

    /**
     * Hides the keyboard for this view's window, first clearing the field's focus when asked;
     * errors are printed and ignored.
     */
    public void hideKeyboard(boolean removeFocus) {
        try {
            if (removeFocus) {
                urlEdit.clearFocus();
            }
            KeyboardUtils.hideKeyboard(getContext(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到url对应的页面
     *
     * @param url
     *            待跳转的url链接
     * @param biz
     *            标志type，外部传入
     * @param keyword
     *            搜索的话一个keyword
     */
    private void navigateTo(String url, int biz, String keyword, String clientId) {
        // Chooses between opening a URL and running a query, then reports to the listener.
        // Whenever a listener is set, it is told 65601547 first, even when UrlUtils.shouldIgnore
        // ends the call right afterwards.
        if (actionListener == null) {
            return;
        }
        boolean search = false;
        actionListener.onAction(65601547);

        if (url != null && UrlUtils.shouldIgnore(url)) {
            return;
        }

        // Type -1 marks text from direct input. The text is cleaned, and if it looks like search
        // text outside DOMAIN_PATTERN, fixUrl gets one more try. If the fixed form still looks
        // like search text, the cleaned text is searched; otherwise the fixed form is opened.
        if (url != null && biz == -1) {
            final String term = UrlUtils.cleanUrl(url);

            boolean requestUrl = UrlUtils.isSearchText(term) && !term.matches(DOMAIN_PATTERN);

            url = term;
            if (requestUrl) {
                String uurl = UrlUtils.fixUrl(term);

                requestUrl = UrlUtils.isSearchText(uurl) && !uurl.matches(DOMAIN_PATTERN);
                if (requestUrl) {
                    search = true;
                } else {
                    url = uurl;
                }
            }
        } else {
            // Types 0 (button and IME searches) and 10 (history rows) are queries; every other
            // type opens the URL as given.
            if (biz == 0 || biz == 10) {
                search = true;
            } else {
                search = false;
            }
        }

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("mOriginalUrl= ");
        strBuilder.append(originalUrl);
        strBuilder.append("&&url===");
        strBuilder.append(url);
        strBuilder.append("&&&isSearch＝＝＝");
        strBuilder.append(search);
        Logger.debug("mPageDisplayed", strBuilder.toString());

        // The keyboard is hidden before the listener acts.
        KeyboardUtils.hideKeyboard(getContext(), this);

        if (!search) {
            // Opening the address already on display reports 65601542 instead of a navigation;
            // otherwise the boolean passed to onNavigate is true for types -1, 9 and 3.
            if ((!TextUtils.isEmpty(originalUrl)) && originalUrl.equals(url)) {
                actionListener.onAction(65601542);
            } else {
                boolean newTab = (biz == -1 || biz == 9 || biz == 3);
                actionListener.onNavigate(65601540, url, newTab, clientId);
            }
        } else {
            // The built URL and the keyword are passed on; on the type -1 path the keyword is
            // null.
            actionListener.onQuery(65601539, url, keyword);
        }
    }

    /**
     * Turns the text into a handler message. The ideographic full stop U+3002 and the fullwidth
     * comma U+FF0C become '.', and '..' becomes '.', each posting MSG_SUGGEST_TRIM with the
     * corrected text; for example "example。com" posts "example.com".
     */
    private void handleTextChange(Editable editable) {
        String urlStr = editable.toString();

        if (editable.toString().contains("\u3002") || editable.toString().contains("\uff0c")) {
            urlStr = editable.toString().replaceAll("\u3002", ".")
                    .replaceAll("\uff0c", ".");

            postMessage(MSG_SUGGEST_TRIM, urlStr);
        }
        // Both replacements start from the editable's own text, and postMessage drops a pending
        // message with the same code, so when both apply only the later MSG_SUGGEST_TRIM stays
        // queued. The replace is non-overlapping: "a...b" becomes "a..b".
        if (editable.toString().contains("..")) {
            urlStr = editable.toString().replace("..", ".");

            postMessage(MSG_SUGGEST_TRIM, urlStr);
        }
        // Blank text posts MSG_EMPTY_INPUT. Otherwise, text that fits DOMAIN_PATTERN or that
        // UrlUtils does not class as search text posts MSG_SEARCH_INPUT, all other text posts
        // MSG_URL_INPUT, and MSG_HIDE_SUGGESTIONS follows in both cases.
        if (TextUtils.isEmpty(urlStr.trim()) || editable.toString().length() == 0) {
            postMessage(MSG_EMPTY_INPUT, urlStr);
        } else {
            boolean search = urlStr.matches(DOMAIN_PATTERN) || !UrlUtils.isSearchText(urlStr) ? true : false;
            if (search) {
                postMessage(MSG_SEARCH_INPUT, urlStr);
            } else {
                postMessage(MSG_URL_INPUT, urlStr);
            }

            postMessage(MSG_HIDE_SUGGESTIONS, urlStr);
        }
    }

    /**
     * Removes any not-yet-handled message with the same code before sending, so only the newest
     * data per code waits in the queue; nothing is sent while handler is null.
     */
    private void postMessage(int key, Object data) {
        if (handler != null) {
            handler.removeMessages(key);
            Message msg = handler.obtainMessage(key, data);
            handler.sendMessage(msg);
        }
    }
}
