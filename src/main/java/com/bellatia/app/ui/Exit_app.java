/*
 * Activity that, on each resume, reads the first byte of a private file to choose the message for
 * a non-cancelable disconnect dialog whose buttons go to DisconnectOkListener and
 * DisconnectCancelListener. disconnect sets the account state through the SIP service, broadcasts
 * an outgoing-unregister intent naming HomeSIP, then finishes the HomeSIP instance. The dialog is
 * dismissed on pause and on destroy.
 */
package com.bellatia.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bellatia.app.R;
import com.bellatia.app.utils.AppLog;
import com.bellatia.app.utils.PreferenceStore;

import java.io.FileInputStream;

public class Exit_app extends Activity {

	Dialog disconnectDialog;
	PreferenceStore settings;
	String tabNum;
	int tabIndex;
@Override
	public void onBackPressed() {
		 super.getParent().onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_home);
	}

	@Override
	protected void onResume() {
		super.onResume();
		settings = new PreferenceStore(getApplicationContext());

		tabNum=settings.getString("tab_num", "0");
		// parseInt throws if tab_num is not numeric; Dialerpage stores "1" and the default is "0".
		tabIndex = Integer.parseInt(tabNum);
		//Get current status of Call from the file if the file exists.
		
		int ch=0;
		String message;
		try {

			// A missing or unreadable file leaves ch at 0, and read gives -1 on an empty file;
			// both choose the default explanation message.
			FileInputStream fin = openFileInput("abc.txt");
			ch=fin.read();
			fin.close();
		}
		catch(Exception e){}
		if (ch == 0 || ch== -1)
		{
            message = getString(R.string.disconnect_and_incoming_explaination);
			showDisconnectDialog(message);
		} else 
        {
			message = "Please disconnect the call first";
			showDisconnectDialog(message);
		}
	}

final void disconnect() {
	AppLog.debug("HomeSIP", "True disconnection...");
	
		try {
			// A RemoteException here is only printed, and the unregister broadcast still goes out.
			HomeSIP.sipService.setAccountState(1, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		Intent unregister = new Intent("com.bellatia.app.service.ACTION_OUTGOING_UNREGISTER");
		unregister.putExtra("outgoing_activity", new ComponentName(Exit_app.this, HomeSIP.class));
		sendBroadcast(unregister);
		HomeSIP.getInstance().finish();
}

private void showDisconnectDialog(String message) {
	disconnectDialog = new DisconnectDialog(this, this);
	disconnectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	disconnectDialog.setContentView(R.layout.dialog);
	// Not cancelable, so only the OK and cancel buttons close it.
	disconnectDialog.setCancelable(false);
	
	TextView mMessageView = (TextView) disconnectDialog.findViewById(R.id.tv_alert_title);
	Button mOkButton = (Button) disconnectDialog.findViewById(R.id.btn_alert_ok);
	Button mCancelButton = (Button) disconnectDialog.findViewById(R.id.btn_alert_cancel);	

	mMessageView.setText(message);	
	// The OK listener gets the message text as well as this activity.
	mOkButton.setOnClickListener(new DisconnectOkListener(this, message));
	mCancelButton.setOnClickListener(new DisconnectCancelListener(this));
	
	disconnectDialog.show();
	
}

@Override
protected void onPause() {

	super.onPause();
	// Errors from dismissing, including a dialog that was never created, are ignored.
	try{
	disconnectDialog.dismiss();
	}catch(Exception e){
	}
}

@Override
protected void onDestroy() {
	super.onDestroy();
	try{
	disconnectDialog.dismiss();
	}catch(Exception e){
	}
}
}
