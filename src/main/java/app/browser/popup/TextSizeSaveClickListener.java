/*
 * Confirm handler that closes the dialog, stores DialogUtil.counter as a string under the
 * text_size preference, and then runs the callback.
 */
package app.browser.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.text.TextBuilder;

public final class TextSizeSaveClickListener implements OnClickListener {
	
	public final CustomDialog dialog;
	public final Context context;
	public final DialogUtil.ActionCallback callback;

	public TextSizeSaveClickListener(CustomDialog dialog, Context context, DialogUtil.ActionCallback callback) {
		this.dialog = dialog;
		this.context = context;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int id) {
		this.dialog.dismiss();
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// commit writes synchronously, so the value is saved before the callback runs; a counter
		// of 150 is stored as the string 150.
		e.putString("text_size", TextBuilder.create("").append(DialogUtil.counter).toString()).commit();

		if (callback != null) {
			callback.onAction();
		}
	}

}
