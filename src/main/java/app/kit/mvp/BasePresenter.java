package app.kit.mvp;

/**
 * MVP 的 Presenter 基类：持有 View，页面销毁时 clearView。
 */
public class BasePresenter<V> {

    public V view;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.view = view;
    }

    /** 释放对 View 的引用 */
    public void clearView() {
        view = null;
    }

    public void destroy() {
        clearView();
    }
}
