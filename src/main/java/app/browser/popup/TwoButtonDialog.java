/*
 * Full-width dialog anchored to the bottom, with a message and two text buttons. It reports user
 * actions to a DialogListener instead of closing itself. Confirm, cancel and back each call one
 * listener method, and none of them dismisses, so the listener decides when the dialog goes away.
 * Outside touches are ignored.
 */
package app.browser.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lornelio.browser.R;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {

    public DialogListener listener;

    public Context context;
    public TextView confirmView;
    public TextView cancelView;
    public TextView messageView;

    public interface DialogListener {
        void onCancel();
        void onConfirm();
        void onDismissRequest();
    }
    public TwoButtonDialog(Context context, DialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.initViews();
    }

    public void setConfirmRes(int resId) {
        confirmView.setText(resId);
    }
    public void setCancelRes(int resId) {
        cancelView.setText(resId);
    }
    /**
     * Replaces the default back handling, so back never closes the dialog by itself; with a null
     * listener, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (this.listener != null) {
            this.listener.onDismissRequest();
        }
    }

    private void initViews() {
        getContext().setTheme(R.style.mg);
        setContentView(R.layout.i8);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height that fits
        // the content.
        window.setLayout(-1, -2);
        // Confirm is bound to R.id.f5 and cancel to R.id.gs, and onClick depends on the same
        // pairing.
        confirmView = (TextView)findViewById(R.id.f5);
        cancelView = (TextView)findViewById(R.id.gs);
        messageView = (TextView)findViewById(R.id.a5q);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.f5) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
        } else if (id == R.id.gs) {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        }
    }

    public void setMessage(SpannableString text) {
        // Link movement is needed so that clickable spans inside the text respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(text);
    }
    public void setMessageRes(int resId) {
        messageView.setText(resId);
    }
}
