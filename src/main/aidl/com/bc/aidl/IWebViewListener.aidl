package com.bc.aidl;

import java.util.Map;

/**
 * Callbacks of the ad landing page web view.
 */
interface IWebViewListener {
    void requestDownload(String url);

    String getUrl();

    void action(int action, in Map params);
}
