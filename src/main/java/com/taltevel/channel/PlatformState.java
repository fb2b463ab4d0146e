/*
 * Bridges the game's plugin calls to UCGameSdk. A lazily created shared instance stores the
 * activity and the callers' listeners, forwards init, login, pay, exit, logout and role-data calls
 * to the SDK, and turns the SDK's asynchronous events back into listener calls. init must run
 * first: it stores the activity that login, logout and submitdata reuse, and it registers the
 * event receiver that delivers the SDK's results. onDestory unregisters that receiver. Payment
 * first makes a server pre-pay request for a signature, and only then opens the SDK pay screen.
 * Every call overwrites its listener field, so only the most recent caller of each operation
 * receives the results.
 */
package com.taltevel.channel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.taltevel.helper.Listener;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.PrePayInfo;
import com.taltevel.helper.utils.Result;
import com.taltevel.helper.utils.User;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformState {
	
	/**
	 * Game-server id read from the SERVER_ID manifest metadata on each pay. It is set to null when
	 * empty, so the SDK then gets a null serverId. The pre-pay callback reads this field, not a
	 * local copy.
	 */
	private String SERVER_ID;
	private String mCustomInfo;
	/**
	 * Set only by init. ucSdkInit, login, logout and submitdata all use it, so they depend on init
	 * having run first.
	 */
	private Activity mActivity;
	private Listener.InitListener ilistener;
	private Listener.PayListener payListener;
	private Listener.LoginListener loginListener;
	private Listener.ExitListener mExitListener;
	
	private static PlatformState instance;
	
	/**
	 * Creates the instance on the first call. Every later call returns the same object, and with
	 * it the same stored listeners and activity.
	 */
	public static PlatformState getInstance() {
		if(null==instance){
			instance=new PlatformState();
		}
		return instance;
	}
	
	//初始化---------------------------
	public void init(final Activity activity,Listener.InitListener listener){
		// The activity and listener are stored before posting to the UI thread, because ucSdkInit
		// reads mActivity and reports setup failures to ilistener.
		Logger.d("init....");
		mActivity=activity;
		ilistener=listener;
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				final String gameId = Helper.getMeteDataByKey(activity, "gameid");
				final String env = Helper.getMeteDataByKey(activity,"env");
			Logger.d("  ,gameId  : " + gameId + "  ,env  : " + env);
					
				// The receiver is registered after initSdk returns. Init success or failure
				// arrives later through eventReceiver, while exceptions thrown during setup are
				// reported directly by ucSdkInit.
				ucSdkInit(gameId,env);

				UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
			}
		});
	}
	//UC
	private void ucSdkInit(String gameId,String env){
		Logger.d("ucSdkInit");
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(0);
			// A missing or non-numeric gameid metadata value throws here and lands in the catch
			// below, which reports onInitFailed.
			gpi.setGameId(Integer.valueOf(gameId));
			gpi.setServerId(0);
			gpi.setEnablePayHistory(true);
			gpi.setEnableUserChange(true);
			
			String Orientation=Helper.getMeteDataByKey(mActivity, "ali_screen_orientation");
			// Only the exact value "portrait" selects portrait; any other non-null value falls
			// back to landscape.
			if (Orientation.equals("portrait")) {
				Logger.d("portrait.....");
				gpi.setOrientation(UCOrientation.PORTRAIT);
			}else {
				Logger.d("LANDSCAPE.....");
				gpi.setOrientation(UCOrientation.LANDSCAPE);
			}
			
			SDKParams sdkParams = new SDKParams();
			// Passes the data URI string of the launching intent on to the SDK.
			sdkParams.put("pullup_info", mActivity.getIntent().getDataString());
			sdkParams.put("logLevel", UCLogLevel.DEBUG);
			// Boolean.valueOf yields true only for "true" in any letter case, so a missing or
			// different env value turns debug mode off.
			sdkParams.put("debugMode", Boolean.valueOf(env));
			sdkParams.put("gameParams", gpi);
			UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);

		} catch (Exception e) {
			e.printStackTrace();
			ilistener.onInitFailed();
		}
	}
	//登陆----------------------------	
	public void login(Activity activity,Listener.LoginListener listener){
		// Only the listener is stored. The SDK is called with the activity saved by init, not the
		// one passed here, and the result comes back through the receiver's login handlers.
		loginListener=listener;
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				ucSdkLogin();
			}
		});
	}
	//UC
	private void ucSdkLogin(){
		Logger.d("login...");		
		try {
			// Exceptions are only printed here, so the login listener gets no callback if the SDK
			// reports a missing activity or no initialisation.
			UCGameSdk.defaultSdk().login(mActivity, null);
		} catch (AliLackActivityException e1) {
			e1.printStackTrace();
		} catch (AliNotInitException e1) {
			e1.printStackTrace();
		}
	}
	//支付---------------------------
	public void pay(final Activity activity,String customInfo,final String amount,Listener.PayListener listener){
		payListener=listener;
		
		//自己服务器定义的serverid
		SERVER_ID = Helper.getMeteDataByKey(activity, "SERVER_ID");
		// Reset before rebuilding, so no value from an earlier payment carries over.
		mCustomInfo=null;
		
		// With User.serverId "s1", User.userId "u9" and customInfo "gem", an empty metadata value
		// gives "s1:u9:gem", and SERVER_ID "100" gives "s1:u9:gem:100".
		if (TextUtils.isEmpty(SERVER_ID)) {
			Logger.d("SERVER_ID is null-----------------");
			SERVER_ID=null;
			mCustomInfo = User.serverId+":"+User.userId+":"+ customInfo;
		}else {
			Logger.d("SERVER_ID is :"+SERVER_ID);
			mCustomInfo =User.serverId+":"+User.userId+":"+ customInfo+":"+SERVER_ID;
		}
		
		Logger.i("mCustomInfo  : "+mCustomInfo);
		
		// The same order id goes to the pre-pay server and later to the SDK as cpOrderId, which
		// ties the two requests together.
		final String orderId = Helper.getOrderId();
		PrePayInfo prePayInfo = new PrePayInfo(activity,mCustomInfo, amount,orderId);

		String prePayUrl = prePayInfo.getPrePayUrl("pre_pay_url");
		
		Logger.d("SERVER_ID : "+SERVER_ID+"  ,prePayUrl : " + prePayUrl);

		// The listener runs when the pre-pay request finishes. It reads SERVER_ID and payListener
		// from the fields at that time, so a second pay started before it returns changes what
		// this one uses.
		Helper.prePayRequest(prePayUrl, prePayInfo, new Helper.PrePayListener() {

			@Override
			public void onPrePayFinish(String result) {

				// An empty response, or one that is not a JSON object, ends the payment with
				// onPayFailed; otherwise the sign field is taken from the object.
				if (TextUtils.isEmpty(result)) {
					Logger.d("getSign failed....");
					payListener.onPayFailed();
				}else {
					JSONObject js = null;
					try {
						js = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
						payListener.onPayFailed();
						return;
					}
					String sign = js.optString("sign");
					Logger.d("sign:"+sign);
					
					
					Logger.d("pay....");
					 // The SDK pay call carries the server-issued sign with signType MD5.
					 // callbackInfo is the game's serverId, not the combined custom info that was
					 // sent to pre-pay.
					 SDKParams sdkParams = new SDKParams();
					 sdkParams.put("serverId", SERVER_ID);
					 sdkParams.put("amount", amount);
					 sdkParams.put("cpOrderId", orderId);
					 sdkParams.put("callbackInfo", User.serverId);
					 Logger.d("accountid:"+User.userId);
					 sdkParams.put("accountId", User.userId);
					 sdkParams.put("signType", "MD5");
					 sdkParams.put("sign", sign);
					 Logger.d("SDKParams:"+sdkParams.toString());

					try {
						UCGameSdk.defaultSdk().pay(activity, sdkParams);
					} catch (AliLackActivityException e) {
						e.printStackTrace();
						payListener.onPayFailed();
					} catch (AliNotInitException e) {
						e.printStackTrace();
						payListener.onPayFailed();
					}
				}
			}
		});
	}
	
	//exit---------------------------
	public void exit(final Activity activity, Listener.ExitListener listener) {
		// The exit result arrives through the receiver: onExit calls the stored listener, while a
		// cancel only logs.
		Logger.d("exit");
		mExitListener = listener;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(activity,null);
				} catch (AliLackActivityException e1) {
					e1.printStackTrace();
				} catch (AliNotInitException e1) {
					e1.printStackTrace();
				}
			}
		});
	}
	//提交角色数据------------------------
	public void submitdata(){
		// Role level and creation time are parsed as longs before anything is sent. A non-numeric
		// value throws outside the inner try, so the outer catch logs it and no data is submitted.
		Logger.d("enterGame uc submit data");
		try {
			Long roleCTime = Long.valueOf(User.createRoleTime);
			Logger.d("Ctime:"+roleCTime);
			SDKParams params = new SDKParams();
			params.put("roleId",User.roleId);
			params.put("roleName", User.roleName);
			params.put("roleLevel", Long.valueOf(User.roleLevel));
			params.put("roleCTime", roleCTime);
			params.put("zoneId", User.serverId);
			params.put("zoneName", User.serverName);
			
			try {
				UCGameSdk.defaultSdk().submitRoleData(mActivity, params);
				Logger.d("tijiao........");
			} catch (IllegalArgumentException e) {
				Logger.d("传入参数错误---------------");
			} catch (Exception e) {
				Logger.d("提交错误---------------");
			}
		} catch (Exception e) {
			Logger.d("错误-----------------------");
			e.printStackTrace();
		}
	}
	//logout------------------
	public void logout(Activity activity,Listener.LogoutListener logoutListener){
		// The logout result is delivered by onLogoutSucc to the init listener, not to the listener
		// passed here.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d("TAG", "call logout method!");
				try {
					UCGameSdk.defaultSdk().logout(mActivity,null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Unregisters the receiver that init registered; after this no SDK event reaches the
	 * listeners.
	 */
	public void onDestory() {
		Logger.d("onDestory....");
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
	}

	//UCSDK response

	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

		// The SDK routes each event to the handler whose @Subscribe annotation carries its id.
		// Each handler uses the listeners stored by the latest init, login, pay or exit call.
		@Subscribe(event = 1)
		private void onInitSucc() {
			Logger.d("onInitsucc...");
			Result.Init init=new Result.Init(false, true);
			ilistener.onInitSuccess(init.toString());
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			Logger.d("init fail:" + data.toString());
			ilistener.onInitFailed();
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {

			Logger.d("uc login sid=" + sid);
			// Login events that arrive before any login call are dropped. An empty sid is reported
			// as failure code -1.
			if (loginListener == null) {
				Logger.d("loginListener is null!!");
				return;
			}

			if (TextUtils.isEmpty(sid)) {
				Logger.d("sid  is null ");
				loginListener.onloginFailed(-1);
				return;
			}
			
			// Both Result.Login arguments get the same literal suffix, so sid "abc" becomes
			// "abc<SdkVersion>6.1.0".
			loginListener.onLoginSuccess(new Result.Login(sid + "<SdkVersion>6.1.0", sid + "<SdkVersion>6.1.0").toString());

		}

		@Subscribe(event = 5)
		private void onLoginFail(String desc) {
			Logger.d("onLoginFail:" + desc);
			if (null != loginListener){
				loginListener.onloginFailed(-1);
			}else {
				Logger.d("loginListener is null!!!");
			}		
		}


		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Logger.d(" onLogoutSucc...");
			ilistener.onLogoutSuccess();
		}

		@Subscribe(event = 14)
		private void onLogoutFail() {
			Logger.d(" onLogoutFailed...");
		}

		@Subscribe(event = 15)
		private void onExit(String desc) {
			Logger.d(" onExit...");
			if (null != mExitListener) {
				mExitListener.onExitSuccess();
			}else {
				Logger.d("mExitListener is null !!");
			}
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			Logger.d(" onExitCanceled...");

		}

		// When the pay screen closes with order info, payListener gets onPaySuccess carrying the
		// order amount. A null orderInfo sends no callback.
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			// 接收到支付界面关闭回调
			if (null != orderInfo) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				
				Result.Payment payment=new Result.Payment();
				payment.setAmount(String.valueOf(orderInfo.getOrderAmount()));
				payListener.onPaySuccess(payment.toString());
				
				Logger.i("支付界面关闭: callback orderInfo = " + sb);
			}
		}

		// 下单成功回调，只记录订单信息
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			// Only logs the created order; no listener is called.
			if (null != orderInfo) {
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
				sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
				sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
				sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
				Logger.i("支付下单成功: callback orderInfo = " + sb);
			}
		}

	};
}
