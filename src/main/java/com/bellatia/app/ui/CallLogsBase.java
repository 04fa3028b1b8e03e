package com.bellatia.app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/** What both call log screens share: their rows and the contact photos shown beside them. */
public abstract class CallLogsBase extends Activity {
	/**
	 * Each subclass replaces this list, and its click handlers index into it.
	 */
	ArrayList<HashMap<String, String>> callLogs = new ArrayList<HashMap<String, String>>();

	/** The photo of the contact that has this number, or null. */
	Bitmap lookupContactPhoto(String number) {
		Cursor contact = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] {ContactsContract.PhoneLookup._ID}, null, null, null);
		Bitmap photo = null;
		// A number with no matching contact leaves the photo null.
		if (contact.moveToFirst()) {
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(),
					Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.getString(0)));
			// A contact without a photo gives a null stream.
			if (in != null) {
				photo = BitmapFactory.decodeStream(in);
			}
		}
		contact.close();
		return photo;
	}

	static Bitmap resizePhoto(Bitmap photo, int size) {
		// Always square: a photo that is not square gets stretched.
		return Bitmap.createScaledBitmap(photo, size, size, true);
	}
}
