/*
 * Covers the Dialer tab. Keypad buttons are pressed by id, and the static fields numberEditText,
 * headerView, footerView and balanceView are read after each step. Call results are checked in
 * PreferenceStore and the call log database. Tab index 1 is the Dialer, so switching to tab 0 and
 * back shows the dialer again, and it picks up changed settings.
 */
package com.bellatia.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.bellatia.app.R;
import com.bellatia.app.db.CallLogDatabase;
import com.bellatia.app.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DialerTest extends AppTest {
	static void press(Activity dialer, int... keys) {
		for (int key : keys) {
			dialer.findViewById(key).performClick();
		}
	}

	@Test
	public void keypadInsertsAtTheCursorDeletesAndStopsAt25() throws Exception {
		Dialerpage dialer = dialer(registerAndOpenHome());
		EditText number = Dialerpage.numberEditText;
		assertTrue(number instanceof DigitsEditText);
		// Keys insert at the cursor: 1, 2 and * give 12*, then # at position 1 gives 1#2*.
		press(dialer, R.id.screen_tab_dialer_button_1, R.id.screen_tab_dialer_button_2, R.id.screen_tab_dialer_button_star);
		number.setSelection(1);
		press(dialer, R.id.screen_tab_dialer_button_sharp);
		assertEquals("1#2*", number.getText().toString());
		// Delete removes the character before the cursor, the #, leaving 12* with the cursor at 1.
		press(dialer, R.id.screen_tab_dialer_button_del);
		assertEquals("12*", number.getText().toString());
		assertEquals(1, number.getSelectionStart());
		number.setSelection(3);
		// From 12* with the cursor at the end, 22 zeros reach 25 characters and the remaining 8
		// presses add nothing.
		for (int i = 0; i < 30; i++) {
			press(dialer, R.id.screen_tab_dialer_button_0);
		}
		assertEquals(25, number.length());
		dialer.findViewById(R.id.screen_tab_dialer_button_del).performLongClick();
		assertEquals("", number.getText().toString());
	}

	@Test
	public void digitsFieldAnnouncesOneCharacterPerChange() {
		DigitsEditText field = new DigitsEditText(app);
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED);
		// With 12 as the old text and 3 characters added, the event is cut to one added character
		// from index 2, the end of the old text.
		event.setBeforeText("12");
		event.setAddedCount(3);
		field.sendAccessibilityEventUnchecked(event);
		assertEquals(1, event.getAddedCount());
		assertEquals(2, event.getFromIndex());
		event.setAddedCount(0);
		// A removal of 2 is likewise cut to one removed character, reported from index 1.
		event.setRemovedCount(2);
		field.sendAccessibilityEventUnchecked(event);
		assertEquals(1, event.getRemovedCount());
		assertEquals(1, event.getFromIndex());
		assertFalse(field.isTextSelectable());
	}

	@Test
	public void callSendsTheStrippedNumberThenRedialRefillsIt() throws Exception {
		HomeSIP home = registerAndOpenHome();
		Dialerpage dialer = dialer(home);
		// Only the digits are dialled: +12 3#4* is placed and saved as LastCall 1234.
		Dialerpage.numberEditText.setText("+12 3#4*");
		press(dialer, R.id.screen_tab_dialer_button_audio);
		assertEquals("", Dialerpage.numberEditText.getText().toString());
		// After idling the call has ended: call_ended is set, callActive is false and 1234 is the
		// newest call log row.
		idle();
		PreferenceStore settings = new PreferenceStore(app);
		assertEquals("1234", settings.getString("LastCall", ""));
		assertTrue(settings.getBoolean("call_ended", false));
		assertFalse(HomeSIP.callActive);
		CallLogDatabase database = new CallLogDatabase(app);
		database.open();
		assertEquals("1234", database.getNumbers().get(0).get("numberView"));
		database.close();

		// Pressing call with an empty field does not dial; it refills the last number and puts the
		// cursor after its four digits.
		press(dialer, R.id.screen_tab_dialer_button_audio);
		assertEquals("1234", Dialerpage.numberEditText.getText().toString());
		assertEquals(4, Dialerpage.numberEditText.getSelectionStart());
	}

	@Test
	public void callRefusesSymbolsAndAnUnregisteredAccount() throws Exception {
		Dialerpage dialer = dialer(registerAndOpenHome());
		// A number of only symbols strips to nothing and is refused with a toast.
		Dialerpage.numberEditText.setText("+#*");
		press(dialer, R.id.screen_tab_dialer_button_audio);
		assertEquals("Please Enter Valid Number", ShadowToast.getTextOfLatestToast());
		// The registration check reads the status view's text, so setting it to Unregistered is
		// enough to block the call.
		RegistrationState.statusView.setText("Unregistered");
		Dialerpage.numberEditText.setText("55");
		press(dialer, R.id.screen_tab_dialer_button_audio);
		assertEquals("Please Register", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("", new PreferenceStore(app).getString("LastCall", ""));
	}

	@Test
	public void addKeyAsksToInsertTheNumberAsAContact() throws Exception {
		HomeSIP home = registerAndOpenHome();
		Dialerpage dialer = dialer(home);
		// The video button serves as the add contact key; with an empty field it only shows a
		// toast.
		press(dialer, R.id.screen_tab_dialer_button_video);
		assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
		Dialerpage.numberEditText.setText("555");
		press(dialer, R.id.screen_tab_dialer_button_video);
		Intent insert = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("555", insert.getStringExtra("phone"));
		assertEquals(Contact_add.class.getName(), app.getPackageManager().resolveActivity(insert, 0).activityInfo.name);
	}

	@Test
	public void headerFooterAndTheBalanceAfterACall() throws Exception {
		HomeSIP home = registerAndOpenHome();
		assertEquals("Welcome to VoIP Dialer", Dialerpage.headerView.getText().toString());
		assertEquals("Support: 0800 000", Dialerpage.footerView.getText().toString());
		// The footer is also stored in its own footerkey preferences file.
		assertEquals("Support: 0800 000", app.getSharedPreferences("footerkey", 0).getString("footer", ""));
		HomeSIP.sipService.makeCall("777", 1, null);
		idle();
		home.getTabHost().setCurrentTab(0);
		home.getTabHost().setCurrentTab(1);
		// The balance fills in later, so this waits up to 100 rounds of 50 ms and idles the main
		// looper so posted updates run.
		for (int i = 0; i < 100 && Dialerpage.balanceView.getText().length() == 0; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("12.50", Dialerpage.balanceView.getText().toString());
		assertEquals("12.50", com.bellatia.app.config.AppStrings.balanceText);
		assertEquals("12.50", new PreferenceStore(app).getString("balance", ""));
		// Once the balance is shown, call_ended is false again.
		assertFalse(new PreferenceStore(app).getBoolean("call_ended", true));
	}

	@Test
	public void aNumberFromAnotherScreenShowsOnceCleaned() throws Exception {
		HomeSIP home = registerAndOpenHome();
		// Parentheses and hyphens are removed and spaces kept, so (555) 12-34 shows as 555 1234.
		// The preference is then overwritten with the text null, so the number is used only once.
		new PreferenceStore(app).putString("number", "(555) 12-34");
		home.getTabHost().setCurrentTab(0);
		home.getTabHost().setCurrentTab(1);
		assertEquals("555 1234", Dialerpage.numberEditText.getText().toString());
		assertEquals("null", new PreferenceStore(app).getString("number", ""));
	}

	@Test
	public void aPickedContactFillsItsNumber() throws Exception {
		Dialerpage dialer = dialer(registerAndOpenHome());
		String id = addContact("Ann", "+1 (555) 123-4567", 0);
		// The picked contact's number +1 (555) 123-4567 is cleaned the same way and also loses its
		// plus sign.
		dialer.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id)));
		assertEquals("1 555 1234567", Dialerpage.numberEditText.getText().toString());
	}
}
