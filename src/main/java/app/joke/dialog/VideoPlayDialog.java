/*
 * Shows a centered, untitled dialog with a title, two content text views, and confirm and close
 * buttons, and reports the clicked button to a ConfirmCallback. onCreate inflates the layout, then
 * initViews finds the views, wires the two buttons and chooses night or day colors from the static
 * JokeView.isNightMode flag, then setContentView and setupWindow size the window. A click runs the
 * matching callback method when a listener is set and then dismisses. show and dismiss print and
 * swallow any exception instead of throwing it to the caller.
 */
package app.joke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelio.browser.joke.view.JokeView;

import com.lornelio.browser.R;

/**
 * 视频播放Dialog
 */
public class VideoPlayDialog extends Dialog implements View.OnClickListener {

  /**
   * Null until onCreate inflates the layout; every view lookup in initViews reads from it.
   */
  public View rootView;
  public TextView closeButton;
  public TextView confirmButton;
  public TextView restoreContentView;
  public TextView contentView;
  public TextView titleView;
  public ConfirmCallback listener;
  public View lineTop;
  public View lineBottom;


  public VideoPlayDialog(Context context, ConfirmCallback listener) {
    super(context);
    this.listener = listener;
  }

  private void initViews() {
    lineTop = rootView.findViewById(R.id.line_top);
    lineBottom = rootView.findViewById(R.id.line_bottom);
    titleView = (TextView) rootView.findViewById(R.id.tv_title);
    contentView = (TextView) rootView.findViewById(R.id.tv_content);
    // None of the three text views has its text set here, so what they show comes from the layout
    // or from callers through these public fields after creation.
    restoreContentView = (TextView) rootView.findViewById(R.id.tv_content_restore);
    confirmButton = (TextView) rootView.findViewById(R.id.confirm);
    closeButton = (TextView) rootView.findViewById(R.id.close);
    confirmButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    // Theme is fixed when onCreate runs; flipping the flag afterwards leaves an existing dialog's
    // colors unchanged.
    if (JokeView.isNightMode) {
      rootView.setBackgroundResource(R.drawable.shape_custom_dialog_bg_night);
      confirmButton.setBackgroundResource(R.drawable.dialog_btn_dark);
      closeButton.setBackgroundResource(R.drawable.dialog_btn_dark);
      lineTop.setBackgroundResource(R.color.dark_line_color);
      lineBottom.setBackgroundResource(R.color.dark_line_color);
      titleView.setTextColor(getContext().getResources().getColor(R.color.dark_text_color));
      contentView.setTextColor(getContext().getResources().getColor(R.color.dark_text_color));
      restoreContentView.setTextColor(getContext().getResources().getColor(R.color.dark_text_color));
      confirmButton.setTextColor(getContext().getResources().getColor(R.color.active_night_color));
      closeButton.setTextColor(getContext().getResources().getColor(R.color.active_night_color));
    } else {
      rootView.setBackgroundResource(R.drawable.shape_custom_dialog_bg);
      confirmButton.setBackgroundResource(R.drawable.dialog_btn_light);
      closeButton.setBackgroundResource(R.drawable.dialog_btn_light);
      lineTop.setBackgroundResource(R.color.light_line_color);
      lineBottom.setBackgroundResource(R.color.light_line_color);
      titleView.setTextColor(getContext().getResources().getColor(R.color.color222222));
      contentView.setTextColor(getContext().getResources().getColor(R.color.color222222));
      restoreContentView.setTextColor(getContext().getResources().getColor(R.color.color222222));
      confirmButton.setTextColor(getContext().getResources().getColor(R.color.active_color));
      closeButton.setTextColor(getContext().getResources().getColor(R.color.active_color));
    }

  }

  private void setupWindow() {
    Window window = getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent);
      WindowManager.LayoutParams params = window.getAttributes();
      // Three quarters of the screen width in pixels, truncated; for example, a 720 px screen
      // gives 540 px.
      params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.75);
      window.setGravity(Gravity.CENTER);
      window.setAttributes(params);
    }
  }

  @Override
  public void dismiss() {
    // An exception thrown while dismissing is printed and dropped, so onClick always returns
    // normally.
    try {
      super.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.confirm) {
      // A missing listener is tolerated; the click then only closes the dialog.
      if (listener != null) {
        listener.onConfirm();
      }
    } else if (id == R.id.close) {
      if (listener != null) {
        listener.cancel();
      }
    }
    // Runs after whichever callback fired, so the callback executes while the dialog is still
    // showing.
    dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater =
      (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(R.layout.dialog_video_play, null);
    // Must precede setContentView; requesting a window feature after content is set makes Android
    // throw.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // An outside touch or the back key closes the dialog without invoking onConfirm or cancel.
    setCanceledOnTouchOutside(true);
    setCancelable(true);
    initViews();
    setContentView(rootView);
    setupWindow();
  }

  @Override
  public void show() {
    try {
      super.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both methods are called only from onClick, never when the dialog closes in other ways.
   */
  public interface ConfirmCallback {
    void cancel();

    void onConfirm();
  }
}
