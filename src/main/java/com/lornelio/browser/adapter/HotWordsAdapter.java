/*
 * Shows trending search words as themed rows and limits how many appear with a remotely configured
 * count. Each bind sets colours from the current night-mode flag. It also attaches a
 * HotWordClickListener holding this adapter and the row position. That listener can reach the word
 * list, context and WordListener through the static accessors.
 */
package com.lornelio.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.datalayer.model.HotWordsResp;
import com.lornelio.browser.R;

import app.browser.core.theme.ThemeManager;
import app.search.suggest.HotWordClickListener;
import app.notification.service.remote.RemotePreferences;

import java.util.List;

public class HotWordsAdapter extends RecyclerView.Adapter<HotWordsAdapter.WordViewHolder> {

    public List<HotWordsResp.HotWords> words;
    public Context context;
    public WordListener listener;
    /**
     * Upper bound on rows, also used when the remote count is out of range.
     */
    public int maxCount = 10;

    public HotWordsAdapter(Context context, List<HotWordsResp.HotWords> words) {
        this.context = context;
        this.words = words;
    }

    public static List<HotWordsResp.HotWords> getWords(HotWordsAdapter adapter) {
        return adapter.words;
    }

    public static WordListener getListener(HotWordsAdapter adapter) {
        return adapter.listener;
    }

    public static Context getContext(HotWordsAdapter adapter) {
        return adapter.context;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fl, parent, false);
        WordViewHolder wordViewHolder = new WordViewHolder(view);
        return wordViewHolder;
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        boolean nightMode = ThemeManager.INSTANCE.isNightMode();
        holder.wordView.setBackgroundResource(nightMode ? R.drawable.ly : R.drawable.lx);
        holder.wordView.setTextColor(nightMode ? context.getResources().getColor(R.color.ej) : context.getResources().getColor(R.color.bi));

        // The position is below getItemCount, which never exceeds words.size(), so get stays in
        // range.
        holder.wordView.setText(words.get(position).keyWords);
        holder.container.setOnClickListener(new HotWordClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        // The number of shown rows is the smaller of the word count and a limit. The limit is the
        // remote hot_words_show_count (default 4) when it lies within 0..maxCount, otherwise
        // maxCount. Examples with 8 words: remote 6 gives 6; remote 15 or -1 gives min(8, 10) = 8;
        // remote 0 gives 0. With 3 words and remote 6, the result is 3.
        int realCount;
        if (RemotePreferences.RemotePreferencesHolder.INSTANCE.getInt("hot_words_show_count", 4) < 0
                || RemotePreferences.RemotePreferencesHolder.INSTANCE.getInt("hot_words_show_count", 4) > maxCount){
            if (words.size() > maxCount){
                realCount = maxCount;
            } else {
                realCount = words.size();
            }
        } else {
            if (words.size() > RemotePreferences.RemotePreferencesHolder.INSTANCE.getInt("hot_words_show_count", 4)){
                realCount = RemotePreferences.RemotePreferencesHolder.INSTANCE.getInt("hot_words_show_count", 4);
            } else {
                realCount = words.size();
            }
        }
        return realCount;
    }

    public void setListener(WordListener listener) {
        this.listener = listener;
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView wordView;
        public LinearLayout container;
        public WordViewHolder(View itemView) {
            super(itemView);
            wordView = (TextView) itemView.findViewById(R.id.a_n);
            container = (LinearLayout) itemView.findViewById(R.id.dw);
        }
    }

    public interface WordListener {
        void onWordSelected(HotWordsResp.HotWords words);
    }
}
