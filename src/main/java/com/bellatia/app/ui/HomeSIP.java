/*
 * Builds the four-tab main screen, binds to SipService and, once connected, asks it to register
 * account 1. A receiver for ACTION_CALL_CHANGED keeps shared static flags: CALL_CONFIRMED sets
 * callActive, and CALL_ENDED clears the call flags, logs the number in CallLogDatabase and stores
 * "call_ended" and "LastCall". Other classes reach the tab host through getInstance.
 */
package com.bellatia.app.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.TabHost;

import com.bellatia.app.api.ISipService;
import com.bellatia.app.db.CallLogDatabase;
import com.bellatia.app.service.SipService;
import com.bellatia.app.utils.AppLog;
import com.bellatia.app.utils.PreferenceStore;

/** The main screen: tabs 0 Favorites, 1 Dialerpage, 2 CallLogsActivity and 3 Exit_app. */
public class HomeSIP extends TabActivity implements ServiceConnection {
	public static ISipService sipService;
	public static boolean callPlaced = false;
	public static boolean callFromDialer = false;
	public static boolean callActive = false;
	/**
	 * Only onCreate sets this, so it refers to the most recently created HomeSIP.
	 */
	private static HomeSIP instance;

	public static HomeSIP getInstance() {
		return instance;
	}

	private final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing state defaults to 0, which matches neither case, so the broadcast is
			// ignored.
			int state = intent.getIntExtra("state", 0);
			if (state == ISipService.CALL_CONFIRMED) {
				callActive = true;
			} else if (state == ISipService.CALL_ENDED) {
				callActive = false;
				callPlaced = false;
				CallLogs_historyActivity.callInProgress = false;
				String number = intent.getStringExtra("number");
				CallLogDatabase database = new CallLogDatabase(context);
				database.open();
				// The call is logged with the time the end broadcast arrives.
				database.insertCall(number, System.currentTimeMillis());
				database.close();
				PreferenceStore settings = new PreferenceStore(context);
				settings.putBoolean("call_ended", true);
				settings.putString("LastCall", number);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		TabHost tabHost = getTabHost();
		addTab(tabHost, "Favorites", Favorites.class);
		addTab(tabHost, "Dialer", Dialerpage.class);
		addTab(tabHost, "Call Logs", CallLogsActivity.class);
		addTab(tabHost, "Exit", Exit_app.class);
		// The dialer shows first, so its status view hears the registration.
		tabHost.setCurrentTab(1);
		registerReceiver(callStateReceiver, new IntentFilter(ISipService.ACTION_CALL_CHANGED));
		bindService(new Intent(this, SipService.class), this, Context.BIND_AUTO_CREATE);
	}

	private void addTab(TabHost tabHost, String label, Class<?> content) {
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(new Intent(this, content)));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		sipService = (ISipService) service;
		try {
			// Registration starts only after binding completes, and until then sipService is null.
			sipService.setAccountState(1, 1);
		} catch (RemoteException e) {
			AppLog.e("HomeSIP", "Service can't register the account");
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		sipService = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These calls pair with the registration and binding in onCreate. The static sipService is
		// reset only in onServiceDisconnected.
		unregisterReceiver(callStateReceiver);
		unbindService(this);
	}
}
