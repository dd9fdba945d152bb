package app.browser.ui;

import com.lornelio.browser.view.JokeWebView;

import f.y.a.a.a.j_2;
import f.y.a.a.g.d_2;

public class JokeWebViewRefreshListener implements d_2 {

    public final JokeWebView owner;
    public JokeWebViewRefreshListener(JokeWebView jokeWebView) {
        owner = jokeWebView;
    }

    @Override
    public void a(j_2 refreshLayout) {
        JokeWebView.getPages(owner).reset();
        JokeWebView.getPages(owner).loadUrl("https://www.qiushibaike.com/?kkz=622", 0);
    }
}
