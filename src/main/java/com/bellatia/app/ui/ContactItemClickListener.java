/*
 * Opens ContactDetails for a tapped Favorites row and passes the value under "numberView" as the
 * contact id. For that reason, Favorites rows must hold a contact id under that key.
 */
package com.bellatia.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** Opens ContactDetails for the row's contact id, held under "numberView". */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final Favorites favorites;

	ContactItemClickListener(Favorites favoritesActivity) {
		favorites = favoritesActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Map row = (Map) parent.getItemAtPosition(position);
		favorites.startActivity(new Intent(favorites, ContactDetails.class).putExtra("contact_id", (String) row.get("numberView")));
	}
}
