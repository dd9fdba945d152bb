/*
 * One-button message dialog styled for day or night mode. onCreate inflates the layout, lets
 * initViews wire the button and apply the message and theme colours, then attaches the view and
 * sizes the window. The overridden dismiss also fires the optional callback's onConfirm. Because
 * cancel ends in dismiss, pressing the button, pressing back and tapping outside all notify it.
 */
package app.browser.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelio.browser.R;

import android.support.annotation.NonNull;
import app.browser.core.theme.ThemeManager;

/**
 * 主题应用对话框
 *
 */
public class ThemedDialog extends Dialog implements View.OnClickListener {

    /**
     * -1 means no message, and initViews then leaves the title text as the layout defines it.
     */
    public int messageResId = -1;

    /**
     * Optional. When it is null, dismissing only closes the dialog.
     */
    public DialogUtil.DialogCallback callback;

    public View contentView;
    public View divider;
    public TextView titleView, actionButton;


    public ThemedDialog(@NonNull Context context, int message) {
        super(context);
        this.messageResId = message;
    }

    public ThemedDialog(@NonNull Context context, int messageResId, DialogUtil.DialogCallback callback) {
        super(context);
        this.messageResId = messageResId;
        this.callback = callback;
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Width is 85% of the screen width in pixels, so a 1080-pixel-wide display gives a
            // 918-pixel dialog. Height keeps the window's existing value.
            params.width = (int) (dm.widthPixels * 0.85);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }

    private void initViews() {
        // contentView must already be inflated, which onCreate ensures by inflating before calling
        // this.
        contentView.findViewById(R.id.gq).setOnClickListener(this);
        divider = contentView.findViewById(R.id.s3);
        titleView = contentView.findViewById(R.id.a81);
        actionButton = contentView.findViewById(R.id.gq);
        if (messageResId != -1) {
            titleView.setText(messageResId);
        }
        // Night mode is read once per onCreate, so the colours stay as set if the mode changes
        // while the dialog is shown.
        boolean night = ThemeManager.INSTANCE.isNightMode();
        contentView.setBackgroundResource(night ? com.bc.datalayer.R.drawable.shape_custom_dialog_bg_night : com.bc.datalayer.R.drawable.shape_custom_dialog_bg);
        actionButton.setBackgroundResource(night ? com.bc.datalayer.R.drawable.dialog_btn_dark : com.bc.datalayer.R.drawable.dialog_btn_light);
        divider.setBackgroundResource(night ? com.bc.datalayer.R.color.dark_line_color : com.bc.datalayer.R.color.light_line_color);
        titleView.setTextColor(night ? getContext().getResources().getColor(com.bc.datalayer.R.color.dark_text_color)
                : getContext().getResources().getColor(R.color.bi));
        actionButton.setTextColor(night ? getContext().getResources().getColor(com.bc.datalayer.R.color.active_night_color)
                : getContext().getResources().getColor(com.bc.datalayer.R.color.active_color));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The callback runs on every dismiss call, so calling dismiss twice notifies it twice.
        if (null != callback) callback.onConfirm();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.cr, null);

        // requestWindowFeature has to come before setContentView, which is why the layout is
        // inflated first but attached only afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();

        setContentView(contentView);
        setupWindow();
    }
}
