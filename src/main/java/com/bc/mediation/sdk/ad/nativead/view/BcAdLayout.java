/*
 * A RelativeLayout that serves as the ad container. init finds each child view named by a
 * ViewBinder and stores it in a typed field. setDefaultPrivacy adds a PrivacyView of its own at a
 * corner. setListener keeps at most one attach-state listener registered through this class. reset
 * records a name and, for any name other than "gdt", removes that listener.
 */
package com.bc.mediation.sdk.ad.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.mediation.sdk.ad.nativead.ViewBinder;

public class BcAdLayout extends RelativeLayout {
    public String id;
    public String name = "";
    public IconView icon;
    public TextView source;
    public TextView title;
    public TextView text;
    public Button button;
    public MediaView media;
    public MediaView media2;
    public MediaView media3;
    public PrivacyView privacy;
    public View dislike;
    public int nativeType;
    public OnAttachStateChangeListener listener;

    /**
     * Each findViewById result is cast to the field's type, so a child of the wrong class throws
     * ClassCastException and init returns false. Fields assigned before the failing lookup keep
     * their new values.
     */
    public boolean init(String id,String name,ViewBinder viewBinder) {
        try{
            this.id = id;
            this.name = name;
            this.title = findViewById(viewBinder.titleId);
            this.text = findViewById(viewBinder.textId);
            this.source = findViewById(viewBinder.sourceId);
            this.button = findViewById(viewBinder.callToActionId);
            this.icon = findViewById(viewBinder.iconId);
            this.media = findViewById(viewBinder.mideaId);
            this.media2 = findViewById(viewBinder.midea2Id);
            this.media3 = findViewById(viewBinder.midea3Id);
            this.privacy = findViewById(viewBinder.privacyId);
            this.dislike = findViewById(viewBinder.dislikeId);
            this.nativeType = viewBinder.getNativeType();
            return true;
        }
        catch (Throwable e) {
            // a view of the wrong type makes the layout unusable
        }
        return false;
    }

    public BcAdLayout(Context context) {
        super(context);
    }

    public BcAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BcAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the name "gdt" keeps the current attach listener. Any other name, null included,
     * detaches it.
     */
    public void reset(String name) {
        this.name = name;
        if(!"gdt".equals(name)) {
            setListener(null);
        }
    }

    /**
     * Replaces any existing privacy view with a new empty PrivacyView. addView gives the child
     * RelativeLayout.LayoutParams, so the cast holds. It is pinned to the right edge and then to
     * the top or the bottom edge.
     */
    public void setDefaultPrivacy(boolean top) {
        if(this.privacy != null) {
            removeView(privacy);
        }
        privacy = new PrivacyView(getContext());
        addView(privacy);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) privacy.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if(top) {
            layoutParams = (RelativeLayout.LayoutParams) privacy.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        else {
            layoutParams = (RelativeLayout.LayoutParams) privacy.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    /**
     * The old listener is removed before the new one is added, so repeated calls never stack
     * listeners. Passing null just detaches the current one.
     */
    public void setListener(OnAttachStateChangeListener listener) {
        if(this.listener != null) {
            removeOnAttachStateChangeListener(this.listener);
        }
        this.listener = listener;
        if(this.listener != null) {
            addOnAttachStateChangeListener(this.listener);
        }
    }
}
