/*
 * Unity-facing counterpart of BaseInterface where callers pass a Unity object name instead of an
 * Activity and a listener. Init and role calls go to a private anonymous BaseInterface using
 * UnityPlayer.currentActivity, and that instance routes its onInit, createRole, enterGame and
 * updatelevel hooks back to this class's overridable methods. Its Activity-based login, logout,
 * pay and exit do nothing; subclasses implement the abstract string versions instead. Results
 * travel back through the on*Finish methods, each of which sends a JSON state/data message to the
 * named Unity object.
 */
package com.taltevel.helper.base;

import android.app.Activity;

import com.taltevel.helper.Listener;
import com.unity3d.player.UnityPlayer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Unity的标准接口：与 BaseInterface 相同，以Unity对象名代替Activity和回调，
 * 结果以 {"state": ..., "data": ...} 通过 UnityPlayer.UnitySendMessage 发给该对象
 */
public abstract class UnityBaseInterface {

	/**
	 * Its name() becomes the "state" value, so renaming a constant changes what the game receives.
	 */
	public enum State {
		SUCCESS, FAILED, CANCEL
	}

	/** 初始化时传入的Unity对象名，交给 onInit */
	private String mGameObj;

	/** 初始化和角色数据与 BaseInterface 相同，它的钩子交给本类 */
	private final BaseInterface mBase = new BaseInterface() {
		@Override
		protected void onInit(Activity activity, String params, Listener.InitListener listener) {
			// The base's listener argument is ignored; only the object name stored by TALTEVELInit
			// is passed on.
			UnityBaseInterface.this.onInit(mGameObj, params);
		}

		@Override
		protected void createRole() {
			UnityBaseInterface.this.createRole();
		}

		@Override
		protected void enterGame() {
			UnityBaseInterface.this.enterGame();
		}

		@Override
		protected void updatelevel() {
			UnityBaseInterface.this.updatelevel();
		}

		@Override
		public void TALTEVELLogin(Activity activity, String params, Listener.LoginListener listener) {
		}

		@Override
		public void TALTEVELLogout(Activity activity, String params, Listener.LogoutListener listener) {
		}

		@Override
		public void TALTEVELPay(Activity activity, String amount, String customInfo, String productName, String productId,
				String ext, Listener.PayListener listener) {
		}

		@Override
		public void TALTEVELExit(Activity activity, Listener.ExitListener listener) {
		}
	};

	public void onDestroy() {
	}

	/**
	 * 初始化
	 */
	public final void TALTEVELInit(String gameObj, String params) {
		// Stored before the base call so the onInit hook sees this name if the base invokes it
		// during that call; the listener is null because the answer goes to Unity through
		// onInitFinish instead.
		mGameObj = gameObj;
		mBase.TALTEVELInit(UnityPlayer.currentActivity, params, null);
	}

	/**
	 * 角色创建
	 */
	public final void TALTEVELCreateRole(String params) {
		mBase.TALTEVELCreateRole(params);
	}

	protected void createRole() {
	}

	/**
	 * 进入游戏
	 */
	public final void TALTEVELEnterGame(String params) {
		mBase.TALTEVELEnterGame(params);
	}

	protected void enterGame() {
	}

	/**
	 * 等级信息
	 */
	public final void TALTEVELUpdateLevel(String params) {
		mBase.TALTEVELUpdateLevel(params);
	}

	protected void updatelevel() {
	}

	/**
	 * 用户中心
	 */
	public void TALTEVELUserCenter(String params) {
		mBase.TALTEVELUserCenter(UnityPlayer.currentActivity, params);
	}

	public abstract void TALTEVELLogin(String gameObj, String params);

	public abstract void TALTEVELLogout(String gameObj, String params);

	public abstract void TALTEVELExit(String gameObj);

	public abstract void TALTEVELPay(String gameObj, String amount, String customInfo, String productName, String productId,
			String ext);

	protected abstract void onInit(String gameObj, String params);

	protected void onInitFinish(State state, String gameObj, Object data) {
		sendMessage(gameObj, "onInitFinish", state, data);
	}

	protected void onLoginFinish(State state, String gameObj, Object data) {
		sendMessage(gameObj, "onLoginFinish", state, data);
	}

	protected void onLogoutFinish(State state, String gameObj, Object data) {
		sendMessage(gameObj, "onLogoutFinish", state, data);
	}

	protected void onExitFinish(State state, String gameObj, Object data) {
		sendMessage(gameObj, "onExitFinish", state, data);
	}

	protected void onPayFinish(State state, String gameObj, Object data) {
		sendMessage(gameObj, "onPayFinish", state, data);
	}

	protected void onSwitchAccountFinish(State state, String gameObj, Object data) {
		sendMessage(gameObj, "onSwitchAccountFinish", state, data);
	}

	private void sendMessage(String gameObj, String method, State state, Object data) {
		// LinkedHashMap keeps state before data; for example onInitFinish(State.FAILED,
		// "UnityGame", "") sends {"state":"FAILED","data":""}, and string data that is itself JSON
		// arrives as an escaped string.
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("state", state.name());
		message.put("data", data);
		UnityPlayer.UnitySendMessage(gameObj, method, new JSONObject(message).toString());
	}
}
