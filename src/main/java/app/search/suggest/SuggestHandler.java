/*
 * Handles messages that update a suggestions adapter's list, running on the looper of the thread
 * that built it. Code 1000 carries new input text. That text becomes the normalized query, the
 * list is reset to a single head item, and a remote fetch starts unless one is already loading.
 * Code 1005 inserts a ready item at the head, 1006 delegates to the adapter's refresh, and 1001
 * only redraws.
 */
package app.search.suggest;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.async.StringUtil;
import app.search.model.SearchItem;

public class SuggestHandler extends Handler {
    public final SuggestionsAdapter owner;

    public SuggestHandler(SuggestionsAdapter suggestionsAdapter) {
        super();
        owner = suggestionsAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1001:
                //主线程界面刷新
                owner.notifyDataSetChanged();
                break;
            case 1005:
                SearchItem inInsertItem = (SearchItem) msg.obj;
                SuggestionsAdapter.getSuggestions(owner).add(0, inInsertItem);
                owner.notifyDataSetChanged();
                break;
            case 1006:
                SuggestionsAdapter.handleRefresh(owner);
                break;
            case 1000:
                String controlChar = (String) msg.obj;
                // Null or empty text keeps the previous query and list untouched.
                if (TextUtils.isEmpty(controlChar)) {
                    return;
                }

                // 更新搜索词
                SuggestionsAdapter.setQuery(owner, StringUtil.normalize(controlChar));
                // This is the same rule the history click uses. "docs.io" matches the pattern and
                // gets a suggestion item, while plain words that count as search text get a
                // history item.
                boolean flag = true;
                if (!(SuggestionsAdapter.getQuery(owner).matches("[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$"))
                        && StringUtil.isSearchText(SuggestionsAdapter.getQuery(owner))) {
                    flag = false;
                }

                // The list is cleared before the head item goes in, so results appended later by
                // the fetch follow it.
                SuggestionsAdapter.getSuggestions(owner).clear();

                if (flag) {// 文本看作网址的话，添加网址模式
                    SuggestionsAdapter.getSuggestions(owner).add(0, SuggestionsAdapter.createSuggestionItemFor(owner, SuggestionsAdapter.getQuery(owner)));
                } else {// 添加历史搜索模式
                    SuggestionsAdapter.getSuggestions(owner).add(0, SuggestionsAdapter.createHistoryItemFor(owner, SuggestionsAdapter.getQuery(owner)));
                }

                owner.notifyDataSetChanged();

                // 从远程服务器获取结果
                if (!SuggestionsAdapter.isLoading(owner)) {
                    SuggestionsAdapter.fetchQueryIfOnline(owner);
                }
                break;
        }
    }
}
