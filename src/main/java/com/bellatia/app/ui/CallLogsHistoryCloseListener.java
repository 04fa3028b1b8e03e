/*
 * Closes the call-history screen by finishing its activity when the close view is clicked.
 */
package com.bellatia.app.ui;

import android.view.View;

class CallLogsHistoryCloseListener implements View.OnClickListener {
    final CallLogs_historyActivity activity;

    CallLogsHistoryCloseListener(CallLogs_historyActivity callLogsActivity) {
        activity = callLogsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
