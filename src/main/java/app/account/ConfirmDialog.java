/*
 * Shows a one-button confirmation dialog configured through Builder. build copies the builder's
 * texts and listener into a new dialog. onCreate inflates the layout, then bindViews fills the
 * texts and applies day or night colours, and configureWindow sizes the window. Tapping the
 * confirm view calls onConfirm and then closes the dialog.
 */
package app.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.browser.core.theme.ThemeManager;

import com.lornelio.browser.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private View dialogView;
    private DialogListener listener;
    private TextView titleView;
    private TextView confirmView;
    private TextView messageView;
    private View dividerView;
    private String messageText;
    private String confirmText;
    private String titleText;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Must run after dialogView is inflated. The view R.id.gq gets the click listener and also
     * serves as confirmView.
     */
    private void bindViews() {
        dialogView.findViewById(R.id.gq).setOnClickListener(this);
        dividerView = dialogView.findViewById(R.id.s3);
        titleView = (TextView) dialogView.findViewById(R.id.a81);
        confirmView = (TextView) dialogView.findViewById(R.id.gq);
        messageView = (TextView) dialogView.findViewById(R.id.a_a);
        // A null or empty message or title hides that view entirely instead of showing blank
        // space.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageText);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // With no confirm text set, the button keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        // The night-mode state is read once here, so the colours stay fixed for the life of the
        // dialog even if the theme changes while it is shown.
        boolean nightMode = ThemeManager.INSTANCE.isNightMode();
        dialogView.setBackgroundResource(nightMode ? com.bc.datalayer.R.drawable.shape_custom_dialog_bg_night : com.bc.datalayer.R.drawable.shape_custom_dialog_bg);
        confirmView.setBackgroundResource(nightMode ? com.bc.datalayer.R.drawable.dialog_btn_dark : com.bc.datalayer.R.drawable.dialog_btn_light);
        dividerView.setBackgroundResource(nightMode ? com.bc.datalayer.R.color.dark_line_color : com.bc.datalayer.R.color.light_line_color);
        titleView.setTextColor(nightMode ? getContext().getResources().getColor(com.bc.datalayer.R.color.dark_text_color) : getContext().getResources().getColor(R.color.bi));
        confirmView.setTextColor(nightMode ? getContext().getResources().getColor(com.bc.datalayer.R.color.active_night_color) : getContext().getResources().getColor(com.bc.datalayer.R.color.active_color));
        titleView.setTextColor(nightMode ? getContext().getResources().getColor(com.bc.datalayer.R.color.dark_text_color) : getContext().getResources().getColor(R.color.bi));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        dialogView = inflater.inflate(R.layout.bo, null);
        // Feature 1 is Window.FEATURE_NO_TITLE. Android requires it to be requested before
        // setContentView, which is why it comes first.
        requestWindowFeature(1);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Views are bound and themed on the inflated tree before it is attached as content.
        bindViews();
        setContentView(dialogView);
        // Window attributes are set after the content is set, so the size applies to the final
        // window.
        configureWindow();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the themed drawable on dialogView form the
            // visible shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is 75% of the screen width; for example a 1080-pixel-wide display gives an
            // 810-pixel dialog.
            attributes.width = (int) ((float) getContext().getResources().getDisplayMetrics().widthPixels * 0.75F);
            // Gravity 17 is Gravity.CENTER, that is CENTER_HORIZONTAL (1) combined with
            // CENTER_VERTICAL (16).
            window.setGravity(17);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is optional, and the dialog closes whether or not one is set.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Only Builder.build calls this. Values are copied at construction, so later builder setters
     * do not change an existing dialog.
     */
    private ConfirmDialog(Builder builder, Context context) {
        super(context);
        this.messageText = builder.messageText;
        this.confirmText = builder.confirmText;
        this.titleText = builder.titleText;
        this.listener = builder.listener;
    }

    /**
     * Setters return the builder so calls can be chained before build(context).
     */
    public static class Builder {
        private String messageText;
        private String confirmText;
        private String titleText;
        private int style;
        private DialogListener listener;

        public Builder() {
        }

        public Builder setListener(DialogListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog build(Context context) {
            return new ConfirmDialog(this, context);
        }

        public String getTitleText() {
            return titleText;
        }

        public String getMessageText() {
            return messageText;
        }

        public DialogListener getListener() {
            return listener;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setMessageText(String messageText) {
            this.messageText = messageText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }
    }

    public interface DialogListener {
        void onConfirm();

        void cancel();
    }
}
