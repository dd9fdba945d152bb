/*
 * Confirm/cancel dialog. The constructor inflates a fixed layout, centres the window at full width
 * and makes the dialog the click listener of both button views. A press on the left button reports
 * onConfirm and a press on the right reports onCancel to the optional ConfirmListener, and either
 * press then cancels the dialog. Button labels and the message come from resource ids, or from a
 * SpannableString whose link spans stay clickable.
 */
package app.browser.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.lornelio.browser.R;

/**
 * <p>Description: 确认取消选择提示框</p>
 */
public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {
	public TextView leftButton;
	public TextView rightButton;
	public TextView messageView;
	public ConfirmListener listener;
	public Context context;
	
	public ConfirmDialog(Context context,ConfirmListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		initViews();
	}
	
	private void initViews(){
		// The theme is applied to the context before setContentView so the layout is inflated with
		// it.
		getContext().setTheme(R.style.mg);
    	setContentView(R.layout.hj);
    	
        Window w = getWindow();
        
        w.setGravity(Gravity.CENTER);
        w.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	
        leftButton = (TextView) findViewById(R.id.f5);
		rightButton = (TextView) findViewById(R.id.gs);
		messageView = (TextView) findViewById(R.id.a5q);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Touches outside the window do not close the dialog, so the buttons are the on-screen way
		// out.
		setCanceledOnTouchOutside(false);	
	}
	
	public void setLeftText(int id) {
		leftButton.setText(id);
	}
	
	public void setRightText(int id) {
		rightButton.setText(id);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// f5 is the left button, so it confirms, and gs is the right button, so it cancels.
		case R.id.f5:
			if(null != listener){
				listener.onConfirm();
			}
			break;
		case R.id.gs:
			if(null != listener){
				listener.onCancel();
			}
			break;
		default:
			break;
		}
		// Runs after the listener call for every click, so the dialog closes even when no listener
		// was given.
		cancel();
	}
	
	public void setSpannableMessage(SpannableString text) {
		// Without LinkMovementMethod, clickable spans in the message would not react to taps.
		messageView.setMovementMethod(LinkMovementMethod.getInstance());
		messageView.setText(text);
	}
	
	public void setMessage(int textId) {
		messageView.setText(textId);
	}
	
	public interface ConfirmListener {
		public void onConfirm();
		public void onCancel();
	}
}
