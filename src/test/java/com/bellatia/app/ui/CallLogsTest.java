/*
 * Covers the Call Logs tab and its history screen. Calls are placed straight through
 * HomeSIP.sipService. The tab is then opened through the tab host and checked through its
 * listView, callLogs and emptyView fields and the call log database. Tab index 2 is Call Logs and
 * index 1 is the Dialer.
 */
package com.bellatia.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellatia.app.R;
import com.bellatia.app.db.CallLogDatabase;
import com.bellatia.app.utils.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

public class CallLogsTest extends AppTest {
	static void call(String... numbers) throws Exception {
		for (String number : numbers) {
			HomeSIP.sipService.makeCall(number, 1, null);
			// Idling lets each call end and be logged before the next starts. The short sleep
			// keeps successive calls apart in time for the newest-first order.
			idle();
			Thread.sleep(5);
		}
	}

	static CallLogsActivity callLogsTab(HomeSIP home) {
		home.getTabHost().setCurrentTab(2);
		return (CallLogsActivity) home.getLocalActivityManager().getActivity("Call Logs");
	}

	static Bitmap photoShown(ListView list, int row) {
		ImageView image = (ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.textView_remote_image);
		// Yields null when the row's drawable holds no bitmap, as for a number with no contact
		// photo.
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	@Test
	public void endedCallsAreListedOncePerNumberNewestFirstWithPhotos() throws Exception {
		HomeSIP home = registerAndOpenHome();
		assertEquals(View.VISIBLE, callLogsTab(home).emptyView.getVisibility());
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		// The photo is a 4 by 4 PNG stored in the data15 column of a photo row for Ann, whose
		// number is 111.
		insertData(Long.parseLong(addContact("Ann", "111", 0)), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, "data15", photo.toByteArray());
		call("111", "222", "111");
		// Switching to the Dialer and back makes the Call Logs tab load again after the calls.
		home.getTabHost().setCurrentTab(1);
		CallLogsActivity logs = callLogsTab(home);
		ListView list = logs.listView;
		// Three calls give two rows: 111, 222, 111 leaves 111 newest on top with Ann's photo, and
		// 222 below without one.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("111", logs.callLogs.get(0).get("numberView"));
		assertEquals(View.GONE, logs.emptyView.getVisibility());
		assertNotNull(photoShown(list, 0));
		assertNull(photoShown(list, 1));
	}

	@Test
	public void menuDeletesANumberOrAllAndAddsAContact() throws Exception {
		HomeSIP home = registerAndOpenHome();
		call("111", "222");
		CallLogsActivity logs = callLogsTab(home);
		logs.listView.getOnItemLongClickListener().onItemLongClick(logs.listView, null, 0, 0);
		// Menu item 2 opens an insert intent with the number in its phone extra; row 0 is 222, the
		// newer of the two calls.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent insert = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("222", insert.getStringExtra("phone"));

		logs.listView.getOnItemLongClickListener().onItemLongClick(logs.listView, null, 0, 0);
		// Menu item 0 deletes only that number's entries.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1, logs.listView.getAdapter().getCount());
		assertEquals("111", logs.callLogs.get(0).get("numberView"));

		call("333");
		// refreshList reloads the rows, so the call to 333 is listed before the menu is used
		// again.
		logs.refreshList();
		logs.listView.getOnItemLongClickListener().onItemLongClick(logs.listView, null, 0, 0);
		// Menu item 1 deletes every entry; the list then hides and the empty view shows its text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(0, logs.callLogs.size());
		assertEquals("No Call History", logs.emptyView.getText().toString());
		assertEquals(View.VISIBLE, logs.emptyView.getVisibility());
		assertEquals(View.GONE, logs.listView.getVisibility());
	}

	@Test
	public void historyListsEveryCallAndCallsAgainOnce() throws Exception {
		HomeSIP home = registerAndOpenHome();
		call("111", "222", "111");
		CallLogsActivity logs = callLogsTab(home);
		// Row 0 is 111, so the history screen built from the started intent lists both calls to
		// it.
		logs.listView.performItemClick(null, 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		CallLogs_historyActivity history = Robolectric.buildActivity(CallLogs_historyActivity.class, open).setup().get();
		assertEquals("111", history.number);
		assertEquals(2, history.callLogs.size());

		history.findViewById(R.id.call_history_call).performClick();
		// The second press comes while the first call is still in progress and places no call.
		// After idling, the database holds three calls for 111: the two earlier ones plus one.
		history.findViewById(R.id.call_history_call).performClick();
		assertTrue(CallLogs_historyActivity.callInProgress);
		idle();
		assertFalse(CallLogs_historyActivity.callInProgress);
		CallLogDatabase database = new CallLogDatabase(app);
		database.open();
		assertEquals(3, database.getCalls("111").size());
		database.close();

		// With reg_state saved as Unregistered, the call button only shows a toast.
		new PreferenceStore(app).putString("reg_state", "Unregistered");
		history.findViewById(R.id.call_history_call).performClick();
		assertEquals("Please Register", ShadowToast.getTextOfLatestToast());
		history.findViewById(R.id.call_history_close).performClick();
		assertTrue(history.isFinishing());
	}
}
