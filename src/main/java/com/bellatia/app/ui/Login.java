package com.bellatia.app.ui;

/** The registration screen that Splash opens when no saved account works. */
public class Login extends Settings_Tab {
	/**
	 * Only a flag is added; the form and its handling come from Settings_Tab.
	 */
	public static boolean autoLogin = false;
}
