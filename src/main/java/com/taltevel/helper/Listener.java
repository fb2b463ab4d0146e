/*
 * Callback interfaces through which SDK results reach the game; the init listener also hears
 * account switches and logouts, login failures carry an error code, and login, exit and pay report
 * cancellation separately.
 */
package com.taltevel.helper;

/**
 * 回调接口，SDK的结果通过这些接口通知游戏
 */
public interface Listener {

	interface InitListener {
		void onInitSuccess(String result);

		void onInitFailed();

		void onSwitchAccountSuccess(String result);

		void onSwitchAccountFailed(int code);

		void onLogoutSuccess();
	}

	interface LoginListener {
		void onLoginSuccess(String result);

		void onloginFailed(int errorCode);

		void onLoginCancel();
	}

	interface LogoutListener {
		void onLogoutSuccess();
	}

	interface ExitListener {
		void onExitSuccess();

		void onExitCancel();
	}

	interface PayListener {
		void onPaySuccess(String result);

		void onPayFailed();

		void onPayCancel();
	}
}
