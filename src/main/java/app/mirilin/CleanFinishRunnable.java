/*
 * Moves a CleanMemoryActivity from its cleaning animation to the finished screen. It hides the
 * clean animation view and shows the finish layout and both about icons.
 */
package app.mirilin;

import android.view.View;

import com.lornelio.browser.mirilin.CleanMemoryActivity;

public class CleanFinishRunnable implements Runnable {

    public final CleanResultCallback owner;

    public CleanFinishRunnable(CleanResultCallback owner) {this.owner = owner;}

    @Override
    public void run() {
        // When the activity has no clean animation view, nothing changes.
        if (CleanMemoryActivity.getCleanAnimView(owner.activity) != null) {
            CleanMemoryActivity.getCleanAnimView(owner.activity).setVisibility(View.GONE);
            CleanMemoryActivity.getFinishLayout(owner.activity).setVisibility(View.VISIBLE);
            CleanMemoryActivity.getAboutIcon1(owner.activity).setVisibility(View.VISIBLE);
            CleanMemoryActivity.getAboutIcon2(owner.activity).setVisibility(View.VISIBLE);
        }
    }
}
