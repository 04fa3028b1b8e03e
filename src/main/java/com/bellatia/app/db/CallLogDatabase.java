/*
 * Keeps the call log in calllogs.db, with one row per call holding the number and a date in
 * milliseconds. Callers must call open before any read or write, because every method uses the db
 * field that open sets, and close afterwards. getNumbers and getCalls both pass their cursor to
 * rows, which turns each row into a map keyed for the list layouts.
 */
package com.bellatia.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.HashMap;

/** The call log: one row per ended call, with its number and date. */
public class CallLogDatabase extends SQLiteOpenHelper {
	/**
	 * Stays null until open is called.
	 */
	private SQLiteDatabase db;

	public CallLogDatabase(Context context) {
		super(context, "calllogs.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	public void open() {
		db = getWritableDatabase();
	}

	public void insertCall(String number, long date) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("date", date);
		db.insert("calls", null, values);
	}

	public void deleteNumber(String number) {
		db.delete("calls", "number = ?", new String[] {number});
	}

	public void deleteAll() {
		db.delete("calls", null, null);
	}

	/** One row per number, newest first. */
	public ArrayList<HashMap<String, String>> getNumbers() {
		// MAX(date) per number gives each number's latest call. For example, two calls to one
		// number at 10:00 and 12:00 give a single row dated 12:00.
		return rows(db.rawQuery("SELECT number, MAX(date) FROM calls GROUP BY number ORDER BY MAX(date) DESC", null));
	}

	/** Every call of one number, newest first. */
	public ArrayList<HashMap<String, String>> getCalls(String number) {
		return rows(db.rawQuery("SELECT number, date FROM calls WHERE number = ? ORDER BY date DESC", new String[] {number}));
	}

	/** Rows as "numberView" (the number) and "dateView" (the date). */
	private static ArrayList<HashMap<String, String>> rows(Cursor c) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		while (c.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("numberView", c.getString(0));
			// Column 1 holds milliseconds, so both queries must keep the date as their second
			// column.
			row.put("dateView", DateFormat.format("dd MMM yyyy HH:mm", c.getLong(1)).toString());
			rows.add(row);
		}
		c.close();
		return rows;
	}
}
