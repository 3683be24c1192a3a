/*
 * Reads the app's own versionName from the package manager, and turns a null name or a failed
 * lookup into an empty string.
 */
package com.dalrivel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackagesUtility {

	/**
	 * The app's versionName from its manifest, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			// Flags 0 asks for no extra package details, since only versionName is used.
			String versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
