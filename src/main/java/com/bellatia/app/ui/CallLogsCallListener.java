/*
 * Places a call to the history screen's number when its call button is tapped, using the static
 * SIP service held by HomeSIP. It only proceeds when the saved registration state is "Registered".
 */
package com.bellatia.app.ui;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bellatia.app.utils.PreferenceStore;

class CallLogsCallListener implements View.OnClickListener {
    final CallLogs_historyActivity activity;

    CallLogsCallListener(CallLogs_historyActivity callLogsActivity) {
        activity = callLogsActivity;
    }

    @Override
    public void onClick(View v) {
        // A new PreferenceStore is created on every tap and stored on the activity before it is
        // read.
        activity.prefs = new PreferenceStore(activity.getApplicationContext());
        String numberToCall = activity.number;
        // An empty or null number ends the tap silently, with no toast.
        if (!TextUtils.isEmpty(numberToCall)) {
            // "reg_state" falls back to the text "null" when it is missing. That never equals
            // "Registered", so the "Please Register" toast is shown.
            if (activity.prefs.getString("reg_state", "null").equals("Registered")) {
                try {
                    // The registration preference can say "Registered" while the service is not
                    // yet bound. In that case the user gets the same toast as when unregistered.
                    if (HomeSIP.sipService != null) {
                        // The static flag is set before makeCall, so repeated taps do not start a
                        // second call. It is cleared again when makeCall throws.
                        if (!CallLogs_historyActivity.callInProgress) {
                            CallLogs_historyActivity.callInProgress = true;
                            HomeSIP.sipService.makeCall(numberToCall, 1, null);
                        }
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Please Register", Toast.LENGTH_SHORT).show();
                    }
                } catch (RemoteException e) {
                    CallLogs_historyActivity.callInProgress = false;
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), "Please Register", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
