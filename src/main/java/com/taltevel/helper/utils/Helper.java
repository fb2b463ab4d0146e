/*
 * Static helpers for the SDK: main-thread toasts, lookups in the ok_config.cfg asset and the
 * application's meta-data, random order ids, and the pre-pay request, which posts a PrePayInfo's
 * JSON on a new thread and delivers the response, or null, on the main looper.
 */
package com.taltevel.helper.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.UUID;

/**
 * 公共方法：提示、配置、meta-data、订单号和预支付请求
 */
public class Helper {

	public interface PrePayListener {
		/** result 为服务器返回的内容，失败时为 null */
		void onPrePayFinish(String result);
	}

	/**
	 * 在主线程中显示提示，Unity 从它自己的线程调用接口
	 */
	public static void showToast(final Context context, final String msg) {
		// A Handler on the main looper lets callers on any thread show a toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 读取assets目录中ok_config.cfg里key的值，没有时返回 null
	 */
	public static String getOKConfigContentByKey(Context context, String key) {
		try {
			InputStream in = context.getAssets().open("ok_config.cfg");
			Properties p = new Properties();
			p.load(in);
			in.close();
			// Also null when the file exists but has no such key.
			return p.getProperty(key);
		} catch (IOException e) {
			Logger.w("Not exist ok_config.cfg: " + e);
			return null;
		}
	}

	/**
	 * 读取application的meta-data，没有时返回空字符串
	 */
	public static String getMeteDataByKey(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none; String.valueOf turns non-string
			// values into text, e.g. an integer 5 becomes "5".
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.w("meta-data not found: " + key);
		}
		return "";
	}

	public static String getOrderId() {
		// A random UUID has 36 characters including four hyphens, so the id is 32 hex digits.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 在子线程中把预支付信息POST到url，在主线程中回调服务器返回的内容
	 */
	public static void prePayRequest(final String url, final PrePayInfo info, final PrePayListener listener) {
		// Created on the calling thread but bound to the main looper, so the answer is delivered
		// on the main thread whichever thread called.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = post(url, info.toString());
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPrePayFinish(result);
					}
				});
			}
		}).start();
	}

	private static String post(String url, String body) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, even another 2xx, yields null.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.w("prePayRequest failed: " + con.getResponseCode());
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (Exception e) {
			Logger.w("prePayRequest failed: " + e);
			return null;
		}
	}
}
