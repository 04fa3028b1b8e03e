/*
 * Handles every dialer key press by reading the integer tag set on the key. Tag 15 deletes the
 * character before the cursor, 13 places a call or recalls the last number, and 14 opens the
 * contacts app to add the typed number. Any other tag is appended as a digit, with 10 and 11
 * standing for "*" and "#". All edits go through Dialerpage's static number field.
 */
package com.bellatia.app.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

class DialerKeyClickListener implements View.OnClickListener {
    final Dialerpage dialerpage;

    DialerKeyClickListener(Dialerpage dialerpage) {
        this.dialerpage = dialerpage;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an integer; a non-numeric tag makes parseInt throw.
        int id = Integer.parseInt(v.getTag().toString());
        String number = Dialerpage.numberEditText.getText().toString();
        int position;
        StringBuffer buffer;
        if (id == 15) {
            // The character before the cursor is deleted. For "1234" with the cursor at 2, "2" is
            // removed, giving "134" with the cursor at 1.
            position = Dialerpage.numberEditText.getSelectionStart();
            // A cursor at the start (0) or no selection (-1) deletes nothing.
            if (position > 0) {
                buffer = new StringBuffer(number);
                buffer.delete(position - 1, position);
                Dialerpage.numberEditText.setText(buffer.toString());
                Dialerpage.numberEditText.setSelection(position - 1);
            }
        } else if (id == 13) {
            // Registration is judged by the text shown in RegistrationState's status view.
            if (RegistrationState.statusView.getText().equals("Registered")) {
                if (RegistrationState.statusView.getText().equals("Registered")) {
                    if (Dialerpage.numberEditText.getText().length() > 0) {
                        // numberValid stays true once a call is placed, so repeated taps do not
                        // start a second call.
                        if (!Dialerpage.numberValid) {
                            Dialerpage.numberValid = true;
                            this.dialerpage.startCall();
                        }
                    } else {
                        // With an empty field, the call key loads the saved "LastCall" number (an
                        // empty string if none is saved) and puts the cursor at its end instead of
                        // calling.
                        Dialerpage.numberEditText.setText(this.dialerpage.settings.getString("LastCall", ""));
                        position = Dialerpage.numberEditText.getText().length();
                        Dialerpage.numberEditText.setSelection(position);
                    }
                } else {
                    Toast.makeText(this.dialerpage.getApplicationContext(), "Please Register", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.dialerpage.getApplicationContext(), "Please Register", Toast.LENGTH_SHORT).show();
            }
        } else if (id == 14) {
            if (Dialerpage.numberEditText.getText().length() != 0) {
                Intent i = new Intent(Intent.ACTION_INSERT);
                i.setType(ContactsContract.Contacts.CONTENT_TYPE);
                i.putExtra(ContactsContract.Intents.Insert.PHONE, Dialerpage.numberEditText.getText().toString());
                // Request code 2 tags the result when the contacts screen returns.
                this.dialerpage.startActivityForResult(i, 2);
            } else {
                Toast.makeText(this.dialerpage.getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
            }
        } else {
            // For example, tag 7 gives "7", tag 10 gives "*" and tag 11 gives "#".
            String digit = id == 10 ? "*" : id == 11 ? "#" : Integer.toString(id);
            this.dialerpage.appendDigit(digit);
        }
    }
}
