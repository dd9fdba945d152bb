/*
 * Shows a full-size error panel, inflated from a layout resource, with an icon and a reason text,
 * and reports a tap anywhere on the panel to an optional RetryListener. The two show methods make
 * the panel visible, give it focus and fill in the bad-request or bad-network text and icon; hide
 * removes it from layout.
 */
package com.bc.webview;

import app.resources3.ResourceIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 错误提示文描述，显示 logo icon，和图标
 */
public class ErrorView extends FrameLayout {
    public ImageView icon;
    public TextView reasonText;
    public RetryListener retryListener;

    public ErrorView(Context context) {
        // Passes a null AttributeSet, which leads to defStyleAttr 0 in the constructor below.
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context,attrs,0);
        // The layout is inflated into this view itself, so initViews can find its children by id.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.bcad_webview_layout_area_error, this);
        initViews();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.bcad_webview_layout_area_error, this);
        initViews();
    }

    private void initViews(){
        icon = (ImageView)findViewById(ResourceIds.ViewIds.imgIcon);
        reasonText = (TextView)findViewById(ResourceIds.ViewIds.txtReason);
        // The whole panel is the retry target; a tap does nothing while no listener is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(retryListener != null){
                    retryListener.onRetry();
                }
            }
        });
    }

    public ErrorView setRetryListener(RetryListener listener) {
        this.retryListener = listener;
        return this;
    }

    public void showBadRequest(){
        this.setVisibility(View.VISIBLE);
        this.requestFocus();
        reasonText.setText(this.getContext().getString(ResourceIds.StringIds.bcad_tips_error_bad_request));
        icon.setImageResource(ResourceIds.DrawableIds.bcad_webview_icon_request_failed);
    }

    public void showBadNet(){
        this.setVisibility(View.VISIBLE);
        this.requestFocus();
        reasonText.setText(this.getContext().getString(ResourceIds.StringIds.bcad_tips_error_bad_net));
        icon.setImageResource(ResourceIds.DrawableIds.bcad_webview_icon_bad_net);
    }

    public void hide(){
        // GONE rather than INVISIBLE, so the panel takes no space while hidden.
        this.setVisibility(View.GONE);
    }

    public interface RetryListener {
        void onRetry();
    }
}
