/*
 * Static wrappers over android.util.Log, with one method for each of debug, warn, info and error,
 * each with and without a Throwable. Every call passes the tag and message straight through, so
 * level filtering is left to Log.
 */
package com.prirara.map.util;

import android.util.Log;

public class Logger {

	public static void debug(String TAG, String debugMsg) {
		Log.d(TAG, debugMsg);
	}
	
	public static void debug(String TAG, String debugMsg, Throwable tr) {
		Log.d(TAG, debugMsg, tr);
	}
	
	public static void warn(String TAG, String warnMsg) {
		Log.w(TAG, warnMsg);
	}
	
	public static void warn(String TAG, String warnMsg, Throwable tr) {
		Log.w(TAG, warnMsg, tr);
	}

	public static void info(String TAG, String infoMsg) {
		Log.i(TAG, infoMsg);
	}
	
	public static void info(String TAG, String infoMsg, Throwable tr) {
		Log.i(TAG, infoMsg, tr);
	}

	public static void error(String TAG, String errorMsg) {
		Log.e(TAG, errorMsg);
	}
	
	public static void error(String TAG, String errorMsg, Throwable tr) {
		Log.e(TAG, errorMsg, tr);
	}

}
