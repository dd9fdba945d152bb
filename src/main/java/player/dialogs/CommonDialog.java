/*
 * Builds a centred, full-width dialog from a layout that must contain dialog_layout, dialog_title,
 * dialog_message, btn_left and btn_right views, and offers setters for the title, message, button
 * text, listeners, colours and backgrounds. The constructor routes both buttons to the dialog's
 * own click handler, which dismisses only on the right button. setRightButton and setLeftButton
 * replace that handler. The one-argument constructor also applies the default theme, while the
 * layout-taking constructor keeps the colours the layout defines.
 */
package player.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelio.browser.R;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public View rootLayout;
    public TextView titleView;
    public TextView messageView;
    public TextView leftButton = null;
    public TextView rightButton;

    public boolean confirmed = false;

    public CommonDialog(Context context) {
        this(context, R.layout.play_common_dialog_video);
        refreshTheme();
    }

    public CommonDialog(Context context, int layout) {
        super(context, R.style.dialog_video);

        // setContentView has to run before the findViewById calls below, because those calls
        // return null without content and the setOnClickListener calls would then throw.
        setContentView(layout);
        this.context = context;
        rootLayout = findViewById(R.id.dialog_layout);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        rightButton = (TextView) findViewById(R.id.btn_right);
        leftButton = (TextView) findViewById(R.id.btn_left);
        // Until a setter replaces these listeners, a right click dismisses the dialog and a left
        // click does nothing.
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        setCancelable(true);

        configureWindow();
    }

    @Override
    public void setTitle(int titleId) {
        // Unlike the CharSequence overload, this leaves visibility unchanged, so a title hidden
        // earlier by empty text stays hidden.
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty text hides the title with GONE so it takes no space, and any other text
        // shows it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageSize(int unit, float size) {
        messageView.setTextSize(unit, size);
    }

    public void setRightButtonVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /**
     * Replacing the listener drops the automatic dismiss in onClick, so the new listener must
     * dismiss the dialog itself if that is wanted.
     */
    public void setRightButton(int right, View.OnClickListener btnRightListen) {
        rightButton.setText(right);
        rightButton.setOnClickListener(btnRightListen);
    }

    public void setLeftButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setLeftButton(int left, View.OnClickListener btnLeftListen) {
        leftButton.setText(left);
        leftButton.setOnClickListener(btnLeftListen);
    }

    @Override
    public void onClick(View v) {
        // 点击按钮关闭窗口
        int i = v.getId();
        if (i == R.id.btn_right) {
            dismiss();
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The two theme methods mirror each other: secondary colours the left text secondary and the
     * right text main, and primary does the reverse.
     */
    public void setSecondaryTheme() {
        setLeftTextColor(context.getResources().getColor(R.color.public_secondary_text_color));
        setRightTextColor(context.getResources().getColor(R.color.public_main_text_color));
    }

    public void setPrimaryTheme() {
        setLeftTextColor(context.getResources().getColor(R.color.public_main_text_color));
        setRightTextColor(context.getResources().getColor(R.color.public_secondary_text_color));
    }

    public void refreshTheme() {
        applyTheme();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Width matches the screen and height wraps the content. If there is no window,
            // nothing is set.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sets the rounded background, puts the main text colour on the title, message and right
     * button, and gives both buttons the selector background. The left button's text colour is not
     * changed here.
     */
    private final void applyTheme() {
        rootLayout.setBackgroundResource(R.drawable.play_dialog_four_corners_white_bg);
        int mainTextColor = context.getResources().getColor(R.color.def_theme_main_text_color);
        titleView.setTextColor(mainTextColor);
        messageView.setTextColor(mainTextColor);

        rightButton.setTextColor(mainTextColor);

        int backRes = R.drawable.play_selector_bg;
        leftButton.setBackgroundResource(backRes);
        rightButton.setBackgroundResource(backRes);
    }

    public void setLeftTextColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightButtonBackground(int background) {
        rightButton.setBackgroundResource(background);
    }

    public void setLeftBackground(int background) {
        leftButton.setBackgroundResource(background);
    }
}
