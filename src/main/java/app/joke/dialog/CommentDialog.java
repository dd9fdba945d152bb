/*
 * Shows a centered, untitled dialog with cancel and delete buttons and reports which one was
 * clicked to a CommentDeleteCallback. onCreate inflates the layout, then initViews finds the
 * views, wires the clicks and picks night or day colors from the static JokeView.isNightMode flag,
 * then setContentView and setupWindow size the window. A click runs the matching callback method
 * when a listener is set and then dismisses the dialog. show and dismiss print and swallow any
 * exception rather than letting it propagate.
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
 * 评论删除Dialog
 */
public class CommentDialog extends Dialog implements View.OnClickListener {

  /**
   * Null until onCreate inflates the layout; initViews and setContentView both depend on it being
   * set first.
   */
  public View rootView;
  public TextView cancelButton;
  public TextView deleteButton;
  public TextView contentView;
  public CommentDeleteCallback listener;
  public View lineTop;
  public View lineBottom;


  public CommentDialog(Context context, CommentDeleteCallback listener) {
    super(context);
    this.listener = listener;
  }

  private void initViews() {
    lineTop = rootView.findViewById(R.id.line_top);
    lineBottom = rootView.findViewById(R.id.line_bottom);
    contentView = (TextView) rootView.findViewById(R.id.tv_content);
    cancelButton = (TextView) rootView.findViewById(R.id.cancel);
    deleteButton = (TextView) rootView.findViewById(R.id.delete);
    cancelButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    // The flag is read only here, during onCreate, so changing night mode later does not restyle a
    // dialog that was already created.
    if (JokeView.isNightMode) {
      rootView.setBackgroundResource(R.drawable.shape_custom_dialog_bg_night);
      cancelButton.setBackgroundResource(R.drawable.dialog_btn_dark);
      deleteButton.setBackgroundResource(R.drawable.dialog_btn_dark);
      lineTop.setBackgroundResource(R.color.dark_line_color);
      lineBottom.setBackgroundResource(R.color.dark_line_color);
      contentView.setTextColor(getContext().getResources().getColor(R.color.dark_text_color));
      cancelButton.setTextColor(getContext().getResources().getColor(R.color.active_night_color));
      deleteButton.setTextColor(getContext().getResources().getColor(R.color.active_night_color));
    } else {
      rootView.setBackgroundResource(R.drawable.shape_custom_dialog_bg);
      cancelButton.setBackgroundResource(R.drawable.dialog_btn_light);
      deleteButton.setBackgroundResource(R.drawable.dialog_btn_light);
      lineTop.setBackgroundResource(R.color.light_line_color);
      lineBottom.setBackgroundResource(R.color.light_line_color);
      contentView.setTextColor(getContext().getResources().getColor(R.color.color222222));
      cancelButton.setTextColor(getContext().getResources().getColor(R.color.active_color));
      deleteButton.setTextColor(getContext().getResources().getColor(R.color.active_color));
    }

  }

  private void setupWindow() {
    Window window = getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(android.R.color.transparent);
      WindowManager.LayoutParams params = window.getAttributes();
      // Width is three quarters of the screen width, truncated to whole pixels; for example, a
      // 1080 px wide screen gives 810 px.
      params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.75);
      window.setGravity(Gravity.CENTER);
      window.setAttributes(params);
    }
  }

  @Override
  public void dismiss() {
    // Any exception thrown while dismissing is printed and ignored, so callers and onClick never
    // see it.
    try {
      super.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.cancel) {
      // A null listener is allowed; the button then only closes the dialog.
      if (listener != null) {
        listener.cancel();
      }
    } else if (id == R.id.delete) {
      if (listener != null) {
        listener.onDelete();
      }
    }
    // Runs after either callback, so a callback that shows another dialog or changes state does so
    // before this one closes.
    dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater =
      (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(R.layout.dialog_comment, null);
    // requestWindowFeature must come before setContentView, otherwise Android throws when the
    // feature is requested.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Closing by an outside touch or the back key cancels the dialog without calling either
    // callback method.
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
   * Its methods are invoked only from button clicks in onClick, never by other ways of closing the
   * dialog.
   */
  public interface CommentDeleteCallback {
    void cancel();

    void onDelete();
  }
}
