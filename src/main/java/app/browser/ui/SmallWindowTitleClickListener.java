/*
 * Handles a tap on a card's title with the same effect as a thumbnail tap. It selects the card,
 * passes the thumbnail's current size and the card's truncated vertical offset to the switch, and
 * logs the same analytics event.
 */
package app.browser.ui;

import android.view.View;
import android.widget.ImageView;

import com.lornelio.browser.view.MultiWindowManagerView;

import app.overview.list.adapter.ItemHolder;
import app.resources4.AnalyticsTracker;

public class SmallWindowTitleClickListener implements View.OnClickListener {
    public final MultiWindowAdapter adapter;
    public final int position;
    public final ImageView imageView;
    public final ItemHolder card;

    public SmallWindowTitleClickListener(MultiWindowAdapter adapter, int position, ImageView imageView, ItemHolder card) {
        this.adapter = adapter;
        this.position = position;
        this.imageView = imageView;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        MultiWindowManagerView.selectCardAt(adapter.view, position);
        MultiWindowManagerView.CardLayoutParams cardLayoutParams = adapter.view.new CardLayoutParams();
        // The sizes come from the thumbnail, not the tapped title, so both listeners produce
        // matching parameters.
        cardLayoutParams.height = imageView.getHeight();
        cardLayoutParams.width = imageView.getWidth();
        cardLayoutParams.translationY = (int) card.getCard().getTranslationY();
        cardLayoutParams.position = this.position;
        MultiWindowManagerView.switchCardOf(adapter.view, cardLayoutParams.position, false, cardLayoutParams);
        AnalyticsTracker.logEvent(adapter.view.getContext(), "click_activity_small");
    }
}
