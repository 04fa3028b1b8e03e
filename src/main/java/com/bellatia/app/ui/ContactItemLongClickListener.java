/*
 * On a long press in Favorites, stores the contact's first number under "number" and switches to
 * tab 1, the dialer. A contact with no numbers changes nothing.
 */
package com.bellatia.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.app.utils.PreferenceStore;

import java.util.List;
import java.util.Map;

/** Puts the contact's first number into the dialer and shows the dialer tab. */
class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final Favorites favorites;

	ContactItemLongClickListener(Favorites favoritesActivity) {
		favorites = favoritesActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		Map row = (Map) parent.getItemAtPosition(position);
		List<String> numbers = ContactDetails.loadNumbers(favorites, (String) row.get("numberView"));
		if (!numbers.isEmpty()) {
			new PreferenceStore(favorites).putString("number", numbers.get(0));
			HomeSIP.getInstance().getTabHost().setCurrentTab(1);
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
