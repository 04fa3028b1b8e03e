/*
 * A layout that shows the SIP service's latest registration status in one text view and saves it
 * under "reg_state". Each new instance registers another receiver on the application context and
 * points the static statusView at its own text view. Every broadcast therefore updates the most
 * recently built view.
 */
package com.bellatia.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.app.api.ISipService;
import com.bellatia.app.utils.PreferenceStore;

/** Shows the SIP service's registration status and stores it under "reg_state". */
public class RegistrationState extends LinearLayout {
	public static TextView statusView;

	public RegistrationState(Context context, AttributeSet attrs) {
		super(context, attrs);
		statusView = new TextView(context);
		addView(statusView);
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String status = intent.getStringExtra("status");
				statusView.setText(status);
				new PreferenceStore(context).putString("reg_state", status);
			}
		}, new IntentFilter(ISipService.ACTION_REGISTRATION_CHANGED));
	}
}
