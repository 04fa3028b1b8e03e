/*
 * Covers the Favorites tab, the contact details screen and the add contact screen, using contacts
 * seeded through the AppTest helpers. Each test checks the lists, toasts and finishing state, and
 * what reaches the Dialer tab through Dialerpage.numberEditText.
 */
package com.bellatia.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.bellatia.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ContactsTest extends AppTest {
	/**
	 * Reads one contact's starred column by _id; the cursor must find the row or the read fails.
	 */
	String starred(String id) {
		try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, "_id = ?", new String[] {id}, null)) {
			c.moveToFirst();
			return c.getString(c.getColumnIndexOrThrow("starred"));
		}
	}

	@Test
	public void favoritesListsStarredContactsWithANumberAndOpensThem() throws Exception {
		addContact("bob", "222", 1);
		String alice = addContact("Alice", "111", 1);
		addContact("Carol", "333", 0);
		// Only bob and Alice are both starred and have a number; Carol is not starred and Dave has
		// no number.
		addContact("Dave", null, 1);
		HomeSIP home = registerAndOpenHome();
		home.getTabHost().setCurrentTab(0);
		Favorites favorites = (Favorites) home.getLocalActivityManager().getActivity("Favorites");
		ListView list = favorites.contactList;
		// Alice comes before bob, both in the adapter rows and in the static
		// Favorites.contactNames list.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Alice", ((Map) list.getAdapter().getItem(0)).get("nameView"));
		assertEquals("bob", Favorites.contactNames.get(1));
		// Typing in the search box turns the list's text filter on, and clearing it turns the
		// filter off.
		favorites.searchBox.setText("bo");
		assertTrue(list.hasTextFilter());
		favorites.searchBox.setText("");
		assertFalse(list.hasTextFilter());

		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(alice, details.getStringExtra("contact_id"));

		// A long press on row 1, bob, switches to tab 1 and puts 222 in the dialer field.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		assertEquals(1, home.getTabHost().getCurrentTab());
		assertEquals("222", Dialerpage.numberEditText.getText().toString());
	}

	@Test
	public void detailsStarANumberToTheDialerAndClose() throws Exception {
		HomeSIP home = registerAndOpenHome();
		String id = addContact("Ann", "555", 0);
		// A second phone row of 26 digits, longer than the 25 characters the dialer field accepts.
		insertData(Long.parseLong(id), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", "12345678901234567890123456");
		ContactDetails details = Robolectric.buildActivity(ContactDetails.class, new Intent().putExtra("contact_id", id)).setup().get();
		assertEquals("Ann", ((android.widget.TextView) details.findViewById(R.id.contact_detail_name)).getText().toString());
		// Each press flips starred between 1 and 0 in the provider; the starred state uses the
		// star_big_on background.
		details.starButton.performClick();
		assertEquals("1", starred(id));
		assertEquals(android.R.drawable.star_big_on, shadowOf(details.starButton.getBackground()).getCreatedFromResId());
		details.starButton.performClick();
		assertEquals("0", starred(id));

		ListView numbers = (ListView) details.findViewById(R.id.contact_detail_numbers);
		assertEquals(2, numbers.getAdapter().getCount());
		// Row 1 is the 26-digit number, which is refused with a toast while the screen stays open.
		numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
		assertEquals("Selected number is too Long", ShadowToast.getTextOfLatestToast());
		assertFalse(details.isFinishing());
		// Moving to tab 0 first makes the switch back to tab 1 on the next click observable.
		home.getTabHost().setCurrentTab(0);
		numbers.performItemClick(numbers.getAdapter().getView(0, null, numbers), 0, 0);
		assertEquals("555", Dialerpage.numberEditText.getText().toString());
		assertEquals(1, home.getTabHost().getCurrentTab());
		assertTrue(details.isFinishing());

		ContactDetails again = Robolectric.buildActivity(ContactDetails.class, new Intent().putExtra("contact_id", id)).setup().get();
		again.findViewById(R.id.contact_detail_close).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void addContactSavesOnlyANameWithANumber() throws Exception {
		Contact_add add = Robolectric.buildActivity(Contact_add.class, new Intent(Intent.ACTION_INSERT).putExtra("phone", "999")).setup().get();
		// Cleared after the screen opens, so the later assertion shows that saving sets it.
		Contact_add.contactsChanged = false;
		assertEquals("999", add.numberEditText.getText().toString());
		// A name of only spaces counts as empty.
		add.nameEditText.setText("  ");
		add.findViewById(R.id.contact_add_save).performClick();
		assertEquals("Please enter Name & Number", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.contact_add_name)).setText("Zed");
		add.findViewById(R.id.contact_add_save).performClick();
		assertTrue(add.isFinishing());
		assertTrue(Contact_add.contactsChanged);
		// The saved contact is found through its phone row, whose display_name is the entered
		// name.
		try (Cursor c = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 = ?", new String[] {"999"}, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("Zed", c.getString(c.getColumnIndexOrThrow("display_name")));
		}

		Contact_add cancelled = Robolectric.buildActivity(Contact_add.class).setup().get();
		cancelled.nameEditText.setText("Yan");
		cancelled.numberEditText.setText("1");
		cancelled.findViewById(R.id.contact_add_cancel).performClick();
		assertTrue(cancelled.isFinishing());
		try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
			// Only Zed exists, so cancelling saved nothing.
			assertEquals(1, c.getCount());
		}
	}
}
