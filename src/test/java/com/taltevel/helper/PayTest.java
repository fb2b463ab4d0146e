/*
 * Tests payment through the Unity entry point against a local game server: each pay first posts
 * pre-pay JSON, whose MD5 must reach the SDK's pay as sign. Tests cover an unpaid and a paid SDK,
 * SERVER_ID meta-data, a non-JSON answer and an unreachable server.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import cn.uc.gamesdk.UCGameSdk;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

public class PayTest extends PluginCase {

	private UnityPluginInterface unity;
	private GameServer server;

	@Before
	public void enterGame() throws Exception {
		server = new GameServer(GameServer.PORT);
		unity = new UnityPluginInterface();
		unity.TALTEVELInit("UnityGame", "{\"gameId\":\"1001\"}");
		unity.TALTEVELEnterGame("{\"userName\":\"u1\",\"serverId\":\"7\",\"roleId\":\"r1\",\"roleLevel\":\"3\",\"createRoleTime\":\"1\"}");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Pays 6 and runs until the pay screen has closed. */
	private void pay() throws Exception {
		unity.TALTEVELPay("UnityGame", "6", "gold", "60 Gold", "gold.60", "{}");
		runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait ends on that log line; settle then leaves time for any onPayFinish to
				// arrive.
				return !logs("TALTEVEL", "支付下单成功").isEmpty();
			}
		});
		settle();
	}

	@Test
	public void unpaidPayGetsTheServersSignAndSendsNoSuccess() throws Exception {
		pay();
		assertEquals(1, server.received.size());
		JSONObject prePay = new JSONObject(server.received.get(0));
		// customInfo is serverId:userName:customInfo, here 7:u1:gold.
		assertEquals("7:u1:gold", prePay.getString("customInfo"));
		assertEquals("1001", prePay.getString("gameId"));
		// BigInteger with signum 1 reads the digest as positive, and %032x keeps leading zeros, so
		// a digest starting with byte 0x0a still gives 32 lowercase hex digits to compare with the
		// sign.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(server.received.get(0).getBytes("UTF-8"))));
		String sdkPay = logs("UCGameSdk", "pay ").get(0);
		assertTrue(sdkPay, sdkPay.contains("amount=6,") && sdkPay.contains("accountId=u1") && sdkPay.contains("sign=" + md5));
		// With the SDK's paid flag unset, no pay answer reaches Unity.
		assertTrue(unity("onPayFinish").isEmpty());
	}

	@Test
	public void paidPaySendsSuccessWithTheAmount() throws Exception {
		set(UCGameSdk.class, UCGameSdk.defaultSdk(), "paid", true);
		pay();
		// The amount "6" comes back as "6.0", and data is the Payment JSON as an escaped string.
		assertEquals("UnitySendMessage(UnityGame, onPayFinish, {\"state\":\"SUCCESS\",\"data\":\"{\\\"amount\\\":\\\"6.0\\\"}\"})",
				unity("onPayFinish").get(0));
	}

	@Test
	public void serverIdMetaDataEndsTheCustomInfo() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.taldatec.t3.uc")
				.applicationInfo.metaData.putString("SERVER_ID", "s9");
		pay();
		// SERVER_ID meta-data is appended as a fourth segment and also given to the SDK as
		// serverId.
		assertEquals("7:u1:gold:s9", new JSONObject(server.received.get(0)).getString("customInfo"));
		assertTrue(logs("UCGameSdk", "pay ").get(0).contains("serverId=s9"));
	}

	@Test
	public void aPrePayAnswerThatIsNotJsonFailsThePay() throws Exception {
		// The game server holds the port, so it is stopped before the plain server binds it.
		server.stop();
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", GameServer.PORT), 0);
		plain.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("ok".getBytes("UTF-8"));
				exchange.close();
			}
		});
		plain.start();
		try {
			unity.TALTEVELPay("UnityGame", "6", "gold", "60 Gold", "gold.60", "{}");
			awaitUnity("onPayFinish");
			assertEquals("UnitySendMessage(UnityGame, onPayFinish, {\"state\":\"FAILED\",\"data\":\"\"})", unity("onPayFinish").get(0));
			assertTrue(logs("UCGameSdk", "pay ").isEmpty());
		} finally {
			plain.stop(0);
		}
	}

	@Test
	public void withTheGameServerDownNoPayIsMade() throws Exception {
		// With nothing listening, the pre-pay fails; exactly one getSign failed log and no SDK pay
		// call are expected.
		server.stop();
		unity.TALTEVELPay("UnityGame", "6", "gold", "60 Gold", "gold.60", "{}");
		runUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !logs("TALTEVEL", "getSign failed").isEmpty();
			}
		});
		assertEquals(1, logs("TALTEVEL", "getSign failed").size());
		assertTrue(logs("UCGameSdk", "pay ").isEmpty());
	}
}
