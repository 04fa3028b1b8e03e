/*
 * Dialer activity: it builds a twelve-key pad plus audio, video and delete buttons, keeps the
 * typed number in a static EditText, and passes a cleaned number to HomeSIP.sipService.makeCall
 * only when the registration status label reads Registered. A number can also arrive from a
 * contact picked through onActivityResult, or from a "number" setting that onResume applies once.
 * Views, text and flags are kept in public static fields that onCreate reassigns, so onCreate must
 * run before they are read. onResume clears the field and, after an ended call, starts a balance
 * refresh on a background thread.
 */
package com.bellatia.app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.app.R;
import com.bellatia.app.config.AppStrings;
import com.bellatia.app.utils.AppLog;
import com.bellatia.app.utils.PreferenceStore;

/** Dialer screen used to place audio and video calls. */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class Dialerpage extends Activity {

	// Related to the UI.
	private final View.OnClickListener keyClickListener = new DialerKeyClickListener(this);
    /**
     * Attached only to the delete key in onCreate, while keyClickListener is shared by every key.
     */
    private final View.OnLongClickListener deleteLongClickListener = new DialerKeyLongClickListener(this);

	// Related to the telephony's account.
	public static RegistrationState accountChooserButton;
	/**
	 * Reassigned in onCreate and cleared in onResume; placeCall, appendDigit and the contact
	 * result all read or write it.
	 */
	public static EditText numberEditText;
	public static boolean placingCall = false;
	/**
	 * Cleared in onResume and on every failure path of placeCall.
	 */
	public static boolean numberValid = false;
	private InputMethodManager inputMethodManager;
	
	public static TextView balanceView;
	public static TextView footerView;
	public static TextView headerView;	
	public static String headerText;
	/**
	 * Loaded from the "balance" setting in onCreate, while onResume displays
	 * AppStrings.balanceText instead.
	 */
	public static String balanceText;
	
	
    /**
     * After onCreate this points at the footerkey preference file, and both header and footer
     * strings are stored there.
     */
    private SharedPreferences prefs;
    /**
     * App settings used for the balance, a handed-over number, the call_ended flag and the current
     * tab index.
     */
    PreferenceStore settings;
   

	public Dialerpage() {}

	/** Places a call to the number typed in the dialer, if the account is registered. */
	private void placeCall(Bundle extra) {

		// Without a bound service no call is attempted and only numberValid is cleared.
		if (HomeSIP.sipService != null) {
			// Strip the number and then send it!
			String numberText = numberEditText.getText().toString().trim().replace(" ", "").replace("+", "").replace(",", "").replace("#", "").replace("*", "");
			// An input made only of stripped characters, such as "# *", ends up empty, so the
			// prompt is shown and the non-empty check below skips the call.
			if (numberText.length() == 0) {
				numberValid = false;
	            Toast.makeText(getApplicationContext(),"Please Enter Valid Number",Toast.LENGTH_SHORT).show();
			}

			if (!TextUtils.isEmpty(numberText)) {
				// The field is cleared as soon as a non-empty number is taken, even if the account
				// is not registered and no call is made.
				numberEditText.getText().clear();
			 // Registration is judged by the exact text of RegistrationState.statusView, so
			 // rewording that label changes this check.
			 if (RegistrationState.statusView.getText().equals("Registered"))
			 {	
				try {
					// The flag is set before makeCall and cleared again when the remote call throws.
					HomeSIP.callPlaced=true;
                 // The 1 and the extra bundle are forwarded unchanged; startCall passes a null
                 // bundle.
                 HomeSIP.sipService.makeCall(numberText, 1, extra);
                    
				} catch (RemoteException e) 
					{
						AppLog.e("DialerFragment", "Service can't be called to make the call");
						HomeSIP.callPlaced=false;
						numberValid = false;
			            Toast.makeText(getApplicationContext(),"Call failed",Toast.LENGTH_SHORT).show();
					}
			 }
			 else
			 {
	            Toast.makeText(getApplicationContext(),"Please Register",Toast.LENGTH_SHORT).show();
			 }
			}

		}
		else
		{
			numberValid = false;
		}
	}

	/**
	 * Marks the call as started from the dialer in HomeSIP, then places it without extras.
	 */
	public void startCall() {
		HomeSIP.callFromDialer = true;
		placeCall(null);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 is handled; any other code is ignored.
        switch (requestCode) {
        case 0:
            // The picked phone number. It stays "" when the contact has no phone.
            String number="";
            // When the picker is cancelled nothing below runs and the field keeps its text.
            if (resultCode == RESULT_OK) {
               
                Uri contactData = data.getData();
                // managedQuery ties the cursor to this activity's lifecycle, which is why it is
                // not closed here.
                Cursor cur = managedQuery(contactData, null, null, null, null);

                while (cur.moveToNext()) {

                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    cur
                            .getString(cur
                                    .getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                    if (cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                            .equalsIgnoreCase("1")) {

                        Cursor pCur = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + " = " + id, null, null);

                        // If the contact has several numbers the loop overwrites each one, so the
                        // last row returned wins.
                        while (pCur.moveToNext()) {

                            number = pCur
                                    .getString(pCur
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        pCur.close();
                    }
                    // Spaces are kept here and removed later by placeCall: "+1 (555) 123-4567"
                    // becomes "1 555 1234567".
                    number=number.replace("+", "");
                    number=number.replace("(", "");
                    number=number.replace("/", "");
                    number=number.replace(")", "");
                    number=number.replace("N", "");
                    number=number.replace(",", "");
                    number=number.replace(".", "");
                    number=number.replace("*", "");
                    number=number.replace(";", "");
                    number=number.replace("#", "");
                    number=number.replace("-", "");
                   // With no phone on the picked contact the field is set to the empty string.
                   numberEditText.setText(number);
				   numberEditText.setFocusable(true);
				   numberEditText.setSelection(numberEditText.getText().length());
                   }
                }
    		break;
        }
}
	

	@Override
	public void onBackPressed() {
		 // Back is forwarded to the parent activity, so this screen must be hosted inside one.
		 super.getParent().onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The soft keyboard stays hidden; digits come from the on-screen pad.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.aa_dialer);

		balanceView = (TextView)findViewById(R.id.balance);
		footerView = (TextView)findViewById(R.id.footer);
		headerView = (TextView)findViewById(R.id.AppHeader);
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		prefs = getApplicationContext().getSharedPreferences("headerkey", Context.MODE_PRIVATE);
		// Only this second assignment remains, so the header and footer are both written to and
		// read from the footerkey file.
		prefs = getApplicationContext().getSharedPreferences("footerkey", Context.MODE_PRIVATE);
		
				
		// A non-empty header from AppStrings is saved first; when it is empty, the last saved
		// header is shown instead.
		if(AppStrings.headerText.length()!=0 && !AppStrings.headerText.equals(null))
		{
			SharedPreferences.Editor editor = prefs.edit();
            editor.putString("header",AppStrings.headerText);
            editor.commit();
		}
		if(AppStrings.footerText.length()!=0 && !AppStrings.footerText.equals(null))
		{
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("footer", AppStrings.footerText);
			edit.commit();
		}
		
		headerView.setText(prefs.getString("header", "").trim());
	
		footerView.setText(prefs.getString("footer", "").trim());

	
		settings = new PreferenceStore(this);
	
		balanceText=settings.getString("balance", "");
	
		accountChooserButton = (RegistrationState)findViewById(R.id.accountChooserButton);

		numberEditText = (EditText)findViewById(R.id.screen_tab_dialer_editText_number);
		numberEditText.setFocusable(true);
		// With touch-mode focus off, a tap does not give the field focus; taps are handled by
		// DialerTouchListener.
		numberEditText.setFocusableInTouchMode(false);
		numberEditText.setOnTouchListener(new DialerTouchListener(this));
		numberEditText.addTextChangedListener(new NumberTextWatcher(this));
		// The label size drops from 38 to 30, 24 or 18 only for screens exactly 480, 320 or 240
		// pixels wide; any other width, such as 720, keeps 38.
		float buttonsTextSize= 38;
	 
        int widthPixels = 0;
		try {
		widthPixels = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		if(widthPixels==480){
			buttonsTextSize= 30;
        }
	 else if(widthPixels==320){
		buttonsTextSize= 24;
	}
	 else if(widthPixels==240){
		 buttonsTextSize= 18;
	 }
		}catch (Exception e) {
		}
		
		// Digit keys.
		DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_0, "0", "", 0, keyClickListener,buttonsTextSize);
			// Each key gets its own integer code (0-9 for digits, 10 star, 11 hash, then 13, 14
			// and 15 for audio, video and delete) and shares keyClickListener.
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_1, "1", "", 1, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_2, "2", "ABC", 2, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_3, "3", "DEF", 3, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_4, "4", " GHI", 4, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_5, "5", "JKL", 5, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_6, "6", "MNO", 6, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_7, "7", "PQRS", 7, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_8, "8", "TUV", 8, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_9, "9", "WXYZ", 9, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_star, "*", "", 10, keyClickListener,buttonsTextSize);
			DialerButtons.setupTextButtonById(this, R.id.screen_tab_dialer_button_sharp, "#", "", 11, keyClickListener,buttonsTextSize);
			
			// Audio and video call buttons.
			DialerButtons.setupImageButton(this, R.id.screen_tab_dialer_button_audio, 0, 13, keyClickListener);
			DialerButtons.setupImageButton(this, R.id.screen_tab_dialer_button_video, 0, 14, keyClickListener);
	
			// Only the delete key also gets a long-click handler.
			DialerButtons.setupImageButtonWithLongClick(this, R.id.screen_tab_dialer_button_del, 0, 15, keyClickListener, deleteLongClickListener);

			
	}

	@Override
	public void onResume() {		
		// Reapplied on every resume, not only in onCreate.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
		// Any typed number is dropped on resume; a number handed over through the "number" setting
		// is applied further below.
		numberEditText.setText("");
		numberValid = false;
	
		// Balance
	
		if((RegistrationState.statusView.getText().equals("Registered")) && (HomeSIP.callActive==false))
		{
			if(settings.getBoolean("call_ended",false) == true)
			{
				settings.putBoolean("call_ended", false);
				refreshBalance();
				// refreshBalance runs on its own thread, so this text can be the value from before
				// that refresh finishes.
				balanceView.setText(AppStrings.balanceText);
			}
		}
		if (!Splash.isNetworkAvailable(getApplicationContext())) 
	 	{
			balanceView.setText("");
            RegistrationState.statusView.setText("Please check your internet connection");
	 	}
		if (inputMethodManager != null) {
			// hide the soft keyboard
			inputMethodManager.hideSoftInputFromWindow(numberEditText.getWindowToken(), 0);
		}
		// The text "null" marks that no number is waiting; after one is applied the setting is
		// reset to "null", so it is used only once.
		String number = settings.getString("number", "null");
		        	   
		if(!number.equals("null"))
		{
			// This cleaning leaves plus, comma, star, hash and spaces in place; placeCall strips
			// those later.
			number=number.replace("(", "");
			number=number.replace("/", "");
			number=number.replace(")", "");
			number=number.replace("N", "");
			number=number.replace(".", "");
			number=number.replace(";", "");
			number=number.replace("-", "");
			numberEditText.setText(number);
		    numberEditText.setSelection(numberEditText.getText().toString().length());
		    settings.putString("number", "null");
		}
		
		// Records this screen as tab 1; Exit_app reads tab_num back as an int.
		settings.putString("tab_num", "1");
	}

	private void refreshBalance()
	{
		// Each call starts a new thread running BalanceRefreshTask with this activity.
		new Thread(new BalanceRefreshTask(this)).start();
	}
	
	public void appendDigit(String digit){
		// Input stops once the text is over 24 characters, so a number can reach at most 25.
		if(numberEditText.getText().toString().length() > 24) // ignore input once the number is longer than 24 characters
			return;
		// Digits go in at the cursor, not at the end: with "1234" and the cursor after "12",
		// adding "9" gives "12934" and moves the cursor to 3.
		int currentPos = numberEditText.getSelectionStart();
		StringBuffer str = new StringBuffer(numberEditText.getText().toString());
		str.insert(currentPos, digit);

		numberEditText.setText(str.toString());
		numberEditText.setSelection(currentPos + 1);
	}
	
	
}
