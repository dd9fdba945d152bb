/*
 * Shows a pattern lock screen that either records a new unlock pattern or checks an entered one,
 * chosen by the mode integer in the launching intent. handleIntent reads that mode and installs a
 * set or a verify listener on the lock view, and sets the title and bottom texts. Setting takes
 * two entries, tracked by firstPattern and firstStepDone, and a matching pair is written to the
 * "lock" prefs. Each correct or wrong display is cleared by a reset task posted 500 ms later. The
 * public static trigger and getter methods give code outside the class, such as the listeners and
 * reset task that receive this activity, access to private helpers and views.
 */
package com.lornelio.browser.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.pattern.view.SuperBrowserLockView;

import app.browser.menu.LaunchIntentChecks;
import app.main.core.pattern.FirstSetDialogListener;
import app.main.core.pattern.ResetPatternTask;
import app.main.core.pattern.SetPatternListener;
import app.main.core.pattern.SetupConfirmDialogListener;
import app.main.core.pattern.VerifyPatternListener;
import app.account.ConfirmDialog;
import app.shared.util.prefs.Prefs;
import com.gyf.barlibrary.ImmersionBar;

public class PatternActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Also the default that handleIntent passes to getIntExtra, so an intent without
     * EXTRA_SET_TYPE falls into the unset branch, which picks set or verify by whether a pattern
     * is already saved.
     */
    public static final int MODE_UNSET = -1;
    public static final int MODE_MODIFY = 2;
    public static final int MODE_DISABLE = 3;
    public static final String EXTRA_SET_TYPE = "KEY_PATTERN_SET_TYPE";
    public static final String EXTRA_NEW_TAB = "KEY_PATTERN_NEW_TAB";
    /**
     * Compared as the literal 1 in handleIntent and handlePatternEntered, so changing this value
     * means changing those checks too.
     */
    public static final int MODE_SET = 1;
    /**
     * True between the first entry and the confirming entry; init and onStop reset it, so leaving
     * the screen restarts the two-step entry.
     */
    public boolean firstStepDone;
    public SuperBrowserLockView lockView;
    public String firstPattern;
    public TextView titleText;
    public TextView tipText;
    public TextView bottomText;
    public int patternSetType;

    /**
     * Only startPatternActivity sets the extra; startPatternActivityForResult leaves it absent, so
     * it reads as false.
     */
    public boolean openInNewTab = false;

    private void init() {
        this.lockView = (SuperBrowserLockView) findViewById(R.id.u5);
        this.lockView.setTactileFeedbackEnabled(false);
        findViewById(R.id.f1).setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.a5x);
        this.tipText = (TextView) findViewById(R.id.xk);
        this.bottomText = (TextView) findViewById(R.id.a5w);
        this.firstStepDone = false;
        this.firstPattern = "";
    }

    private void resetLockDelayed() {
        // The no-argument Handler posts to the looper of the calling thread, so this must be
        // called on a thread that has one.
        new Handler().postDelayed(new ResetPatternTask(this), 500);
    }

    private void showCorrectPattern() {
        this.lockView.setDisplayMode(SuperBrowserLockView.DisplayMode.Correct);
        resetLockDelayed();
    }

    private void showWrongPattern() {
        this.lockView.setDisplayMode(SuperBrowserLockView.DisplayMode.Wrong);
        resetLockDelayed();
    }

    private void bindSetListener() {
        this.lockView.setOnPatternListener(new SetPatternListener(this));
    }

    private void bindVerifyListener() {
        this.lockView.setOnPatternListener(new VerifyPatternListener(this));
    }

    private void showFirstSetDialog() {
        FirstSetDialogListener dlg = new FirstSetDialogListener(this);
        ConfirmDialog.newBuilder().setTitleText(getString(R.string.hk)).setConfirmText(getString(R.string.y4)).setListener(dlg).build(this).show();
    }

    private void showLockSetDialog() {
        SetupConfirmDialogListener dlg;
        dlg = new SetupConfirmDialogListener(this);
        ConfirmDialog.newBuilder().setTitleText(getString(R.string.yo)).setMessageText(getString(R.string.ym)).setConfirmText(getString(R.string.y4)).setListener(dlg).build(this).show();
    }

    private void finishWithOk() {
        // -1 is Activity.RESULT_OK; when started for a result, PrivacySettingActivity treats it as
        // success and commits the lock state.
        setResult(-1);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the f1 view is handled, acting as cancel.
        if (v.getId() == R.id.f1) {
            if (this.openInNewTab) {
                LaunchIntentChecks.check(this);
            }
            // 0 is Activity.RESULT_CANCELED, which makes PrivacySettingActivity roll its checkbox
            // back.
            setResult(0);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set before the content view is inflated.
        ImmersionBar.with(this).statusBarColor("#333333").init();
        setContentView(R.layout.hh);
        init();
        Intent it = getIntent();
        handleIntent(it);
    }

    // The back key is swallowed so the lock screen cannot be skipped
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode != 4 || e.getAction() != 0) {
            return super.onKeyDown(keyCode, e);
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls consistent; handleIntent then
        // rebinds the listener and texts but leaves firstStepDone and firstPattern as they were.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.firstStepDone = false;
    }

    @Override
    public void onStatusChanged(boolean ret, int errCode, String errInfo) {
    }

    // First entry stores the pattern, the second one must repeat it
    private void handlePatternEntered(String patten) {
        if (this.firstStepDone) {
            // Example: first entry "1235" is stored; a second "1235" saves it and enables the
            // lock, while "1236" takes the wrong branch below.
            if (patten.equals(this.firstPattern)) {
                showCorrectPattern();
                // The returned preferences object is not used; the saved values go through Prefs
                // below.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // handleIntent and PrivacySettingActivity read this same key to choose between
                // setting and verifying.
                Prefs.of("lock").putString("sp_key_saved_pattern", patten);
                // Toast duration 0 is LENGTH_SHORT.
                Toast.makeText(this, R.string.yo, 0).show();
                Prefs.of("lock").putBoolean("sp_key_lock_state", true);
                // MODE_SET shows the lock-set dialog; any other mode reaching here, including
                // MODE_UNSET, shows the first-set dialog.
                if (1 == this.patternSetType) {
                    showLockSetDialog();
                } else {
                    showFirstSetDialog();
                }
                // 4 is View.INVISIBLE, which hides the tip but keeps its layout space.
                this.tipText.setVisibility(4);
                return;
            }
            // firstStepDone stays true, so the next entry is compared against the same first
            // pattern instead of starting over.
            showWrongPattern();
            this.tipText.setVisibility(0);
            this.tipText.setText(R.string.a27);
            return;
        }
        // First entry: only held in memory until the confirming entry matches.
        this.firstPattern = patten;
        showCorrectPattern();
        this.firstStepDone = true;
        this.bottomText.setText(R.string.kz);
        this.tipText.setVisibility(4);
    }

    public static void startPatternActivity(Context context, int patternSetType, boolean openInNewTab) {
        Intent intent = new Intent(context, PatternActivity.class);
        intent.putExtra(EXTRA_SET_TYPE, patternSetType);
        intent.putExtra(EXTRA_NEW_TAB, openInNewTab);
        context.startActivity(intent);
    }

    /**
     * The value passed as resultCode becomes the request code that the caller's onActivityResult
     * receives back.
     */
    public static void startPatternActivityForResult(Activity context, int patternSetType, int resultCode) {
        Intent intent = new Intent(context, PatternActivity.class);
        intent.putExtra(EXTRA_SET_TYPE, patternSetType);
        context.startActivityForResult(intent, resultCode);
    }


    private void handleIntent(Intent intent) {
        // Without an intent there is no mode to act on, so the screen closes immediately.
        if (intent == null) {
            finish();
            return;
        }
        this.patternSetType = intent.getIntExtra(EXTRA_SET_TYPE, -1);
        openInNewTab = intent.getBooleanExtra(EXTRA_NEW_TAB, false);
        // The unset mode changes no texts; only the listener depends on whether a saved pattern
        // exists.
        if (this.patternSetType == -1) {
            if (TextUtils.isEmpty(Prefs.of("lock").getString("sp_key_saved_pattern", ""))) {
                bindSetListener();
            } else {
                bindVerifyListener();
            }
        } else if (1 == this.patternSetType) {
            bindSetListener();
            this.titleText.setText(R.string.a04);
            this.bottomText.setText(R.string.ox);
        } else if (2 == this.patternSetType) {
            this.titleText.setText(R.string.zy);
            this.bottomText.setText(R.string.yf);
            bindVerifyListener();
        } else if (3 == this.patternSetType) {
            this.titleText.setText(R.string.zz);
            // Mode 3 has no bottom hint.
            this.bottomText.setText("");
            bindVerifyListener();
        }
    }

    /**
     * These static helpers pass calls and views through to the private members of the given
     * activity, for code outside the class.
     */
    public static int getPatternSetType(PatternActivity activity) {
        return activity.patternSetType;
    }

    public static void triggerCorrectDisplay(PatternActivity activity) {
        activity.showCorrectPattern();
    }

    public static void triggerPatternInput(PatternActivity activity, String pattern) {
        activity.handlePatternEntered(pattern);
    }

    public static TextView getTipView(PatternActivity activity) {
        return activity.tipText;
    }

    public static void triggerFinishOk(PatternActivity activity) {
        activity.finishWithOk();
    }

    public static void triggerWrongDisplay(PatternActivity activity) {
        activity.showWrongPattern();
    }


    public static TextView getBottomText(PatternActivity activity) {
        return activity.bottomText;
    }

    public static SuperBrowserLockView getLockView(PatternActivity activity) {
        return activity.lockView;
    }

    public static void triggerSetupListener(PatternActivity activity) {
        activity.bindSetListener();
    }

}
