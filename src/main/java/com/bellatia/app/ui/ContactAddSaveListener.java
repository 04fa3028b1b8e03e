/*
 * Validates the add-contact screen's name and number fields and saves them as a contact before
 * closing the screen. The soft keyboard is hidden first, using the number field's window token,
 * whenever an input method manager is available.
 */
package com.bellatia.app.ui;

import android.view.View;
import android.widget.Toast;

class ContactAddSaveListener implements View.OnClickListener {
    final Contact_add activity;

    ContactAddSaveListener(Contact_add contact_add) {
        activity = contact_add;
    }

    @Override
    public void onClick(View v) {
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.numberEditText.getWindowToken(), 0);
        }
        String name = activity.nameEditText.getText().toString().trim();
        String number = activity.numberEditText.getText().toString().trim();
        // Both fields are trimmed, so whitespace-only input counts as empty.
        if (name.length() == 0 || number.length() == 0) {
            Toast.makeText(activity.getApplicationContext(), "Please enter Name & Number", Toast.LENGTH_LONG).show();
            return;
        }
        // Saving happens before finish. When validation fails, neither runs and the screen stays
        // open so the fields can be corrected.
        activity.saveContact(name, number);
        activity.finish();
    }
}
