/*
 * Stand-in for Unity's UnityPlayer (the host engine, not rebuilt here): it keeps the current
 * activity and logs each message that the plug-in sends to a Unity object.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObj, String method, String message) {
		Log.i("UnityPlayer", "UnitySendMessage(" + gameObj + ", " + method + ", " + message + ")");
	}
}
