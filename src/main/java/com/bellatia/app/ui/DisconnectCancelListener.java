package com.bellatia.app.ui;

import android.view.View;

/** Closes the dialog and goes back to the tab stored in "tab_num". */
class DisconnectCancelListener implements View.OnClickListener {
	final Exit_app exitApp;

	DisconnectCancelListener(Exit_app exit_app) {
		exitApp = exit_app;
	}

	@Override
	public void onClick(View v) {
		exitApp.disconnectDialog.dismiss();
		// tabIndex is the tab Exit_app recorded; switching there leaves the exit tab.
		HomeSIP.getInstance().getTabHost().setCurrentTab(exitApp.tabIndex);
	}
}
