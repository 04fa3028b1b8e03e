/*
 * Toggles a contact's starred state on each click. It writes the STARRED column of the contact row
 * whose _id is contactId, swaps the big star drawable, and flips the in-memory starredFlag between
 * "0" and "1".
 */
package com.bellatia.app.ui;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.view.View;

class ContactStarListener implements View.OnClickListener {
    final ContactDetails details;

    ContactStarListener(ContactDetails contactDetails) {
        details = contactDetails;
    }

    @Override
    public void onClick(View v) {
        // starredFlag is compared as the string "0" or "1". Any other value leaves the contact and
        // button unchanged.
        if (details.starredFlag.equals("0")) {
            ContentValues cvalue = new ContentValues();
            String[] whereParams = new String[]{details.contactId};
            cvalue.put(ContactsContract.Contacts.STARRED, 1);
            // The "?" in "_id= ?" is bound to contactId through whereParams, so only that contact
            // row is updated.
            details.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, cvalue, "_id= ?", whereParams);
            details.starButton.setBackgroundResource(android.R.drawable.star_big_on);
            details.starredFlag = "1";
            // Returning here is needed because starredFlag is now "1". Falling through would reach
            // the next check and undo the star just set.
            return;
        }
        if (details.starredFlag.equals("1")) {
            ContentValues cvalue = new ContentValues();
            String[] whereParams = new String[]{details.contactId};
            cvalue.put(ContactsContract.Contacts.STARRED, 0);
            details.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, cvalue, "_id= ?", whereParams);
            details.starButton.setBackgroundResource(android.R.drawable.star_big_off);
            details.starredFlag = "0";
        }
    }
}
