/*
 * Result objects whose toString produces the JSON the game receives: init flags, login user and
 * session ids, and a payment amount, each built by the shared json helper.
 */
package com.taltevel.helper.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回调给游戏的结果，toString() 为游戏收到的JSON
 */
public class Result {

	/**
	 * 初始化结果：渠道是否有用户中心，是否有自己的退出界面
	 */
	public static class Init {
		private final boolean mUserCenter;
		private final boolean mExitDialog;

		public Init(boolean userCenter, boolean exitDialog) {
			mUserCenter = userCenter;
			mExitDialog = exitDialog;
		}

		@Override
		public String toString() {
			return json("userCenter", mUserCenter, "exitDialog", mExitDialog);
		}
	}

	/**
	 * 登录结果：用户标识和给游戏服务器验证的session
	 */
	public static class Login {
		private final String mUserId;
		private final String mSessionId;

		public Login(String userId, String sessionId) {
			mUserId = userId;
			mSessionId = sessionId;
		}

		@Override
		public String toString() {
			return json("userId", mUserId, "sessionId", mSessionId);
		}
	}

	/**
	 * 支付结果：支付金额
	 */
	public static class Payment {
		/**
		 * Defaults to empty, so a payment without setAmount yields {"amount":""}.
		 */
		private String mAmount = "";

		public void setAmount(String amount) {
			mAmount = amount;
		}

		@Override
		public String toString() {
			return json("amount", mAmount);
		}
	}

	/**
	 * Takes alternating names and values, e.g. json("amount", "6") gives {"amount":"6"}; an odd
	 * count throws ArrayIndexOutOfBoundsException and a non-String name a ClassCastException.
	 */
	private static String json(Object... namesAndValues) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			result.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return new JSONObject(result).toString();
	}
}
