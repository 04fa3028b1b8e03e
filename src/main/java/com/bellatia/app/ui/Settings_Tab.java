/*
 * Collects a brand pin, username and password. Pressing register disables the button and runs
 * RegisterTask with this activity. collectProfile copies the form into profile and takes the
 * domain from server AppStrings, which is filled only by an answer with code 5. isActive is true
 * only between onResume and onPause.
 */
package com.bellatia.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellatia.app.R;
import com.bellatia.app.api.SipProfile;
import com.bellatia.app.server.AppStrings;

/** The brand-pin registration form. */
public class Settings_Tab extends Activity implements View.OnClickListener {
	/**
	 * Names of the SharedPreferences files, which Splash also reads at launch.
	 */
	static final String OPXML_PREFS = "opxml";
	static final String AUTH_PREFS = "auth";
	public static int resultCode;
	public static boolean isActive = false;

	SharedPreferences opxmlPrefs;
	SharedPreferences authPrefs;
	SipProfile profile;
	Context context;
	String brandPin;
	Button registerButton;
	private EditText brandPinField, usernameField, passwordField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		context = this;
		opxmlPrefs = getSharedPreferences(OPXML_PREFS, MODE_PRIVATE);
		authPrefs = getSharedPreferences(AUTH_PREFS, MODE_PRIVATE);
		profile = SipProfile.getProfile(this);
		brandPinField = (EditText) findViewById(R.id.brand_pin);
		usernameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		registerButton = (Button) findViewById(R.id.register);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		brandPin = brandPinField.getText().toString().trim();
		// Disabling the button stops a second tap from starting another RegisterTask.
		registerButton.setEnabled(false);
		new RegisterTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	/** Fills the profile from the form and the domain of the brand-pin answer. */
	void collectProfile() {
		profile.username = usernameField.getText().toString().trim();
		// The password is not trimmed, so spaces at its ends are kept.
		profile.password = passwordField.getText().toString();
		profile.brandPin = brandPin;
		profile.domain = AppStrings.domain;
	}

	void goToNextStep() {
		startActivity(new Intent(this, HomeSIP.class));
		// finish removes this form, so Back from the main screen does not return to it.
		finish();
	}
}
