/*
 * Reads the balance for the saved account's username from the provisioning server's opxmlLink. It
 * stores the balance in the shared text and the dialer's settings, then shows it.
 */
package com.bellatia.app.ui;

import com.bellatia.app.api.SipProfile;
import com.bellatia.app.config.AppStrings;
import com.bellatia.app.utils.AppLog;

/** Asks the server for the saved account's balance, keeps it and shows it on the dialer. */
class BalanceRefreshTask implements Runnable {
	final Dialerpage dialerpage;

	BalanceRefreshTask(Dialerpage dialer) {
		dialerpage = dialer;
	}

	@Override
	public void run() {
		try {
			String username = SipProfile.getProfile(dialerpage).username;
			AppStrings.balanceText = com.bellatia.app.server.AppStrings.query(com.bellatia.app.server.AppStrings.opxmlLink,
					"method", "balance", "username", username).getString("balance");
			dialerpage.settings.putString("balance", AppStrings.balanceText);
			// The network call runs in run, and the view change is posted to the UI thread,
			// because Android only allows view changes there.
			dialerpage.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Dialerpage.balanceView.setText(AppStrings.balanceText);
				}
			});
		} catch (Exception e) {
			// Any failure, such as no network or a missing balance key, leaves the previous
			// balance on screen.
			AppLog.e("Dialerpage", "Balance can't be read: " + e);
		}
	}
}
