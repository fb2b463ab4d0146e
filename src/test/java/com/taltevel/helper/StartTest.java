/*
 * Checks the launch: the app runs OKApplication, the first launcher activity keeps running with
 * mRepeatCreate false and becomes UnityPlayer.currentActivity, and a second launch marked
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT flags itself as repeated and finishes.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends PluginCase {

	@Test
	public void launcherStartsAsUnitysActivity() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof OKApplication);
		assertFalse(activity.isFinishing());
		assertFalse(((OKUnityPlayerNativeActivity) activity).mRepeatCreate);
		assertSame(activity, UnityPlayer.currentActivity);
	}

	@Test
	public void launchBroughtToFrontFinishesItself() {
		// The flag makes the new activity a repeat of the one started in startApp.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OKUnityPlayerNativeActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		OKUnityPlayerNativeActivity second = Robolectric.buildActivity(OKUnityPlayerNativeActivity.class, intent).setup().get();
		assertTrue(second.mRepeatCreate);
		assertTrue(second.isFinishing());
	}
}
