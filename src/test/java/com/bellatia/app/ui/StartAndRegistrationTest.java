/*
 * Covers the start flow from Splash to Login or HomeSIP and brand pin registration. The tests
 * check what a saved account stores, and the messages shown for rejected pins, an unreachable
 * server and a missing network. They also check that dismissing a start alert leads to Login.
 */
package com.bellatia.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bellatia.app.StartApp;
import com.bellatia.app.api.SipProfile;
import com.bellatia.app.server.AppStrings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartAndRegistrationTest extends AppTest {
	@Test
	public void firstStartOpensLogin() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		assertEquals(55, Splash.status);
		assertTrue(StartApp.next() instanceof Login);
	}

	@Test
	public void activePinSavesAccountAndARestartGoesHome() throws Exception {
		assertNotNull(registerAndOpenHome());
		SipProfile profile = SipProfile.getProfile(app);
		assertEquals("alice", profile.username);
		assertEquals("1234", profile.brandPin);
		assertEquals("sip.local.test", profile.domain);
		// Registration also stores the opxml link, the iv value and the header text, each in its
		// own preferences file or static field.
		assertEquals(AppStrings.defaultOpxmlLink, app.getSharedPreferences("opxml", 0).getString("opxmllink", ""));
		assertEquals("0102030405060708", app.getSharedPreferences("auth", 0).getString("iv", ""));
		assertEquals("Welcome to VoIP Dialer", com.bellatia.app.config.AppStrings.headerText);

		Robolectric.buildActivity(Splash.class).setup();
		// With the account saved, a new Splash goes straight to HomeSIP and sets Login.autoLogin.
		assertTrue(StartApp.next() instanceof HomeSIP);
		assertEquals(5, Splash.status);
		assertTrue(Login.autoLogin);
	}

	@Test
	public void rejectedPinsAndAServerDownShowTheirMessage() throws Exception {
		String[][] cases = {{"5678", "Inactive BrandPin."}, {"9999", "Wrong Brandpin."}, {"1234", "Server Error 3"}};
		for (String[] pinAndMessage : cases) {
			if (pinAndMessage[1].startsWith("Server")) {
				// For the last case both link fields point at port 1 on the local host, so the
				// otherwise accepted pin 1234 ends in Server Error 3.
				AppStrings.opxmlLink = AppStrings.defaultOpxmlLink = "http://127.0.0.1:1/opxml";
			}
			Login login = (Login) register(pinAndMessage[0]);
			assertEquals(pinAndMessage[1], alertMessage());
			// After every failure the Register button is enabled again.
			assertTrue(login.registerButton.isEnabled());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		// No failure saved a profile, so getProfile reports id -1.
		assertEquals(-1, SipProfile.getProfile(app).id);
	}

	@Test
	public void savedAccountWithTheServerDownShowsServerErrorThenLogin() throws Exception {
		registerAndOpenHome();
		// With the saved opxml link pointing at local port 1, the start with the saved account
		// fails with Server Error 3.
		app.getSharedPreferences("opxml", 0).edit().putString("opxmllink", "http://127.0.0.1:1/opxml").commit();
		Robolectric.buildActivity(Splash.class).setup();
		assertNull(StartApp.next());
		assertEquals("Server Error 3", alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(StartApp.next() instanceof Login);
	}

	@Test
	public void noNetworkShowsTheNetworkMessageThenLogin() throws Exception {
		registerAndOpenHome();
		// With no active network, Splash shows the network message instead of routing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Splash.class).setup();
		assertNull(StartApp.next());
		assertTrue(alertMessage().startsWith("Please make sure that your network is connected"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(StartApp.next() instanceof Login);
	}
}
