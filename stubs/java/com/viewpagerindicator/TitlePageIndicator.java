// Stand-in for ViewPagerIndicator's title indicator, which no registry here serves: one cell per page title, the current one in the selected colour and underlined; a tap switches page.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float lineHeight;
	private final float padding;
	private ViewPager viewPager;
	private int selectedColor = Color.BLACK;
	private int textColor = Color.GRAY;
	private int scrollPosition;
	private float scrollOffset;

	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
		lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager view) {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		scrollPosition = viewPager.getCurrentItem();
		scrollOffset = 0;
		invalidate();
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent + 2 * padding + lineHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = (getHeight() - lineHeight - fm.ascent - fm.descent) / 2f;
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			title = TextUtils.ellipsize(title == null ? "" : title, textPaint, cellWidth - padding, TextUtils.TruncateAt.END);
			textPaint.setColor(i == current ? selectedColor : textColor);
			canvas.drawText(title, 0, title.length(), getPaddingLeft() + cellWidth * (i + 0.5f), baseline, textPaint);
		}
		// The underline follows the pager while it is dragged.
		float left = getPaddingLeft() + cellWidth * (scrollPosition + scrollOffset);
		linePaint.setColor(selectedColor);
		canvas.drawRect(left, getHeight() - lineHeight, left + cellWidth, getHeight(), linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
			int count = viewPager.getAdapter().getCount();
			float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
			int page = (int) ((event.getX() - getPaddingLeft()) / cellWidth);
			viewPager.setCurrentItem(Math.max(0, Math.min(count - 1, page)));
		}
		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		scrollPosition = position;
		scrollOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		scrollPosition = position;
		scrollOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
