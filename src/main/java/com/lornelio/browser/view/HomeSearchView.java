package com.lornelio.browser.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.HotWordsResp;
import com.lornelio.browser.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.async.AppConfig;
import app.async.DownloadCallback;
import app.async.SearchUrls;
import app.browser.ui.HotWordsHandler;
import app.browser.ui.HotWordsObserver;
import app.browser.ui.SearchTextViewFactory;
import browser.settings.BrowserSettings;

/**
 * The search box of the home page. It shows rotating hot words; a tap opens the search page,
 * a tap on the hot word searches it.
 */
public class HomeSearchView extends FrameLayout implements View.OnClickListener {

    public static final int MSG_NEXT_WORD = 1;

    public DownloadCallback actionListener;
    public List<HotWordsResp.HotWords> hotWords = new ArrayList<>();
    public HotWordsResp.HotWords currentHotWord;
    public int index = 0;
    public TextSwitcher hotWordView;
    public ImageView searchIcon;
    public LinearLayout searchBox;
    public Handler handler = new HotWordsHandler(this);
    public boolean nightMode;

    public HomeSearchView(Context context) {
        this(context, null);
    }

    public HomeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        loadHotWords();
    }

    // accessors used by the hot-word helper classes
    public static void setHotWords(HomeSearchView view, List<HotWordsResp.HotWords> words) {
        view.hotWords = words == null ? new ArrayList<HotWordsResp.HotWords>() : new ArrayList<>(words);
    }

    public static List<HotWordsResp.HotWords> getHotWords(HomeSearchView view) {
        return view.hotWords;
    }

    public static int getIndex(HomeSearchView view) {
        return view.index;
    }

    public static void advanceIndex(HomeSearchView view) {
        view.index++;
    }

    public static void setCurrentHotWord(HomeSearchView view, HotWordsResp.HotWords word) {
        view.currentHotWord = word;
    }

    public static HotWordsResp.HotWords getCurrentHotWord(HomeSearchView view) {
        return view.currentHotWord;
    }

    public static TextSwitcher getHotWordView(HomeSearchView view) {
        return view.hotWordView;
    }

    public static Handler getHandler(HomeSearchView view) {
        return view.handler;
    }

    /** starts showing the hot words one after the other */
    public static void refreshHotWords(HomeSearchView view) {
        view.handler.removeMessages(MSG_NEXT_WORD);
        view.index = 0;
        if (!view.hotWords.isEmpty()) {
            view.handler.sendEmptyMessage(MSG_NEXT_WORD);
        }
    }

    public void initViews(Context context) {
        float density = AppConfig.getDensity();
        searchBox = new LinearLayout(context);
        searchBox.setOrientation(LinearLayout.HORIZONTAL);
        searchBox.setGravity(Gravity.CENTER_VERTICAL);
        searchBox.setBackgroundResource(R.drawable.home_search_bg);
        int pad = (int) (12 * density);
        searchBox.setPadding(pad, 0, pad, 0);
        LayoutParams boxParams = new LayoutParams(-1, (int) (44 * density));
        boxParams.leftMargin = boxParams.rightMargin = (int) (16 * density);
        boxParams.topMargin = boxParams.bottomMargin = (int) (8 * density);
        addView(searchBox, boxParams);

        hotWordView = new TextSwitcher(context);
        hotWordView.setFactory(new SearchTextViewFactory(this));
        hotWordView.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        hotWordView.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        hotWordView.setOnClickListener(this);
        searchBox.addView(hotWordView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        hotWordView.setCurrentText(context.getString(R.string.search_hint));

        searchIcon = new ImageView(context);
        searchIcon.setImageResource(R.drawable.home_search_icon);
        searchIcon.setOnClickListener(this);
        searchBox.addView(searchIcon, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
        searchBox.setOnClickListener(this);
    }

    /** hot words come from the app's server */
    public void loadHotWords() {
        try {
            DataManagerImpl.SingletonHolder.INSTANCE.getHotWords()
                    .subscribeOn(SchedulerProvider.getInstance().io())
                    .observeOn(SchedulerProvider.getInstance().ui())
                    .subscribe(new HotWordsObserver(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActionListener(DownloadCallback listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (actionListener == null) {
            return;
        }
        if (v == hotWordView && currentHotWord != null) {
            if (!TextUtils.isEmpty(currentHotWord.linkUrl)) {
                actionListener.onAction(65601540, currentHotWord.linkUrl);
            } else if (!TextUtils.isEmpty(currentHotWord.keyWords)) {
                actionListener.onAction(65601544, SearchUrls.buildSearchUrl(
                        BrowserSettings.getInstance().getSearchEngineType(), URLEncoder.encode(currentHotWord.keyWords)));
            }
            return;
        }
        actionListener.onActionWithArg(65601546, 1);
    }

    public void applyTheme(boolean night, int startX, String message) {
        this.nightMode = night;
        searchBox.setAlpha(night ? 0.6f : 1.0f);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        actionListener = null;
    }
}
