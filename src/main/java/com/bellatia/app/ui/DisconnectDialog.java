package com.bellatia.app.ui;

import android.app.Dialog;
import android.content.Context;

/** The exit tab's dialog. Back goes to Exit_app, as it does on the tab itself. */
class DisconnectDialog extends Dialog {
	final Exit_app exitApp;

	DisconnectDialog(Context context, Exit_app exit_app) {
		super(context);
		exitApp = exit_app;
	}

	@Override
	public void onBackPressed() {
		// Otherwise Back would only dismiss the dialog and stay on the exit tab.
		exitApp.onBackPressed();
	}
}
