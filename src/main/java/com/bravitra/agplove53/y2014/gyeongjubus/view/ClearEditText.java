/*
 * Provides a text field that shows a clear icon at its right edge while it is focused and holds
 * text; tapping the icon empties the field. The view registers itself as its own touch, focus and
 * text listener. Its public listener setters are overridden so that a caller's listener is stored
 * and called from the view's own handlers instead of replacing them. Icon visibility is tracked on
 * the drawable itself, and the touch handler reads it back for its hit test.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bravitra.agplove53.y2014.gyeongjubus.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnTouchListener, View.OnFocusChangeListener {

	public static final String TAG = "ClearEditText";
	private Drawable clearIcon;

	/**
	 * The caller's listeners; the view's handlers call them after their own work, and null means
	 * there is none to call.
	 */
	private View.OnFocusChangeListener userFocusListener;
	private View.OnTouchListener userTouchListener;

	public ClearEditText(final Context context) {
		super(context);
		initClearIcon();
	}

	public ClearEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initClearIcon();
	}

	public ClearEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initClearIcon();
	}

	/**
	 * Called from each constructor. Below Lollipop the vector resource is loaded with
	 * VectorDrawableCompat; from Lollipop on, ContextCompat is used.
	 */
	private void initClearIcon() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear_black_24dp);
		} else {
			clearIcon = VectorDrawableCompat.create(getContext().getResources(), R.drawable.ic_clear_black_24dp, null);
		}
		clearIcon = DrawableCompat.wrap(clearIcon);
		// Wrapping first lets the tint apply on every API level; the hint colors make the icon
		// match the hint text.
		DrawableCompat.setTintList(clearIcon, this.getHintTextColors());


		// Bounds are needed because setCompoundDrawables, unlike its intrinsic-bounds variant,
		// draws using the drawable's own bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		// Goes through super because this class's own setters would only store the listener in the
		// user fields.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		clearIcon.setVisible(visible, false);
		// The third argument is the right-hand slot; the visible flag set just above is what
		// onTouch tests.
		setCompoundDrawables(null,null, visible ? clearIcon: null, null);
	}

	@Override public void afterTextChanged(Editable s) {}
	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	/**
	 * Diaply the clear icon when user is editing the text.
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// Checked only while focused, so text set on a field the user is not editing does not show
		// the icon.
		if (isFocused()) {
			setClearIconVisible(s.length() > 0);
		}
	}

	/**
	 * Diaply the clear icon only if the text is not empty.
	 */
	@Override
	public void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		// The caller's listener runs after the icon state has been updated.
		if (userFocusListener != null) {
			userFocusListener.onFocusChange(view, hasFocus);
		}
	}

	/**
	 * Clear text if use tap the clear icon.
	 * Otherwise, pass the event to user's callback
	 */
	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		int x = (int) motionEvent.getX();
		// The icon area is the strip at the right edge inside the padding. For example, with width
		// 600, right padding 24 and icon width 48, any x above 528 hits it.
		if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				setError(null);
				setText(null);
			}
			// Returns true for every action in the icon area so the field does not handle the
			// touch, but clears the text and any error only on ACTION_UP.
			return true;
		} else if (userTouchListener != null){
			return userTouchListener.onTouch(view, motionEvent);
		}
		return false;
	}

	@Override
	public void setOnFocusChangeListener(final View.OnFocusChangeListener onFocusChangeListener) {
		// Passing null only stops forwarding; the view's own focus handling stays in place.
		userFocusListener = onFocusChangeListener;
	}

	@Override
	public void setOnTouchListener(final View.OnTouchListener onTouchListener) {
		userTouchListener = onTouchListener;
	}
}
