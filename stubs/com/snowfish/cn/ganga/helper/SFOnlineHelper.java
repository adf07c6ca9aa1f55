// Stand-in for the channel SDK (a sign-in and billing service, not rebuilt). Sign-in answers with the
// channel account handed to setChannelAccount and fails without one; billing answers unpaid, always;
// setData and setRoleData log what they get.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SFOnlineHelper {
	public static final String TAG = "SFOnlineHelper";
	private static SFOnlineLoginListener loginListener;
	private static SFOnlineUser channelAccount;

	public static void setChannelAccount(SFOnlineUser user) {
		channelAccount = user;
	}

	/** Answers "success" once the main looper runs, as the SDK gets ready after start-up. */
	public static void onCreate(Activity activity, final SFOnlineInitListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResponse("success", "");
			}
		});
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		Log.i(TAG, "login " + customParams);
		if (channelAccount == null) {
			loginListener.onLoginFailed("no channel account", customParams);
		} else {
			loginListener.onLoginSuccess(channelAccount, customParams);
		}
	}

	public static void pay(Context context, int unitPrice, String itemName, int count,
			String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay " + unitPrice + " x " + count + " " + itemName + " " + callBackInfo);
		listener.onFailed("unpaid");
	}

	public static void setData(Context context, String key, String value) {
		Log.i(TAG, "setData " + key + " " + value);
	}

	public static void setRoleData(Context context, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " "
				+ zoneName);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}
}
