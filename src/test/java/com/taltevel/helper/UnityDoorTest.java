/*
 * Tests UnityPluginInterface as Unity calls it, reading each answer back from the UnitySendMessage
 * log for UnityGame: init outcomes, login, role submission, logout, exit, and silence before init
 * and after onDestroy.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.taltevel.helper.utils.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UnityDoorTest extends PluginCase {

	/**
	 * Role data for enter game; createRoleTime must be numeric for a submission to happen.
	 */
	private static final String ROLE = "{\"userName\":\"u1\",\"serverId\":\"7\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
			+ "\"roleLevel\":\"3\",\"serverName\":\"S7\",\"createRoleTime\":\"1700000000\"}";

	private UnityPluginInterface unity;

	@Before
	public void createInterface() {
		unity = new UnityPluginInterface();
	}

	private void init(String params) throws Exception {
		unity.TALTEVELInit("UnityGame", params);
		awaitUnity("onInitFinish");
	}

	@Test
	public void initReachesTheGameAsSuccess() throws Exception {
		init("{\"gameId\":\"1001\"}");
		assertEquals("1001", User.gameId);
		assertEquals(1, logs("UCGameSdk", "initSdk").size());
		// The SDK's game id differs from the params' 1001, so it comes from elsewhere; the next
		// test changes it through the gameid meta-data.
		assertTrue(logs("UCGameSdk", "initSdk").get(0).contains("gameId=123456, serverId=0"));
		// data holds the Init JSON as a string, so its quotes arrive escaped.
		assertEquals("UnitySendMessage(UnityGame, onInitFinish, {\"state\":\"SUCCESS\",\"data\":\"{\\\"userCenter\\\":false,\\\"exitDialog\\\":true}\"})",
				unity("onInitFinish").get(0));
	}

	@Test
	public void initThatTheSdkRefusesReachesTheGameAsFailed() throws Exception {
		// A gameid of 0 makes the SDK refuse init, which reaches Unity as FAILED with empty data.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.taldatec.t3.uc")
				.applicationInfo.metaData.putString("gameid", "0");
		init("{}");
		assertEquals("UnitySendMessage(UnityGame, onInitFinish, {\"state\":\"FAILED\",\"data\":\"\"})", unity("onInitFinish").get(0));
	}

	@Test
	public void initWithParamsThatAreNotJsonShowsAToastAndGoesOn() throws Exception {
		init("gameId=1001");
		// Params that are not JSON only cost the gameId: a toast names the problem and init still
		// succeeds.
		assertTrue(ShadowToast.showedToast("没有传入gameId， 请传入JSON格式的gameId参数"));
		assertTrue(unity("onInitFinish").get(0).contains("SUCCESS"));
	}

	@Test
	public void loginSendsTheSessionId() throws Exception {
		init("{}");
		unity.TALTEVELLogin("UnityGame", "{}");
		awaitUnity("onLoginFinish");
		String message = unity("onLoginFinish").get(0);
		// Accepts a session id of word characters followed by the SdkVersion marker; the doubled
		// escapes match the backslashes of the nested JSON.
		assertTrue(message, message.matches(".*\"state\":\"SUCCESS\".*\"sessionId\\\\\":\\\\\"\\w+<SdkVersion>6.1.0.*"));
	}

	@Test
	public void loginBeforeInitSendsNoAnswer() throws Exception {
		unity.TALTEVELLogin("UnityGame", "{}");
		// settle gives a late answer time to arrive before asserting there is none.
		settle();
		assertTrue(unity("onLoginFinish").isEmpty());
	}

	@Test
	public void enterGameAndUpdateLevelSubmitTheRole() throws Exception {
		init("{}");
		unity.TALTEVELEnterGame(ROLE);
		// Both calls submit at once, with no waiting. The update changes only the level: the
		// second submission keeps roleName Hero from enter game although Other was passed.
		unity.TALTEVELUpdateLevel("{\"roleLevel\":\"4\",\"roleName\":\"Other\"}");
		assertEquals(2, logs("UCGameSdk", "submitRoleData").size());
		assertEquals("submitRoleData {roleId=r1, roleName=Hero, roleLevel=3, roleCTime=1700000000, zoneId=7, zoneName=S7}",
				logs("UCGameSdk", "submitRoleData").get(0));
		assertEquals("submitRoleData {roleId=r1, roleName=Hero, roleLevel=4, roleCTime=1700000000, zoneId=7, zoneName=S7}",
				logs("UCGameSdk", "submitRoleData").get(1));
	}

	@Test
	public void createRoleStoresTheRoleAndSubmitsNothing() throws Exception {
		init("{}");
		unity.TALTEVELCreateRole(ROLE);
		assertEquals("Hero", User.roleName);
		// userName from the role data is stored as User.userId.
		assertEquals("u1", User.userId);
		assertTrue(logs("UCGameSdk", "submitRoleData").isEmpty());
	}

	@Test
	public void enterGameWithACreateTimeThatIsNoNumberSubmitsNothing() throws Exception {
		init("{}");
		// A createRoleTime of yesterday is not a number, so nothing is submitted.
		unity.TALTEVELEnterGame(ROLE.replace("1700000000", "yesterday"));
		assertTrue(logs("UCGameSdk", "submitRoleData").isEmpty());
	}

	@Test
	public void logoutReachesTheGameThroughInit() throws Exception {
		init("{}");
		unity.TALTEVELLogout("UnityGame", "{}");
		awaitUnity("onLogoutFinish");
		assertEquals("UnitySendMessage(UnityGame, onLogoutFinish, {\"state\":\"SUCCESS\",\"data\":\"\"})", unity("onLogoutFinish").get(0));
	}

	@Test
	public void exitReachesTheGame() throws Exception {
		init("{}");
		unity.TALTEVELExit("UnityGame");
		awaitUnity("onExitFinish");
		assertEquals("UnitySendMessage(UnityGame, onExitFinish, {\"state\":\"SUCCESS\",\"data\":\"\"})", unity("onExitFinish").get(0));
	}

	@Test
	public void afterOnDestroyEventsNoLongerReachTheGame() throws Exception {
		init("{}");
		unity.onDestroy();
		unity.TALTEVELExit("UnityGame");
		settle();
		assertTrue(unity("onExitFinish").isEmpty());
	}
}
