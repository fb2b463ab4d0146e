/*
 * Supplies the device's ANDROID_ID and builds an activation report on a new thread, handing its
 * JSON to a listener.
 */
package com.taltevel.helper.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备标识和激活检测
 */
public class Utils {

	public interface CheckListener {
		/** 在子线程中回调激活信息，失败时为 null */
		void onFinish(String request);
	}

	public static String id(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 在子线程中生成激活信息（设备、系统、包名、code 和 ext），交给 listener 上报
	 */
	public static void check(final Context context, final int code, final String ext, final CheckListener listener) {
		// The listener runs on this new thread, not the caller's, so UI work in it needs a hop to
		// the main looper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Insertion order fixes the key order of the JSON: deviceId, model, os,
				// packageName, code, ext.
				Map<String, Object> request = new LinkedHashMap<String, Object>();
				request.put("deviceId", id(context));
				request.put("model", Build.MODEL);
				request.put("os", Build.VERSION.RELEASE);
				request.put("packageName", context.getPackageName());
				request.put("code", code);
				request.put("ext", ext);
				listener.onFinish(new JSONObject(request).toString());
			}
		}).start();
	}
}
