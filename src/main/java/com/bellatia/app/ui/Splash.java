/*
 * Starts the app by loading the saved server link, method name and key settings into server
 * AppStrings and reading the saved account. It then sets status before SplashThread starts. status
 * starts at 55 when no account row exists and at 0 otherwise. refreshStatus replaces it with the
 * server's code, or with 3 when the request fails.
 */
package com.bellatia.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.bellatia.app.R;
import com.bellatia.app.api.SipProfile;
import com.bellatia.app.server.AppStrings;

/** The launcher: loads the saved server settings and account, then SplashThread routes. */
public class Splash extends Activity {
	public static int status;
	public static String opxmlLink = "";
	public static String methodName = "";

	SipProfile profile;
	boolean homeButtonPressed = false;
	boolean networkFailed = false;
	Activity uiActivity;

	public static boolean isNetworkAvailable(Context context) {
		// No active network, or one that is not connected, counts as unavailable.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		uiActivity = this;
		SharedPreferences opxmlPrefs = getSharedPreferences(Settings_Tab.OPXML_PREFS, MODE_PRIVATE);
		SharedPreferences authPrefs = getSharedPreferences(Settings_Tab.AUTH_PREFS, MODE_PRIVATE);
		AppStrings.opxmlLink = opxmlPrefs.getString("opxmllink", "");
		AppStrings.methodName = authPrefs.getString("method_name", "");
		AppStrings.iv = authPrefs.getString("iv", "");
		AppStrings.aesKey = authPrefs.getString("aes_enckey", "");
		opxmlLink = AppStrings.opxmlLink;
		methodName = AppStrings.methodName;
		profile = SipProfile.getProfile(this);
		// On a fresh install there is no account row, so getProfile leaves id at -1 and status
		// becomes 55.
		status = profile.id == -1 ? 55 : 0;
		new SplashThread(this).start();
	}

	/** Repeats the brand-pin request for the saved account; status becomes the answer's code. */
	void refreshStatus() {
		// Without a network, status keeps its earlier value and only networkFailed is set.
		if (!isNetworkAvailable(this)) {
			networkFailed = true;
			return;
		}
		try {
			status = AppStrings.requestRegistration(opxmlLink, methodName, profile.brandPin);
		} catch (Exception e) {
			// Any failure, including a five-second connect or read timeout in query or a malformed
			// answer, becomes 3.
			status = 3;
		}
	}

	void showError(String message) {
		new AlertDialog.Builder(this).setTitle("ALERT").setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new SplashDialogClickListener(this, message)).show();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		homeButtonPressed = true;
	}
}
