/*
 * Dialog button handler that deletes every stored search-history entry through the database
 * helper, reloads the history shown by the given suggestion adapter, then closes the dialog.
 */
package app.search.suggest;

import android.content.DialogInterface;

import com.lornelio.browser.adapter.SuggestionAdapter;

import app.resources4.AppComponents;

public class ClearHistoryDialogListener implements DialogInterface.OnClickListener {
    public final SuggestionAdapter adapter;

    public ClearHistoryDialogListener(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppComponents.getDatabaseHelper().deleteAll();
        // 加载历史搜索的数据
        SuggestionAdapter.reloadHistory(adapter);
        // 关闭对话框
        dialog.dismiss();
    }
}
