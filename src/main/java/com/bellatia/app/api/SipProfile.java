/*
 * Carries the one SIP account the app keeps between the accounts content provider and memory.
 * toValues turns the fields into the provider's column names, and getProfile reads them back from
 * the first row ordered by _id. A profile whose id stays -1 was not read from any row.
 */
package com.bellatia.app.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** The saved SIP account. */
public class SipProfile {
	public static final String AUTHORITY = "com.bellatia.app.accounts";
	public static final Uri ACCOUNT_URI = Uri.parse("content://" + AUTHORITY + "/accounts");
	/**
	 * The single-row address: the provider's insert returns it with the new row id appended, and
	 * its update takes the row id from the last path segment.
	 */
	public static final Uri ACCOUNT_ID_URI = Uri.parse("content://" + AUTHORITY + "/account");

	public long id = -1;
	public String username = "";
	public String password = "";
	public String domain = "";
	public String brandPin = "";

	/**
	 * The id is left out, so on insert the row's _id comes from the table's AUTOINCREMENT key.
	 */
	public ContentValues toValues() {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		values.put("domain", domain);
		values.put("brand_pin", brandPin);
		return values;
	}

	/** The saved account: the first row, or a new profile with id -1. */
	public static SipProfile getProfile(Context context) {
		SipProfile profile = new SipProfile();
		// Sorting by _id makes the first row the earliest inserted one.
		Cursor c = context.getContentResolver().query(ACCOUNT_URI, null, null, null, "_id");
		if (c != null) {
			if (c.moveToFirst()) {
				profile.id = c.getLong(c.getColumnIndexOrThrow("_id"));
				profile.username = c.getString(c.getColumnIndexOrThrow("username"));
				profile.password = c.getString(c.getColumnIndexOrThrow("password"));
				profile.domain = c.getString(c.getColumnIndexOrThrow("domain"));
				profile.brandPin = c.getString(c.getColumnIndexOrThrow("brand_pin"));
			}
			c.close();
		}
		return profile;
	}
}
