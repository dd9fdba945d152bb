package app.main.core.pattern;

import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.pattern.PatternActivity;
import com.lornelio.browser.pattern.view.SuperBrowserLockView;

import java.util.List;

/**
 * Pattern input while a new pattern is set: it must join at least four dots; it is drawn twice.
 */
public class SetPatternListener implements SuperBrowserLockView.OnPatternListener {

    public static final int MIN_CELLS = 4;
    public final PatternActivity activity;

    public SetPatternListener(PatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        PatternActivity.getTipView(activity).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<SuperBrowserLockView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<SuperBrowserLockView.Cell> pattern) {
        if (pattern == null || pattern.size() < MIN_CELLS) {
            PatternActivity.triggerWrongDisplay(activity);
            PatternActivity.getTipView(activity).setVisibility(View.VISIBLE);
            PatternActivity.getTipView(activity).setText(R.string.ox);
            return;
        }
        PatternActivity.triggerPatternInput(activity, SuperBrowserLockView.patternToString(pattern));
    }
}
