/*
 * Covers the Home screen's four tabs and the dialog of the Exit tab. OK unregisters and finishes
 * Home, and Cancel returns to the previous tab. When the app's abc.txt file holds a byte, the
 * dialog instead asks to disconnect the call first.
 */
package com.bellatia.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.bellatia.app.R;
import com.bellatia.app.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

public class HomeAndExitTest extends AppTest {
	@Test
	public void homeOpensTheTabsAndRegistersTheAccount() throws Exception {
		HomeSIP home = registerAndOpenHome();
		assertNotNull(HomeSIP.sipService);
		assertEquals("Registered", RegistrationState.statusView.getText().toString());
		assertEquals("Registered", new PreferenceStore(app).getString("reg_state", ""));
		Class<?>[] tabs = {Favorites.class, Dialerpage.class, CallLogsActivity.class, Exit_app.class};
		for (int tab = 0; tab < tabs.length; tab++) {
			home.getTabHost().setCurrentTab(tab);
			// Each tab's content activity is looked up by the current tab's tag and must be of the
			// listed class.
			assertTrue(tabs[tab].isInstance(home.getLocalActivityManager().getActivity(home.getTabHost().getCurrentTabTag())));
		}
	}

	@Test
	public void exitOkUnregistersAndCloses() throws Exception {
		HomeSIP home = registerAndOpenHome();
		home.getTabHost().setCurrentTab(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Opening tab 3 shows the exit dialog at once, with its explanation text.
		assertEquals(app.getString(R.string.disconnect_and_incoming_explaination), ((android.widget.TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());
		dialog.findViewById(R.id.btn_alert_ok).performClick();
		idle();
		assertEquals("Unregistered", RegistrationState.statusView.getText().toString());
		assertTrue(home.isFinishing());
		boolean unregisterSent = false;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			// Every broadcast sent during the test is scanned; any one with the unregister action
			// is enough.
			unregisterSent |= "com.bellatia.app.service.ACTION_OUTGOING_UNREGISTER".equals(sent.getAction());
		}
		assertTrue(unregisterSent);
	}

	@Test
	public void exitCancelReturnsToTheLastTab() throws Exception {
		HomeSIP home = registerAndOpenHome();
		home.getTabHost().setCurrentTab(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_alert_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel returns to tab 1, the Dialer, where the test stood before choosing Exit.
		assertEquals(1, home.getTabHost().getCurrentTab());
		assertFalse(home.isFinishing());
	}

	@Test
	public void aCallInProgressIsNotDisconnected() throws Exception {
		HomeSIP home = registerAndOpenHome();
		// With this byte in abc.txt, the exit dialog asks to disconnect the call first; OK then
		// keeps the account registered and returns to tab 1.
		try (FileOutputStream callState = app.openFileOutput("abc.txt", 0)) {
			callState.write(1);
		}
		home.getTabHost().setCurrentTab(3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Please disconnect the call first", ((android.widget.TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());
		dialog.findViewById(R.id.btn_alert_ok).performClick();
		idle();
		assertEquals(1, home.getTabHost().getCurrentTab());
		assertFalse(home.isFinishing());
		assertEquals("Registered", RegistrationState.statusView.getText().toString());
	}
}
