package app.overview.list.adapter;

import android.view.View;

import com.wirelesspienetwork.overview.views.OverviewCard;

/**
 * The view of one card of the stack and the model it shows.
 */
public class ItemHolder<V extends View, M> {

    public final V itemView;
    public M model;
    public OverviewCard card;

    public ItemHolder(V itemView) {
        this.itemView = itemView;
    }

    /** the card frame the view sits in */
    public OverviewCard getCard() {
        return card;
    }

    public void setCard(OverviewCard card) {
        this.card = card;
    }
}
