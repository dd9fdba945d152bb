/*
 * Handles clicks on hot search word items. It reads the HotwordModelItem stored as the clicked
 * view's tag, and if the item has a non-empty word, it ends URL editing and posts a
 * HotwordSearchRunnable to run the search 500 ms later on the edit view's content view.
 */
package app.browser.ui;

import android.text.TextUtils;
import android.view.View;

import com.lornelio.browser.component.update.models.HotwordModel;
import com.lornelio.browser.view.UrlEditView;

/**
 * 热点搜索列表点击的Listener
 */
public class HotwordClickListener implements View.OnClickListener {
    public final UrlEditView view;

    public HotwordClickListener(UrlEditView urlEditView) {
        this.view = urlEditView;
    }

    @Override
    public void onClick(View hotWordView) {
        try {
            // Without an action listener the search cannot be delivered, so the click is dropped.
            if (UrlEditView.getActionListener(view) == null || hotWordView == null) {
                return;
            }
            HotwordModel.HotwordModelItem item = (HotwordModel.HotwordModelItem) hotWordView
                    .getTag();
            if (item != null) {
                String keyWord = item.getWord();
                if (!TextUtils.isEmpty(keyWord)) {
                    // Editing is finished first, so the search runs after the edit view has left
                    // its editing state.
                    view.finishEditing(true);
                    // 0.5s之后执行搜索
                    UrlEditView.getContentView(view).postDelayed(new HotwordSearchRunnable(this, keyWord), 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
