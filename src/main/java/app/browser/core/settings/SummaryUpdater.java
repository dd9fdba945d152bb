package app.browser.core.settings;

import android.widget.TextView;

import com.lornelio.browser.settings.ListPreference;

/** Sets a list preference's summary once its view is laid out, shortened to the width it got. */
public class SummaryUpdater implements Runnable {
    public final ListPreference preference;
    public final TextView view;
    public final String summary;

    public SummaryUpdater(ListPreference preference, TextView view, String summary) {
        this.preference = preference;
        this.view = view;
        this.summary = summary;
    }

    @Override
    public void run() {
        view.setText(ListPreference.ellipsizeSummary(preference, view, summary));
    }
}
