/*
 * Process-wide log switch: each method writes under the tag TALTEVEL only while the mode is 1, its
 * starting value; setLogMode with any other value silences all four levels.
 */
package com.taltevel.helper.utils;

import android.util.Log;

/**
 * 日志输出，mode 为 1 时打印（默认），其余值不打印
 */
public class Logger {

	private static final String TAG = "TALTEVEL";
	private static int mLogMode = 1;

	public static void setLogMode(int mode) {
		mLogMode = mode;
	}

	public static void d(String msg) {
		if (mLogMode == 1) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (mLogMode == 1) {
			Log.i(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (mLogMode == 1) {
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (mLogMode == 1) {
			Log.e(TAG, msg);
		}
	}
}
