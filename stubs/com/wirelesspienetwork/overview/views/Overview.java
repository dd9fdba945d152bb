// Stand-in for com.wirelesspienetwork.overview.views.Overview (Overview card-stack library, not served).
package com.wirelesspienetwork.overview.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import app.overview.list.adapter.ItemHolder;
import app.overview.model.adapter.TaskStackAdapter;

/** A vertical, scrollable stack of cards filled from a {@link TaskStackAdapter}. */
public class Overview extends FrameLayout implements TaskStackAdapter.Observer {

    /** stack callbacks */
    public interface Callbacks {
        /** the card at position was dismissed */
        void onCardDismissed(int position);

        /** the last card was dismissed */
        void onAllCardsDismissed();
    }

    public Callbacks callbacks;
    public TaskStackAdapter adapter;
    public final ScrollView scrollView;
    public final LinearLayout stack;
    public final ArrayList<OverviewCard> cards = new ArrayList<>();

    public Overview(Context context) {
        this(context, null);
    }

    public Overview(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        stack = new LinearLayout(context);
        stack.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(stack, new ScrollView.LayoutParams(-1, -2));
        addView(scrollView, new LayoutParams(-1, -1));
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** shows the adapter's cards and scrolls the current one into view */
    public void setTaskStack(TaskStackAdapter adapter, int currentIndex) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.setObserver(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setObserver(this);
        }
        rebuild();
        scrollToCard(currentIndex);
    }

    public void rebuild() {
        stack.removeAllViews();
        cards.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            ItemHolder holder = adapter.createHolder(getContext(), stack);
            OverviewCard card = new OverviewCard(getContext());
            card.setContent(holder.itemView);
            holder.setCard(card);
            stack.addView(card, new LinearLayout.LayoutParams(-1, -2));
            cards.add(card);
            adapter.bindHolder(holder, i);
        }
        adapter.dirty = false;
    }

    public void scrollToCard(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                OverviewCard card = getCardAt(index);
                if (card != null) {
                    scrollView.smoothScrollTo(0, card.getTop());
                }
            }
        });
    }

    /** the card at a position, null when there is none */
    public OverviewCard getCardAt(int index) {
        return index >= 0 && index < cards.size() ? cards.get(index) : null;
    }

    /** first and last position of the cards now on screen */
    public int[] getCurrentVisibleRange() {
        int first = -1;
        int last = -1;
        Rect visible = new Rect();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getLocalVisibleRect(visible)) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return new int[]{Math.max(first, 0), Math.max(last, 0)};
    }

    @Override
    public void onStackChanged() {
        rebuild();
    }

    @Override
    public void onTaskRemoved(int position) {
        if (position >= 0 && position < cards.size()) {
            View card = cards.remove(position);
            stack.removeView(card);
        }
        if (callbacks != null) {
            callbacks.onCardDismissed(position);
            if (adapter != null && adapter.getCount() == 0) {
                callbacks.onAllCardsDismissed();
            }
        }
        rebuild();
    }
}
