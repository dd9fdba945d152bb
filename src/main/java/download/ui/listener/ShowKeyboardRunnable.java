/*
 * Runnable that gives the create-folder name field focus and opens the soft keyboard; it is posted
 * after the dialog content is in place.
 */
package download.ui.listener;

import android.widget.EditText;

import app.core.base.util.KeyboardUtils;

public class ShowKeyboardRunnable implements Runnable
{
    public final CreateDirDialogClickListener owner;
    public final EditText editText;

    public ShowKeyboardRunnable(CreateDirDialogClickListener owner, EditText editText)
    {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void run()
    {
        // Clearing focus first makes requestFocus take effect even if the field already held
        // focus.
        this.editText.clearFocus();
        this.editText.requestFocus();
        KeyboardUtils.showKeyboard(editText.getContext(),editText);
    }
}
