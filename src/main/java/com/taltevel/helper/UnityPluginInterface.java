/*
 * Bridges Unity game calls to PlatformState. The role hooks log the static User role fields, and
 * the enter-game and level hooks also submit them. Login, logout, exit, pay and init each start
 * the matching PlatformState operation on UnityPlayer.currentActivity, with a listener whose
 * callbacks report through the on...Finish methods. Every callback passes the caller's gameObj
 * with a State and a payload, so each result goes to the Unity object that asked. Role data is
 * shared only through User's static fields, so those fields must be filled before a hook runs, or
 * the logs and submissions carry older values.
 */
package com.taltevel.helper;

import com.taltevel.channel.PlatformState;
import com.taltevel.helper.base.UnityBaseInterface;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;
import com.unity3d.player.UnityPlayer;

public class UnityPluginInterface extends UnityBaseInterface {

	@Override
	public void createRole() {
		Logger.d("CreateRoleParams  :");
		Logger.d("userId : " + User.userId);
		Logger.d("serverId : " + User.serverId);
		Logger.d("roleId : " + User.roleId);
		Logger.d("roleName : " + User.roleName);
		Logger.d("roleLevel : " + User.roleLevel);
		Logger.d("createRoleTime:" + User.createRoleTime);
	}

	@Override
	protected void enterGame() {
		Logger.d("enterGameParams  :");
		Logger.d("userId : " + User.userId);
		Logger.d("serverId : " + User.serverId);
		Logger.d("roleId : " + User.roleId);
		Logger.d("roleName : " + User.roleName);
		Logger.d("roleLevel : " + User.roleLevel);
		Logger.d("createRoleTime:" + User.createRoleTime);
		// Submits the role data that TALTEVELEnterGame has just stored in User. createRole only logs
		// and does not submit.
		PlatformState.getInstance().submitdata();//提交角色数据

	}

	@Override
	protected void updatelevel() {//等级信息
		Logger.d("updatelevelParams  :");
		Logger.d("userId : " + User.userId);
		Logger.d("serverId : " + User.serverId);
		Logger.d("roleId : " + User.roleId);
		Logger.d("roleName : " + User.roleName);
		Logger.d("roleLevel : " + User.roleLevel);
		Logger.d("createRoleTime:" + User.createRoleTime);
		// By this point TALTEVELUpdateLevel has refreshed only User.roleLevel, so the other role
		// fields are the ones stored by earlier calls.
		PlatformState.getInstance().submitdata();//提交角色数据
		
	}
	@Override
	public void TALTEVELUserCenter(final String params) {
	}

	@Override
	public void TALTEVELLogin(final String gameObj, String extraData) {
		PlatformState.getInstance().login(UnityPlayer.currentActivity, new Listener.LoginListener() {
			@Override
			public void onloginFailed(int errorCode) {
				// Failure sends the numeric errorCode as the payload, while cancel sends an empty
				// string and success sends the SDK's data string.
				onLoginFinish(State.FAILED, gameObj, errorCode);
			}

			@Override
			public void onLoginSuccess(String data) {
				onLoginFinish(State.SUCCESS, gameObj, data);
			}

			@Override
			public void onLoginCancel() {
				onLoginFinish(State.CANCEL, gameObj, "");
			}
		});
	}

	@Override
	public void TALTEVELLogout(final String gameObj, String paramsJson) {
		// Only onLogoutSuccess is implemented in this listener, so this call reports just the
		// success case to Unity.
		PlatformState.getInstance().logout(UnityPlayer.currentActivity, new Listener.LogoutListener() {
			@Override
			public void onLogoutSuccess() {
				onLogoutFinish(State.SUCCESS, gameObj, "");
			}
		});
	}

	@Override
	public void TALTEVELExit(final String gameObj) {
		// Both exit outcomes reach gameObj with an empty payload; only the State tells them apart.
		PlatformState.getInstance().exit(UnityPlayer.currentActivity, new Listener.ExitListener() {
			@Override
			public void onExitSuccess() {
				onExitFinish(State.SUCCESS, gameObj, "");
			}

			@Override
			public void onExitCancel() {
				onExitFinish(State.CANCEL, gameObj, "");

			}
		});
	}

	@Override
	public void TALTEVELPay(final String gameObj, String amount, String customInfo, String productName, String productId, String ext) {
		Logger.d("gameObj:" + gameObj);
		Logger.d("amount:" + amount);
		Logger.d("productName:" + productName);
		Logger.d("productId:" + productId);

		// Only customInfo and amount reach PlatformState.pay, and they go in the reverse of this
		// method's parameter order; productName and productId are only logged.
		PlatformState.getInstance().pay(UnityPlayer.currentActivity, customInfo, amount, new Listener.PayListener() {
			@Override
			public void onPaySuccess(String result) {
				Logger.d("onPaySuccess...");
				// The SDK's result string is passed through unchanged; the failure and cancel
				// branches send an empty payload.
				onPayFinish(State.SUCCESS, gameObj, result);
			}

			@Override
			public void onPayFailed() {
				Logger.d("onPayFailed...");
				onPayFinish(State.FAILED, gameObj, "");
			}

			@Override
			public void onPayCancel() {
				Logger.d("onPayCancel...");
				onPayFinish(State.CANCEL, gameObj, "");
			}
		});

	}

	/**
	 * Init registers one listener that also carries switch-account and logout events. Those can
	 * arrive at any later time and are routed to the gameObj given at init, not to the object of a
	 * later caller.
	 */
	@Override
	protected void onInit(final String gameObj, String paramsJson) {

		/**
		 * 初始化回调
		 */
		PlatformState.getInstance().init(UnityPlayer.currentActivity, new Listener.InitListener() {

			@Override
			public void onSwitchAccountSuccess(String result) {
				onSwitchAccountFinish(State.SUCCESS, gameObj, result);
			}

			@Override
			public void onSwitchAccountFailed(int code) {
				// Switch-account failure forwards the int code as the payload, the same shape as
				// login failure.
				onSwitchAccountFinish(State.FAILED, gameObj, code);
			}

			// Reports the same SUCCESS shape as TALTEVELLogout, so Unity cannot tell which path a
			// logout came from.
			@Override
			public void onLogoutSuccess() {
				onLogoutFinish(State.SUCCESS, gameObj, "");
			}

			@Override
			public void onInitSuccess(String result) {
				onInitFinish(State.SUCCESS, gameObj, result);
			}

			@Override
			public void onInitFailed() {
				onInitFinish(State.FAILED, gameObj, "");

			}
		});

	}
	
	@Override
	public void onDestroy() {
		// Base cleanup runs first, then the platform SDK's onDestory.
		super.onDestroy();
		PlatformState.getInstance().onDestory();
	}

}
