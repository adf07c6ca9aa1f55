// Stand-in for the channel SDK's start-up listener (a sign-in and billing service, not rebuilt).
package com.snowfish.cn.ganga.helper;

public interface SFOnlineInitListener {
	void onResponse(String tag, String value);
}
