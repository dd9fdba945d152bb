/*
 * Progress dialog with an animated ProgressView and a message line. The views are looked up in
 * onCreate, which first runs during show. setMessage, setMessageSize and stopAnimation therefore
 * need the dialog shown first, or the view fields are still null. A message resource id given to
 * the constructor is applied when the views are bound.
 */
package app.browser.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.view.ProgressView;

/**
 * 创建一个进度条对话框
 */

public class ProgressDialog2 extends Dialog {
	public TextView messageView;
	public ProgressView progressView;
	/**
	 * -1 means no initial message was supplied, so the layout's text is left as is.
	 */
	public int messageResId = -1;
	
	public ProgressDialog2(Context context) {
		super(context);
	}
	
	public ProgressDialog2(Context context, int msgId) {
		super(context);
		messageResId = msgId;
	}
	
	private void initViews() {
		// Touching outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		progressView = (ProgressView) findViewById(R.id.aai);
		messageView = (TextView) findViewById(R.id.a_7);
		if (messageResId != -1) {
			messageView.setText(messageResId);
		}
	}
	
	public void setMessage(String message){
		messageView.setText(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContext().setTheme(R.style.mg);
		setContentView(R.layout.cl);
		
		initViews();
	}

	@Override
	public void show() {
		// Layout attributes are applied after super.show(), so onCreate has already run. The
		// window is centred and fills the width minus 80 pixels of padding on each side.
		super.show();
        Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().getDecorView().setPadding(80, 0, 80, 0);
		getWindow().setAttributes(lp);
	}
	
	public void setMessageSize(int size) {
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	public void stopAnimation() {
		progressView.clearAnimation();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// When the dialog leaves the screen, the progress animation is cleared and the drawing
		// cache dropped.
		progressView.clearAnimation();
		progressView.destroyDrawingCache();
	}
}
