/*
 * Click handler that flips a checkbox's checked state, so tapping any view it is set on acts like
 * tapping the box itself.
 */
package app.browser.popup;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxInverterListener implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxInverterListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
