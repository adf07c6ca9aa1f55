/*
 * Connects the Lua game scripts to Android payment, account and role-data services through static
 * methods and shared static state. Lua passes integer function handles, which are kept in static
 * fields and answered through Cocos2dxLuaJavaBridge with pipe-separated strings. Most work is
 * posted to the UI thread of MainActivity.s_instance. Ordinary purchases go through
 * SFOnlineHelper.pay, while product ids starting with "sub." go through the IabHelper subscription
 * flow, whose purchase listener consumes the purchase and then reports it to the stored pay
 * handle. Account fields live in static strings that saveAccount writes into the "accountInfo"
 * preferences, and roleInfo must be filled by setRoleData before pay, roleLevelUp or yjEnterGame
 * send it.
 */
package com.alvabex.clashofrome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.parse.ParseInstallation;
import com.alvabex.clashofrome.iap.IabBroadcastReceiver;
import com.alvabex.clashofrome.iap.IabHelper;
import com.alvabex.clashofrome.iap.IabResult;
import com.alvabex.clashofrome.iap.Inventory;
import com.alvabex.clashofrome.iap.Purchase;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so one set of Lua handles, account fields and billing helper is shared
 * by the whole process.
 */
public class AlvabexPlugin {

	public static final String TAG = "AlvabexPlugin";

	private final static Boolean ChannelTestAPK = false;// 渠道测试版本
	private static boolean enableBluePay = true;
	
	/**
	 * Lua handle for general login replies; 0 means none, and _callback drops messages while it is
	 * 0.
	 */
	private static int s_callback = 0;
	public static boolean isSDKReady = false;
	/**
	 * While isSDKReady is false, login only records the request in this flag instead of calling
	 * the SDK.
	 */
	public static boolean shouldCallLoginFromSDK = false;
	
	// Helper
	private static IabHelper mHelper;

	private static ProgressDialog pd = null;

	/**
	 * Lua handle that receives purchase results; setPayCallBack replaces it on each pay or
	 * subscribe and releases the previous one.
	 */
	private static int payCallback;
	/**
	 * Role description shared by several calls: setRoleData fills it, roleLevelUp updates
	 * roleLevel, and pay reads zoneId from it for the order's extra string.
	 */
	public static final JSONObject roleInfo = new JSONObject();

	/**
	 * Request code of the pending account action; actionConnectSuccess resets it to RC_NONE, and
	 * removeBindGoogle does nothing while it equals RC_REMOVE_IN.
	 */
	private static int mGoogleAccountRequestCode;

	/**
	 * Request code given to the subscription purchase flow, so that its activity result can reach
	 * mHelper through onRquestHelper.
	 */
	private static final int RC_REQUEST = 19999;
	public static final int RC_NONE = 0;
	public static final int RC_SIGN_IN = 999;
	public static final int RC_GOOGLE_LOGIN = 998;
	public static final int RC_SWITCH_IN = 777;
	public static final int RC_REMOVE_IN = 444;
	public static final int RC_BIND_IN = 666;
	
	private final static int REQUEST_INVITE = 98;

	/**
	 * Developer payload string sent with every subscription purchase.
	 */
	private static String payrecordLoad = "alvabex.com.aoe";

	private static String paySkuRecord;
	/**
	 * Last requested price for each product id; requesting the same product again overwrites the
	 * earlier price.
	 */
	private static Map<String, String> productPriceMap = new HashMap<String, String>();
	private static String base64EncodedPublicKey;
	private static IabBroadcastReceiver mBroadcastReceiver;

	// 判断是否是Play Strap处理的消息
	public static boolean isHandleAlvaBex(int requestCode) {
		// Only the sign-in, switch, bind and Google-login codes are claimed here; RC_REMOVE_IN,
		// RC_REQUEST and any other code return false.
		if (requestCode == RC_SIGN_IN || requestCode == RC_SWITCH_IN
				|| requestCode == RC_BIND_IN || requestCode == RC_GOOGLE_LOGIN) {
			return true;
		}
		return false;
	}

	/**
	 * Called at each billing step with the sku, order id, result text and a status label such as
	 * PurchaseFailed, ConsumeFinished or subStatusQueryInventoryFailed.
	 */
	static void parseUpPayLoad(String sku, String orderId, String result,
			String status) {
	}

	public static void onDestroy() {
		try {
			Log.d(TAG, "Google Play Destroying helper.");
			// Setting mHelper to null after disposing it makes the listeners below return early if
			// they fire later.
			if (mHelper != null) {
				mHelper.disposeWhenFinished();
				mHelper = null;
			}
		} catch (Exception ex) {
			Log.d(TAG, "Error AlvabexPlugin onDestroy :" + ex);
		}
	}

	// Returns true when the result was not handled by the billing helper
	public static boolean onRquestHelper(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onRquestHelper(" + requestCode + "," + resultCode + "," + data);
		// With no helper, the condition is false and the method returns false, the same as a
		// handled result; with a helper, it returns the inverse of handleActivityResult, so a
		// RC_REQUEST result taken by the helper gives false.
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			return true;
		}
		Log.d(TAG, "onRquestHelper handled by IABUtil.");
		return false;
	}

	/**
	 * Runs when a subscription purchase flow ends. A failure reports the status and stops; a
	 * success starts consumption and then passes the purchase to Lua.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				return;
			}

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				// On failure the purchase may be null, so placeholder sku and order values are
				// reported in that case.
				if (purchase != null) {
					parseUpPayLoad(purchase.getSku(), purchase.getOrderId(),
							result.toString(), "PurchaseFailed");
				} else {
					parseUpPayLoad("no-sku", "no-order", result.toString(),
							"PurchaseFailed");
				}
				return;
			}
			if (purchase == null) {
				return;
			}
			Log.d(TAG, "Purchase successful.");
			try {
				// Consumption starts before Lua is told. If another async operation is running,
				// consumeAsync throws and the Lua call below is skipped for this purchase.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				if (payCallback > 0) {
					// Lua receives sku|orderId|purchaseTime|originalJson|signature in that fixed
					// order.
					String purchaseInfo = purchase.getSku() + "|"
							+ purchase.getOrderId() + "|"
							+ purchase.getPurchaseTime() + "|"
							+ purchase.getOriginalJson() + "|"
							+ purchase.getSignature();
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallback, purchaseInfo);
					parseUpPayLoad(purchase.getSku(), purchase.getOrderId(),
							result.toString(), "PurchaseFinished");
				}
			} catch (IabHelper.IabAsyncInProgressException e) {
				Log.d(TAG,
						"Error consuming gas. Another async operation in progress.");
			}
		}
	};

	/**
	 * Only records the consume outcome through parseUpPayLoad; Lua is not notified from here.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				return;
			}

			// status always ends as either ConsumeFinished or ConsumeFailed before it is reported.
			String status = "";
			if (result.isSuccess()) {
				Log.d(TAG, "Consumption successful. Provisioning.");
				status = "ConsumeFinished";
			} else {
				Log.d(TAG, "Error while consuming: " + result);
				status = "ConsumeFailed";
			}
			parseUpPayLoad(purchase.getSku(), purchase.getOrderId(),
					result.toString(), status);
			Log.d(TAG, "End consumption flow.");
		}
	};

	public static void setPayWaitScreen(boolean s) {

	}

	private static int mBindCallBack = 0;
	public static String ACCOUNT_CHANNELID = "";
	private static String ACCOUNT_USER_ID = "";
	private static String ACCOUNT_TOKEN_ID = "";
	public static String ACCOUNT_FACEBOOK_ID = ""; // 保存最后一次Lua传递进来的值
	private static String ACCOUNT_GOOGLE_ID = "";
	private static String ACCOUNT_YIJIE_ID = ""; // 易接
	private static String ACCOUNT_GOOGLE_EMAIL = "";
	private static int switchGoogleCallBack = 0;
	private static int removeBindCallback = 0;

	private static String InstallationId;

	/**
	 * Releases the previous handle, if positive, before retaining the new one, so at most one pay
	 * handle is held at a time; the three setters below follow the same pattern for their own
	 * fields.
	 */
	private static void setPayCallBack(final int callback) {
		if (AlvabexPlugin.payCallback > 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(AlvabexPlugin.payCallback);
		}
		AlvabexPlugin.payCallback = callback;
		Cocos2dxLuaJavaBridge.retainLuaFunction(AlvabexPlugin.payCallback);
	}

	private static void setbindCallback(final int callback) {
		if (AlvabexPlugin.mBindCallBack > 0) {
			Cocos2dxLuaJavaBridge
					.releaseLuaFunction(AlvabexPlugin.mBindCallBack);
		}
		AlvabexPlugin.mBindCallBack = callback;
		Cocos2dxLuaJavaBridge.retainLuaFunction(AlvabexPlugin.mBindCallBack);
	}

	private static void setSwitchGoogleCallBack(final int callback) {
		if (AlvabexPlugin.switchGoogleCallBack > 0) {
			Cocos2dxLuaJavaBridge
					.releaseLuaFunction(AlvabexPlugin.switchGoogleCallBack);
		}
		AlvabexPlugin.switchGoogleCallBack = callback;
		Cocos2dxLuaJavaBridge
				.retainLuaFunction(AlvabexPlugin.switchGoogleCallBack);
	}

	private static void setRemoveBindCallBack(final int callback) {
		if (AlvabexPlugin.removeBindCallback > 0) {
			Cocos2dxLuaJavaBridge
					.releaseLuaFunction(AlvabexPlugin.removeBindCallback);
		}
		AlvabexPlugin.removeBindCallback = callback;
		Cocos2dxLuaJavaBridge
				.retainLuaFunction(AlvabexPlugin.removeBindCallback);
	}

	public static void android_log(String v) {
		android.util.Log.e("lua", v);
	}

	public static void onCreate(Activity activity) {
		// Caches the installation id once, so that loginCallLua can put it into every login
		// string.
		InstallationId = GameHelper.getInstallationId();
	}

	public static void onStart() {

	}

	public static void onStop() {
		
	}

	// / 谷歌登陆成功
	private static void actionConnectSuccess() {
		AlvabexPlugin.mGoogleAccountRequestCode = RC_NONE;
	}

	private static void ParseBindGoogle(Boolean success, Boolean cancelled) {
	}

	public static void login() {

		// Once the SDK is ready, the login runs on the UI thread; before that, the request is only
		// remembered in shouldCallLoginFromSDK.
		if (isSDKReady) {
			MainActivity.s_instance.runOnUiThread(new Runnable() {
				public void run() {
					SFOnlineHelper.login(Cocos2dxHelper.getActivity(), "login");
				}
			});
		} else {
			shouldCallLoginFromSDK = true;
		}

	}

	public static void setWaitScreen(boolean s) {
		final boolean showWait = s;
		MainActivity.s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Any dialog already shown is dismissed first, so at most one wait dialog exists;
				// passing false only hides it.
				if (pd != null) {
					pd.dismiss();
				}
				pd = null;
				if (showWait) {
					pd = ProgressDialog.show(MainActivity.s_instance, null,
							null);
				}
			}

		});

	}

	// 开始支付购买，每次支付之前，需要先在 roleInfo 里面保存好角色信息
	public static void pay(final String productId, final String price, final String ext,String ext1,
			final int payCallback) {

		// ext1 such as "s3" gives subtype 3; null or text not starting with "s" gives 0. Text
		// after "s" that is not an integer throws NumberFormatException out of pay.
		int subtype = 0;
		
		if(ext1 != null && ext1.startsWith("s")){
			subtype = Integer.parseInt(ext1.substring(1));
		}else{
			subtype = 0;
		}
		

		// Product ids starting with "sub." use the store subscription flow; all others go through
		// the SFOnline payment below.
		if (productId.startsWith("sub.")) {
			subscribe(productId, price, ext, ext1, payCallback);
		} else {

			productPriceMap.put(productId, price);
			GameEventPlugin.payInitRecord(productId, price); // 支付信息

			// The Lua handle is stored before the payment starts, so the success listener can find
			// it later.
			setPayCallBack(payCallback);

			Log.d(TAG, "ganga:" + productId + ", price:" + price + ", ext:"
					+ ext);
			// Integer.parseInt(price) * 100 turns the price into the amount sent to the SDK: price
			// "6" becomes 600. A non-integer price throws here, before the payment is started.
			Log.d(TAG,
					"ganga:" + String.valueOf(Integer.parseInt(price) * 100)
							+ ext + String.valueOf(1)
							+ ACCOUNT_USER_ID + ":" + productId + ":" + subtype);

			// A one-element array lets onOderNo store the order number where the later onSuccess
			// can read it; it stays "" if no order number has arrived yet.
			final String dingdanCode[] = { "" };

			final int subt = subtype;
			MainActivity.s_instance.runOnUiThread(new Runnable() {
				public void run() {
					try {
						String zoneId = "";
						// A missing zoneId is only logged and leaves zoneId empty, so the payment
						// still goes ahead.
						try {
							zoneId = String.valueOf(roleInfo.get("zoneId"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						Log.e(TAG, "zoneId=" + zoneId);

						// The extra order data is zoneId:userId:productId:subtype, URI-encoded;
						// zone "12", user "u1", product "gem1" and subtype 3 give "12:u1:gem1:3"
						// before encoding.
						String encryBuy = Uri.encode(zoneId + ":"
								+ ACCOUNT_USER_ID + ":" + productId + ":"
								+ subt);

						// Sends the amount in price*100 units with a count of 1 and the encoded
						// extra data.
						SFOnlineHelper.pay(MainActivity.s_instance,
								Integer.parseInt(price) * 100, ext, 1,
								encryBuy, "", new SFOnlinePayResultListener() {

							@Override
							public void onOderNo(String payinfoCode) {

								dingdanCode[0] = payinfoCode;
								Log.e("ganga", "支付,返回码===" + payinfoCode);

							}

							@Override
							public void onFailed(String errorMsg) {

								Log.e("ganga", "支付失败,返回码===" + errorMsg);
								Toast.makeText(MainActivity.s_instance,
										"支付失败", Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(final String data) {

								Log.e("ganga", "支付成功,返回码===" + data);
								Toast.makeText(MainActivity.s_instance,
										"支付成功", Toast.LENGTH_LONG).show();

								// The Lua call is moved to the GL thread. Because it reads the
								// static payCallback when it runs, it reaches whichever handle was
								// set last.
								MainActivity.s_instance.runOnGLThread(new Runnable() {
									@Override
									public void run( ) {
										String purchaseTime = String
												.valueOf(System
														.currentTimeMillis());

										// Lua receives
										// productId|orderNo|currentTimeMillis|data|yijie; the
										// trailing tag separates this path from the store path,
										// which ends with a signature.
										String purchaseInfo = productId + "|"+ dingdanCode[0]+ "|"+ purchaseTime+ "|"+ data+  "|yijie";

										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AlvabexPlugin.payCallback,purchaseInfo);
									}
								});

							}

						});
					} catch (Exception e) {
						Log.d(TAG,
								"Error launching purchase flow. Another async operation in progress.");
					}

				}

			});
		}
	}

	// 订阅
	private static void subscribe(final String productId, final String price,
			final String ext,final String csType, final int payCallback) {

		// Without a helper, without subscription support, or before setup has finished, this
		// returns silently: the pay handle is not replaced and Lua gets no reply.
		if (mHelper == null) {
			return;
		}

		if (mHelper.subscriptionsSupported()) {
			if (!mHelper.isSetupDone()) {

				return;
			}
		} else {

			return;
		}
		final String productIdRecord = productId;
		productPriceMap.put(productId, price);
		GameEventPlugin.payInitRecord(productId, price); // 支付信息
		setPayCallBack(payCallback);

		Log.d(TAG, "subscribe productId:" + productId + ", price:" + price
				+ ", ext:" + ext);

		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
				// The store app and setup are checked again on the UI thread, and a toast is shown
				// when either check fails.
				if (GameHelper
						.isPlayStoreInstalled(Cocos2dxHelper.getActivity())== false) {

					Toast.makeText(MainActivity.s_instance,
							"Google player not Install!", Toast.LENGTH_SHORT)
							.show();
				} else if (mHelper.isSetupDone() == false) {

					Toast.makeText(MainActivity.s_instance,
							"Google checkout setup failed!",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.d(TAG, "Launching subscribe flow for " + productIdRecord);
					try {
						// The purchase result comes back through the activity result, then
						// onRquestHelper, then mPurchaseFinishedListener.
						mHelper.launchSubscriptionPurchaseFlow(
								MainActivity.s_instance, productIdRecord,
								RC_REQUEST, mPurchaseFinishedListener,
								payrecordLoad);
					} catch (IabHelper.IabAsyncInProgressException e) {
						Log.d(TAG, "Error onQueryInventoryFinished :" + e);
					}
				}
			}
		});
	}

	// 查询订阅状态
	public static void getSubStatus(String productId, final String configSku,
			final int callBack) {
		// Nothing happens, and no callback is made, unless a helper exists that supports
		// subscriptions and has finished setup; only configSku is queried.
		if (mHelper != null && mHelper.subscriptionsSupported()
				&& mHelper.isSetupDone()) {
			// The handle is retained here and released inside the inventory listener after its
			// reply has been sent.
			Cocos2dxLuaJavaBridge.retainLuaFunction(callBack);
			MainActivity.s_instance.runOnUiThread(new Runnable() {
				public void run() {
					if (GameHelper
							.isPlayStoreInstalled(Cocos2dxHelper.getActivity()) == false) {
						Toast.makeText(MainActivity.s_instance,
								"Google Play Service Required!", Toast.LENGTH_SHORT)
								.show();
					} else {
						List<String> skuList = new ArrayList<String>();
						skuList.add(configSku);
						try {
							mHelper.queryInventoryAsync(false, skuList, null,
									new IabHelper.QueryInventoryFinishedListener() {
								public void onQueryInventoryFinished(IabResult result,
										Inventory inventory) {
									if (mHelper == null) {
										return;
									}
									if (result.isFailure()) {
										parseUpPayLoad(configSku, "unknow",
												result.toString(),
												"subStatusQueryInventoryFailed");
										return;
									}
									// The reply is sku|1|purchaseTime when the sku is owned, for
									// example "sub.vip|1|1500000000000", and sku|0 otherwise.
									if (inventory.hasPurchase(configSku)) {
										long purchaseTime = inventory
												.getPurchase(configSku)
												.getPurchaseTime();
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
												callBack, configSku + "|1|" + purchaseTime);
									} else {
										Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
												callBack, configSku + "|0");
									}
									Cocos2dxLuaJavaBridge.releaseLuaFunction(callBack);
								}
							});
						} catch (Exception e) {
							Log.d(TAG, "Error getSubStatus :" + e);
						}
					}
				}
			});
		}
	}

	/**
	 * Posts the message to the GL thread for the handle set by setCallback; nothing is sent while
	 * no handle is set.
	 */
	private static void _callback(final String message) {
		if (s_callback > 0) {
			MainActivity.s_instance.runOnGLThread(new Runnable() {
				@Override
				public void run( ) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							s_callback, message);
				}
			});
		}
	}

	public static void logout() {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});

	}

	public static void roleLevelUp(final int level) {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {

				try {
					// Stores the level as a string, then sends the whole roleInfo under the
					// "levelup" key.
					roleInfo.put("roleLevel", String.valueOf(level));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				SFOnlineHelper.setData(MainActivity.s_instance,
						"levelup", roleInfo.toString());

			}

		});
	}

	public static void setUserInfo(String group, String id, String level,
			String gameName, String role) {
		Log.d(TAG, "setUserInfo serverId:" + group + ", serverName:" + id
				+ ", serverType:" + level + ", userName:" + gameName
				+ ", uid:" + role);

	}

	public static void request(final int actionType, final String objectId,
			final String uids, final String ext) {
		Log.d(TAG, "request actionType:" + actionType + ", objectId:"
				+ objectId + ", uids:" + uids + ", message:" + ext);
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void share(final String title) {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void share(final String link, final String picture,
			final String name, final String caption, final String description) {
		Log.d(TAG, "share link:" + link + ", picture:" + picture + ", name:"+ name + ", caption:" + caption + ", description:" + description);
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void bindGoogle(final int callback) {
		// The handle is stored only when googleSignOutAndStartActivity returns true, which
		// requires the store app to be installed.
		if (googleSignOutAndStartActivity(RC_BIND_IN) == true) {
			AlvabexPlugin.setbindCallback(callback);
		}
	}

	public static void switchGoogleAccount(final int callback) {
		if (googleSignOutAndStartActivity(RC_SWITCH_IN) == true) {
			AlvabexPlugin.setSwitchGoogleCallBack(callback);
		}
	}

	public static void removeBindGoogle(String accountId, String tokenId, String googleId, final int callback){
		// A second removal request is ignored while a remove action is still pending.
		if (mGoogleAccountRequestCode != RC_REMOVE_IN) {
			if (googleSignOutAndStartActivity(RC_REMOVE_IN) == true) {
				AlvabexPlugin.setRemoveBindCallBack(callback);
			}
		}
	}
	
	public static void removeBindFacebook(String accountId, String tokenId, String googleId,final int removeBindCallback){

		// Clears the Facebook id both in memory and in preferences, then replies "" on the GL
		// thread; a handle of 0 or less gets no reply.
		Cocos2dxLuaJavaBridge.retainLuaFunction(removeBindCallback);
		MainActivity.s_instance.runOnGLThread(new Runnable() {
			public void run() {
				if(removeBindCallback > 0)
				{
					ACCOUNT_FACEBOOK_ID = "";
					SharedPreferences.Editor editor = 
							MainActivity.s_instance.getSharedPreferences("accountInfo", Context.MODE_PRIVATE).edit();
					editor.remove("facebookId").commit();
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(removeBindCallback, "");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(removeBindCallback);
				}
			}
		});
		
	}

	/**
	 * Replies "success" once; resetting the field to 0 means a repeated call sends nothing.
	 */
	private static void removeBindCallBack() {
		if (removeBindCallback > 0) {
			MainActivity.s_instance.runOnUiThread(new Runnable() {
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							removeBindCallback, "success");
					Cocos2dxLuaJavaBridge
							.releaseLuaFunction(removeBindCallback);
					removeBindCallback = 0;
				}
			});

		}
	}

	private static void actionSignout(final int actionType) {
	}

	/**
	 * Returns false only when the store app is missing; otherwise it records requestCode as the
	 * pending action and returns true for every code.
	 */
	private static Boolean googleSignOutAndStartActivity(int requestCode) {
		if (GameHelper.isPlayStoreInstalled(Cocos2dxHelper.getActivity()) == false) {
			return false;
		}
		AlvabexPlugin.mGoogleAccountRequestCode = requestCode;
		if (AlvabexPlugin.mGoogleAccountRequestCode == RC_REMOVE_IN) {
			MainActivity.s_instance.runOnUiThread(new Runnable() {
				public void run() {
					
				}
			});
			return true;
		}else if(AlvabexPlugin.mGoogleAccountRequestCode == RC_BIND_IN){
			MainActivity.s_instance.runOnUiThread(new Runnable() {
				public void run() {
					
				}
			});	
		} else {
			MainActivity.s_instance.runOnUiThread(new Runnable() {
				public void run() {
					
				}
			});
		}
		return true;
	}

	private static void switchGoogleCallback(String paramString) {
		// Sends the result once, then releases the handle and clears it so that later calls are
		// ignored.
		if (switchGoogleCallBack > 0) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
					switchGoogleCallBack, paramString);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(switchGoogleCallBack);
			switchGoogleCallBack = 0;
		}
	}

	/**
	 * Uses getPackageInfo as the test: NameNotFoundException means the package is not installed.
	 */
	public static boolean checkInstalled(Context context, String uri) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public static boolean checkPaypalWalletInstalled(Context context) {
		return checkInstalled(context, "com.paypal.android.p2pmobile");
	}

	public static void thirdpartLogin(String channel, int callback) {
		// The handle is stored first, so every branch replies through s_callback. "google" falls
		// back to guest login when the store app is missing, and an unknown channel only stores
		// the handle.
		AlvabexPlugin.setCallback(callback);
		if ("guest".equals(channel)) {
			loginNotBind();
		} else if ("google".equals(channel)) {
			if (GameHelper.isPlayStoreInstalled(Cocos2dxHelper
					.getActivity())) {
				loginBindGoogle();

			} else {
				loginNotBind();
			}
		} else if ("facebook".equals(channel)) {
			loginBindFacebook();
		}

	}

	private static String lastAccountAction = "";

	public static void onEvent(String eventName) {

	}

	public static void onEvent(String eventName, String eventId, String customId) {

	}

	/**
	 * Releases the previous handle before replacing it, so only the latest login handle is held.
	 */
	public static void setCallback(int callback) {
		if (AlvabexPlugin.s_callback > 0) {

			Cocos2dxLuaJavaBridge.releaseLuaFunction(AlvabexPlugin.s_callback);
		}
		AlvabexPlugin.s_callback = callback;
	}

	public static String getUid() {
		return AlvabexPlugin.ACCOUNT_USER_ID;
	}

	public static void loginCallLua() {

		// Reports the uid to analytics and the push installation before Lua is told.
		notifyLogin(AlvabexPlugin.ACCOUNT_USER_ID,
				AlvabexPlugin.ACCOUNT_TOKEN_ID);
		// Format is login|uid|token|googleId|googleEmail|facebookId|installationId|channelId.
		// Empty values keep their slots, so "u1", "tok", three empty ids, "inst" and "ch" give
		// "login|u1|tok||||inst|ch", and Lua can split the string by position.
		_callback("login|" + ACCOUNT_USER_ID + "|" + ACCOUNT_TOKEN_ID + "|"
				+ ACCOUNT_GOOGLE_ID + "|" + ACCOUNT_GOOGLE_EMAIL + "|"
				+ ACCOUNT_FACEBOOK_ID + "|" + InstallationId + "|"
				+ ACCOUNT_CHANNELID);
	}

	public static void getInvitableFriends() {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}

	public static void getFriends(final int callback) {

		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}// 显示菜单

	public static void showMenu(final int x, final boolean y) {
		Log.d(TAG, "showMenu location:" + x + ", type:"
				+ (y ? "true" : "false"));

		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {

			}
		});
	}

	/**
	 * Keeps the SDK user in YJuser and builds the token as channelId_channelUserId: channel "10"
	 * and user "abc" give "10_abc". The uid is read from the value saveAccount stored earlier, and
	 * is "" on a first login.
	 */
	public static void yiJieLogin(SFOnlineUser userinfo) {


		YJuser = userinfo;
		AlvabexPlugin.ACCOUNT_CHANNELID = userinfo.getChannelId();

		Log.e(TAG, "Channel ID: " + AlvabexPlugin.ACCOUNT_CHANNELID);
		AlvabexPlugin.ACCOUNT_YIJIE_ID = userinfo.getChannelUserId();
		AlvabexPlugin.ACCOUNT_TOKEN_ID = userinfo.getChannelId() +"_"+AlvabexPlugin.ACCOUNT_YIJIE_ID;
		
		SharedPreferences mSharedPreferences = MainActivity.s_instance.getSharedPreferences("accountInfo", Context.MODE_PRIVATE);
		AlvabexPlugin.lastAccountAction = mSharedPreferences.getString("lastAction", "");
		AlvabexPlugin.ACCOUNT_USER_ID = mSharedPreferences.getString("uid","");
		loginCallLua();
	}

	public static void loginNotBind() {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
				// Guest login clears every bound id and uses the device UUID as the token before
				// replying.
				AlvabexPlugin.ACCOUNT_GOOGLE_ID = "";
				AlvabexPlugin.ACCOUNT_FACEBOOK_ID = "";
				AlvabexPlugin.ACCOUNT_GOOGLE_EMAIL = "";
				AlvabexPlugin.ACCOUNT_TOKEN_ID = GameHelper.getDeviceUUID(Cocos2dxHelper.getActivity());
				loginCallLua();
			}
		});

	}

	public static void loginBindGoogle() {

		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
				
			}
		});

	}

	public static void loginBindFacebook() {

		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
				AlvabexPlugin.setWaitScreen(true);
			}
		});
	}

	public static void loginBindYiJie() {

		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void saveAccount(int code, String uid, String google_id,
			String facebook_id) {
		// An empty uid is rejected before any state changes; a null uid throws
		// NullPointerException.
		if (uid.equals("")) {
			Log.d(TAG, "saveAccount uid error! uid =" + uid + " googleId="
					+ google_id + " facebookId=" + facebook_id);
			return;
		}
		AlvabexPlugin.ACCOUNT_USER_ID = uid;
		AlvabexPlugin.ACCOUNT_GOOGLE_ID = google_id;
		AlvabexPlugin.ACCOUNT_FACEBOOK_ID = facebook_id;
		SharedPreferences.Editor editor = MainActivity.s_instance
				.getSharedPreferences("accountInfo", Context.MODE_PRIVATE)
				.edit();
		// Codes 1 to 6 map to action names. Any other code keeps the previous lastAccountAction,
		// which is still written back to preferences.
		if (code == 1) {
			AlvabexPlugin.lastAccountAction = "login";
		} else if (code == 4) {
			AlvabexPlugin.lastAccountAction = "newgame";
		} else if (code == 3) {
			AlvabexPlugin.lastAccountAction = "rebindGoogle";
		} else if (code == 2) {
			AlvabexPlugin.lastAccountAction = "bindGoogle";
		} else if (code == 5) {
			AlvabexPlugin.lastAccountAction = "switchGoogle";
		} else if(code == 6){
			AlvabexPlugin.lastAccountAction = "rebindFacebook";
		}

		editor.putString("lastAction",
				AlvabexPlugin.lastAccountAction);
		editor.putString("uid", uid);
		editor.putString("googleId", google_id);
		editor.putString("facebookId", facebook_id);
		// commit writes the preferences synchronously, so the uid is stored before this method
		// returns.
		editor.commit();

	}

	private static void notifyLogin(String uid, String token) {
		UMGameAgent.onProfileSignIn(uid);
		// Stores the uid on the current push installation and saves it in the background.
		ParseInstallation.getCurrentInstallation().put("uid", uid);
		ParseInstallation.getCurrentInstallation().saveInBackground();
	}

	private static void bindCallBack() {
		if (AlvabexPlugin.mBindCallBack > 0) {
			// Replies googleId|googleEmail, then releases the handle and clears it.
			final String googleAccount = AlvabexPlugin.ACCOUNT_GOOGLE_ID + "|"
					+ AlvabexPlugin.ACCOUNT_GOOGLE_EMAIL;
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
					AlvabexPlugin.mBindCallBack, googleAccount);
			Cocos2dxLuaJavaBridge
					.releaseLuaFunction(AlvabexPlugin.mBindCallBack);

			AlvabexPlugin.mBindCallBack = 0;
		}
	}

	/**
	 * Passes the text unchanged to the bind handle once, then releases and clears it.
	 */
	public static void facebookBindCallback(String infoString) {
		if (mBindCallBack > 0) {
			Cocos2dxLuaJavaBridge
					.callLuaFunctionWithString(
							mBindCallBack, infoString);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mBindCallBack);
			mBindCallBack = 0;
		}

	}

	public static void handleFacebookLogin(String token) {
		// The token is replaced by the device UUID. If bindFacebook or switchFacebookAccount set
		// the last action, the Facebook token goes to the bind handle; otherwise a normal login
		// string goes to s_callback.
		AlvabexPlugin.ACCOUNT_TOKEN_ID = GameHelper.getDeviceUUID(
				Cocos2dxHelper.getActivity());
		if ("facebookBind".equals(AlvabexPlugin.lastAccountAction)) {
			facebookBindCallback(token);
		}else{
			AlvabexPlugin.loginCallLua();
		}

	}

	public static void bindFacebook(final int bindCallback) {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
				AlvabexPlugin.setWaitScreen(true);
				AlvabexPlugin.setbindCallback(bindCallback);
				// The action is set inside the runnable, so handleFacebookLogin treats a login as
				// a bind only after this has run on the UI thread.
				AlvabexPlugin.lastAccountAction = "facebookBind";
			}
		});
	}

	public static void switchFacebookAccount(final int switchCallBack) {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
				AlvabexPlugin.setWaitScreen(true);
				// Uses the bind handle and the same "facebookBind" action, so a switch reply
				// arrives through facebookBindCallback.
				AlvabexPlugin.setbindCallback(switchCallBack);
				AlvabexPlugin.lastAccountAction = "facebookBind";
			}
		});
	}

	public static void switchUser() {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			public void run() {
				
			}
		});
	}

	public static void setRoleData(final String zoneId, final String zoneName,
			final String rolename, final String roleLevel, final String viplevel,
			final String balance) {
		MainActivity.s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// roleId is kept in the "login_roleId" preferences. The first call creates one
					// from the current millis and sends a "createrole" event; later calls reuse
					// the stored id.
					SharedPreferences sharedPreferences = MainActivity.s_instance
							.getSharedPreferences("login_roleId",
									Context.MODE_PRIVATE);
					String roleId = sharedPreferences.getString("roleId", "");
					roleInfo.put("roleId", roleId);
					roleInfo.put("roleName", rolename);
					roleInfo.put("roleLevel", roleLevel);
					roleInfo.put("zoneId", zoneId);
					roleInfo.put("zoneName", zoneName);
					roleInfo.put("balance", balance);
					roleInfo.put("vip", viplevel);
					roleInfo.put("partyName", "无帮派");
					// Both time fields are set to the current time in seconds on every call, for
					// example 1500000000123 ms gives 1500000000.
					roleInfo.put("roleCTime",
							(System.currentTimeMillis() / 1000));
					roleInfo.put("roleLevelMTime",
							(System.currentTimeMillis() / 1000));
					if ("".equals(roleId)) {
						roleId = String.valueOf(System.currentTimeMillis());
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putString("roleId", roleId);
						roleInfo.put("roleId", roleId);
						editor.commit();
						SFOnlineHelper.setData(MainActivity.s_instance,
								"createrole", roleInfo.toString());
					}
					// Role data is sent on every call, after any "createrole" event, so a new role
					// is announced before its data.
					SFOnlineHelper.setRoleData(MainActivity.s_instance,
							roleId, rolename, roleLevel, zoneId, zoneName);
				} catch (Exception e) {
					Log.e("ganga", "LoginCheck ERROR:" + e.toString());
				}
			}
		});
	}

	public static void oasisCallback(boolean isSuccess, String merchandiseName) {
		Log.d(TAG, "oasisCallback success:" + (isSuccess ? "true" : "false")
				+ ", extOrMessage:" + merchandiseName);
	}

	public static SFOnlineUser YJuser;

	/**
	 * Sends the current roleInfo with the "enterServer" key, so setRoleData must have run first to
	 * fill it.
	 */
	public static void yjEnterGame() {

		MainActivity.s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SFOnlineHelper.setData(MainActivity.s_instance,
						"enterServer", roleInfo.toString());
			}
		});

	}

}
