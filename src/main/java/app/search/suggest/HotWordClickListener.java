package app.search.suggest;

import android.view.View;

import com.lornelio.browser.adapter.HotWordsAdapter;

import java.util.List;

import com.bc.datalayer.model.HotWordsResp;

/**
 * A tap on a hot-word chip of the search page hands the word to the adapter's listener.
 */
public class HotWordClickListener implements View.OnClickListener {

    public final HotWordsAdapter adapter;
    public final int position;

    public HotWordClickListener(HotWordsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List<HotWordsResp.HotWords> words = HotWordsAdapter.getWords(adapter);
        if (words == null || position < 0 || position >= words.size()) {
            return;
        }
        if (HotWordsAdapter.getListener(adapter) != null) {
            HotWordsAdapter.getListener(adapter).onWordSelected(words.get(position));
        }
    }
}
