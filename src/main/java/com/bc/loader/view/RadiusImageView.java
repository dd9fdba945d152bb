/*
 * An ImageView that clips its drawing to a rounded rectangle whose corner size is mRoundPx (5 dp
 * after init), using the size cached in onLayout.
 */
package com.bc.loader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.events.DisplayUtils;

public class RadiusImageView extends ImageView {
	public int mRoundPx = 0;

	public float width = 0;
	public float height = 0;

	public RadiusImageView(Context context) {
		this(context, null);
		init();
	}

	public RadiusImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init();
	}

	public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mRoundPx = 60;
		}

		mRoundPx = DisplayUtils.dipToPx(5.0F);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size is cached here for onDraw; before the first layout both values are 0, and
		// onDraw then draws without clipping.
		width = getWidth();
		height = getHeight();
	}
	
	public void onDraw(Canvas canvas) {
		
		// Views too small for the corner size draw unclipped; e.g. with mRoundPx 15, a view 10 px
		// wide or exactly 15 px high skips the clip.
		if(width < mRoundPx || height <= mRoundPx){
			super.onDraw(canvas);
			return;
		}
		// The path runs clockwise from the top edge, and each corner is a quadratic curve with the
		// true corner as its control point, giving an approximate arc that spans mRoundPx along
		// each edge.
		Path clipPath = new Path();
		
		//左上圆角
		clipPath.moveTo(mRoundPx, 0);
		//上边
		clipPath.lineTo(width-mRoundPx, 0 );
		// 右上圆角
		clipPath.quadTo(width, 0, width, mRoundPx);
		// 右边
		clipPath.lineTo(width, height-mRoundPx);
		// 右下圆角
		clipPath.quadTo(width, height, width-mRoundPx, height);
		//下边
		clipPath.lineTo( mRoundPx, height);
		//左下圆角
		clipPath.quadTo(0, height, 0, height - mRoundPx);
		//左边
		clipPath.lineTo(0, mRoundPx);
		//左上圆角
		clipPath.quadTo(0, 0, mRoundPx, 0);
		
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
	
}
