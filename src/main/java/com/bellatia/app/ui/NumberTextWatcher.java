package com.bellatia.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** An emptied number field hides its cursor and stops taking touch focus, undoing DialerTouchListener. */
class NumberTextWatcher implements TextWatcher {
	final Dialerpage dialerpage;

	NumberTextWatcher(Dialerpage dialer) {
		dialerpage = dialer;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// Only an emptied field is handled. Other text leaves the cursor and focus as they are.
		if (s.length() == 0) {
			Dialerpage.numberEditText.setCursorVisible(false);
			Dialerpage.numberEditText.setFocusableInTouchMode(false);
		}
	}
}
