/*
 * When a memory clean finishes, shows a result message in CleanMemoryActivity. Two seconds later
 * it switches to the finished screen through CleanFinishRunnable.
 */
package app.mirilin;

import android.os.Handler;

import com.lornelio.browser.R;
import com.lornelio.browser.mirilin.CleanMemoryActivity;

public class CleanResultCallback implements MemoryCleaner.CleanCallback {

    public final CleanMemoryActivity activity;

    public CleanResultCallback(CleanMemoryActivity activity) {this.activity = activity;}

    @Override
    public void onFinished(long freeSize) {
        // The shown percentage comes from getRandomPercent, not from freeSize. For example, 12
        // puts 12% into the clean_finish_result text.
        int randomPercent = MemoryCleaner.getInstance(activity).getRandomPercent();
        String finishResult = activity.getResources().getString(R.string.clean_finish_result);
        String format = String.format(finishResult, randomPercent + "%");
        CleanMemoryActivity.getResultText(activity).setText(format);
        (new Handler()).postDelayed(new CleanFinishRunnable(this), 2000L);
    }

    @Override
    public void onStart() {
    }
}
