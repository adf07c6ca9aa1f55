/*
 * Robolectric's application: it grants network permissions and starts GameParseServer at the
 * manifest's SERVER_URL before GlobalApplication's own startup, so that startup already finds
 * both. Any failure throws IllegalStateException and aborts the start.
 */
package com.alvabex.clashofrome;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import parseserver.GameParseServer;

/** The application Robolectric starts: the installer's grants and the Parse stand-in come first. */
public class TestGlobalApplication extends GlobalApplication {
	/**
	 * Static, so tests can read it directly.
	 */
	static GameParseServer server;

	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		try {
			server = GameParseServer.start(getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("com.parse.SERVER_URL"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
