package com.alvabex.clashofrome;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The channel's paid answer, from the tests alone (robolectric.properties applies it to every test):
 * pay answers as the stand-in does, unpaid, unless a test sets paid; then it gives an order number and
 * the order's data.
 */
@Implements(SFOnlineHelper.class)
public class ShadowSFOnlineHelper {
	static boolean paid;

	@Implementation
	protected static void pay(Context context, int unitPrice, String itemName, int count,
			String callBackInfo, String callBackUrl, SFOnlinePayResultListener listener) {
		if (!paid) {
			reflector(Channel.class).pay(context, unitPrice, itemName, count, callBackInfo, callBackUrl, listener);
			return;
		}
		String orderNo = "order-" + unitPrice * count;
		listener.onOderNo(orderNo);
		listener.onSuccess("{\"orderNo\":\"" + orderNo + "\",\"callBackInfo\":\"" + callBackInfo + "\"}");
	}

	@ForType(SFOnlineHelper.class)
	interface Channel {
		@Static
		@Direct
		void pay(Context context, int unitPrice, String itemName, int count, String callBackInfo,
				String callBackUrl, SFOnlinePayResultListener listener);
	}
}
