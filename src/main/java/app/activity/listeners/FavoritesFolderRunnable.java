/*
 * When run, calls the folder activity's showKeyboard step, so the call can be handed off and
 * executed later.
 */
package app.activity.listeners;

import com.lornelio.browser.activity.FavoritesFolderActivity;

public class FavoritesFolderRunnable implements Runnable {
    public final FavoritesFolderActivity activity;

    public FavoritesFolderRunnable(FavoritesFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FavoritesFolderActivity.showKeyboard(activity);
    }
}
