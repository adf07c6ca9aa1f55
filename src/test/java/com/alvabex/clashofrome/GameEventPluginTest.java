/*
 * Exercises GameEventPlugin's uploads to the local Parse server, together with its analytics,
 * channel and web view calls. Uploaded records take their uid from the saved account, and they
 * take a sid only after GameHelper.setGameServerSid has been given a non-empty value. The @After
 * hook clears the sid so later tests start without one. Uploads are asynchronous, so each lookup
 * goes through saved or await, which poll the main looper until the object appears.
 */
package com.alvabex.clashofrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class GameEventPluginTest extends LuaHostTest {
	@After
	public void noSid() {
		GameHelper.setGameServerSid("");
	}

	/**
	 * Reads the arguments as alternating keys and values; an odd count throws on the last key.
	 */
	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> kv = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			kv.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return kv;
	}

	@Test
	public void gameRecordsReachParseWithSidAndUid() throws Exception {
		AlvabexPlugin.saveAccount(1, "u-records", "", "");
		GameHelper.setGameServerSid("s7");
		// The last argument, 500, is stored as the text field oldHonor.
		GameEventPlugin.buyUnionShop("union-1", 10, 2, 80, 500);
		GameEventPlugin.buyUnionShopGoods("union-2", 5, 1, 15, 20);
		GameEventPlugin.giftPackagePush("pack-records");
		GameEventPlugin.setUserLevel(31);
		// parseUpload stores the map nested under "event" in an Event object whose eventId is the
		// first argument.
		GameEventPlugin.parseUpload("nested-records", map("k", "v"));
		GameEventPlugin.reportChat("{\"msg\":\"hello\",\"to\":3}");

		JSONObject shop = saved("UnionLog", "code", "union-1");
		assertEquals("buyUnionShop", shop.getString("action"));
		assertEquals("500", shop.getString("oldHonor"));
		assertEquals("s7", shop.getString("sid"));
		assertEquals("u-records", shop.getString("uid"));
		assertEquals("buyGoods", saved("UnionLog", "code", "union-2").getString("action"));
		assertEquals("u-records", saved("GiftPackagePush", "action", "pack-records").getString("uid"));
		assertEquals("s7", saved("PlayerGrade", "level", "31").getString("sid"));
		// setUserLevel also reports the level to the channel as roleLevel "31".
		assertTrue(logs("SFOnlineHelper").get(logs("SFOnlineHelper").size() - 1).contains("\"roleLevel\":\"31\""));
		JSONObject event = saved("Event", "eventId", "nested-records");
		assertEquals("v", event.getJSONObject("event").getString("k"));
		assertEquals("u-records", event.getString("uid"));
		// Chat reports are found by the msg inside their content; the numeric "to" value 3 comes
		// back as "3".
		assertEquals("3", await(() -> {
			for (JSONObject report : TestGlobalApplication.server.objects("Report")) {
				if ("hello".equals(report.optJSONObject("content").optString("msg"))) {
					return report;
				}
			}
			return null;
		}).getJSONObject("content").getString("to"));
	}

	@Test
	public void sidOnlyWhenSetKvKeysWinAndAnEmptyEventIsLeftOut() throws Exception {
		AlvabexPlugin.saveAccount(1, "u-rules", "", "");
		// Sent before any sid is set, so this record must have no sid field.
		GameEventPlugin.parseUploadNojson("RuleLog", map("tag", "no-sid"));
		GameHelper.setGameServerSid("s1");
		// Keys passed in the map override the automatic sid and uid.
		GameEventPlugin.parseUploadNojson("RuleLog", map("tag", "kv-wins", "sid", "s-kv", "uid", "u-kv"));
		// An empty map leaves out the "event" key, but the sid is still added.
		GameEventPlugin.parseUpload("empty-rules", new HashMap<String, String>());

		assertFalse(saved("RuleLog", "tag", "no-sid").has("sid"));
		JSONObject kvWins = saved("RuleLog", "tag", "kv-wins");
		assertEquals("s-kv", kvWins.getString("sid"));
		assertEquals("u-kv", kvWins.getString("uid"));
		JSONObject empty = saved("Event", "eventId", "empty-rules");
		assertFalse(empty.has("event"));
		assertEquals("s1", empty.getString("sid"));
	}

	@Test
	public void toHashMapGivesNestedValuesAsTextAndNothingForBadJson() {
		// Nested objects are flattened to their JSON text and numbers become text, for example 1
		// becomes "1".
		assertEquals(map("a", "1", "b", "{\"c\":2}"), GameEventPlugin.toHashMap("{\"a\":1,\"b\":{\"c\":2}}"));
		// Input that is not JSON yields an empty map, not an exception.
		assertTrue(GameEventPlugin.toHashMap("not json").isEmpty());
	}

	@Test
	public void taskLogMovesLevelsOnEventAddsUidAndAWebViewOpens() {
		// "push" starts a level and "finish" finishes it; "claim" logs nothing.
		GameEventPlugin.taskLog("task-1", "push");
		GameEventPlugin.taskLog("task-1", "finish");
		GameEventPlugin.taskLog("task-1", "claim");
		assertEquals(Arrays.asList("startLevel task-1", "finishLevel task-1"), logs("UMGameAgent"));

		AlvabexPlugin.saveAccount(1, "u-umeng", "", "");
		GameEventPlugin.onEvent("plain");
		// onEvent adds the saved uid to the attributes, with or without a key/value pair.
		GameEventPlugin.onEvent("keyed", "k", "v");
		assertEquals(Arrays.asList("onEvent plain " + map("uid", "u-umeng"),
				"onEvent keyed " + map("k", "v", "uid", "u-umeng")), logs("MobclickAgent"));

		// The web view is added as the last child of the content frame, with the wide viewport
		// turned off.
		GameEventPlugin.onOpenWebView("https://example.com/news");
		FrameLayout content = activity.findViewById(android.R.id.content);
		WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
		assertFalse(webView.getSettings().getUseWideViewPort());
	}
}
