package app.main.core.pattern;

import android.view.View;

import com.lornelio.browser.R;
import com.lornelio.browser.pattern.PatternActivity;
import com.lornelio.browser.pattern.view.SuperBrowserLockView;

import java.util.List;

import app.shared.util.prefs.Prefs;

/**
 * Pattern input checked against the saved pattern; when it matches, "modify" goes on to set a new pattern,
 * the other modes return RESULT_OK.
 */
public class VerifyPatternListener implements SuperBrowserLockView.OnPatternListener {

    public final PatternActivity activity;

    public VerifyPatternListener(PatternActivity activity) {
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
        String saved = Prefs.of("lock").getString("sp_key_saved_pattern", "");
        if (SuperBrowserLockView.patternToString(pattern).equals(saved)) {
            PatternActivity.triggerCorrectDisplay(activity);
            if (PatternActivity.getPatternSetType(activity) == PatternActivity.MODE_MODIFY) {
                PatternActivity.getBottomText(activity).setText(R.string.a04);
                PatternActivity.triggerSetupListener(activity);
            } else {
                PatternActivity.triggerFinishOk(activity);
            }
            return;
        }
        PatternActivity.triggerWrongDisplay(activity);
        PatternActivity.getTipView(activity).setVisibility(View.VISIBLE);
        PatternActivity.getTipView(activity).setText(R.string.a27);
    }
}
