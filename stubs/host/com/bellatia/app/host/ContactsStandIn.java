/*
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: contacts with their starred flag, names, phones and photos, answering just the reads and
 * writes that the app makes. The host wiring registers it.
 */
package com.bellatia.app.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.List;

public class ContactsStandIn extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, starred INTEGER DEFAULT 0, in_visible_group INTEGER DEFAULT 1)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data15 BLOB)");
		db.execSQL("CREATE VIEW contacts_view AS SELECT _id, starred, in_visible_group, (SELECT data1 FROM data WHERE contact_id = contacts._id AND mimetype = '"
				+ StructuredName.CONTENT_ITEM_TYPE + "') AS display_name, EXISTS (SELECT 1 FROM data WHERE contact_id = contacts._id AND mimetype = '"
				+ Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM contacts");
		db.execSQL("CREATE VIEW phones AS SELECT data._id, contact_id, data1, data2, display_name FROM data JOIN contacts_view ON contacts_view._id = contact_id WHERE mimetype = '"
				+ Phone.CONTENT_ITEM_TYPE + "'");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("phone_lookup")) {
			return db.rawQuery("SELECT contact_id AS _id, display_name FROM phones WHERE data1 = ?", new String[] {path.get(1)});
		}
		if (path.get(0).equals("data")) {
			return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
		}
		if (path.size() == 3) {
			return db.rawQuery("SELECT data15 FROM data WHERE contact_id = ? AND mimetype = ?", new String[] {path.get(1), Photo.CONTENT_ITEM_TYPE});
		}
		if (path.size() == 2) {
			selection = "_id = ?";
			selectionArgs = new String[] {path.get(1)};
		}
		return db.query("contacts_view", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** A raw contact is a new contact; a data row (name, phone or photo) goes to its contact. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uri.getPathSegments().get(0).equals("raw_contacts")) {
			return ContentUris.withAppendedId(uri, db.insert("contacts", "starred", values));
		}
		ContentValues row = new ContentValues(values);
		row.remove("raw_contact_id");
		row.put("contact_id", values.getAsLong("raw_contact_id"));
		return ContentUris.withAppendedId(uri, db.insert("data", null, row));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates the contacts table whatever the URI names, while Android's contacts provider
		// picks the rows to change from the URI.
		return db.update("contacts", values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and reports zero rows, unlike Android's contacts provider, which removes
		// the matching rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Gives no MIME type for any URI, unlike Android's contacts provider, which returns a type
		// for each contacts URI.
		return null;
	}
}
