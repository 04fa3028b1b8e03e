/*
 * Shows one contact from the system contacts, found by the "contact_id" extra, with its display
 * name, whether it is starred, and its phone numbers. onCreate reads the name and the star once
 * and sets the star button's image from the starred flag. It then fills the list from loadNumbers,
 * which ContactItemLongClickListener also uses to pick a number for the dialer. Each click
 * listener is given this activity.
 */
package com.bellatia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.app.R;
import com.bellatia.app.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/** One contact: its name, star and numbers. */
public class ContactDetails extends Activity {
	public static boolean isNavigating = false;

	PreferenceStore prefs;
	String contactId;
	/**
	 * Holds the STARRED column as text, where "1" means starred. It stays "0" if no contact has
	 * this id.
	 */
	String starredFlag = "0";
	Button starButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_details);
		prefs = new PreferenceStore(this);
		contactId = getIntent().getStringExtra("contact_id");
		TextView nameView = (TextView) findViewById(R.id.contact_detail_name);
		Cursor contact = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED}, "_id = ?", new String[] {contactId}, null);
		if (contact.moveToFirst()) {
			nameView.setText(contact.getString(0));
			starredFlag = contact.getString(1);
		}
		contact.close();
		starButton = (Button) findViewById(R.id.contact_detail_star);
		// Only an exact "1" shows the lit star, and any other value shows the unlit one.
		starButton.setBackgroundResource(starredFlag.equals("1") ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
		starButton.setOnClickListener(new ContactStarListener(this));
		ListView numberList = (ListView) findViewById(R.id.contact_detail_numbers);
		numberList.setAdapter(new ArrayAdapter<String>(this, R.layout.contact_detail_row, R.id.contact_detail_number, loadNumbers(this, contactId)));
		numberList.setOnItemClickListener(new ContactNumberClickListener(this));
		findViewById(R.id.contact_detail_close).setOnClickListener(new ContactDetailsCloseListener(this));
	}

	/** The phone numbers of one contact. */
	static List<String> loadNumbers(Context context, String contactId) {
		List<String> numbers = new ArrayList<String>();
		Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);
		// A contact with no numbers gives an empty list, so the number list shows no rows.
		while (phones.moveToNext()) {
			numbers.add(phones.getString(0));
		}
		phones.close();
		return numbers;
	}
}
