/*
 * On every global layout pass, posts a new UrlEditLayoutRunnable to run 100 ms later, so the
 * bottom bar check runs after the layout pass rather than inside it.
 */
package app.browser.ui;

import android.view.ViewTreeObserver;

import com.lornelio.browser.view.UrlEditView;

/**
 * 布局变化时延迟100ms执行搜索框动画
 *
 * @see UrlEditLayoutRunnable
 */
public class UrlEditLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final UrlEditView view;

    public UrlEditLayoutListener2(UrlEditView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.postDelayed(new UrlEditLayoutRunnable(this), 100);
    }
}
