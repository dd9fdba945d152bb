package app.joke.listeners2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.joke.view.JokeView;

import app.joke.analytics.BrowserAnalytics;

public class JokeTabSelectListener implements TabLayout.c_2 {

    public final JokeView jokeView;
    public final TextView titleText;
    public final View indicator;

    public JokeTabSelectListener(JokeView jokeView, TextView titleText, View indicator) {
        this.jokeView = jokeView;
        this.titleText = titleText;
        this.indicator = indicator;
    }

    @Override
    public void c(TabLayout.f_2 tab) {
        titleText.setText(tab.f());
        tab.a(indicator);

        // Only the selected tab keeps the indicator view
        for (int i = 0; i < JokeView.getTabLayout(jokeView).getTabCount(); i++) {
            if (i != JokeView.getTabLayout(jokeView).getSelectedTabPosition()) {
                JokeView.getTabLayout(jokeView).b(i).a((View) null);
            }
        }

        Bundle bundle = new Bundle();
        bundle.putInt("channel", tab.d());
        BrowserAnalytics.logEventWithBundle(jokeView.getContext(), "click_joke_channel", bundle);
    }

    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {

    }
}
