/*
 * On a pull-to-refresh gesture, resets the JokeWebView's pages and loads its fixed start page
 * again, passing 0 as the second argument to loadUrl.
 */
package app.browser.ui;

import com.lornelio.browser.view.JokeWebView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class JokeWebViewRefreshListener implements OnRefreshListener {

    public final JokeWebView owner;
    public JokeWebViewRefreshListener(JokeWebView jokeWebView) {
        owner = jokeWebView;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        JokeWebView.getPages(owner).reset();
        JokeWebView.getPages(owner).loadUrl("https://www.qiushibaike.com/?kkz=622", 0);
    }
}
