/*
 * Handles a tap on a card's thumbnail. It records the thumbnail's size and the card's vertical
 * offset in the manager's card parameters, selects that card and switches to it, then logs an
 * analytics event.
 */
package app.browser.ui;

import android.view.View;
import android.widget.ImageView;

import com.lornelio.browser.view.MultiWindowManagerView;

import app.overview.list.adapter.ItemHolder;
import app.text.TextBuilder;
import app.resources4.AnalyticsTracker;

public class SmallWindowClickListener implements View.OnClickListener {
    public final MultiWindowAdapter adapter;
    public final ImageView imageView;
    public final ItemHolder card;
    public final int position;

    public SmallWindowClickListener(MultiWindowAdapter adapter, ImageView imageView, ItemHolder card, int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        TextBuilder.create("onClick: width=").append(imageView.getWidth()).append(", height=").append(imageView.getHeight()).append(", getTranslationY=").append(card.getCard().getTranslationY()).toString();

        // The qualified new binds this inner-class instance to the manager view.
        MultiWindowManagerView.CardLayoutParams cardLayoutParams = adapter.view.new CardLayoutParams();
        cardLayoutParams.height = imageView.getHeight();
        cardLayoutParams.width = imageView.getWidth();
        // The offset is truncated toward zero, so 123.7 pixels becomes 123.
        cardLayoutParams.translationY = (int) card.getCard().getTranslationY();
        cardLayoutParams.position = this.position;
        // Selection happens before the switch, which also receives the position and the collected
        // parameters.
        MultiWindowManagerView.selectCardAt(adapter.view, position);
        MultiWindowManagerView.switchCardOf(adapter.view, position, false, cardLayoutParams);
        AnalyticsTracker.logEvent(adapter.view.getContext(), "click_activity_small");
    }
}
