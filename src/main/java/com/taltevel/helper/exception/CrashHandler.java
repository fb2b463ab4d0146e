/*
 * Single process-wide uncaught-exception handler: init records the context, game id and SDK
 * version and installs it as the default, and a crash is logged with those values and then passed
 * to the handler that was installed before.
 */
package com.taltevel.helper.exception;

import android.content.Context;
import android.util.Log;

import com.taltevel.helper.utils.Logger;

/**
 * 未捕获异常处理：记录游戏ID和SDK版本后，交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private String mGameId;
	private String mSdkVersion;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context, String gameId, String sdkVersion) {
		mContext = context;
		mGameId = gameId;
		mSdkVersion = sdkVersion;
		// Skipping when already installed keeps a second init from saving this handler as its own
		// predecessor, which would recurse on a crash.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.e("crash in " + mContext.getPackageName() + " gameId: " + mGameId + " sdkVersion: " + mSdkVersion
				+ " thread: " + thread.getName() + "\n" + Log.getStackTraceString(ex));
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
