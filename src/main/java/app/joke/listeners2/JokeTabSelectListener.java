/*
 * Handles tab selection in a JokeView's TabLayout. The shared title text shows the selected tab's
 * label, and the single indicator view moves onto that tab. The selection is then logged to
 * AnalyticsTracker with the tab's position; unselect and reselect do nothing.
 */
package app.joke.listeners2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.joke.view.JokeView;

import app.resources4.AnalyticsTracker;

public class JokeTabSelectListener implements TabLayout.OnTabSelectedListener {

    public final JokeView jokeView;
    public final TextView titleText;
    public final View indicator;

    public JokeTabSelectListener(JokeView jokeView, TextView titleText, View indicator) {
        this.jokeView = jokeView;
        this.titleText = titleText;
        this.indicator = indicator;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        titleText.setText(tab.getText());
        // One indicator View instance is shared across all tabs, so it is attached to the newly
        // selected tab here.
        tab.setCustomView(indicator);

        // Only the selected tab keeps the indicator view
        for (int i = 0; i < JokeView.getTabLayout(jokeView).getTabCount(); i++) {
            // The selected position is re-read from the layout on each pass and compared with the
            // loop index.
            if (i != JokeView.getTabLayout(jokeView).getSelectedTabPosition()) {
                JokeView.getTabLayout(jokeView).getTabAt(i).setCustomView((View) null);
            }
        }

        Bundle bundle = new Bundle();
        // The zero-based tab position is logged as channel, for example 0 for the first tab and 2
        // for the third.
        bundle.putInt("channel", tab.getPosition());
        AnalyticsTracker.logEventWithBundle(jokeView.getContext(), "click_joke_channel", bundle);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
