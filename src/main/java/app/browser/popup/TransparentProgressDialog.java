/*
 * A ProgressDialog that back presses and outside touches cannot close. On each status change it
 * runs the parent's theming first, then paints four container views with one shared color, so
 * these backgrounds replace the parent's.
 */
package app.browser.popup;

import android.content.Context;

import com.lornelio.browser.R;

public class TransparentProgressDialog extends ProgressDialog {
    public TransparentProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public void onStatusChanged(boolean z, int i, String str) {
        super.onStatusChanged(z, i, str);
        findViewById(R.id.a0b).setBackgroundColor(getContext().getResources().getColor(R.color.s5));
        findViewById(R.id.hk).setBackgroundColor(getContext().getResources().getColor(R.color.s5));
        findViewById(org.litepal.R.id.custom).setBackgroundColor(getContext().getResources().getColor(R.color.s5));
        findViewById(R.id.yn).setBackgroundColor(getContext().getResources().getColor(R.color.s5));
    }
}
