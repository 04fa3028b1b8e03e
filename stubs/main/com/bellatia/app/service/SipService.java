/*
 * Stand-in for the SIP service (the VoIP stack and its registrar). It registers an account when the
 * accounts provider holds it, and a call is confirmed and then ended at once. No audio, no network.
 */
package com.bellatia.app.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.bellatia.app.api.ISipService;
import com.bellatia.app.api.SipProfile;

public class SipService extends Service {
	private final IBinder binder = new SipBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	class SipBinder extends Binder implements ISipService {
		@Override
		public void setAccountState(int accountId, int state) {
			String status = "Unregistered";
			if (state == 1) {
				Cursor account = getContentResolver().query(SipProfile.ACCOUNT_URI, null, "_id = ?", new String[] {String.valueOf(accountId)}, null);
				status = account != null && account.moveToFirst() ? "Registered" : "Not Registered";
				if (account != null) {
					account.close();
				}
			}
			sendBroadcast(new Intent(ACTION_REGISTRATION_CHANGED).putExtra("status", status));
		}

		@Override
		public void makeCall(String number, int accountId, Bundle options) {
			sendBroadcast(new Intent(ACTION_CALL_CHANGED).putExtra("number", number).putExtra("state", CALL_CONFIRMED));
			sendBroadcast(new Intent(ACTION_CALL_CHANGED).putExtra("number", number).putExtra("state", CALL_ENDED));
		}
	}
}
