/*
 * Click handler that turns a feature off in the app preferences, confirms with a short toast from
 * R.string.a7k and closes the dialog.
 */
package app.browser.popup;

import android.content.Context;
import android.view.View;

import com.lornelio.browser.R;

import app.resources4.AppComponents;
import app.async.ToastManager;

/**
 * SecondaryFeatureOffClickListener does the same for the secondary flag, with the same toast text.
 */
public final class FeatureOffClickListener implements View.OnClickListener {
    public final Context context;
    public final CustomDialog dialog;

    public FeatureOffClickListener(Context context, CustomDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppComponents.getPreferences().setFeatureEnabled(false);
        ToastManager.getInstance().showShortResId(context, R.string.a7k);
        dialog.dismiss();
    }
}
