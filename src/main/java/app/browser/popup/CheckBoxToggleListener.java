/*
 * Inverts the held checkbox's checked state on each click; the checkbox must be non-null because
 * it is used without a check.
 */
package app.browser.popup;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
    }
}
