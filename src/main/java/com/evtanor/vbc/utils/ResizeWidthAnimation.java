/*
 * Animates a view's layout width from its width at construction to a target width.
 */
package com.evtanor.vbc.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeWidthAnimation extends Animation {
	
	private int mWidth;
	private int mStartWidth;
	private View mView;

	public ResizeWidthAnimation(View view, int width) {
		mView = view;
		mWidth = width;
		// A view that has not been laid out yet reports width 0 here.
		mStartWidth = view.getWidth();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		// For example, start 100, target 300 and interpolatedTime 0.5 give 100 + (int)(200 * 0.5)
		// = 200.
		lp.width = mStartWidth + (int) ((mWidth-mStartWidth) * interpolatedTime);
		mView.requestLayout();
		
		
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		// Returning true tells the framework that this animation changes the view's bounds.
		return true;
	}
}
