/*
 * Clears the whole number field on a long press of the delete key (tag 15). It returns true for
 * every key, so the long press is consumed and no click follows it.
 */
package com.bellatia.app.ui;

import android.view.View;

class DialerKeyLongClickListener implements View.OnLongClickListener {
    final Dialerpage dialerpage;

    DialerKeyLongClickListener(Dialerpage dialerpage) {
        this.dialerpage = dialerpage;
    }

    @Override
    public boolean onLongClick(View v) {
        if (Integer.parseInt(v.getTag().toString()) == 15) {
            Dialerpage.numberEditText.getText().clear();
        }
        return true;
    }
}
