/*
 * Closes the bottom menu on click, then tells the main activity, through AppComponents, to handle
 * a fixed action code with false as the second argument.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.BottomMenuActivity;

import app.resources4.AppComponents;

/**
 * Click listener that closes {@link BottomMenuActivity} and notifies the main activity.
 */
public class BottomMenuCloseListener implements View.OnClickListener {

    private final BottomMenuActivity activity;

    public BottomMenuCloseListener(BottomMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        AppComponents.mainActivity.handleAction(66125825, false);
    }
}
