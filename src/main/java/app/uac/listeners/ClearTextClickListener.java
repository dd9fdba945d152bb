/*
 * Empties the bound EditText on click; if that field carries a ClearIconTextWatcher, the resulting
 * empty text makes the watcher hide the clear icon.
 */
package app.uac.listeners;

import android.view.View;
import android.widget.EditText;

import com.evtatec.uac.ui.LoginOrBindActivity;

public class ClearTextClickListener implements View.OnClickListener {
    public final LoginOrBindActivity activity;
    public final EditText editText;
    public ClearTextClickListener(LoginOrBindActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        editText.setText("");
    }
}
