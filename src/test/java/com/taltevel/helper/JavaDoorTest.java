/*
 * Tests the Java entry point on a started app: init answers its listener and turns logging back
 * on, the device id is ANDROID_ID, the activation check posts once and then stops, also after an
 * unreachable server, and crashes are logged with game id and SDK version before reaching the
 * earlier handler.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.taltevel.helper.utils.Logger;

import gameserver.GameServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JavaDoorTest extends PluginCase {

	private final PluginInterface plugin = new PluginInterface();
	/**
	 * Each callback appends here, so one string shows what arrived and in what order.
	 */
	private final StringBuilder answers = new StringBuilder();
	/**
	 * init installs a crash handler as the process default; saving it before and restoring it
	 * after each test keeps that from leaking into other tests.
	 */
	private Thread.UncaughtExceptionHandler before;

	private final Listener.InitListener listener = new Listener.InitListener() {
		public void onInitSuccess(String result) {
			answers.append("init ").append(result);
		}

		public void onInitFailed() {
			answers.append("init failed");
		}

		public void onSwitchAccountSuccess(String result) {
		}

		public void onSwitchAccountFailed(int code) {
		}

		public void onLogoutSuccess() {
			answers.append("logout");
		}
	};

	@Before
	public void keepHandler() {
		before = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	private void init() throws Exception {
		plugin.TALTEVELInit(activity, "{\"gameId\":\"1001\"}", listener);
		runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answers.length() > 0;
			}
		});
	}

	@Test
	public void initAnswersTheListenerAndTurnsOnTheConfiguredLogMode() throws Exception {
		// Mode 0 silences the next line; init must still log "call init method" once, so it
		// switches the mode back on.
		Logger.setLogMode(0);
		Logger.d("silent");
		init();
		assertEquals("init {\"userCenter\":false,\"exitDialog\":true}", answers.toString());
		assertTrue(logs("TALTEVEL", "silent").isEmpty());
		assertEquals(1, logs("TALTEVEL", "call init method").size());
	}

	@Test
	public void deviceIdIsAndroidId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", plugin.getDeviceId(activity));
	}

	/**
	 * Ends when either the success marker file exists or the check has saved its stop flag in the
	 * lk-check-config preferences.
	 */
	private void awaitCheck(final File marker) throws Exception {
		runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return marker.exists() || checkStopped();
			}
		});
	}

	private boolean checkStopped() {
		return activity.getSharedPreferences("lk-check-config", Context.MODE_PRIVATE).getBoolean("init", false);
	}

	@Test
	public void activationIsPostedOnceAndMarked() throws Exception {
		GameServer server = new GameServer(GameServer.PORT);
		try {
			File marker = activity.getFileStreamPath("lk-check-config");
			plugin.check(activity, "1001");
			awaitCheck(marker);
			assertTrue(marker.exists());
			assertEquals(1, server.received.size());
			// The activation body uses the key gameid, lower case, unlike the gameId of init.
			assertTrue(server.received.get(0), server.received.get(0).contains("\"gameid\":\"1001\""));
			assertTrue(server.received.get(0), server.received.get(0).contains("\"packageName\":\"com.taldatec.t3.uc\""));
			// With the marker present a second check must post nothing; settle leaves time for a
			// stray post to arrive.
			plugin.check(activity, "1001");
			settle();
			assertEquals(1, server.received.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableActivationStopsLaterChecks() throws Exception {
		File marker = activity.getFileStreamPath("lk-check-config");
		plugin.check(activity, "1001");
		awaitCheck(marker);
		assertTrue(checkStopped());
		assertFalse(marker.exists());
		// Started only after the failed check, to show the stop flag blocks later posts even when
		// the server is reachable.
		GameServer server = new GameServer(GameServer.PORT);
		try {
			plugin.check(activity, "1001");
			settle();
			assertTrue(server.received.isEmpty());
		} finally {
			server.stop();
		}
	}

	@Test
	public void crashIsLoggedAndHandedOn() throws Exception {
		final Throwable[] handed = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				handed[0] = ex;
			}
		});
		init();
		RuntimeException crash = new RuntimeException("boom");
		// After init the default handler is CrashHandler, which must log the crash and pass the
		// same object to the handler installed before init.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handed[0]);
		String log = logs("TALTEVEL", "boom").get(0);
		assertTrue(log, log.contains("gameId: 1001") && log.contains("sdkVersion: 100201"));
	}
}
