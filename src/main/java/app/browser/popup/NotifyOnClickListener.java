package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;

import com.lornelio.browser.R;

import app.resources4.AppComponents;
import app.browser.ui.WebViewTab;
import app.async.ToastManager;

public final class NotifyOnClickListener implements DialogInterface.OnClickListener {
    public final WebViewTab settings;
    public final Context context;

    public NotifyOnClickListener(WebViewTab settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppComponents.mainActivity.handleExternalUrl(66387972, new Object[]{false});
        if (settings.zoomEnabled) {
            ToastManager.getInstance().showShort(context, context.getString(R.string.a57));
        }
        dialogInterface.dismiss();
    }
}
