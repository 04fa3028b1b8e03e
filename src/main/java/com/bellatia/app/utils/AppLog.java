/*
 * Static wrappers over android.util.Log: e and error both log at error level, debug at debug
 * level.
 */
package com.bellatia.app.utils;

import android.util.Log;

public class AppLog {
	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
