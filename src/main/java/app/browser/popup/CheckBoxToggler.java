/*
 * Click listener that flips one of three check boxes depending on which view was tapped. The view
 * with id x7 drives the first box, xa the second and x9 the third.
 */
package app.browser.popup;

import android.view.View;
import android.widget.CheckBox;

import com.lornelio.browser.R;

public final class CheckBoxToggler implements View.OnClickListener {
    public final CheckBox firstBox;
    public final CheckBox secondBox;
    public final CheckBox thirdBox;

    public CheckBoxToggler(CheckBox first, CheckBox second, CheckBox third) {
        firstBox = first;
        secondBox = second;
        thirdBox = third;
    }

    public void onClick(View v) {
        // Each matching id inverts the current state of its box. A view with any other id falls
        // through and changes nothing.
        switch (v.getId()) {
            case R.id.x7:
                firstBox.setChecked(!firstBox.isChecked());
                break;
            case R.id.xa:
                secondBox.setChecked(!secondBox.isChecked());
                break;
            case R.id.x9:
                thirdBox.setChecked(!thirdBox.isChecked());
                break;
        }
    }
}
