/*
 * On any touch, makes the dialer's number field focusable in touch mode and shows its cursor.
 * Returning false lets the touched view still handle the event normally.
 */
package com.bellatia.app.ui;

import android.view.MotionEvent;
import android.view.View;

class DialerTouchListener implements View.OnTouchListener {
    final Dialerpage dialerpage;

    DialerTouchListener(Dialerpage dialerpage) {
        this.dialerpage = dialerpage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Dialerpage.numberEditText.setFocusableInTouchMode(true);
        Dialerpage.numberEditText.setCursorVisible(true);
        return false;
    }
}
