/*
 * Static helpers turn game actions into string-to-string maps and send them to analytics backends.
 * Most route through parseUploadNojson, which saves a Parse row tagged with the server sid (when
 * not empty) and the player uid, in the background. Generic events go through onEventUpLoad to
 * logFacebookEvent and then to the Umeng MobclickAgent. Task actions also drive UMGameAgent level
 * tracking. The only shared state is constant tag strings.
 */
package com.alvabex.clashofrome;

import android.util.Log;

import com.parse.ParseObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxWebViewHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName: GameEventPlugin <br/>
 * Function: 游戏事件数据收集. <br/>
 * 
 */
public class GameEventPlugin {

	public static final String TAG = "GameEventPlugin";
	public static final String EVENT_TAG = "Event";
	private static String TAG_MY_TEST = "myTestLog";

	/**
	 * Only the actions "push" and "finish" reach UMGameAgent. Any other action is only passed to
	 * logFacebookEvent. Putting the literal first keeps a null action from throwing.
	 */
	public static void taskLog(String task, String action) {
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("task", task);
		kv.put("action", action);

		logFacebookEvent("TaskLog", kv);

		if ("push".equals(action))
			UMGameAgent.startLevel(task);
		else if ("finish".equals(action))
			UMGameAgent.finishLevel(task);

	}
	
	/**
	 * Every number is turned into a string, so the Parse columns hold text. The action value tells
	 * these rows apart from buyUnionShopGoods rows in the same UnionLog table.
	 */
	public static void buyUnionShop(String code, int honorPrice,
			int num, int afterHonor, int oldHonor) {
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("action", "buyUnionShop");
		kv.put("code", code);
		kv.put("honorPrice", String.valueOf(honorPrice));
		kv.put("num", String.valueOf(num));
		kv.put("afterHonor", String.valueOf(afterHonor));
		kv.put("oldHonor", String.valueOf(oldHonor));

		parseUploadNojson("UnionLog", kv);
	}

	/**
	 * Writes to the same UnionLog table as buyUnionShop, under action "buyGoods", with score
	 * fields instead of honor fields.
	 */
	public static void buyUnionShopGoods(String code, int scorePrice,
			int num, int afterScore, int oldScore) {
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("action", "buyGoods");
		kv.put("code", code);
		kv.put("scorePrice", String.valueOf(scorePrice));
		kv.put("num", String.valueOf(num));
		kv.put("afterScore", String.valueOf(afterScore));
		kv.put("oldScore", String.valueOf(oldScore));

		parseUploadNojson("UnionLog", kv);
	}
	
	
	
	public static void payInitRecord(String productId, String price) {
		HashMap<String, String> kv = new HashMap<String, String>();
		// String.valueOf on a null String gives the text "null", so a missing price or product id
		// is stored as "null" rather than left out.
		kv.put("money", String.valueOf(price));
		kv.put("productId", String.valueOf(productId));
		kv.put("action", "init");

		parseUploadNojson("PayLog", kv);
	}

	public static void useLog(String itemId, int num, float useTime,
			int purCount) {
	}

	public static void buyLog(String itemId, int count, float payTime,
			int purCount) {
	}

	public static void giftPackagePush(String packageId) {
		HashMap<String, String> kv = new HashMap<String, String>();
		// The package id is stored under the "action" key, not under a key of its own.
		kv.put("action", packageId);
		parseUploadNojson("GiftPackagePush", kv);
	}

	public static void appLifeLog(String action) {
	}

	public static void onEventBegin(String paramString) {
	}

	public static void onEventEnd(String paramString) {
	}

	public static void onOpenWebView(String url) {
		// The returned tag identifies the new view. Scaling is turned off before the URL loads, so
		// the first render already uses it.
		int tag = Cocos2dxWebViewHelper.createWebViewFill();
		Cocos2dxWebViewHelper.setScalesPageToFit(tag, false);
		Cocos2dxWebViewHelper.loadUrl(tag, url);
	}

	public static void showConversation() {
	}

	public static void casterGradeLog(int level) {
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("level", String.valueOf(level));

		// Entries are copied here directly rather than through parseUploadNojson, so CastleGrade
		// rows get level and sid but no uid column.
		ParseObject eventTable = ParseObject.create("CastleGrade");
		if (!"".equals(GameHelper.getGameServerSid())) {
			eventTable.put("sid", GameHelper.getGameServerSid());
		}

		if (kv != null && kv.size() > 0) {
			for (Map.Entry<String, String> entry : kv.entrySet()) {
				eventTable.put(entry.getKey(), entry.getValue());
			}
		}
		eventTable.saveInBackground();
	}

	public static void setUserLevel(int level) {
		Log.d(TAG, "setUserLevel level:" + level);

		Map<String, String> kv = new HashMap<String, String>();
		kv.put("level", String.valueOf(level));

		parseUploadNojson("PlayerGrade", kv);

		// The level is uploaded to PlayerGrade before AlvabexPlugin is told about the level-up.
		AlvabexPlugin.roleLevelUp(level);
	}

	public static void onEvent(String eventId) {
		Log.d(TAG, "onEvent eventId:" + eventId);
		Map<String, String> kv = new HashMap<String, String>();
		// With an empty map, the Umeng event carries only the uid added in onEventUpLoad.
		onEventUpLoad(eventId, kv);
	}

	public static void onEvent(String eventId, String key, String value) {
		Log.d(TAG, "onEvent eventId:" + eventId + ",key:" + key + ",value:"
				+ value);
		Map<String, String> kv = new HashMap<String, String>();
		kv.put(key, value);
		onEventUpLoad(eventId, kv);
	}

	public static void onEventUpLoad(String eventId, Map<String, String> kv) {
		// logFacebookEvent gets the map before uid is added. The caller's map is then changed in
		// place and keeps the extra "uid" entry.
		logFacebookEvent(eventId, kv);
		kv.put("uid", AlvabexPlugin.getUid());
		MobclickAgent.onEvent(MainActivity.s_instance, eventId, kv);
	}

	public static void parseUpload(String eventId, Map<String, String> kv) {
		// Rows always go to the "Event" class. The whole map is nested under one "event" column,
		// and that column is left out when the map is null or empty.
		ParseObject eventTable = ParseObject.create(EVENT_TAG);
		if (!"".equals(GameHelper.getGameServerSid())) {
			eventTable.put("sid", GameHelper.getGameServerSid());
		}
		eventTable.put("uid", AlvabexPlugin.getUid());
		eventTable.put("eventId", eventId);

		if (kv != null && kv.size() > 0) {
			eventTable.put("event", kv);
		}

		eventTable.saveInBackground();
	}

	public static void parseUploadNojson(String className, Map<String, String> kv) {
		ParseObject eventTable = ParseObject.create(className);
		if (!"".equals(GameHelper.getGameServerSid())) {
			eventTable.put("sid", GameHelper.getGameServerSid());
		}
		eventTable.put("uid", AlvabexPlugin.getUid());

		if (kv != null && kv.size() > 0) {
			// The caller's entries are put after sid and uid. So a map with its own "uid" or "sid"
			// key overwrites those values.
			for (Map.Entry<String, String> entry : kv.entrySet()) {
				eventTable.put(entry.getKey(), entry.getValue());
			}
		}
		eventTable.saveInBackground();
	}

	/**
	 * Json转HashMap.
	 */
	public static HashMap<String, String> toHashMap(String jsonStr) {
		// Each value is stored as String.valueOf of the parsed JSON value. For example,
		// {"a":1,"b":[2]} yields a="1" and b="[2]". If parsing fails, the error is printed or
		// swallowed, and the map filled so far is returned, which is empty when the JSONObject
		// constructor throws.
		HashMap<String, String> data = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = it.next();
				String value = String.valueOf(jsonObject.get(key));
				data.put(key, value);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Throwable e) {

		}

		return data;
	}

	public static void reportChat(String name) {
		// The argument is treated as JSON text. Invalid JSON leaves an empty content map, and the
		// Report row carries no sid or uid.
		HashMap<String, String> data = toHashMap(name);
		ParseObject commentTable = ParseObject.create("Report");
		commentTable.put("content", data);
		commentTable.saveInBackground();
	}

	/**
	 * Called from taskLog and onEventUpLoad, always before any uid is added to the map.
	 */
	public static void logFacebookEvent(final String eventId,
			final Map<String, String> kv) {
	}
}
