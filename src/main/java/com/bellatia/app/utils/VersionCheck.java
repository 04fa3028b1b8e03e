/*
 * Reports whether the device runs at least the given API level.
 */
package com.bellatia.app.utils;

import android.os.Build;

public class VersionCheck {
	public static boolean isAtLeast(int sdkInt) {
		return Build.VERSION.SDK_INT >= sdkInt;
	}
}
