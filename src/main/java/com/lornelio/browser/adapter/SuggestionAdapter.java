/*
 * Builds the search landing list as a RecyclerView whose rows come from itemTypes: an optional
 * header row showing a URL, a hot-words row and a history row. updateHotWords is the entry point.
 * It clears itemTypes, stores the incoming hot word, merges it to the front of hotWords, reloads
 * history from the database, then appends row types in header, hot-words, history order. Each
 * content row hosts a nested RecyclerView, and binding builds a fresh HotWordsAdapter or
 * HistorySearchAdapter over the shared lists. The static accessors expose fields and the private
 * history actions to code outside the class through an adapter argument.
 */
package com.lornelio.browser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.datalayer.model.HotWordsResp;
import com.lornelio.browser.R;
import com.lornelio.browser.view.RotateProgress;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.base.util.CollectionUtils;
import app.browser.base.util.CountFormatter;
import app.resources4.AnalyticsTracker;
import app.resources4.AppComponents;
import app.async.DownloadCallback;
import app.async.ScanPatterns;
import app.search.model.SearchItem;
import app.notification.service.remote.RemoteDeviceInfo;
import app.browser.popup.DialogUtil;
import app.search.suggest.ClearHistoryDialogListener;
import app.search.suggest.HistoryItemClickListener2;
import app.search.suggest.HotTagClickListener;
import app.search.suggest.SearchClickListener;
import app.browser.core.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries shown as tags in the flexbox row; updateHotWords and setHotWords reorder it so the
     * pending word sits at index 0.
     */
    public List<HotWordsResp.HotWords> hotWords;
    /**
     * Rows shown by the history adapter; loadHistory replaces this reference with a freshly built
     * list rather than refilling it.
     */
    public List<SearchItem> historyList;
    public Context context;
    /**
     * Recreated on every bind of the hot-words row, so it is null until that row has been bound
     * once.
     */
    public HotWordsAdapter hotWordsAdapter = null;
    /**
     * Recreated on every bind of the history row; loadHistory pushes new data only when this is
     * non-null.
     */
    public HistorySearchAdapter historyAdapter = null;
    public final String domainPattern = "[a-zA-Z0-9-_]+\\.[a-zA-Z_-]{2,3}$";
    /**
     * Header text; a non-empty value is what makes updateHotWords add the header row.
     */
    public String query = "";
    /**
     * Row type per adapter position; its size is the item count, and updateHotWords fills it with
     * at most one of each type.
     */
    public ArrayList<Integer> itemTypes = new ArrayList<>();
    /**
     * Hot word from the latest updateHotWords call; moveHotWordToTop and refreshHotWords place it
     * first in hotWords.
     */
    public HotWordsResp.HotWords pendingHotWords = null;
    public HotWordClickListener hotWordClickListener = null;
    /**
     * These codes are the values stored in itemTypes and matched by onCreateViewHolder and
     * onBindViewHolder.
     */
    public int VIEW_TYPE_HEADER = 0;
    public int VIEW_TYPE_HOT_WORDS = 1;
    public int VIEW_TYPE_HISTORY = 2;
    public DownloadCallback navigationListener;

    public SuggestionAdapter(Context context) {
        this.context = context;
        hotWords = new ArrayList<>();
        historyList = new ArrayList<>();
    }

    /**
     * Static accessors that let other code read fields or trigger the private history actions
     * given an adapter instance.
     */
    public static DownloadCallback getNavigationListener(SuggestionAdapter adapter) {
        return adapter.navigationListener;
    }

    public static String getQuery(SuggestionAdapter adapter) {
        return adapter.query;
    }

    public static Context getContext(SuggestionAdapter adapter) {
        return adapter.context;
    }

    public static int getHotWordsViewType(SuggestionAdapter adapter) {
        return adapter.VIEW_TYPE_HOT_WORDS;
    }

    public static List getHotWords(SuggestionAdapter adapter) {
        return adapter.hotWords;
    }

    public static HotWordsAdapter getHotWordsAdapter(SuggestionAdapter adapter) {
        return adapter.hotWordsAdapter;
    }

    public static int getHistoryViewType(SuggestionAdapter adapter) {
        return adapter.VIEW_TYPE_HISTORY;
    }

    public static void requestClearHistory(SuggestionAdapter adapter) {
        adapter.showClearHistoryDialog();
    }

    public static void reloadHistory(SuggestionAdapter adapter) {
        adapter.loadHistory();
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read on every bind, so a rebind after a theme change picks up the matching colours.
        boolean isNightMode = ThemeManager.instance.isNightMode();
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerTitle.setText(query);

            // Header clicks go to a SearchClickListener that receives this adapter.
            headerViewHolder.itemView.setOnClickListener(new SearchClickListener(this));

        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            if (isNightMode) {
                contentViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.ej));
                contentViewHolder.moreView.setTextColor(context.getResources().getColor(R.color.ej));
            } else {
                contentViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.bi));
                contentViewHolder.moreView.setTextColor(context.getResources().getColor(R.color.bj));
            }

            if (viewType == VIEW_TYPE_HOT_WORDS) {
                contentViewHolder.titleView.setText(context.getString(R.string.t4));
                contentViewHolder.moreView.setText(context.getString(R.string.t2));

                // A new adapter over the same hotWords list is created on each bind;
                // FlexboxLayoutManager wraps the tags onto as many lines as needed.
                hotWordsAdapter = new HotWordsAdapter(context, hotWords);
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                contentViewHolder.listView.setLayoutManager(layoutManager);
                contentViewHolder.listView.setAdapter(hotWordsAdapter);

                contentViewHolder.loadingView.setVisibility(View.VISIBLE);
                contentViewHolder.emptyView.setVisibility(hotWordsAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);

                // Forwards tag clicks to hotWordClickListener; while none is set, clicks are
                // ignored.
                hotWordsAdapter.setListener((hotWord) -> {
                    if (hotWordClickListener != null) {
                        hotWordClickListener.onHotWordClick(hotWord);
                    }
                });

                // Collapses the whole row when there are no hot words to show.
                if (hotWords.isEmpty()) {
                    contentViewHolder.rootLayout.setVisibility(View.GONE);
                }
            } else if (viewType == VIEW_TYPE_HISTORY) {
                contentViewHolder.titleView.setText(context.getString(R.string.a3v));
                contentViewHolder.moreView.setText(context.getString(R.string.i_));
                // Only the history row's more button gets tag 1; the hot-words branch sets no tag.
                contentViewHolder.moreView.setTag(1);

                historyAdapter = new HistorySearchAdapter(context, historyList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                contentViewHolder.listView.setLayoutManager(layoutManager);
                contentViewHolder.listView.setAdapter(historyAdapter);

                // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                // must be set to the intrinsic size first or the icon may not appear.
                Drawable drawable = context.getDrawable(R.drawable.ci);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                contentViewHolder.moreView.setCompoundDrawables(drawable, null, null, null);

                contentViewHolder.loadingView.setVisibility(View.GONE);

                historyAdapter.setListener(new HistoryItemClickListener2(this));
            }

            // Both content rows share one click listener type, which is given this adapter and the
            // bound position.
            contentViewHolder.moreView.setOnClickListener(new HotTagClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        if (viewType == VIEW_TYPE_HEADER) {
            // Inflating with a null parent means the layout's root parameters are not applied
            // against the RecyclerView.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm, null, false);
            return new HeaderViewHolder(view);
        }

        // Hot-words and history rows share one layout and differ only in how onBindViewHolder
        // fills it.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fj, null, false);
        return new ContentViewHolder(view);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(R.id.ab7);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView listView;
        public TextView titleView;
        public TextView moreView;
        public TextView hintView;
        public LinearLayout emptyView;
        public RotateProgress loadingView;
        public RelativeLayout rootLayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.pn);
            titleView = (TextView) itemView.findViewById(R.id.a_a);
            moreView = (TextView) itemView.findViewById(R.id.ei);
            hintView = (TextView) itemView.findViewById(R.id.k7);
            listView = (RecyclerView) itemView.findViewById(R.id.ze);
            loadingView = (RotateProgress) itemView.findViewById(R.id.yg);
            emptyView = (LinearLayout) itemView.findViewById(R.id.rj);
        }
    }

    private void showClearHistoryDialog() {
        // 没有可删除历史
        if (historyList.size() == 0) {
            return;
        }

        DialogUtil.showAlertDialog(context, new ClearHistoryDialogListener(this));
    }

    // 将拉取到的热词置顶
    private void moveHotWordToTop() {
        // Swaps the pending word to the front, dropping the first entry with the same keyWords.
        // Example: with [A, B, C] and pending keyWords equal to B's, the list becomes [pending, A,
        // C]; with no match it becomes [pending, A, B, C].
        if (pendingHotWords == null) {
            return;
        }

        HotWordsResp.HotWords top = null;
        int len = hotWords.size();

        for (int i = 0; i < len; i++) {
            HotWordsResp.HotWords item = hotWords.get(i);
            if (pendingHotWords.keyWords.equals(item.keyWords)) {
                top = item;
                break;
            }
        }

        if (top != null) {
            hotWords.remove(top);
        }

        hotWords.add(0, pendingHotWords);
        // Refreshes the outer list so the hot-words row is rebound with a new adapter over the
        // reordered list.
        notifyDataSetChanged();
    }

    private void refreshHistory() {
        loadHistory();
    }

    /**
     * Reads type 0 rows from the app database cursor and maps each row's url and title columns
     * into a SearchItem.
     */
    private void loadHistory() {
        Cursor c = null;
        try {
            c = AppComponents.getDatabaseHelper().getCursorByType(0);
            ArrayList<SearchItem> items = new ArrayList<>();

            if (c != null) {
                while (c.moveToNext()) {
                    String url = c.getString(c.getColumnIndex("url"));
                    String title = c.getString(c.getColumnIndex("title"));
                    SearchItem historyItem = new SearchItem(title, url,
                            10, 0L);
                    historyItem.setTitle(title);
                    historyItem.setUrl(url);

                    items.add(historyItem);
                }
            }

            // The old list is emptied and then replaced by the newly built one.
            historyList.clear();
            historyList = items;

            // If the history row has never been bound, only the field changes and neither adapter
            // is notified.
            if (historyAdapter != null) {
                historyAdapter.setItems(historyList);
                historyAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (c != null) {
                c.close();
            }
        }
    }

    public void updateHotWords(HotWordsResp.HotWords hotWords) {
        // Row types are rebuilt from scratch; the calls below must run first, because the
        // hot-words check reads the list that refreshHotWords fills.
        itemTypes.clear();

        pendingHotWords = hotWords;

        refreshHotWords();
        loadHistory();

        String url = CountFormatter.getText(context);

        // Example: if CountFormatter.getText returns text matching ScanPatterns.WEB_URL, query
        // becomes that text and a header row is added; empty or non-matching text leaves query
        // empty and there is no header.
        query = !TextUtils.isEmpty(url) && ScanPatterns.WEB_URL.matcher(url).matches()
            ? url : "";

        if (!TextUtils.isEmpty(query)) {
            itemTypes.add(VIEW_TYPE_HEADER);
        }

        // The parameter shadows the field, so this. is needed to test the merged list rather than
        // the single incoming word.
        if (!this.hotWords.isEmpty()) {
            itemTypes.add(VIEW_TYPE_HOT_WORDS);
        }

        // The history row is always present, even when the history list is empty.
        itemTypes.add(VIEW_TYPE_HISTORY);
    }

    /**
     * With existing hot words, it reorders them and logs the landing-page tag event. With an empty
     * list, it inserts the pending word, if any, as the only entry and asks RemoteDeviceInfo to
     * refresh.
     */
    public void refreshHotWords() {
        if (!CollectionUtils.isEmpty(hotWords)) {
            moveHotWordToTop();
            AnalyticsTracker.logEvent(context, "show_search_landingpage_hotag");
        } else {
            if (pendingHotWords != null) {
                hotWords.add(0, pendingHotWords);
                notifyDataSetChanged();
            }

            RemoteDeviceInfo.RemoteDeviceInfoHolder.INSTANCE
                .refreshDeviceInfo();
        }
    }

    public void setHotWordClickListener(HotWordClickListener listener) {
        this.hotWordClickListener = listener;
    }

    public interface HotWordClickListener {
        void onHotWordClick(HotWordsResp.HotWords hotWord);
    }

    public void setNavigationListener(DownloadCallback l) {
        this.navigationListener = l;
    }

    /**
     * Keeps the caller's list by reference, so the reordering below also changes the caller's
     * list.
     */
    public void setHotWords(List<HotWordsResp.HotWords> hotWords) {
        this.hotWords = hotWords;
        moveHotWordToTop();
    }
}
