/*
 * VideoView whose onMeasure overrides the measured size with getDefaultSize of two private fields
 * that are never assigned and so stay 0. The view therefore takes the exact or at-most size the
 * parent offers, and 0 under UNSPECIFIED.
 */
package com.brarenia.gao.technologyvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
	
	private int videoWidth;
	private int videoHeight;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height); //设置长和宽

	}
}
