/*
 * Lists every call to the number given in the "number" extra, newest first, with buttons to call
 * it again and to close. The list is read once in onCreate, so a call that ends while this screen
 * is open appears only when the screen is opened again.
 */
package com.bellatia.app.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.app.R;
import com.bellatia.app.db.CallLogDatabase;
import com.bellatia.app.utils.PreferenceStore;

/** Every call of one number, with a button to call it again. */
public class CallLogs_historyActivity extends CallLogsBase {
	/**
	 * HomeSIP sets this back to false when a call ends.
	 */
	public static boolean callInProgress = false;

	String number;
	PreferenceStore prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log_history);
		number = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.call_history_title)).setText(number);
		CallLogDatabase database = new CallLogDatabase(this);
		database.open();
		callLogs = database.getCalls(number);
		database.close();
		((ListView) findViewById(R.id.call_history_list)).setAdapter(new CallLogsHistoryAdapter(this, this, callLogs, R.layout.call_log_row,
				new String[] {"numberView", "dateView"}, new int[] {R.id.call_log_number, R.id.call_log_date}));
		findViewById(R.id.call_history_call).setOnClickListener(new CallLogsCallListener(this));
		findViewById(R.id.call_history_close).setOnClickListener(new CallLogsHistoryCloseListener(this));
	}
}
