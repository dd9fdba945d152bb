/*
 * Centered, full-width dialog with two buttons that passes the user's choice to a ChoiceCallback.
 * The constructor inflates the layout and routes both buttons to this dialog's onClick, which maps
 * the pressed view's id to onPositive or onNegative. Back presses go to onCancel. None of these
 * handlers dismisses the dialog, so closing it is left to the callback.
 */
package app.browser.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelio.browser.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    public Context context;

    /**
     * Optional. Every call site checks it for null, so a dialog built with null ignores button
     * clicks and back presses.
     */
    public ChoiceCallback callback;
    public TextView positiveButton, negativeButton;

    public ChoiceDialog(Context context, ChoiceCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initViews();
    }

    private void initViews() {
        // The theme is set on the context before setContentView so the layout is inflated with it.
        getContext().setTheme(R.style.mg);
        setContentView(R.layout.cs);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        positiveButton = findViewById(R.id.e_);
        negativeButton = findViewById(R.id.ei);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the dialog unless the callback does.
        if (null != callback) callback.onCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e_:
                if (null != callback) callback.onPositive();
                break;
            case R.id.ei:
                if (null != callback) callback.onNegative();
                break;
        }
    }

    public interface ChoiceCallback {
        void onPositive();

        void onNegative();

        void onCancel();
    }
}
