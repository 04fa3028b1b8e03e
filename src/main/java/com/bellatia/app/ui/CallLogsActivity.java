/*
 * Shows the call logs tab as one row per number and reloads it from CallLogDatabase on each
 * resume, so newly logged calls appear. A tap opens that number's full history, and a long press
 * opens CallLogsMenu for it. Both read the number from callLogs at the clicked position.
 */
package com.bellatia.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.app.R;
import com.bellatia.app.db.CallLogDatabase;

/** The call logs tab: one row per number, newest first. */
public class CallLogsActivity extends CallLogsBase implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	CallLogDatabase database;
	ListView listView;
	TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_logs);
		database = new CallLogDatabase(this);
		listView = (ListView) findViewById(R.id.call_logs_list);
		emptyView = (TextView) findViewById(R.id.call_logs_empty);
		// While the list has no rows, the empty text is shown in its place.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	/**
	 * The adapter gets the same callLogs list, which keeps the click positions matched to the rows
	 * shown.
	 */
	void refreshList() {
		database.open();
		callLogs = database.getNumbers();
		database.close();
		listView.setAdapter(new CallLogsAdapter(this, this, callLogs, R.layout.call_log_row,
				new String[] {"numberView", "dateView"}, new int[] {R.id.call_log_number, R.id.call_log_date}));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(this, CallLogs_historyActivity.class).putExtra("number", callLogs.get(position).get("numberView")));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new CallLogsMenu(this, callLogs.get(position).get("numberView")).show();
		return true;
	}
}
