/*
 * Base class for the UI tests. Before each test it resets the app's shared static fields, installs
 * the host wiring and keeps the application. Its helpers drive registration through the real Login
 * screen, reach the Dialer tab, read the latest alert and seed the contacts provider. Subclasses
 * call registerAndOpenHome when they need a registered Home screen.
 */
package com.bellatia.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.bellatia.app.R;
import com.bellatia.app.StartApp;
import com.bellatia.app.host.HostWiring;
import com.bellatia.app.server.AppStrings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts each test from a fresh app with the host wiring, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;

	@Before
	public void startApp() throws Exception {
		// The app's statics outlive one test in Robolectric's sandbox.
		AppStrings.opxmlLink = AppStrings.methodName = AppStrings.iv = AppStrings.aesKey = AppStrings.domain = "";
		com.bellatia.app.config.AppStrings.headerText = com.bellatia.app.config.AppStrings.footerText = com.bellatia.app.config.AppStrings.balanceText = "";
		HomeSIP.sipService = null;
		HomeSIP.callActive = HomeSIP.callPlaced = Login.autoLogin = CallLogs_historyActivity.callInProgress = Dialerpage.numberValid = false;
		Contact_add.contactsChanged = true;
		HostWiring.install();
		app = RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the Login form and presses Register; returns the screen that opens, or null for an alert. */
	static Object register(String brandPin) throws Exception {
		// The password is left empty; only the brand pin varies between callers.
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.brand_pin)).setText(brandPin);
		((EditText) login.findViewById(R.id.username)).setText("alice");
		login.findViewById(R.id.register).performClick();
		Object next = StartApp.next();
		// On an alert the Login activity itself is returned, so callers can check its message and
		// button state.
		return next != null ? next : login;
	}

	static HomeSIP registerAndOpenHome() throws Exception {
		// Pin 1234 is the one registration accepts; an alert here would make this cast fail.
		HomeSIP home = (HomeSIP) register("1234");
		// An extra idle lets work posted by the Home screen finish before the test touches its
		// tabs.
		idle();
		return home;
	}

	static Dialerpage dialer(HomeSIP home) {
		return (Dialerpage) home.getLocalActivityManager().getActivity("Dialer");
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Adds a contact through the contacts provider; returns its id. */
	String addContact(String name, String number, int starred) {
		ContentResolver resolver = app.getContentResolver();
		// The raw contact id is also used as the Contacts _id in the starred update, and it is
		// returned for callers to pass as contact_id.
		long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		insertData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1", name);
		// A null number leaves the contact without a phone row.
		if (number != null) {
			insertData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", number);
		}
		ContentValues values = new ContentValues();
		values.put("starred", starred);
		resolver.update(ContactsContract.Contacts.CONTENT_URI, values, "_id = ?", new String[] {String.valueOf(id)});
		return String.valueOf(id);
	}

	void insertData(long contactId, String mimeType, String column, Object value) {
		ContentValues values = new ContentValues();
		values.put("raw_contact_id", contactId);
		values.put("mimetype", mimeType);
		// Byte arrays go in as blobs, as for a photo in column data15; any other value must be a
		// String or the cast fails.
		if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else {
			values.put(column, (String) value);
		}
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}
}
