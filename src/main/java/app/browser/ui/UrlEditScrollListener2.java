/*
 * Closes the URL editor's popup and hides the keyboard as soon as the user starts dragging the
 * suggestion list.
 */
package app.browser.ui;

import android.widget.AbsListView;

import com.lornelio.browser.view.UrlEditView;

public class UrlEditScrollListener2 implements AbsListView.OnScrollListener
{
    public final UrlEditView urlView;

    public UrlEditScrollListener2(UrlEditView urlView) {
        this.urlView = urlView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Fling and idle states match no case and do nothing; onScroll is empty as well.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 列表开始滚动
                UrlEditView.getUrlEdit(urlView).dismissPopup();
                urlView.hideKeyboard(true);
                break;
        } // switch
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
