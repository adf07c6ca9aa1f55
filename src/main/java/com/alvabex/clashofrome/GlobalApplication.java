/*
 * On application start, after the SFOnlineApplication setup, initializes Parse and saves this
 * device's IPv4 address, device UUID and model on its installation record in the background.
 */
package com.alvabex.clashofrome;

import android.util.Log;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.snowfish.cn.ganga.helper.SFOnlineApplication;

public class GlobalApplication extends SFOnlineApplication {
	private static final String TAG = "GlobalApplication";
	@Override
	public void onCreate() {
	    super.onCreate();
	    // Any exception during Parse setup is only logged, so app startup continues without the
	    // installation data.
	    try {
	    Parse.initialize(this);
	    
	    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
	    installation.put("ip", GameHelper.getIPAddress(true));
	    installation.put("deviceId", GameHelper.getDeviceUUID(this));
	    installation.put("model", GameHelper.getProductModel());
	    installation.saveInBackground();
	    } catch(Exception e) {
	    	Log.e(TAG, "error:" + TAG);
	    }
	}
}
