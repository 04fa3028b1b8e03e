/*
 * Orders by each object's toString, ignoring case, so "bob" and "Bob" compare equal and "alice"
 * comes before "Bob".
 */
package com.bellatia.app.ui;

import java.util.Comparator;

/** Orders contact names ignoring case. */
class ContactNameComparator implements Comparator<Object> {
	final Favorites favorites;

	ContactNameComparator(Favorites favoritesActivity) {
		favorites = favoritesActivity;
	}

	@Override
	public int compare(Object first, Object second) {
		return first.toString().compareToIgnoreCase(second.toString());
	}
}
