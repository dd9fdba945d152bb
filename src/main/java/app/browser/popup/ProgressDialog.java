/*
 * A CustomDialog that shows a ProgressView, a message line and a close icon, with the button panel
 * hidden. The constructor sets the layout before findViews looks up the views, so that order is
 * required. Callers set the message, show or hide the close icon, and may call applyLayoutForType,
 * which records a style that onStatusChanged later uses to pick the progress background. The
 * dialog is its own click listener for the close icon.
 */
package app.browser.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.view.ProgressView;

import app.util.DensityUtil;
import app.browser.core.theme.ThemeManager;

public class ProgressDialog extends CustomDialog implements View.OnClickListener {
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public TextView progressMessageView;
    public ProgressView progressView;
    public ImageView closeButton;

    public ProgressDialog(Context context) {
        super(context);
        setContentLayout(R.layout.ct);
        findViews();
        hideButtonPanel();
    }

    private void findViews() {
        // Touching outside the dialog does not close it, so the close icon or a call to dismiss is
        // needed.
        setCanceledOnTouchOutside(false);
        progressView = (ProgressView) findViewById(R.id.aai);
        progressMessageView = (TextView) findViewById(R.id.aak);
        this.closeButton = (ImageView) findViewById(R.id.aaf);
        this.closeButton.setOnClickListener(this);
        rootLayout = (RelativeLayout) this.findViewById(R.id.yn);
        contentLayout = (LinearLayout) this.findViewById(R.id.rq);
    }

    /**
     * Posts the task to the progress view's message queue, so it runs on the UI thread after the
     * given number of milliseconds.
     */
    public void postDelayedTask(Runnable runnable, long j) {
        this.progressView.postDelayed(runnable, j);
    }
    public void setMessage(String str) {
        progressMessageView.setText(str);
    }

    public void setCloseVisible(boolean z) {
        this.closeButton.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    public void stopProgressAnimation() {
        this.progressView.clearAnimation();
    }

    public void setProgressBackground(int i) {
        getHelper().setBackgroundRes(this.progressView, i);
    }

    /**
     * Sets a 14sp message, stores the style for later theming, and shrinks the root width to 90
     * percent of its current value (600 becomes 540). It also fixes the content height at 148dp.
     * Each call shrinks the width again. It does not re-theme; onStatusChanged applies the stored
     * style.
     */
    public void applyLayoutForType(int i) {
        setMessageTextSize(14);
        this.style = i;
        if (!(this.rootView == null || this.rootView.getLayoutParams() == null)) {
            int width = this.rootView.getLayoutParams().width;
            this.rootView.getLayoutParams().width = (int) (width * 0.9);
        }
        if (this.contentLayout.getLayoutParams() != null) {
            contentLayout.getLayoutParams().height = DensityUtil.dp2px(getContext(), 148.0f);
        }
    }

    public void setMessageTextSize(int i) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
        progressMessageView.setTextSize(2, (float) i);
    }

    public void setMessageRes(int i) {
        progressMessageView.setText(i);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.aaf) {
            dismiss();
        }
    }

    @Override
    public void onStatusChanged(boolean z, int i, String str) {
        applyTheme(z, i);
        progressMessageView.setTextColor(getContext().getResources().getColor(z ? R.color.gf : com.bc.datalayer.R.color.custom_dialog_content_text));
        getHelper().setBackgroundRes(rootLayout, z ? R.drawable.a1y : R.drawable.a1x);
        // Style 1 selects one pair of progress backgrounds and any other value selects the second
        // pair. Each pair has a night and a day variant.
        if (this.style == 1) {
            getHelper().setBackgroundRes(progressView, z ? R.drawable.sz : R.drawable.sy);
        } else {
            getHelper().setBackgroundRes(progressView, z ? R.drawable.sx : R.drawable.sw);
        }
    }

    public void refreshTheme(boolean z) {
        onStatusChanged(z, ThemeManager.instance.getThemeType(), ThemeManager.instance.getThemeValue());
    }
}
