package com.bellatia.app.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bellatia.app.R;

/** Adds a contact with a name and a number; the dialer's add key opens it with the number filled in. */
public class Contact_add extends Activity {
	/** Set when a contact is saved, so that Favorites reloads; true at start for the first load. */
	public static boolean contactsChanged = true;

	EditText nameEditText;
	EditText numberEditText;
	InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_add);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		nameEditText = (EditText) findViewById(R.id.contact_add_name);
		numberEditText = (EditText) findViewById(R.id.contact_add_number);
		// Null when the extra is missing, which leaves the field empty.
		numberEditText.setText(getIntent().getStringExtra(ContactsContract.Intents.Insert.PHONE));
		findViewById(R.id.contact_add_save).setOnClickListener(new ContactAddSaveListener(this));
		findViewById(R.id.contact_add_cancel).setOnClickListener(new ContactAddCancelListener(this));
	}

	/** Inserts a raw contact, then its name and its number. */
	void saveContact(String name, String number) {
		// The URI of the empty raw contact ends in its id, which both data rows need.
		Uri rawContact = getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues());
		long rawContactId = Long.parseLong(rawContact.getLastPathSegment());
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		values.put(StructuredName.DISPLAY_NAME, name);
		getContentResolver().insert(Data.CONTENT_URI, values);
		// The same values are reused: RAW_CONTACT_ID stays, the MIME type changes, and the name is
		// removed so the phone row holds only its own columns.
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.remove(StructuredName.DISPLAY_NAME);
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, Phone.TYPE_MOBILE);
		getContentResolver().insert(Data.CONTENT_URI, values);
		// Set only after both inserts; a failing insert throws before this line.
		contactsChanged = true;
	}
}
