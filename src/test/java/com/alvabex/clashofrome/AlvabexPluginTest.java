/*
 * Drives AlvabexPlugin through a real MainActivity: saving accounts, channel, guest, Google and
 * Facebook logins, Facebook binding, role data, payments and the wait screen. Results are read
 * back from the Lua bridge calls, tagged logs and Parse objects that LuaHostTest collects. The
 * @After hook resets ShadowSFOnlineHelper.paid and hides the wait screen, because both are static
 * and would otherwise leak into the next test.
 */
package com.alvabex.clashofrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AlvabexPluginTest extends LuaHostTest {
	/**
	 * The preferences that saveAccount writes to, read directly to check what was stored.
	 */
	private SharedPreferences accountInfo() {
		return activity.getSharedPreferences("accountInfo", Context.MODE_PRIVATE);
	}

	@After
	public void unpaidAndNoWaitScreen() {
		ShadowSFOnlineHelper.paid = false;
		AlvabexPlugin.setWaitScreen(false);
	}

	@Test
	public void channelLoginGivesLuaTheAccountInOrderAndSignsIn() throws Exception {
		SFOnlineHelper.setChannelAccount(new SFOnlineUser("ch", "77"));
		AlvabexPlugin.saveAccount(1, "u-channel", "g1", "f1");
		AlvabexPlugin.setCallback(3);
		AlvabexPlugin.login();
		// Expected fields: callback 3, the uid, the channel account joined as "ch_77", googleId
		// g1, an empty field, facebookId f1, the installation id and the channel name "ch".
		assertEquals("3 login|u-channel|ch_77|g1||f1|" + GameHelper.getInstallationId() + "|ch",
				await(() -> lastLua()));
		assertTrue(logs("UMGameAgent").contains("onProfileSignIn u-channel"));
		saved("_Installation", "uid", "u-channel");
	}

	@Test
	public void guestAndGoogleLoginsUseTheDeviceUuidAndFacebookWaits() {
		AlvabexPlugin.saveAccount(1, "u-guest", "g", "f");
		AlvabexPlugin.thirdpartLogin("guest", 4);
		AlvabexPlugin.thirdpartLogin("google", 5);
		// Guest and Google produce the same line with the device UUID in place of a channel
		// account; the saved googleId "g" and facebookId "f" do not appear.
		String login = "login|u-guest|" + GameHelper.getDeviceUUID(activity) + "||||"
				+ GameHelper.getInstallationId() + "|" + AlvabexPlugin.ACCOUNT_CHANNELID;
		assertEquals(Arrays.asList("4 " + login, "5 " + login), lua());

		// A Facebook login opens a dialog and sends Lua nothing, so the count stays at the two
		// earlier calls.
		AlvabexPlugin.thirdpartLogin("facebook", 6);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, lua().size());
	}

	@Test
	public void saveAccountStoresEachActionAndRefusesAnEmptyUid() {
		// Codes 1 to 6 map in this order onto the lastAction names that saveAccount stores.
		String[] actions = { "login", "bindGoogle", "rebindGoogle", "newgame", "switchGoogle", "rebindFacebook" };
		for (int code = 1; code <= actions.length; code++) {
			AlvabexPlugin.saveAccount(code, "u" + code, "g" + code, "f" + code);
			assertEquals(actions[code - 1], accountInfo().getString("lastAction", null));
		}
		// An empty uid is refused outright: the uid and googleId from code 6 remain, in storage
		// and in memory.
		AlvabexPlugin.saveAccount(1, "", "g7", "f7");
		assertEquals("u6", accountInfo().getString("uid", null));
		assertEquals("g6", accountInfo().getString("googleId", null));
		assertEquals("u6", AlvabexPlugin.getUid());
	}

	@Test
	public void facebookLoginAnswersTheBindCallbackOnlyAfterBindFacebook() {
		AlvabexPlugin.saveAccount(1, "u-fb", "", "fb1");
		AlvabexPlugin.setCallback(10);
		AlvabexPlugin.handleFacebookLogin("token1");
		assertTrue(lastLua().startsWith("10 login|u-fb|" + GameHelper.getDeviceUUID(activity) + "|||fb1|"));

		// Once bindFacebook(11) is pending, the next Facebook token goes to callback 11 instead of
		// a login line; a later facebookBindCallback sends nothing more, and the bridge logs that
		// callback 11 was released.
		AlvabexPlugin.bindFacebook(11);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AlvabexPlugin.handleFacebookLogin("token2");
		assertEquals("11 token2", lastLua());
		AlvabexPlugin.facebookBindCallback("again");
		assertEquals("11 token2", lastLua());
		assertTrue(logs("Cocos2dxLuaJavaBridge").contains("release 11"));
	}

	@Test
	public void removeBindFacebookForgetsTheFacebookId() {
		AlvabexPlugin.saveAccount(6, "u-remove", "", "fb2");
		// Clears the in-memory Facebook id and the stored key, then answers callback 12 with empty
		// text.
		AlvabexPlugin.removeBindFacebook("u-remove", "token", "", 12);
		assertEquals("", AlvabexPlugin.ACCOUNT_FACEBOOK_ID);
		assertFalse(accountInfo().contains("facebookId"));
		assertEquals("12 ", lastLua());
	}

	@Test
	public void roleDataCreatesTheRoleOnceThenLevelsUpAndEntersTheServer() throws Exception {
		// Two role-data calls with levels 1 and 2 must produce one createrole report but two
		// role-data reports.
		AlvabexPlugin.setRoleData("3", "Zone3", "Rufus", "1", "0", "10");
		AlvabexPlugin.setRoleData("3", "Zone3", "Rufus", "2", "0", "10");
		AlvabexPlugin.roleLevelUp(4);
		AlvabexPlugin.yjEnterGame();
		int created = 0, roleData = 0;
		for (String message : logs("SFOnlineHelper")) {
			created += message.startsWith("setData createrole") ? 1 : 0;
			// Each role-data log ends with " Rufus <level> 3 Zone3".
			roleData += message.endsWith(" Rufus 2 3 Zone3") || message.endsWith(" Rufus 1 3 Zone3") ? 1 : 0;
		}
		assertEquals(1, created);
		assertEquals(2, roleData);
		String levelUp = logs("SFOnlineHelper").get(logs("SFOnlineHelper").size() - 2);
		// The levelup log is the second to last; its JSON follows the "setData levelup " prefix.
		assertEquals("4", new JSONObject(levelUp.substring("setData levelup ".length())).getString("roleLevel"));
		assertTrue(logs("SFOnlineHelper").get(logs("SFOnlineHelper").size() - 1).startsWith("setData enterServer {"));
	}

	@Test
	public void unpaidPayRecordsTheInitAndShowsTheFailure() throws Exception {
		AlvabexPlugin.saveAccount(1, "u-pay", "", "");
		AlvabexPlugin.setRoleData("9", "Zone9", "Payer", "1", "0", "0");
		// A money value of "3" reaches the channel as unit price 300 with count 1, and the
		// callback info carries role id 9, the uid, the product and "3", URL-encoded.
		AlvabexPlugin.pay("gem.7", "3", "7 gems", "s3", 13);
		assertTrue(logs("SFOnlineHelper").contains("pay 300 x 1 7 gems " + Uri.encode("9:u-pay:gem.7:3")));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(lua().isEmpty());
		// The failed payment still leaves an "init" PayLog with the money and uid, and Lua
		// receives no call.
		JSONObject init = saved("PayLog", "productId", "gem.7");
		assertEquals("init", init.getString("action"));
		assertEquals("3", init.getString("money"));
		assertEquals("u-pay", init.getString("uid"));
	}

	@Test
	public void paidPayGivesLuaTheOrder() {
		AlvabexPlugin.saveAccount(1, "u-paid", "", "");
		ShadowSFOnlineHelper.paid = true;
		// With paid set, money "1" becomes unit price 100, so ShadowSFOnlineHelper returns order
		// "order-100".
		AlvabexPlugin.pay("gem.8", "1", "8 gems", "x2", 14);
		// Fields split on '|': callback and product, the order number, then order JSON that
		// contains the order number and ends with the encoded callback info, and "yijie".
		String[] paid = lastLua().split("\\|");
		assertEquals("14 gem.8", paid[0]);
		assertEquals("order-100", paid[1]);
		assertTrue(paid[3].contains(paid[1]));
		assertTrue(paid[3].endsWith(Uri.encode(":u-paid:gem.8:0") + "\"}"));
		assertEquals("yijie", paid[4]);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void waitScreenShowsAndHidesAndInstalledAppsAreFound() {
		AlvabexPlugin.setWaitScreen(true);
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		AlvabexPlugin.setWaitScreen(false);
		assertFalse(wait.isShowing());

		// checkPaypalWalletInstalled only looks at installed packages and sends nothing to Lua.
		assertFalse(AlvabexPlugin.checkPaypalWalletInstalled(activity));
		install("com.paypal.android.p2pmobile");
		assertTrue(AlvabexPlugin.checkPaypalWalletInstalled(activity));
		assertEquals(Collections.emptyList(), lua());
	}
}
