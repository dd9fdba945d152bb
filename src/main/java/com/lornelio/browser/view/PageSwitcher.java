/*
 * Vertical pair of image buttons that turns taps, long presses and drags into numeric event codes
 * sent to a DownloadCallback listener. A tap maps the button id to one of two codes; a long press
 * sets longPressing and sends PageSwitcherHandler a message carrying the button id. While
 * longPressing is set, each move event dispatched to this layout emits another code until an up or
 * cancel event clears it. The context must be a BCBrowserActivity, since the constructor casts it.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;

import app.browser.ui.PageSwitcherHandler;
import app.async.AppConfig;
import app.async.DownloadCallback;

public class PageSwitcher extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    public BCBrowserActivity activity;
    public ImageView bottomIcon;
    public DownloadCallback actionListener;
    public static final int ID_BOTTOM_BUTTON = 10000;
    public static final int ID_TOP_BUTTON = 10001;
    public boolean longPressing = false;
    public ImageView topIcon;
    public static final int LONG_PRESS_TIMEOUT = 350;
	public Handler handler = new PageSwitcherHandler(this);
    
    public PageSwitcher(Context context) {
        this(context, null);
    }

    public PageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BCBrowserActivity) context;
        	
        // 1 is LinearLayout.VERTICAL, and -2 below is WRAP_CONTENT.
        setOrientation(1);
        LinearLayout.LayoutParams topParam = new LinearLayout.LayoutParams(-2, -2); 
        this.topIcon = new ImageView(context);
        this.topIcon.setId(ID_TOP_BUTTON);
        this.topIcon.setImageResource(R.drawable.eb);
        addView(this.topIcon, topParam);
        
        this.bottomIcon = new ImageView(context);
        this.bottomIcon.setImageResource(R.drawable.ea);
        this.bottomIcon.setId(ID_BOTTOM_BUTTON);
        // The bottom icon gets a 30 dp gap from the top icon, e.g. 60 px at density 2.0.
        topParam.topMargin = (int) (30 * AppConfig.getDensity());
        addView(this.bottomIcon, topParam);
        this.topIcon.setOnClickListener(this);
        this.bottomIcon.setOnClickListener(this);
        this.topIcon.setOnLongClickListener(this);
        this.bottomIcon.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.actionListener == null) {
            return;
        }
        // A view with any other id sends -1.
        int event = -1;
        switch (v.getId()) {
            case ID_BOTTOM_BUTTON /*10000*/:
                event = 65994753;
                break;
            case ID_TOP_BUTTON /*10001*/:
                event = 65994754;
                break;
        }
        this.actionListener.onAction(event);
    }

    public void setActionListener(DownloadCallback actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean onLongClick(View v) {
    	longPressing = true;
    	// The message's what field is the button id, 10000 or 10001, so the handler can tell which
    	// button was held.
    	Message.obtain(handler, v.getId()).sendToTarget();
        return true;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Up and cancel clear the flag before the move check, so the gesture's final event sends
		// nothing.
		if (longPressing && ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))) {
			longPressing = false;
		}
		if (longPressing && MotionEvent.ACTION_MOVE == action) {
			// Every move event while the flag is set sends this code, so one drag can send it many
			// times.
			this.actionListener.onAction(65994757);
		}
		// Events are always passed on to the children, so taps and long presses still reach the
		// buttons.
		return super.dispatchTouchEvent(ev);
	}

	public void setIsLongPressFinished(boolean isLongPressFinished) {
		this.longPressing = isLongPressFinished;
	}
	
	public static DownloadCallback getActionListener(PageSwitcher switcher) {
		return switcher.actionListener;
	}
	
	public static boolean isLongPressing(PageSwitcher switcher) {
		return switcher.longPressing;
	}
	
	public static Handler getHandler(PageSwitcher switcher) {
		return switcher.handler;
	}
}
