/*
 * Checks that UMengPlugin's calls reach UMGameAgent and MobclickAgent in order, and that castle
 * level, payment and UI records reach the local Parse server. Float arguments show in the logs
 * widened to double.
 */
package com.alvabex.clashofrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class UMengPluginTest extends LuaHostTest {
	@Test
	public void gameAnalyticsReachUmeng() {
		AlvabexPlugin.saveAccount(1, "u-analytics", "", "");
		UMengPlugin.startGuideLevel("guide-1");
		UMengPlugin.finishGuideLevel("guide-1");
		UMengPlugin.failGuideLevel("guide-2");
		UMengPlugin.bonus(50, 2);
		UMengPlugin.bonus("sword", 1, 9.5f, 99);
		UMengPlugin.buy("shield", 2, 30f, 1);
		UMengPlugin.use("potion", 1, 5f, 0);
		// 0.99f, widened to double, logs as 0.9900000095367432.
		UMengPlugin.pay(0.99f, "gold", 1, 0.99f, 1);
		assertEquals(Arrays.asList("startLevel guide-1", "finishLevel guide-1", "failLevel guide-2",
				"bonus 50.0 2", "bonus sword 1 9.5 99", "buy shield 2 30.0", "use potion 1 5.0",
				"pay 0.9900000095367432 gold 1 0.9900000095367432 1"), logs("UMGameAgent"));
		// The first bonus also sends a bonus_coin event triggered by "Player buy"; the second
		// event's trigger is empty.
		assertTrue(logs("MobclickAgent").get(0).startsWith("onEvent bonus_coin "));
		assertTrue(logs("MobclickAgent").get(0).contains("trigger=Player buy"));
		assertTrue(logs("MobclickAgent").get(1).matches(".*trigger=[,}].*"));
	}

	@Test
	public void castleLevelReachesUmengTheEventAndCastleGrade() throws Exception {
		GameHelper.setGameServerSid("s-castle");
		// The sid is set only around this call, yet CastleGrade keeps "s-castle".
		UMengPlugin.setCastleLevel(17);
		GameHelper.setGameServerSid("");
		assertTrue(logs("UMGameAgent").contains("setPlayerLevel 17"));
		assertEquals("s-castle", saved("CastleGrade", "level", "17").getString("sid"));
		await(() -> {
			for (JSONObject event : TestGlobalApplication.server.events("Event")) {
				if ("17".equals(event.optJSONObject("dimensions").optString("level"))) {
					return event;
				}
			}
			return null;
		});
	}

	@Test
	public void payLogsSplitThePurchaseDataAndLetTheCommodityCodeWin() throws Exception {
		// purchaseData is split on '|' into productId p1, orderId order-fin and purchaseTime t3,
		// while money and action from the commodity JSON override the defaults.
		UMengPlugin.pay(6f, "USD", 60f, 1, "{\"money\":\"9\",\"action\":\"code\"}", "p1|order-fin|t3|x");
		// Here productId is the currency "EUR", there is no orderId, the source is empty and the
		// action is "open".
		UMengPlugin.payStart(1f, "EUR", 10f, 99, "{}", "a|order-start|c");
		// The bad commodity text is ignored; the order id is still taken from purchaseData, with
		// action "send" and source "paypal".
		UMengPlugin.paySendGift(2f, "CNY", 20f, 8, "bad", "g|order-gift|i|j");
		JSONObject finish = saved("PayLog", "orderId", "order-fin");
		assertEquals("p1", finish.getString("productId"));
		assertEquals("t3", finish.getString("purchaseTime"));
		assertEquals("9", finish.getString("money"));
		assertEquals("code", finish.getString("action"));
		assertEquals("App Store/Google Play", finish.getString("source"));
		JSONObject start = saved("PayLog", "purchaseData", "a|order-start|c");
		assertEquals("EUR", start.getString("productId"));
		assertFalse(start.has("orderId"));
		assertEquals("", start.getString("source"));
		assertEquals("open", start.getString("action"));
		JSONObject gift = saved("PayLog", "orderId", "order-gift");
		assertEquals("send", gift.getString("action"));
		assertEquals("paypal", gift.getString("source"));
		// Neither pay nor payStart logs to UMGameAgent before the gift payment.
		assertEquals("pay 2.0 20.0 8", logs("UMGameAgent").get(0));
	}

	@Test
	public void uiLogLeavesOutMissingParams() throws Exception {
		// A null param1 is left out of the record, while the other values are kept.
		UMengPlugin.uiLog("u-ui", "s-ui", "shop-ui", null, "p2", "click");
		JSONObject log = saved("UIActionLog", "ui", "shop-ui");
		assertFalse(log.has("param1"));
		assertEquals("p2", log.getString("param2"));
		assertEquals("click", log.getString("action"));
		assertEquals("s-ui", log.getString("sid"));
	}
}
