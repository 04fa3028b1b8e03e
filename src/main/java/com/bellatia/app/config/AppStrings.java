package com.bellatia.app.config;

/** Texts shown by the dialer: header and footer from the brand-pin answer, the last balance. */
public class AppStrings {
	/**
	 * Header and footer change only when a brand-pin answer has code 5.
	 */
	public static String headerText = "";
	public static String footerText = "";
	public static String balanceText = "";
}
