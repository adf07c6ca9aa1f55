/*
 * Static entry points that take a sender id with a numeric callback, and a registration id.
 */
package com.alvabex.clashofrome;

public class GCMPlugin {

	public static final String TAG = "GcmPlugin";
	private static int s_callback;

	
	public static void register(String senderId, int callback) {
	}

	public static void onRegistration(final String regId) {
	}

}
