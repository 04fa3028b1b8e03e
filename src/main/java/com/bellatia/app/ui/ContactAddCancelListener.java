/*
 * Closes the add-contact screen on click without calling saveContact, so typed input is not
 * stored.
 */
package com.bellatia.app.ui;

import android.view.View;

class ContactAddCancelListener implements View.OnClickListener {
    final Contact_add activity;

    ContactAddCancelListener(Contact_add contact_add) {
        activity = contact_add;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
