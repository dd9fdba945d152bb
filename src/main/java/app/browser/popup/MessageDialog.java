/*
 * Provides a CustomDialog that shows its message in its own body text view, coloured for night or
 * day mode, and cannot be closed by touching outside it.
 */
package app.browser.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.browser.core.theme.ThemeManager;

public class MessageDialog extends CustomDialog {
    
    public TextView bodyTextView;
    public View contentView;
    
    public MessageDialog(Context context) {
    	super(context);
    	
    	getContext().setTheme(R.style.mg);
        
        // set the content view
    	LayoutInflater i = LayoutInflater.from(context);
    	contentView =  i.inflate(R.layout.i_, null);
    	setCustomContent(contentView);
        setCanceledOnTouchOutside(false);
        // Found through the dialog after setCustomContent has taken the inflated layout. The text
        // colour is picked once, here.
        bodyTextView = (TextView) findViewById(R.id.a_9);
        boolean night = ThemeManager.instance.isNightMode();
        bodyTextView.setTextColor(
        		getContext().getResources().getColor(night
        				? com.bc.datalayer.R.color.custom_dialog_content_text_night
        				: com.bc.datalayer.R.color.custom_dialog_content_text));
        
    }

    @Override
	public void setMessage(CharSequence message) {
    	bodyTextView.setText(message);
    }
    
    @Override
	public void setMessage(int resid) {
    	bodyTextView.setText(resid);
    }
}
