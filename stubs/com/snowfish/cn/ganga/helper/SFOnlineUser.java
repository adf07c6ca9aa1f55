// Stand-in for the channel SDK's signed-in account (a sign-in service, not rebuilt).
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelId;
	private final String channelUserId;

	public SFOnlineUser(String channelId, String channelUserId) {
		this.channelId = channelId;
		this.channelUserId = channelUserId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}
}
