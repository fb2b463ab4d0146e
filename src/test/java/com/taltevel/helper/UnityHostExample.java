package com.taltevel.helper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part, and no more: Android starts OKApplication and the launcher, then each line of
 * the file named by -Dunity.calls (a UnityPluginInterface method's name and its string arguments,
 * separated by tabs) is called by name on one UnityPluginInterface, as Unity's C# does. Started by
 * the README; the test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(OKUnityPlayerNativeActivity.class).setup();
		UnityPluginInterface unity = new UnityPluginInterface();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] call = line.split("\t", -1);
			Class<?>[] types = new Class<?>[call.length - 1];
			Arrays.fill(types, String.class);
			Method method = UnityPluginInterface.class.getMethod(call[0], types);
			System.out.println("Unity calls " + line.replace('\t', ' '));
			method.invoke(unity, (Object[]) Arrays.copyOfRange(call, 1, call.length));
			for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}
}
