/*
 * Hosts the address and search box together with a suggestion list, a hot-word list and a row of
 * URL hint buttons. Every text edit passes through afterTextChanged to onTextInput, which sorts
 * the input into URL-like or search-like and posts typed messages to the handler. Submissions from
 * the action button, the keyboard action key, suggestion items and hot words all funnel into
 * navigate. It picks between a search, a new load or a repeat of the current page and reports the
 * choice to actionListener as numeric action codes. Clicks and navigation do nothing until
 * setActionListener has been called. Static accessors expose state to the helper listener classes.
 */
package com.lornelio.browser.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.datalayer.model.HotWordsResp;
import com.lornelio.browser.R;
import com.lornelio.browser.adapter.SuggestionAdapter;
import com.lornelio.browser.component.URLHint;

import app.base.lib.core.util.Logger;
import app.core.base.util.KeyboardUtils;
import app.resources4.AnalyticsTracker;
import app.resources4.AppComponents;
import app.browser.core.theme.ThemeManager;
import app.resources4.SoftInputHelper;
import app.search.suggest.SuggestionsAdapter;
import app.search.model.SearchItem;
import app.search.parser.SearchCallback;
import browser.settings.BrowserSettings;
import app.async.DownloadCallback;
import app.async.SearchUrls;
import app.async.ToastManager;
import app.async.UrlUtils;
import app.browser.ui.SuggestionHandler;
import app.browser.ui.UrlSubmitListener;
import app.browser.ui.SuggestionScrollListener;
import app.browser.ui.SuggestionTouchListener;
import app.browser.ui.SuggestionClickListener;
import app.browser.ui.SuggestionLayoutListener;
import app.notification.service.remote.RemotePreferences;

import java.net.URLEncoder;
import java.util.List;

/**
 * One instance serves as its own click listener, text watcher, editor action listener, suggestion
 * callback and hot-word callback, so all user input arrives at methods of this class.
 */
public class SuggestionView extends RelativeLayout implements View.OnClickListener, TextWatcher, SuggestionsAdapter.SuggestionCallback, TextView.OnEditorActionListener, SearchCallback, SuggestionAdapter.HotWordClickListener {

    public static final String TAG = "QSearchView";

    public static final int MODE_URL = 0;
    public static final int MODE_SEARCH = 1;
    public static final String DOMAIN_PATTERN = "[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$"; // 域名正则

    /**
     * Stored as the action button's tag by setText; onClick reads the tag back to choose between
     * loading, searching or just closing.
     */
    public static final String TAG_GO = "go";
    public static final String TAG_SEARCH = "search";
    public static final String TAG_CANCEL = "cancel";

    public Context context;
    public LayoutInflater inflater;
    public View contentView;
    public UrlEditText editText;
    public ImageView clearButton;
    public ListView listView;
    public SuggestionsAdapter listAdapter = null;
    public RelativeLayout containerLayout;
    public LinearLayout searchBoxLayout;

    // 按钮
    public ImageView backButton;
    public TextView actionButton;
    public DownloadCallback actionListener;
    public int currentIndex = -1;
    public boolean flagPending = false;
    //热搜
    public RecyclerView recyclerView;
    public SoftInputHelper statusBarHelper;
    public int hotwordsIndex = 0;
    public boolean keyboardShown;
    public ObjectAnimator showAnimator, hideAnimator;

    /**
     * Message codes for the handler; sendMessage drops any pending message of the same code, so
     * only the latest text per code is delivered.
     */
    public static final int MSG_REPLACE_DOTS = 110;
    public static final int MSG_EMPTY_INPUT = 112;
    public static final int MSG_SHOW_URL = 113;
    public static final int MSG_SHOW_SEARCH = 114;
    public static final int MSG_SHOW_SUGGESTIONS = 115;
    public SuggestionAdapter adapter = null;

    /**
     * Built at field initialisation, before the constructor body runs, so the handler already
     * exists when initViews attaches the text watcher.
     */
    public Handler handler = new SuggestionHandler(this);
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    //键盘高度阈值(dp)
    public static int keyboardThreshold = 200;

    public static final int DEFAULT_PADDING = 8;
    public static final int HIDE_DELAY = 200;

    /**
     * The URL the box was opened with; navigate compares against it to tell a new load from a
     * repeat of the same page.
     */
    public String originalUrl;

    public URLHint urlHint;

    /**
     * Written only through the static setKeyboardHeight accessor.
     */
    public int keyboardHeight;

    public SuggestionView(Context context) {
        this(context, null);
    }

    /**
     * layoutListener must exist before initViews, which registers it on the view tree observer.
     * Inflating with this as the root attaches the layout as children, which lets the findViewById
     * calls in initViews succeed.
     */
    public SuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutListener = new SuggestionLayoutListener(this);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // 创建布局文件
        contentView = RelativeLayout.inflate(context, R.layout.ir, this);
        initViews();

        setFitsSystemWindows(true);
    }

    // accessors used by the helper classes
    public static void navigate(SuggestionView view, String url, int type, String title) {
        view.navigate(url, type, title);
    }

    public static TextView getActionView(SuggestionView view) {
        return view.actionButton;
    }

    public static Context getContext3(SuggestionView view) {
        return view.context;
    }

    public static Context getContextOf(SuggestionView view) {
        return view.context;
    }

    public static int getCurrentIndex(SuggestionView view) {
        return view.currentIndex;
    }

    public static UrlEditText getEditText(SuggestionView view) {
        return view.editText;
    }

    public static ObjectAnimator getShowAnimator(SuggestionView view) {
        return view.showAnimator;
    }

    public static ObjectAnimator getHideAnimator(SuggestionView view) {
        return view.hideAnimator;
    }

    public static int getHotwordsIndex(SuggestionView view) {
        return view.hotwordsIndex;
    }

    public static void setHotwordsIndex(SuggestionView view, int index) {
        view.hotwordsIndex = index;
    }

    public static SuggestionsAdapter getListAdapter(SuggestionView view) {
        return view.listAdapter;
    }

    public static void setListAdapter(SuggestionView view, SuggestionsAdapter adapter) {
        view.listAdapter = adapter;
    }

    public static ListView getListView(SuggestionView view) {
        return view.listView;
    }

    public static SoftInputHelper getStatusBarHelper(SuggestionView view) {
        return view.statusBarHelper;
    }

    public static URLHint getUrlHint(SuggestionView view) {
        return view.urlHint;
    }

    public static boolean isKeyboardShown(SuggestionView view) {
        return view.keyboardShown;
    }

    public static void setKeyboardShown(SuggestionView view, boolean shown) {
        view.keyboardShown = shown;
    }

    public static void setShowAnimator(SuggestionView view, ObjectAnimator animator) {
        view.showAnimator = animator;
    }

    public static void setHideAnimator(SuggestionView view, ObjectAnimator animator) {
        view.hideAnimator = animator;
    }

    public static boolean isKeyboardVisible(SuggestionView view, View contentView) {
        return view.isKeyboardVisible(contentView);
    }

    public static void setKeyboardHeight(SuggestionView view, int height) {
        view.keyboardHeight = height;
    }

    /**
     * Wires every child widget back to this instance as listener. The order matters:
     * statusBarHelper is created before initUrlHint, which reads its decor height.
     */
    private void initViews() {
        this.setId(R.id.aap);
        this.setOnClickListener(this);

        containerLayout = (RelativeLayout) findViewById(R.id.uf);
        searchBoxLayout = (LinearLayout) findViewById(R.id.rr);
        actionButton = ((TextView) findViewById(R.id.ac3));
        actionButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.abw);
        backButton.setOnClickListener(this);
        clearButton = ((ImageView) findViewById(R.id.jl));
        clearButton.setOnClickListener(this);
        editText = ((UrlEditText) findViewById(R.id.aas));
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        // With IME_ACTION_GO the keyboard's action key reports an id that onEditorAction handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_GO);
        editText.setOnClickListener(this);
        if (editText != null) {
            // Seeds originalUrl with whatever text the inflated layout already holds, so navigate
            // has a value to compare against before setText runs.
            originalUrl = editText.getText().toString();
        }
        editText.setOnGotoUrlListener(new UrlSubmitListener(this));

        listAdapter = new SuggestionsAdapter(getContext(), this);
        listView = ((ListView) findViewById(R.id.a40));
        listView.setHorizontalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnScrollListener(new SuggestionScrollListener(this));
        listView.setAdapter(listAdapter);

        // The context must be an Activity; any other Context makes this cast throw a
        // ClassCastException during construction.
        statusBarHelper = new SoftInputHelper(((Activity) context).getWindow());

        initRecyclerView();
        initUrlHint();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Hot words are shown in a vertical list, and taps on them are delivered to onHotWordClick.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.ze);
        adapter = new SuggestionAdapter(context);
        adapter.setHotWordClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new SuggestionTouchListener(this));
    }

    private void initUrlHint(){
        urlHint=(URLHint) findViewById(R.id.aam);
        urlHint.setHints(
                (TextView) findViewById(R.id.aat),
                (TextView)findViewById(R.id.aau),
                (TextView)findViewById(R.id.aav),
                (TextView)findViewById(R.id.aaw),
                (TextView)findViewById(R.id.aax));
        urlHint.setHintType(1);
        urlHint.setOnClickListener(new SuggestionClickListener(this));
        // Shifts the hint row down by the decor height that statusBarHelper reports.
        urlHint.setTranslationY(statusBarHelper.getDecorHeight());
    }

    /**
     * Switches each surface between its night and day resource based on the theme manager. The
     * adapter refresh re-binds the hot-word rows so they pick up the new colours.
     */
    private void applyTheme() {
        boolean night = ThemeManager.instance.isNightMode();
        containerLayout.setBackgroundResource(night ? R.color.ei : R.color.j0);
        searchBoxLayout.setBackgroundResource(night ? R.drawable.ly : R.drawable.lx);
        editText.setBackgroundResource(night ? R.color.ei : R.color.cn);
        editText.setTextColor(night ? getResources().getColor(R.color.ej) : getResources().getColor(R.color.bi));
        editText.setHintTextColor(night ? getResources().getColor(R.color.ej) : getResources().getColor(R.color.c3));
        listView.setBackgroundResource(night ? R.color.ei : R.color.j0);
        clearButton.setImageResource(night ? R.drawable.a47 : R.drawable.lt);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void hideInput() {
        editText.dismissPopup();
    }

    public void clearText() {
        editText.setText("");
    }

    /**
     * Also passes the listener to the hot-word adapter; adapter is created in initViews, so it is
     * never null here.
     */
    public void setActionListener(DownloadCallback listener) {
        this.actionListener = listener;
        adapter.setNavigationListener(actionListener);
    }

    /**
     * url must not be null, since it is compared with equals. In URL-only mode the box shows the
     * page title, or stays empty with no hint for a null or about:blank title. A non-empty url
     * then sets the button to search and returns early, leaving the list visibility as it was.
     * Otherwise the box shows url itself and the button becomes go, or cancel when url is empty.
     * Each setText on the box also fires onTextInput.
     */
    public void setText(boolean onlyUrl, String url, String title) {
        originalUrl = url;
        editText.setHint(getContext().getString(R.string.a3u));
        if (onlyUrl) {
            if (title != null && !title.equals("about:blank")) {
                editText.setText(title);
            } else {
                editText.setText("");
                editText.setHint("");
            }
            if (!url.equals("")) {
                actionButton.setText(R.string.a3y);
                actionButton.setTag(TAG_SEARCH);
                return;
            } else {
                actionButton.setText(R.string.h6);
                actionButton.setTag(TAG_CANCEL);
                listAdapter.clear();
            }
        } else {
            if (!url.equals("")) {
                actionButton.setText(R.string.rz);
                actionButton.setTag(TAG_GO);
            } else {
                actionButton.setText(R.string.h6);
                actionButton.setTag(TAG_CANCEL);
            }
            editText.setText(url);
        }
        // INVISIBLE hides the suggestion list but keeps its layout space.
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing false hides the keyboard but leaves focus in the box.
        closeKeyboard(false);
        // 横屏无提示
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (urlHint!=null)
                urlHint.setHidden(true);
        } else {
            if (urlHint!=null)
                urlHint.setHidden(false);
        }
    }


    @Override
    public void onClick(View view) {
        if (actionListener == null) {
            return;
        }
        int resId = view.getId();
        if (resId == R.id.jl) {
            editText.setText("");
        } else {
            String url;
            if (resId == R.id.abw) {
                editText.dismissPopup();
            } else if (resId == R.id.ac3) {
                url = editText.getText().toString();
                if (url != null && TextUtils.isEmpty(url.trim())) {
                    actionListener.onAction(65601547);
                } else {
                    String title = String.valueOf(actionButton.getTag());
                    if (title.equals(TAG_GO)) {
                        if (url != null && !TextUtils.isEmpty(url)) {
                            url = UrlUtils.normalizeUrl(url);
                            if (!UrlUtils.hasScheme(url)) {
                                url = "http://" + url;
                            }
                        }
                        navigate(url, -1, null);
                        if (!url.equals("about:blank") && !url.equals("http://"))
                            AppComponents.getDatabaseHelper().saveInput(url, null, 0);
                    } else if (title.equals(TAG_SEARCH) && listAdapter != null) {
                        String input = url.trim();
                        String searchUrl = SearchUrls.buildSearchUrl(BrowserSettings.getInstance().getSearchEngineType(), URLEncoder.encode(input));
                        navigate(searchUrl, 0, input);
                        if (!url.equals("about:blank"))
                            AppComponents.getDatabaseHelper().saveInput(null, url, 1);
                    }
                }
                // Runs for every action-button press, whatever the tag, including cancel and empty
                // input.
                editText.dismissPopup();

                Bundle bundle = new Bundle();
                bundle.putInt("source", 1);
                AnalyticsTracker.logEventWithParams(context, "show_search_result", bundle);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Fires for programmatic setText calls as well as for typing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        onTextInput(s);
    }

    /**
     * Handles GO and UNSPECIFIED; the latter is commonly what a hardware Enter key reports.
     * Returning false for any other action leaves it to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handle = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                handle = true;
                String url = editText.getText().toString().trim();
                // Treated as a URL unless isHostLike returns true and the text also fails
                // DOMAIN_PATTERN; navigate repeats this test after trimming.
                boolean isUrl = !(UrlUtils.isHostLike(url) && !url.matches(DOMAIN_PATTERN));
                if (isUrl) {
                    if (url != null && !TextUtils.isEmpty(url)) {
                        url = UrlUtils.normalizeUrl(url);
                        if (!UrlUtils.hasScheme(url)) {
                            url = "http://" + url;
                        }
                    }
                    navigate(url, -1, null);
                    if (url != null && !TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                        AppComponents.getDatabaseHelper().saveInput(url, null, 0);
                    }
                } else {
                    String searchUrl = SearchUrls.buildSearchUrl(BrowserSettings.getInstance().getSearchEngineType(), URLEncoder.encode(url));
                    navigate(searchUrl, 0, url);
                    if (url != null && !TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                        AppComponents.getDatabaseHelper().saveInput(null, url, 1);
                    }
                }
                break;
        }
        return handle;
    }

    /**
     * With urlBar true the box also loses focus. Any exception from hiding the keyboard is printed
     * and swallowed.
     */
    public void closeKeyboard(boolean urlBar) {
        try {
            if (urlBar)
                editText.clearFocus();
            KeyboardUtils.hideKeyboard(getContext(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing and then requesting focus forces a fresh focus change before the keyboard is shown,
     * and the cursor is moved to the end. A pending suggestion message is dropped and re-posted
     * with the current text so the list matches the box. The hot-word list is scrolled to the top,
     * refilled and themed.
     */
    public void showHotWords(HotWordsResp.HotWords dataBeans) {
        AnalyticsTracker.logEvent(getContext(), "show_search_landingpage");
        editText.clearFocus();
        editText.requestFocus();
        editText.setCursorVisible(true);
        KeyboardUtils.showKeyboard(getContext(),editText);
        editText.setSelection(editText.getText().length());
        if (handler != null) {
            handler.removeMessages(MSG_SHOW_SUGGESTIONS);
        }
        if (!TextUtils.isEmpty(editText.getText())) {
            sendMessage(MSG_SHOW_SUGGESTIONS, editText.getText().toString());
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (adapter != null){
            adapter.updateHotWords(dataBeans);
        }
        applyTheme();
    }

    public void updateHotWords(List<HotWordsResp.HotWords> hotWords){
        if (adapter != null) {
            adapter.setHotWords(hotWords);
        }
    }

    private void navigate(String url, int type, String title) {
        if (actionListener == null) return;
        BrowserView.showingHome = false;
        actionListener.onAction(65601547);
        if (url != null && UrlUtils.isInvalidUrl(url))
            return;
        boolean isSearch = false;
        if (url != null && type == -1) {
            url = UrlUtils.trimUrl(url);
            boolean isHostLike = UrlUtils.isHostLike(url) && !url.matches(DOMAIN_PATTERN);
            if (isHostLike) {
                String temp = UrlUtils.stripWwwPrefix(url);
                boolean check = UrlUtils.isHostLike(temp) && !temp.matches(DOMAIN_PATTERN);
                if (check) {
                    isSearch = true;
                } else
                    url = temp;
            }
        } else if (type == 0 || type == 10) {
            isSearch = true;
        }
        Logger.debug("mPageDisplayed", "mOriginalUrl= " + originalUrl + "&&url===" + url + "&&&isSearch＝＝＝" + isSearch);
        // The keyboard is hidden before the listener is told, so a new page never opens under the
        // keyboard.
        KeyboardUtils.hideKeyboard(getContext(), this);
        if (isSearch) {
            actionListener.onActionWithExtra(65601539, url, title);
        } else if (TextUtils.isEmpty(originalUrl) || !originalUrl.equals(url)) {
            actionListener.onActionWithFlag(65601540, url, type == -1 || type == 9 || type == 3);
        } else {
            actionListener.onAction(65601542);
        }
    }

    /**
     * Treats the suggestion text as a package name and starts that app's launch intent. A missing
     * intent or any exception shows the same long toast.
     */
    @Override
    public void onSuggestion(String text) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(text);
            if (launchIntent == null) {
                ToastManager.getInstance().showLongResId(context, R.string.a3s);
            } else {
                context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            ToastManager.getInstance().showLongResId(context, R.string.a3s);
        }
    }

    /**
     * Shows the clear button only when there is text. Full-width '。' and '，' become '.', and ".."
     * becomes "." ("a..b" gives "a.b"); any such change posts MSG_REPLACE_DOTS with the corrected
     * text. Non-blank text is then classified as URL or search and also posts
     * MSG_SHOW_SUGGESTIONS; blank or whitespace-only text posts MSG_EMPTY_INPUT.
     */
    private void onTextInput(Editable editable) {
        String textStr = editable.toString();
        if (TextUtils.isEmpty(textStr)) {
            clearButton.setVisibility(View.GONE);
        } else
            clearButton.setVisibility(View.VISIBLE);

        boolean checkDot = false;
        if (editable.toString().contains("。") || editable.toString().contains("，")) {
            textStr = editable.toString().replaceAll("。", ".").replaceAll("，", ".");
            checkDot = true;
        }
        if (editable.toString().contains("..")) {
            textStr = editable.toString().replace("..", ".");
            checkDot = true;
        }

        if (checkDot)
            sendMessage(MSG_REPLACE_DOTS, textStr);

        if (!TextUtils.isEmpty(textStr.trim()) && editable.toString().length() != 0) {
            boolean isUrl = textStr.matches(DOMAIN_PATTERN) || !UrlUtils.isHostLike(textStr);
            if (isUrl) {
                sendMessage(MSG_SHOW_URL, textStr);
            } else {
                sendMessage(MSG_SHOW_SEARCH, textStr);
            }
            sendMessage(MSG_SHOW_SUGGESTIONS, textStr);
        } else {
            sendMessage(MSG_EMPTY_INPUT, textStr);
        }
    }

    /**
     * Removing before sending means fast typing leaves only the newest text queued for each
     * message code; with no handler the call does nothing.
     */
    private void sendMessage(int msgType, Object text) {
        if (handler != null) {
            handler.removeMessages(msgType);
            handler.sendMessage(handler.obtainMessage(msgType, text));
        }
    }

    /**
     * The item's category becomes navigate's type. History saves type 9 as a URL with its
     * subtitle, type 10 with a subtitle as a search term, and types 0 and 7 as search terms. Any
     * other type is saved as a URL. Traced case: type 10 with a null subtitle skips the second
     * branch and is saved as a URL entry.
     */
    @Override
    public void onItem(SearchItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", 4);
        AnalyticsTracker.logEventWithParams(context, "show_search_result", bundle);
        String text = item.getUrl();
        int type = item.getCategory();
        String title = item.getSubtitle();
        if (text != null && !TextUtils.isEmpty(text)) {
            text = UrlUtils.normalizeUrl(text);
            if (!UrlUtils.hasScheme(text)) {
                text = "http://" + text;
            }
        }
        Logger.info("ymt", "url: " + text + " extraData: " + title + " type: " + type);
        navigate(text, type, title);
        if (text != null && type == 9 && !text.equals("about:blank")) {
            AppComponents.getDatabaseHelper().saveInput(text, title, 0);
        } else if (title != null && type == 10) {
            AppComponents.getDatabaseHelper().saveInput(null, title, 1);
        } else if (type != 0 && type != 7) {
            AppComponents.getDatabaseHelper().saveInput(text, title, 0);
        } else {
            AppComponents.getDatabaseHelper().saveInput(null, title, 1);
        }
        AnalyticsTracker.logEvent(getContext(), "click_searching_rec");
    }

    @Override
    public void onError(String url) {
        // Returning when the text already matches avoids firing onTextInput again and moving the
        // cursor.
        if (url != null && url.equals(editText.getText().toString())) return;
        editText.setText(url);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Subtracts the visible window frame from the root view height and converts the gap to dp. For
     * example, at density 3 a 2340 px root with a 1500 px visible frame gives 840 / 3 = 280 dp.
     * That is above 200, so the keyboard counts as shown.
     */
    private boolean isKeyboardVisible(View contentView) {
        View rootView = contentView.getRootView();
        if (rootView == null)
            return false;
        Rect localRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(localRect);
        float density = context.getResources().getDisplayMetrics().density;
        float heightDiff = Math.abs(rootView.getHeight() - localRect.height()) / density;
        return heightDiff > keyboardThreshold;
    }

    /**
     * The analytics type is "1" or "0" from a remote flag that defaults to true. A hot word with a
     * link opens it directly, skipping navigate's keyboard hiding and originalUrl check. Without a
     * link, its keyword becomes a search URL. This method calls actionListener without a null
     * check, so setActionListener must have run first.
     */
    @Override
    public void onHotWordClick(HotWordsResp.HotWords dataBean) {
        if (dataBean == null) {
            return;
        }
        String name = dataBean.keyWords;
        Bundle bundle = new Bundle();
        bundle.putString("tag", name);
        bundle.putString("sogou_hotwords_type", RemotePreferences.Holder.INSTANCE.getBoolean("sogou_hotwords_api", true) ? "1" : "0");
        AnalyticsTracker.logEventWithParams(getContext(), "click_search_landingpage_hotag", bundle);
        if (!TextUtils.isEmpty(dataBean.linkUrl)) {
            actionListener.onAction(65601547);
            actionListener.onActionWithUrl(65601540, dataBean.linkUrl);
        } else {
            String searchUrl = SearchUrls.buildSearchUrl(BrowserSettings.getInstance().getSearchEngineType(), URLEncoder.encode(name));
            navigate(searchUrl, 65601539, name);
            if (name != null && !TextUtils.isEmpty(name) && !name.equals("about:blank")) {
                AppComponents.getDatabaseHelper().saveInput(null, name, 1);
            }
        }
    }
    
    public void release() {
    }
}
