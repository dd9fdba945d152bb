/*
 * Click handler for the header control of a suggestion section, chosen by the view type at a fixed
 * position. For the hot-word section it reshuffles the hot words in place and redraws their grid.
 * For the history section it asks the adapter to clear history. Each branch logs its own analytics
 * event.
 */
package app.search.suggest;

import android.view.View;

import com.lornelio.browser.adapter.SuggestionAdapter;

import app.resources4.AnalyticsTracker;

import java.util.Collections;

/**
 * HotWord标签点击事件
 */
public class HotTagClickListener implements View.OnClickListener {
    public final SuggestionAdapter adapter;
    /**
     * Fixed when the listener is built; the view type at this position is looked up again on every
     * click.
     */
    public final int position;

    public HotTagClickListener(SuggestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int viewType = adapter.getItemViewType(position);

        if (viewType == adapter.VIEW_TYPE_HOT_WORDS) {
            // 切换
            if (!adapter.hotWords.isEmpty()) {
                // An empty hot-word list leaves everything unchanged, and no event is logged.
                Collections.shuffle(adapter.hotWords);
                adapter.hotWordsAdapter.notifyDataSetChanged();
                AnalyticsTracker.logEvent(adapter.context, "click_hotag_switch");
            }
        } else if (viewType == adapter.VIEW_TYPE_HISTORY) {
            // 清空历史
            SuggestionAdapter.requestClearHistory(adapter);
            AnalyticsTracker.logEvent(adapter.context, "click_clear_search_history");
        }
    }
}
