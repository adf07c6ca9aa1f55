// Stand-in for the channel SDK's sign-in listener (a sign-in service, not rebuilt).
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);
}
