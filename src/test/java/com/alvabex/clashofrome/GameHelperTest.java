/*
 * Covers GameHelper's device-facing calls on a live MainActivity: store and browser links,
 * clipboard, notifications, exit and reboot, location, and device facts. Outcomes are read from
 * the activity's started intents, system service shadows, tagged logs, Lua calls and the local
 * Parse server. clickOpenStore runs the store dialog from start to click so that each case only
 * has to inspect the resulting intent.
 */
package com.alvabex.clashofrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

public class GameHelperTest extends LuaHostTest {
	/**
	 * Opens the store dialog, checks its message, presses the positive button and idles the looper
	 * so the click's start runs; the result is the next started intent, or null if none.
	 */
	private Intent clickOpenStore(String link) {
		GameHelper.openStore(link, "", "Update", "Get it", "A new version is out");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version is out", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void openStoreButtonUsesTheBrowserWithoutAStoreAndTheStoreWithIt() {
		String link = GameHelper.GOOGLE_PLAY_PREFFIX_HTTPS + "com.alvabex.clashofrome";
		installBrowser();
		Intent browser = clickOpenStore(link);
		assertEquals(link, browser.getDataString());
		// With no store app installed, the link goes to the browser with no target package.
		assertNull(browser.getPackage());

		install(GameHelper.GOOGLE_PLAY_PACKAGE_NAME);
		Intent store = clickOpenStore(link);
		assertEquals(link, store.getDataString());
		assertEquals(GameHelper.GOOGLE_PLAY_PACKAGE_NAME, store.getPackage());
		// An empty link starts nothing.
		assertNull(clickOpenStore(""));
	}

	@Test
	public void linksOpenInTheBrowserOnlyWhenOneIsThere() {
		GameHelper.openURLInBrowser("https://example.com/a");
		// No browser is installed yet, so nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		installBrowser();
		GameHelper.openURLInBrowser("https://example.com/a");
		assertEquals("https://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
		GameHelper.openFacebookPage("clashpage");
		// openFacebookPage builds the Facebook page address from the page name.
		assertEquals("https://www.facebook.com/clashpage", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void clipboardNotificationsExitAndReboot() {
		GameHelper.clipText("copy me");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText());

		GameHelper.showNotification(activity, "Troops", "Your troops are back");
		GameHelper.showNotification(activity, "Troops", "Your troops are back again");
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Both notifications are kept, so each call must post under its own id.
		assertEquals(2, shadowOf(notifications).size());

		// exitGame reports onKillProcess to analytics before it kills its own process.
		GameHelper.exitGame();
		assertTrue(logs("MobclickAgent").contains("onKillProcess"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		GameHelper.reboot();
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// reboot restarts MainActivity in a new task.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void locationGoesToLuaAndTheInstallation() throws Exception {
		// Coarse location must be granted before getLocation asks for updates.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		GameHelper.getLocation(20);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLongitude(12.5);
		location.setLatitude(41.75);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// The callback id is followed by longitude, then latitude, and the same text is stored on
		// the installation as loc.
		assertEquals("20 12.5|41.75", await(() -> lastLua()));
		saved("_Installation", "loc", "12.5|41.75");
	}

	@Test
	public void deviceFacts() {
		assertEquals(97, GameHelper.getVersionCode());
		assertEquals("1.7.4", GameHelper.getVersionName());
		String withPhoneState = GameHelper.getDeviceUUID(activity);
		// Without READ_PHONE_STATE the UUID differs and ends in zeros, and getMacAddress returns
		// that same value.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		String withoutPhoneState = GameHelper.getDeviceUUID(activity);
		assertNotEquals(withPhoneState, withoutPhoneState);
		assertTrue(withoutPhoneState.endsWith("-0000-000000000000"));
		assertEquals(withoutPhoneState, GameHelper.getMacAddress());
		// With true the address is IPv4, so it has no colon.
		assertEquals(-1, GameHelper.getIPAddress(true).indexOf(':'));
		assertEquals("US", GameHelper.getlocalFlag());
	}
}
