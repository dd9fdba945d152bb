/*
 * Handles a card's close button. It logs an analytics event, slides the card left over 500 ms, and
 * lets the remove listener drop the task at the stored position when the slide ends.
 */
package app.browser.ui;

import android.animation.ValueAnimator;
import android.view.View;

import com.wirelesspienetwork.overview.views.OverviewCard;

import app.overview.list.adapter.ItemHolder;
import app.resources4.AnalyticsTracker;

public class CardCloseClickListener implements View.OnClickListener {
    public final MultiWindowAdapter adapter;
    public final ItemHolder card;
    public final int position;

    public CardCloseClickListener(MultiWindowAdapter adapter, ItemHolder card, int position) {
        this.adapter = adapter;
        this.card = card;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.logEvent(adapter.view.getContext(), "click_activity_off");
        OverviewCard overviewCard = card.getCard();
        // Only the animated fraction is read below; the animated value running from 1 to 0 is not
        // used.
        ValueAnimator closeAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float time = animation.getAnimatedFraction();
                // The shift is subtracted from the current X on every frame, so the movement adds
                // up and speeds up; at fraction 0.5 a single frame moves the card 100 pixels.
                overviewCard.setX(overviewCard.getX() - time * 200);
            }
        });
        closeAnimator.addListener(new CardRemoveAnimatorListener(this));
        closeAnimator.setDuration(500L);
        closeAnimator.start();
    }
}
