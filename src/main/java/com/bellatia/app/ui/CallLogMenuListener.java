/*
 * Handles the three choices of a call-log item dialog: delete this number's entries, delete every
 * entry, or open the contacts app to add the number as a new contact. Both delete choices open the
 * activity's database, change it, close it and reload the list. They then show either the list or
 * the empty-view text, depending on whether any entries remain.
 */
package com.bellatia.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class CallLogMenuListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the owning activity, whose database, callLogs list and views the delete
     * choices work on.
     */
    final CallLogsMenu menu;
    /**
     * The number the dialog was opened for. It is the key for deleteNumber and the phone extra for
     * the new-contact screen.
     */
    private final String number;

    CallLogMenuListener(CallLogsMenu callLogsMenu, String numberText) {
        menu = callLogsMenu;
        number = numberText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the chosen dialog item. Indexes 0, 1 and 2 are handled, and any
        // other index does nothing.
        switch (which) {
            case 0:
                // The database is opened only for the duration of the single change and is closed
                // before the list is reloaded from it.
                menu.activity.database.open();
                menu.activity.database.deleteNumber(number);
                menu.activity.database.close();
                menu.activity.refreshList();
                // An empty list shows "No Call History" instead.
                if (menu.activity.callLogs.size() == 0) {
                    menu.activity.emptyView.setText("No Call History");
                    menu.activity.emptyView.setVisibility(View.VISIBLE);
                    menu.activity.listView.setVisibility(View.GONE);
                    return;
                }
                menu.activity.emptyView.setVisibility(View.GONE);
                menu.activity.listView.setVisibility(View.VISIBLE);
                // When entries remain, the list is reloaded a second time, after the list view has
                // been made visible again.
                menu.activity.refreshList();
                return;
            case 1:
                menu.activity.database.open();
                menu.activity.database.deleteAll();
                menu.activity.database.close();
                menu.activity.refreshList();
                if (menu.activity.callLogs.size() == 0) {
                    menu.activity.emptyView.setText("No Call History");
                    menu.activity.emptyView.setVisibility(View.VISIBLE);
                    menu.activity.listView.setVisibility(View.GONE);
                    return;
                }
                menu.activity.emptyView.setVisibility(View.GONE);
                menu.activity.listView.setVisibility(View.VISIBLE);
                menu.activity.refreshList();
                return;
            case 2:
                Intent i = new Intent(Intent.ACTION_INSERT);
                i.setType(ContactsContract.Contacts.CONTENT_TYPE);
                i.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                // Request code 2 tags the result when the contacts screen returns to this
                // activity.
                menu.activity.startActivityForResult(i, 2);
                return;
            default:
                return;
        }
    }
}
