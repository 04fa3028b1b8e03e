/*
 * When a number in the contact details list is tapped, stores it under the "number" preference and
 * switches HomeSIP's tab host to tab 1, then finishes the details screen. It also sets two static
 * Dialerpage fields from the tapped text.
 */
package com.bellatia.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.app.R;
import com.bellatia.app.utils.PreferenceStore;

class ContactNumberClickListener implements AdapterView.OnItemClickListener {
    final ContactDetails details;

    ContactNumberClickListener(ContactDetails contactDetails) {
        details = contactDetails;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The number comes from the tapped row's contact_detail_number text view, not from the
        // adapter data.
        String selectedNumber = ((TextView) v.findViewById(R.id.contact_detail_number)).getText().toString();
        details.prefs = new PreferenceStore(details.getApplicationContext());
        // Nothing is stored when the SIP service is null or the number is empty.
        if (HomeSIP.sipService != null && selectedNumber.length() != 0) {
            // Numbers of up to 25 characters are accepted. For example, a 26-character number only
            // shows the "too Long" toast.
            if (selectedNumber.length() <= 25) {
                // While isNavigating is true, a valid tap stores nothing and does not switch tabs.
                if (!ContactDetails.isNavigating) {
                    details.prefs.putString("number", selectedNumber);
                    HomeSIP.getInstance().getTabHost().setCurrentTab(1);
                    details.finish();
                }
            } else {
                Toast.makeText(details.getApplicationContext(), "Selected number is too Long", Toast.LENGTH_SHORT).show();
            }
        }
        // These two fields are set on every tap, including when the number was rejected or the
        // service was missing.
        Dialerpage.placingCall = true;
        Dialerpage.headerText = selectedNumber;
    }
}
