/*
 * Closes the city chooser screen when the attached view is clicked, by finishing the activity it
 * was built with.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.ChooseCityActivity;

public class ChooseCityClickListener implements View.OnClickListener{
    public final ChooseCityActivity activity;

    public ChooseCityClickListener(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
