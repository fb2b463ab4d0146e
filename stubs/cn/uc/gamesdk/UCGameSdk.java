/*
 * Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here). It answers each
 * call with the event that the SDK sends for it, on the main thread, to the @Subscribe methods of
 * the registered receivers. Init fails for a game id that is not above 0. Billing answers unpaid:
 * the pay screen closes without an order.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk sdk = new UCGameSdk();

	private final CopyOnWriteArrayList<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
	private boolean inited;
	private boolean paid;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.addIfAbsent(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) {
		Log.i(TAG, "initSdk " + params);
		inited = ((GameParamInfo) params.get("gameParams")).getGameId() > 0;
		send(inited ? 1 : 2, inited ? null : "gameId must be above 0");
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		// Unlike the real SDK, which signs the user in through its own screens, this stub shows
		// nothing and answers at once with a new random 32-character hex string as the session id.
		send(4, UUID.randomUUID().toString().replace("-", ""));
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		send(13, null);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		send(15, "exit");
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		Log.i(TAG, "pay " + params);
		OrderInfo order = new OrderInfo(UUID.randomUUID().toString(), Float.parseFloat(String.valueOf(params.get("amount"))), 0, "");
		send(7, order);
		send(8, paid ? order : null);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		// This stub only logs the role data, while the real SDK sends it to its service.
		Log.i(TAG, "submitRoleData " + params);
	}

	private void ready(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (!inited) {
			throw new AliNotInitException();
		}
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private void send(final int event, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (SDKEventReceiver receiver : receivers) {
					for (Method method : receiver.getClass().getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe == null || subscribe.event() != event) {
							continue;
						}
						try {
							method.setAccessible(true);
							if (method.getParameterTypes().length == 0) {
								method.invoke(receiver);
							} else {
								method.invoke(receiver, data);
							}
						} catch (Exception e) {
							throw new RuntimeException("event " + event, e);
						}
					}
				}
			}
		});
	}
}
