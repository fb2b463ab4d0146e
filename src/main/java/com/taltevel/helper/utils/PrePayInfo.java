/*
 * Holds one payment's custom info, amount and order id; toString joins them with the game, server
 * and user ids into the JSON that Helper.prePayRequest posts, and getPrePayUrl reads the target
 * from ok_config.cfg.
 */
package com.taltevel.helper.utils;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预支付信息，POST到游戏服务器换取支付签名
 */
public class PrePayInfo {

	private final Activity mActivity;
	private final String mCustomInfo;
	private final String mAmount;
	private final String mOrderId;

	public PrePayInfo(Activity activity, String customInfo, String amount, String orderId) {
		mActivity = activity;
		mCustomInfo = customInfo;
		mAmount = amount;
		mOrderId = orderId;
	}

	/**
	 * ok_config.cfg中key对应的预支付地址
	 */
	public String getPrePayUrl(String key) {
		return Helper.getOKConfigContentByKey(mActivity, key);
	}

	@Override
	public String toString() {
		Map<String, String> info = new LinkedHashMap<String, String>();
		// User fields are read when toString runs, so the ids set by enter-game calls must already
		// be in place.
		info.put("gameId", User.gameId);
		info.put("serverId", User.serverId);
		info.put("userId", User.userId);
		info.put("customInfo", mCustomInfo);
		info.put("amount", mAmount);
		info.put("orderId", mOrderId);
		return new JSONObject(info).toString();
	}
}
