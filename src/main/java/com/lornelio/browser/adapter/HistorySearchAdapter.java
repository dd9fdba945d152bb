/*
 * Lists search-history entries in a RecyclerView, colouring each row for the current theme when it
 * is bound. Clicks go to outside listener classes: the row's click area gets a
 * HistoryItemClickListener holding this adapter and the holder, and the icon gets a
 * HistoryDeleteListener holding the bound position. Those classes reach the context, the item list
 * and the HistoryItemListener through the static accessors.
 */
package com.lornelio.browser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.browser.core.theme.ThemeManager;
import app.search.suggest.HistoryItemClickListener;
import app.search.suggest.HistoryDeleteListener;
import app.search.model.SearchItem;

import java.util.List;

/**
 * Description:搜索历史适配器
 */

public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.HistoryViewHolder> {

    public Context context;
    public List<SearchItem> items;

    /**
     * Null until setListener is called; this class never calls it itself.
     */
    public HistoryItemListener listener;

    public static HistoryItemListener getListener(HistorySearchAdapter adapter) {
        return adapter.listener;
    }

    public static Context getContext(HistorySearchAdapter adapter) {
        return adapter.context;
    }

    public static List<SearchItem> getItems(HistorySearchAdapter adapter) {
        return adapter.items;
    }

    /**
     * Only swaps the reference; rows refresh once a notify call follows.
     */
    public void setItems(List<SearchItem> items) {
        this.items = items;
    }

    public HistorySearchAdapter(Context context, List<SearchItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fk, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // The theme is read on every bind, so rebinding is enough to pick up a theme switch.
        boolean isNight = ThemeManager.INSTANCE.isNightMode();
        holder.container.setBackgroundColor(Color.parseColor(isNight? "#1C1F23" : "#EEEEEE"));
        holder.titleView.setTextColor(isNight? context.getResources().getColor(R.color.ej) : context.getResources().getColor(R.color.bi));
        holder.iconView.setImageResource(isNight ? R.drawable.a47 : R.drawable.lt );

        SearchItem item = items.get(position);
        holder.actionIcon.setImageResource(R.drawable.us);
        // Falls back to the URL when the label is null, empty or only whitespace; for example, a
        // label of "  " shows the URL.
        holder.titleView.setText(item.label == null || item.label.trim().length() <= 0 ?
                item.getUrl() : item.label);

        holder.clickArea.setOnClickListener(new HistoryItemClickListener(this, holder));
        // The position is fixed at bind time; after items are removed, rows must be rebound before
        // this index matches the list again.
        holder.iconView.setOnClickListener(new HistoryDeleteListener(this, position));

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleView;
        public ImageView iconView;
        public ImageView actionIcon;
        public LinearLayout clickArea;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.s3);
            titleView = (TextView) itemView.findViewById(R.id.a_n);
            iconView = (ImageView) itemView.findViewById(R.id.e4);
            actionIcon = (ImageView) itemView.findViewById(R.id.nw);
            clickArea = (LinearLayout) itemView.findViewById(R.id.dw);
        }
    }


    public interface HistoryItemListener{
        void onItemSelected(Object item);
    }
}
