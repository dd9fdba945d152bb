/*
 * Flips the held checkbox between checked and unchecked on each click, and does nothing when the
 * checkbox reference is null.
 */
package app.browser.popup;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxClickListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        if (this.checkBox != null) {
            this.checkBox.setChecked(!this.checkBox.isChecked());
        }
    }
}
