/*
 * Serves the SipProfile rows from a SQLite table named accounts in accounts.db, created on first
 * open with the columns that SipProfile.toValues writes. query passes its arguments straight to
 * the table. insert returns ACCOUNT_ID_URI with the new row id appended, and update finds the row
 * by the URI's last path segment. delete changes no row and returns 0, and getType returns null.
 */
package com.bellatia.app.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.bellatia.app.api.SipProfile;

/** Holds the SipProfile rows: query and insert on ACCOUNT_URI, update on ACCOUNT_ID_URI/#. */
public class AccountsProvider extends ContentProvider {
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "accounts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, domain TEXT, brand_pin TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query("accounts", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the row can't be written, and that -1 is then
		// appended to the returned URI.
		long id = helper.getWritableDatabase().insert("accounts", null, values);
		return ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// The caller's selection is not used, and only the id in the URI picks the row; for
		// example, .../account/3 updates the row with _id 3.
		return helper.getWritableDatabase().update("accounts", values, "_id = ?", new String[] {uri.getLastPathSegment()});
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
