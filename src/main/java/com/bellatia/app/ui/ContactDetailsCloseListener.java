/*
 * Closes the contact details screen by finishing it when the close view is clicked.
 */
package com.bellatia.app.ui;

import android.view.View;

class ContactDetailsCloseListener implements View.OnClickListener {
    final ContactDetails details;

    ContactDetailsCloseListener(ContactDetails contactDetails) {
        details = contactDetails;
    }

    @Override
    public void onClick(View v) {
        details.finish();
    }
}
