/*
 * Checks that starting the app saves an installation with the IP, device id and model, and that a
 * login made before the channel SDK is ready is held back. Creating a new MainActivity runs the
 * SDK init again; its success runs the held login, which must reach callback 1 and clear
 * shouldCallLoginFromSDK.
 */
package com.alvabex.clashofrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends LuaHostTest {
	@Test
	public void startSavesTheInstallationAndRunsAnEarlyLoginOnceTheChannelSdkIsReady() throws Exception {
		JSONObject installation = saved("_Installation", "installationId", GameHelper.getInstallationId());
		assertEquals(GameHelper.getIPAddress(true), installation.getString("ip"));
		assertEquals(GameHelper.getDeviceUUID(activity), installation.getString("deviceId"));
		assertEquals(GameHelper.getProductModel(), installation.getString("model"));

		AlvabexPlugin.saveAccount(1, "u-start", "", "");
		// Forced not ready, so login has to wait.
		AlvabexPlugin.isSDKReady = false;
		SFOnlineHelper.setChannelAccount(new SFOnlineUser("start", "41"));
		AlvabexPlugin.setCallback(1);
		AlvabexPlugin.login();
		assertFalse(logs("SFOnlineHelper").contains("login login"));

		// This activity's onCreate registers a new init listener, and its success triggers the
		// deferred login.
		Robolectric.buildActivity(MainActivity.class).setup();
		String login = await(() -> lastLua());
		assertEquals("1 login|u-start|start_41||||" + GameHelper.getInstallationId() + "|start", login);
		assertFalse(AlvabexPlugin.shouldCallLoginFromSDK);
	}
}
