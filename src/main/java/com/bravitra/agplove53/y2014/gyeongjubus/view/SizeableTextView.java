/*
 * Shows text enlarged by a number of dp stored under S_FONT_SIZE_ADD. For example, a 14 dp XML
 * size on a density-3 screen is 42 px; 42 / 3 = 14, plus a stored "2", gives 16 dp. A missing
 * value counts as "0", and a value that does not parse leaves the XML size as it is.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;

public class SizeableTextView extends AppCompatTextView {
	public static String TAG = SizeableTextView.class.getSimpleName();
	public SizeableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
			String sIncreaseText = sharedPrefUtil.getString("S_FONT_SIZE_ADD","0");
			int iTmpValue = Integer.parseInt(sIncreaseText);

			final float scale = getResources().getDisplayMetrics().density;
			float currentSize = (getTextSize()/scale) + iTmpValue;
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
