package com.bellatia.app.ui;

import android.view.View;

/** OK disconnects, unless the message asks to end the call first: then it goes back. */
class DisconnectOkListener implements View.OnClickListener {
	final Exit_app exitApp;
	private final String message;

	DisconnectOkListener(Exit_app exit_app, String text) {
		exitApp = exit_app;
		message = text;
	}

	@Override
	public void onClick(View v) {
		// Matched by exact text, so this must equal the message passed to the constructor.
		if (message.equals("Please disconnect the call first")) {
			new DisconnectCancelListener(exitApp).onClick(v);
		} else {
			exitApp.disconnect();
		}
	}
}
