/*
 * Makes the ViewPager ignore touch input during a fake drag. It also catches
 * IllegalArgumentException from the pager's own touch handling and returns false, so the event
 * counts as unhandled instead of crashing.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerFixed(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// A fake drag drives the pager itself, so real touches are refused until it ends.
			if (isFakeDragging()) return false;
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (isFakeDragging()) return false;
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
