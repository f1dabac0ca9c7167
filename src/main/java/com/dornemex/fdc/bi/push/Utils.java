/*
 * Reads a String from the application's manifest meta-data through the package manager. Every
 * failure path returns null instead of throwing.
 */
package com.dornemex.fdc.bi.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Helpers for the push service registration.
 */
public class Utils {

	/**
	 * Returns the String meta-data of the application under key, or null when there is none or
	 * it cannot be read.
	 */
	public static String getMetaValue(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// metaData is null when the manifest declares none. getString also returns null when
			// the value under key is not a String.
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
