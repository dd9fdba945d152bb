package app.main.core.pattern;

import com.lornelio.browser.pattern.PatternActivity;

/**
 * Clears the drawn pattern a moment after it was shown as right or wrong.
 */
public class ResetPatternTask implements Runnable {

    public final PatternActivity activity;

    public ResetPatternTask(PatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatternActivity.getLockView(activity) != null) {
            PatternActivity.getLockView(activity).clearPattern();
        }
    }
}
