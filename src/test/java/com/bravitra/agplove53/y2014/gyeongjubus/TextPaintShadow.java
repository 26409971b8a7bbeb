/*
 * Gives Paint a fixed text height of 13 px (ascent −10, descent 3), so a bitmap sized from ascent
 * and descent is never zero pixels high.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's legacy graphics (the only kind on every machine) give text no height, and CommonUtil.textAsBitmap
 * draws the list filters' labels into a bitmap of that height. TestSupport names it for every screen test.
 */
@Implements(Paint.class)
public class TextPaintShadow extends ShadowPaint {
	@Implementation
	protected float ascent() {
		// Negative, because ascent lies above the baseline.
		return -10;
	}

	@Implementation
	protected float descent() {
		return 3;
	}
}
