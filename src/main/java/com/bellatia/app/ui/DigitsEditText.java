/*
 * Dialpad EditText that switches between a digits mode, which keeps the soft keyboard hidden and
 * uses the dialpad text size, and a text mode that allows the keyboard and email-style input.
 * setDigitsMode records the mode and sets input type, text size and, on API 16 and later,
 * setShowSoftInputOnFocus found by reflection. updateSoftInput runs again after focus, layout and
 * touch, so a keyboard that appears in digits mode is hidden again. Text-change accessibility
 * events are cut down to one added or removed character.
 */
package com.bellatia.app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.internal.utils.UtilityWrapper;
import com.bellatia.app.R;
import com.bellatia.app.utils.VersionCheck;

import java.lang.reflect.Method;

/**
 * Dialpad input text EditText
 */
public class DigitsEditText extends EditText {
	/**
	 * Boxed so that null means no mode has been applied yet, which makes the first setDigitsMode
	 * call always configure the view.
	 */
	private Boolean digitsMode = null;

	/**
	 * On API 16+ devices, the soft keyboard is hidden by using
	 * setShowSoftInputOnFocus(boolean) on the EditText.
	 */
	private Method setShowSoftInputOnFocusMethod = null;

	public DigitsEditText(Context context) {
		this(context, null);
	}

	public DigitsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (VersionCheck.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
			try {
				// If the lookup fails the method stays null, and setShowSoftInput then does
				// nothing.
				setShowSoftInputOnFocusMethod = UtilityWrapper
						.safelyGetSuperclassMethod(this.getClass(),
								"setShowSoftInputOnFocus", boolean.class);
			} catch (RuntimeException e) {
			}
		}
		// Starts in digits mode with dialpadVisible false.
		setDigitsMode(true, false);
	}

	/**
	 * {@inheritDoc} Constructs a new DigitsEditText instance with the given
	 * context, the attributes specified.
	 */
	public DigitsEditText(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on; this delegates to the two-argument constructor.
		this(context, attrs);
	}

	private void updateSoftInput(boolean dialpadVisible) {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Digits mode hides the keyboard only while this view is the active input target; text
			// mode shows it only when the dialpad is visible.
			if (digitsMode) {
				if (imm.isActive(this)) {
					imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
				}
			} else if (dialpadVisible) {
				imm.showSoftInput(this, 0);
			}
		}
	}

	private void setShowSoftInput(boolean digitsMode) {
		if (setShowSoftInputOnFocusMethod != null) {
			UtilityWrapper.safelyInvokeMethod(setShowSoftInputOnFocusMethod,
					this, digitsMode);
		}
	}

	public synchronized void setDigitsMode(boolean digitsMode,
			boolean dialpadVisible) {
		if (this.digitsMode == null || this.digitsMode != digitsMode) {
			this.digitsMode = digitsMode;

			// Showing the keyboard on focus is the inverse of digits mode.
			setShowSoftInput(!digitsMode);

			if (digitsMode) {
				// setRawInputType changes only the content type, without installing the key
				// listener that setInputType would.
				setRawInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext()
						.getResources().getDimension(
								R.dimen.dialpad_digits_text_size));
			} else {
				setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
						| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}
		// Runs even when the mode is unchanged, so repeated calls still hide or show the keyboard.
		updateSoftInput(dialpadVisible);
	}

	@Override
	public boolean isTextSelectable() {
		// Selection is allowed only in text mode, and is false before any mode is set.
		return digitsMode != null && !digitsMode;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			updateSoftInput(false);
		} else {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive(this)) {
				imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Layout passes and touches can bring the keyboard back, so it is checked again after
		// each.
		updateSoftInput(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		updateSoftInput(false);
		return result;
	}

	@Override
	public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
			int addedCount = event.getAddedCount();
			int removedCount = event.getRemovedCount();
			int fromIndex = event.getBeforeText().length();
			// With before text "123", typing reports one character added at index 3, and deleting
			// reports one removed at index 2.
			if (addedCount > removedCount) {
				// Something was added to the textfield
				event.setRemovedCount(0);
				event.setAddedCount(1);
				event.setFromIndex(fromIndex);
			} else if (removedCount > addedCount) {
				// Something was removed from the textfield
				event.setRemovedCount(1);
				event.setAddedCount(0);
				event.setFromIndex(fromIndex - 1);
			} else {
				// Counts are equal: nothing is announced.
				return;
			}
		} else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
			// Focus events are not announced.
			return;
		}
		super.sendAccessibilityEventUnchecked(event);
	}
}
