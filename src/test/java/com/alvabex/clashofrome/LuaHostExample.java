/*
 * Starts the app and MainActivity under Robolectric, then plays a short session by hand with logs
 * printed to stdout: a guest login, saving the account, a channel login, role data, a level and a
 * payment. It waits for the payment and level records to reach the local Parse server, then prints
 * the installation, level and payment objects it holds.
 */
package com.alvabex.clashofrome;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import parseserver.GameParseServer;

/**
 * The start: GlobalApplication and MainActivity under Robolectric, with the Lua side's calls made by
 * hand. Run with: mvn -q test -Dtest=LuaHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaHostExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MainActivity.class).setup();
		SFOnlineHelper.setChannelAccount(new SFOnlineUser("example-channel", "player-1"));

		AlvabexPlugin.thirdpartLogin("guest", 1);
		AlvabexPlugin.saveAccount(1, "10001", "", "");
		AlvabexPlugin.login();
		AlvabexPlugin.setRoleData("1", "Roma", "Marcus", "5", "0", "100");
		GameEventPlugin.setUserLevel(5);
		AlvabexPlugin.pay("gold.100", "6", "100 gold", "s0", 2);

		GameParseServer server = TestGlobalApplication.server;
		// Polls for up to 100 × 50 ms, about five seconds, and prints whatever is there even if
		// the objects never arrive.
		for (int i = 0; i < 100 && (server.objects("PayLog").isEmpty() || server.objects("PlayerGrade").isEmpty()); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		for (String className : new String[] { "_Installation", "PlayerGrade", "PayLog" }) {
			System.out.println("Parse stand-in " + className + ": " + server.objects(className));
		}
	}
}
