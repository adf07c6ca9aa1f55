// Stand-in for the channel SDK's billing listener (a billing service, not rebuilt).
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onOderNo(String orderNo);

	void onFailed(String errorMsg);

	void onSuccess(String data);
}
