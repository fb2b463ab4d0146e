/*
 * Defines the standard SDK surface a channel implementation fills in. The final TALTEVEL* entry
 * points parse JSON params into the static User fields and then call overridable hooks, while
 * login, logout, pay, exit and onInit are abstract. TALTEVELInit must come first: it sets the log
 * mode from assets/ok_config.cfg, records the gameId, installs the crash handler once per instance
 * and hands off to onInit. check makes a one-time activation report, POSTing device data plus the
 * gameId to a configurable URL and remembering completion in a private file or a SharedPreferences
 * flag.
 */
package com.taltevel.helper.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taltevel.helper.Listener;
import com.taltevel.helper.common.Utils;
import com.taltevel.helper.exception.CrashHandler;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装SDK的接口，规范标准方法
 * 
 */
public abstract class BaseInterface {
	/**
	 * Fallback activation endpoint, used by getActivateUrl when ok_config has no activate.url
	 * value.
	 */
	private static String mCheckUrl = "http://x.sdk.example/tempSdkApi/activation.php";
	/**
	 * This flag is per instance, so the crash handler is set up once even if TALTEVELInit is called
	 * again.
	 */
	private boolean mCrashHandlerInit = false;

	/**
	 * android activity生命周期接口 如果有需要使用到, 再指定复写
	 */
	public void onNewIntent(Intent newIntent) {
	}

	public void onStop() {
	}

	public void onStart() {
	}

	public void onResume() {

	}

	public void onRestart() {

	}

	public void onPause() {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onDestroy() {

	}

	/**
	 * 初始化
	 */
	public final void TALTEVELInit(Activity activity, String params,
			Listener.InitListener listener) {
		// The log mode is applied only when an activity is given; getPrintMode supplies it and
		// defaults to 1.
		if (activity != null) {
			Logger.setLogMode(getPrintMode(activity));
		}

		Logger.d("call init method -> params: " + params + "  listener: "
				+ listener);

		String cpGameId = "";
		// On malformed JSON, cpGameId stays empty and User.gameId keeps its previous value; valid
		// JSON without gameId gives an empty string through optString.
		try {
			cpGameId = new JSONObject(params).optString("gameId");
			User.gameId = cpGameId;
		} catch (JSONException e) {
			Logger.w("JSONException: not find gameId !");
			Helper.showToast(activity,
					"没有传入gameId， 请传入JSON格式的gameId参数");
		}

		// The crash handler receives the cpGameId read on the first call, so a gameId passed to a
		// later TALTEVELInit on the same instance never reaches it.
		if (!mCrashHandlerInit) {
			CrashHandler.getInstance().init(activity.getApplicationContext(),
					cpGameId, "100201");
			mCrashHandlerInit = true;
		}
		// Subclass init runs last, after logging and crash handling are set up.
		onInit(activity, params, listener);
	}

	/**
	 * 角色创建
	 */
	public final void TALTEVELCreateRole(String params) {
		Logger.d("call createRole method -> params: " + params);

		/** 序列化数据到User，方便SDK其他接口使用 */
		try {
			// userId is filled from the "userName" key. optString turns each absent key into an
			// empty string that overwrites the older value, while a parse failure leaves every
			// User field untouched and createRole still runs.
			JSONObject data = new JSONObject(params);
			User.userId = data.optString("userName");
			User.serverId = data.optString("serverId");
			User.roleId = data.optString("roleId");
			User.roleName = data.optString("roleName");
			User.serverName = data.optString("serverName");
			User.createRoleTime = data.optString("createRoleTime");
			// roleLevel is not read here, so it keeps whatever an earlier enter-game or level
			// update stored.
			User.roleVip = data.optString("vipLevel");
		} catch (JSONException e) {
			Logger.e("createRole Exception !");
			e.printStackTrace();
		}
		createRole();
	}

	/**
	 * 角色创建
	 */
	protected void createRole() {
	};

	/**
	 * 进入游戏
	 */
	public final void TALTEVELEnterGame(String params) {
		Logger.d("call enterGame method -> params: " + params);

		/** 序列化数据到 User，方便SDK其他接口使用 */
		try {
			// Sets the full role profile, including roleLevel, roleUnion and roleBalance, which
			// create-role does not touch; enterGame runs even after a parse failure, with the
			// previous values.
			JSONObject data = new JSONObject(params);
			User.userId = data.optString("userName");
			User.serverId = data.optString("serverId");
			User.roleId = data.optString("roleId");
			User.roleName = data.optString("roleName");
			User.roleLevel = data.optString("roleLevel");
			User.roleVip = data.optString("vipLevel");
			User.serverName = data.optString("serverName");
			User.roleUnion = data.optString("roleUnion");
			User.roleBalance = data.optString("roleBalance");
			User.createRoleTime = data.optString("createRoleTime");
		} catch (JSONException e) {
			Logger.e("enterGame Exception !");
			e.printStackTrace();
		}
		enterGame();
	}
	/**
	 * 角色信息
	 */
	protected void enterGame() {
	};
	/**
	 * 等级信息
	 */
	public final void TALTEVELUpdateLevel(String params) {
		Logger.d("call UpdateLevel -> params: " + params);
		try {
			// Only roleLevel changes. For example, {"roleLevel":"12"} leaves userId, roleId and
			// the rest as the last enter-game set them, and a body without roleLevel sets the
			// level to an empty string.
			JSONObject data = new JSONObject(params);
			User.roleLevel = data.optString("roleLevel");
		} catch (JSONException e) {
			Logger.e("UpdateLevel Exception !");
			e.printStackTrace();
		}
		updatelevel();
	}
	/**
	 * 等级信息
	 */
	protected void updatelevel() {
	};

	/**
	 * 用户中心
	 */
	public void TALTEVELUserCenter(Activity activity, String params) {
		Logger.d("call userCenter method -> params: " + params);
	}

	/* 论坛入口 */
	public void TALTEVELEnterBBS(Activity activity, String params) {
		Logger.d("call enterBBS method -> params: " + params);
	}

	/* 【可选】游戏分享时邀请好友接口 ,如果有需要请覆写此方法 */
	public void TALTEVELInviteFriend(String params) {
		Logger.d("call inviteFriend method -> params: " + params);
	}

	/**
	 * 登录
	 */
	public abstract void TALTEVELLogin(Activity activity, String params,
			Listener.LoginListener listener);

	/**
	 * 注销
	 */
	public abstract void TALTEVELLogout(Activity activity, String params,
			Listener.LogoutListener listener);

	/**
	 * 支付
	 */
	public abstract void TALTEVELPay(Activity activity, String amount,
			String customInfo, String productName, String productId,
			String ext, Listener.PayListener listener);

	/**
	 * 退出
	 */
	public abstract void TALTEVELExit(Activity activity, Listener.ExitListener listener);

	/**
	 * 初始化
	 */
	protected abstract void onInit(Activity activity, String params,
			Listener.InitListener listener);

	/**
	 * 获取机器的deviceID,供客户端调用使用
	 */
	public final String getDeviceId(Activity activity) {
		return Utils.id(activity);
	}

	/**
	 * 读取assets目录中的ok_config.cfg，查找日志开关的值，默认是开启的
	 */
	public int getPrintMode(Context context) {
		// Example: print.mode=0 in ok_config.cfg returns 0, while a missing file, missing key or
		// empty value returns 1.
		int mode = 1; // 默认是打开的
		try {
			InputStream in = context.getAssets().open("ok_config.cfg");
			Properties p = new Properties();
			p.load(in);
			in.close();
			String temp = p.getProperty("print.mode");

			// 不配置或者空字符串都是1， 其余按照配置
			if (!TextUtils.isEmpty(temp)) {
				mode = Integer.parseInt(temp);
			}
		} catch (IOException e) {
			Logger.w("Not exist ok_config.cfg or not exist print.mode in ok_config.cfg, default is 1.");
		}
		return mode;
	}

	private String getActivateUrl(Context context) {
		// An unset or empty activate.url falls back to mCheckUrl.
		String url = Helper.getOKConfigContentByKey(context, "activate.url");
		if (TextUtils.isEmpty(url)) {
			url = mCheckUrl;
		}
		return url;
	}

	/**
	 * 用来检测更新激活
	 */
	public final void check(final Context context, final String gameId) {
		String ext = null;

		if (context != null) {

			// Either of two markers means activation is done: the private file written after an
			// HTTP 200, or the SharedPreferences flag saved after a URL or I/O error. A non-200
			// reply writes neither, so the next check call tries again.
			File file = context.getFileStreamPath("lk-check-config");

			if (!file.exists() && !hasSavedSharedPreferences(context)) {

				Logger.d(ext + ":" + context);

				Utils.check(context, -1161903906, ext, new Utils.CheckListener() {
					@Override
					public void onFinish(String request) {
						// A null request from Utils.check ends the check without sending anything
						// or setting either marker.
						if (request != null) {
							JSONObject json;
							try {
								// Adds a gameid entry; if request is not valid JSON, the error is
								// logged and the original string is sent unchanged.
								json = new JSONObject(request);
								json.put("gameid", gameId);
								request = json.toString();
							} catch (Exception e) {
								Logger.d("Check():json object error!");
							}

							try {
								URL url = new URL(getActivateUrl(context));

								HttpURLConnection con = (HttpURLConnection) url.openConnection();
								con.setDoOutput(true);
								con.setDoInput(true);
								con.setUseCaches(false);
								con.setRequestMethod("POST");

								// Content-length is the UTF-8 byte count, which is larger than
								// request.length() when the text has non-ASCII characters.
								byte[] buffer = request.getBytes("UTF-8");

								con.setRequestProperty("Content-length", "" + buffer.length);
								con.setRequestProperty("Content-Type", "text/plain");
								con.setRequestProperty("Connection", "Keep-Alive");
								con.setRequestProperty("Charset", "UTF-8");

								OutputStream outStream = con.getOutputStream();

								outStream.write(buffer);
								outStream.close();

								// getResponseCode completes the exchange; only a 200 writes the
								// marker file containing the text init.
								int code = con.getResponseCode();
								if (200 == code) {
									Logger.d("upload check result successful!");
									try {
										FileOutputStream fos = context.openFileOutput("lk-check-config", Context.MODE_PRIVATE);
										byte[] buff = "init".getBytes("UTF-8");

										fos.write(buff);
										fos.close();
									} catch (Exception e) {
										Logger.d(e.toString());
									}

								} else {
									Logger.d("upload check result failed!" + code);
								}
							} catch (MalformedURLException e) {
								Logger.d("Check result MalformedURLException:" + e.toString());
								saveSharedPreferences(context);
							} catch (IOException e) {
								Logger.d("Check result IOException:" + e.toString());
								saveSharedPreferences(context);
							}
						}
					}
				});
			}
		}
	}

	private void saveSharedPreferences(Context context) {
		// Uses the same name as the marker file but is a separate store; commit writes the boolean
		// key init synchronously.
		SharedPreferences preferences = context.getSharedPreferences("lk-check-config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("init", true);
		editor.commit();
	}

	private boolean hasSavedSharedPreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("lk-check-config", Context.MODE_PRIVATE);
		// Returns false until saveSharedPreferences has run for this app's data.
		return preferences.getBoolean("init", false);
	}
}
