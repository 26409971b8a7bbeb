/*
 * Item decoration whose getItemOffsets and onDraw share one rule: the gap reserved after each item
 * is exactly thickness pixels, and the drawable is painted into that gap on every frame.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Draws the divider drawable, thickness pixels thick, after each row (VERTICAL) or column (HORIZONTAL) of a list.
public class DividerDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private final int orientation;
	private final int thickness;

	public DividerDecoration(Drawable divider, int orientation, int thickness) {
		this.divider = divider;
		this.orientation = orientation;
		this.thickness = thickness;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == RecyclerView.VERTICAL) {
			// Every item gets the gap, the last one included, so a divider also follows the final
			// row or column; any orientation other than VERTICAL is treated as horizontal.
			outRect.set(0, 0, 0, thickness);
		} else {
			outRect.set(0, 0, thickness, 0);
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (orientation == RecyclerView.VERTICAL) {
				// Adding translationY keeps the divider under an item while it moves. For example,
				// bottom 200, bottomMargin 8 and thickness 2 give bounds from 208 to 210.
				int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
				divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + thickness);
			} else {
				int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
				divider.setBounds(left, parent.getPaddingTop(), left + thickness, parent.getHeight() - parent.getPaddingBottom());
			}
			divider.draw(canvas);
		}
	}
}
