/*
 * Back arrow on the favorites and history screen: a click runs the activity's normal back
 * handling, the same path as the system back key.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.FavoritesHistoryActivity;

public class FavoritesBackClickListener  implements View.OnClickListener{
    public final FavoritesHistoryActivity activity;

    public FavoritesBackClickListener(FavoritesHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
