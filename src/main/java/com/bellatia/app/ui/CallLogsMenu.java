package com.bellatia.app.ui;

import android.app.AlertDialog;

/** The long-press menu of one call log number, handled by CallLogMenuListener. */
class CallLogsMenu {
	final CallLogsActivity activity;
	private final String number;

	CallLogsMenu(CallLogsActivity callLogsActivity, String numberText) {
		activity = callLogsActivity;
		number = numberText;
	}

	void show() {
		// Item order is the index CallLogMenuListener receives: 0 Delete, 1 Delete All History, 2
		// Add to Contacts.
		new AlertDialog.Builder(activity).setTitle(number)
				.setItems(new String[] {"Delete", "Delete All History", "Add to Contacts"}, new CallLogMenuListener(this, number)).show();
	}
}
