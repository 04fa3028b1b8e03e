/*
 * Opens Contact_add from the Favorites tab without a phone extra, so the number field starts
 * empty.
 */
package com.bellatia.app.ui;

import android.content.Intent;
import android.view.View;

class AddContactClickListener implements View.OnClickListener {
	final Favorites favorites;

	AddContactClickListener(Favorites favoritesActivity) {
		favorites = favoritesActivity;
	}

	@Override
	public void onClick(View v) {
		favorites.startActivity(new Intent(favorites, Contact_add.class));
	}
}
