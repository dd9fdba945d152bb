/*
 * Click handler that toggles the checkbox passed in at construction each time a view it is set on
 * is clicked.
 */
package app.browser.popup;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener2 implements View.OnClickListener {
    public final CheckBox checkBox;

    public CheckBoxToggleListener2(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
