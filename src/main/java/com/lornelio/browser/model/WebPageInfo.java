package com.lornelio.browser.model;

import android.os.Bundle;

/**
 * State of one page (one WebView) of a tab: the address it was opened with, where it ended up, its title,
 * load state, error and the page scripts still to run.
 */
public class WebPageInfo {

    /** position of the page in its tab's page list */
    public int pageId;
    /** the address the page was opened with */
    public String initUrl;
    /** the address after redirects */
    public String updatedUrl;
    public String latestUrl;
    public String redirect;
    public String referer;
    public String title;
    public String updatedTitle;
    /** load flags (WebViewTab.FLAG_*) */
    public int flag;
    /** WebView type of the page */
    public int pageType;
    /** zoom, percent */
    public int scale;
    public Bundle savedState;
    public boolean isLoading;
    public boolean historyUpdated;
    public boolean titleReceived;
    public boolean hasError;
    public int errorCode;
    public String errorMsg;
    public int urlVerifyResult;
    public boolean shouldVerifyUrl;
    public boolean shouldLoadNightJS;
    public boolean shouldLoadAddWidJS;
    public boolean shouldLoadAdJs;

    public WebPageInfo() {
    }

    public WebPageInfo(int pageId, String initUrl) {
        this.pageId = pageId;
        this.initUrl = initUrl;
    }
}
