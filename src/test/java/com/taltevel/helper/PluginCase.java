package com.taltevel.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import com.taltevel.channel.PlatformState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, with a new PlatformState and a UC SDK stand-in that is not yet
 * initialised, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginCase {

	protected Activity activity;

	@Before
	public void startApp() throws Exception {
		set(PlatformState.class, null, "instance", null);
		set(UCGameSdk.class, UCGameSdk.defaultSdk(), "inited", false);
		set(UCGameSdk.class, UCGameSdk.defaultSdk(), "paid", false);
		Field receivers = UCGameSdk.class.getDeclaredField("receivers");
		receivers.setAccessible(true);
		((List<?>) receivers.get(UCGameSdk.defaultSdk())).clear();
		activity = Robolectric.buildActivity(OKUnityPlayerNativeActivity.class).setup().get();
	}

	protected static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Runs the main looper until done answers true, for at most five seconds. */
	protected static void runUntil(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper for a while, so that answers from other threads could arrive. */
	protected static void settle() throws Exception {
		runUntil(new Callable<Boolean>() {
			long end = System.currentTimeMillis() + 400;

			@Override
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** The messages that a tag logged, each containing part. */
	protected static List<String> logs(String tag, String part) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(part)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	/** Runs the main looper until Unity's object has got a message for method. */
	protected static void awaitUnity(final String method) throws Exception {
		runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !unity(method).isEmpty();
			}
		});
	}

	/** The messages that Unity's object got for one method. */
	protected static List<String> unity(String method) {
		return logs("UnityPlayer", "UnitySendMessage(UnityGame, " + method + ", ");
	}
}
