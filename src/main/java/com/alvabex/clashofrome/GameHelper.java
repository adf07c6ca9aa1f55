/*
 * Static bridge between the Lua game layer and Android, Parse, and the SFOnline and MobclickAgent
 * libraries. Lua passes in integer function handles, and results come back through
 * Cocos2dxLuaJavaBridge on the GL thread, while dialogs and activity launches run on the UI thread
 * through MainActivity.s_instance. The photo flow shares static state in a set order: pickPicture
 * or takePhoto stores the callback handle in s_getPictureCallback, cropPicture sets OUTPUT_NAME,
 * and onPictureSaved uploads that file and hands its URL to the stored callback. Location updates
 * go the same way through s_locationChangedCallback, and each fix is also saved on the Parse
 * installation.
 */
package com.alvabex.clashofrome;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GameHelper {
	private static boolean GOOGLE_PLAY_LOAD = true;
	private static String GAME_SERVER_SID = "";
	private static String configName = "account.ini";
	private static List<AccountConfig> accountInfo;
	/**
	 * Plain holder for one account's ids. ToString has a capital T, so it does not override
	 * Object.toString, and string concatenation of an instance will not use it.
	 */
	public static class AccountConfig{
		public String userId;
		public String tokenId;
		/**
		 * These two ids default to empty strings, so lookups such as getGoogleAccount can call
		 * equals on them without a null check.
		 */
		public String facebookId ="";
		public String googleId = "";
		public String ToString(){
			String result = "userId=" + userId+";tokenId="+tokenId;
			result += ";googleId="+googleId;
			result += ";facebookId="+facebookId;
			return result;
		}
	}
	
	/**
	 * Linear scan that returns the first entry whose googleId equals the argument. It returns null
	 * when the list is null or nothing matches; a null argument matches nothing because
	 * equals(null) is false.
	 */
	public static AccountConfig getGoogleAccount(String googleId){
		
		if(accountInfo != null){
			for (int i = 0; i < accountInfo.size(); i++) {
				if(accountInfo.get(i).googleId.equals(googleId)) {
					return accountInfo.get(i);
				}
			}
		}
		return null;
		
	}
	
	public static AccountConfig getAccount(int index){
		// Out-of-range indexes return null instead of throwing. For example, index 3 on a
		// three-entry list fails the index >= size test and returns null.
		if(accountInfo == null || accountInfo.size() == 0 || index < 0 || index >= accountInfo.size()) {
			return null;
		}
		return accountInfo.get(index);
		
	}
	
	/**
	 * Shows a dialog whose single positive button opens link. contontText is the dialog message.
	 * Both the dialog and the button action run on the UI thread.
	 */
	public static void openStore(final String link, final String storePackageName, final String title, final String btnText, final String contontText) {
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        AlertDialog ad = new AlertDialog.Builder(MainActivity.s_instance)
		        .setTitle(title)
		        .setMessage(contontText)
		        .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton){
		                MainActivity.s_instance.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								final Activity activity = Cocos2dxHelper.getActivity();
								// Without the Play Store or the given store app every link goes to
								// the browser. With one, an empty link does nothing.
								if(!isAppInstall(activity, GOOGLE_PLAY_PACKAGE_NAME) && (TextUtils.isEmpty(storePackageName) || !isAppInstall(activity, storePackageName))){
									GameHelper.openURLInBrowser(link);
								} else if (!TextUtils.isEmpty(link)) {
									final Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(link));
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									if(link.startsWith(GOOGLE_PLAY_PREFFIX_HTTP) || link.startsWith(GOOGLE_PLAY_PREFFIX_HTTPS) || link.startsWith(GOOGLE_PLAY_PREFFIX_MARKET)){
										if(isAppInstall(activity, GOOGLE_PLAY_PACKAGE_NAME)) {
											intent.setPackage(GOOGLE_PLAY_PACKAGE_NAME);
										}else if(!TextUtils.isEmpty(storePackageName) && isAppInstall(activity, storePackageName)) {
											intent.setPackage(storePackageName);
										}
									}
									// startActivity throws when no app can handle the intent. The
									// exception is caught here, so the button press just ends.
									try {
										activity.startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
		                });
		                
		                
		            }
		        })
		        .show();
			}
		});
	}
	
	public static String getDeviceUUID2(){
		// Same value as getDeviceUUID, using the Cocos activity as the Context.
		return getDeviceUUID(Cocos2dxHelper.getActivity());
	}
	
	public static String getInstallationId() {
		return ParseInstallation.getCurrentInstallation().getInstallationId();
	}
	
	public static String getProductModel() {
		// Joins build fields with dashes. For example, a device with SDK_INT 28 and RELEASE "9"
		// gives "maker-brand-model-28-9".
		return Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.SDK_INT + "-"
				+ Build.VERSION.RELEASE;
	}
	
	/**
	 * Returns the first non-loopback address of the requested family across all interfaces, or ""
	 * when none is found or enumeration throws. IPv4 is detected by the absence of ':'. IPv6
	 * results are uppercased with any zone suffix cut off, so "fe80::1%wlan0" becomes "FE80::1".
	 */
	public static String getIPAddress(boolean useIPv4) {
		String address = "";
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {
	            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
	            for (InetAddress addr : addrs) {
	                if (!addr.isLoopbackAddress()) {
	                	address =addr.getHostAddress();
	                    boolean isIPv4 = address.indexOf(':')<0;

	                    if (useIPv4) {
	                        if (isIPv4) 
	                            return address; 
	                    } else {
	                        if (!isIPv4) {
	                            int delim = address.indexOf('%'); // drop ipv6 zone suffix
	                            if(delim < 0) {
	                            	return address.toUpperCase();
	                            }else {
	                            	return address.substring(0, delim).toUpperCase();
	                            }
	                        }
	                    }
	                }
	            }
	        }
	    } catch (Exception ex) { } // for now eat exceptions
	    // Reached when no address matched. It returns "" even though address may hold the last
	    // address seen in the loop.
	    return "";
	}
	/**
	 * Posts an auto-cancelling notification that opens MainActivity when tapped. Request code 0
	 * with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent, updating its extras
	 * rather than creating a new one.
	 */
	public static void showNotification(Context context, String title,
			String content) {
		Intent notificationIntent = new Intent(context, MainActivity.class);
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setAutoCancel(true);
		builder.setTicker(title);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(contentItent);
		builder.setDefaults(Notification.DEFAULT_ALL);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = builder.build();
		// The post-increment gives each call a new id, starting at 1, so earlier notifications
		// stay shown instead of being replaced.
		manager.notify(notificationId++, notification);

	}
	
	public static void clipText(final String text){
		Log.d("GameHelper", text);
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void run() {
				// Below Honeycomb only the old android.text clipboard exists, so plain setText is
				// used there. Newer versions store a ClipData labelled "clip_text".
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager cmb = (android.text.ClipboardManager) MainActivity.s_instance.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(text);
				}else {
					android.content.ClipboardManager clip = (android.content.ClipboardManager) MainActivity.s_instance.getSystemService(Context.CLIPBOARD_SERVICE); 
					clip.setPrimaryClip(ClipData.newPlainText("clip_text", text)); 
				}
			}
		});
		
	}
	
	/**
	 * Uploads the file named by OUTPUT_NAME in external storage to Parse in the background. On
	 * failure a toast is shown on the UI thread. On success the URL is kept in upLoadUrl and
	 * passed to the Lua callback on the GL thread. The handle is not released here, so it stays
	 * stored until the next pickPicture or takePhoto replaces it.
	 */
	protected static void onPictureSaved() {
		File upfile = new File(Environment.getExternalStorageDirectory(),
				OUTPUT_NAME);
		if (!upfile.exists()) {
			Log.e("GameHelper", "Upload temp file not found");
		} else {
			Log.e("GameHelper", "upload file " + upfile.getAbsolutePath());
			final ParseFile parseFile = new ParseFile(upfile);
			parseFile.saveInBackground(new SaveCallback() {
				@Override
				public void done(ParseException err) {
					if (err != null) {
						Log.d("GameHelper", "ParseException Error:" + err);
						err.printStackTrace();
						MainActivity.s_instance.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(MainActivity.s_instance, "Image uploaded failed", Toast.LENGTH_SHORT).show();								
							}
						});
					}else {
						Log.d("GameHelper", "ParseFile sucess!");
						
						upLoadUrl = parseFile.getUrl();
						Log.d("GameHelper", "ParseFile url:" + upLoadUrl);
						// A handle of 0 means no Lua function is registered. A null URL is also
						// skipped.
						if (s_getPictureCallback > 0 && upLoadUrl != null){
							MainActivity.s_instance.runOnGLThread(new Runnable() {
								
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_getPictureCallback, upLoadUrl);
									
								}
							});
							
						}
					}
				}
			});
		}
	}
	/**
	 * Launches the system crop activity for a square 1:1 crop scaled to PICTURE_SIZE, giving
	 * 160x160. Because return-data is false, the result is written as a JPEG file rather than
	 * returned as a bitmap extra.
	 */
	protected static void cropPicture(Uri uri) {
		Intent intents = new Intent("com.android.camera.action.CROP");
		intents.setDataAndType(uri, "image/*");
		intents.putExtra("crop", "true");
		intents.putExtra("aspectX", 1);
		intents.putExtra("aspectY", 1);
		intents.putExtra("outputX", PICTURE_SIZE);
		intents.putExtra("outputY", PICTURE_SIZE);
		intents.putExtra("scale", true);
		// A fresh name built from the current millisecond time keeps each crop in its own file.
		// onPictureSaved reads this same static, so the crop must run before the upload.
		OUTPUT_NAME = System.currentTimeMillis() + ".jpg";
		intents.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), OUTPUT_NAME)));
		intents.putExtra("return-data", false);
		intents.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intents.putExtra("noFaceDetection", true); // no face detection
		MainActivity.s_instance.startActivityForResult(intents, CROP_PICTURE_REQUEST_CODE);
	}
	public static void pickPicture(int callback){
		// Releases the previous Lua handle before overwriting it, so the old function is not left
		// registered. Zero means none is held.
		if (s_getPictureCallback > 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_getPictureCallback);
		}
		s_getPictureCallback = callback;
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent i = new Intent( Intent.ACTION_PICK, null);
        		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				MainActivity.s_instance.startActivityForResult(i, PICK_PICTURE_REQUEST_CODE);
			}
		});
	}
	/**
	 * Swaps the callback the same way as pickPicture, then leaves the permission check to
	 * MainActivity. The camera itself is launched later by afterCameraPremissionCallBack.
	 */
	public static void takePhoto(int callback){
		if (s_getPictureCallback > 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_getPictureCallback);
		}
		s_getPictureCallback = callback;
		MainActivity.s_instance.checkPremission();
	}
	/**
	 * Asks the camera app to write the full photo to PHOTO_NAME in external storage. A
	 * SecurityException is caught, and then no camera activity starts and the Lua callback is
	 * never called.
	 */
	public static void afterCameraPremissionCallBack(){
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
									PHOTO_NAME)));
					MainActivity.s_instance.startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
				} catch (SecurityException e) {
				}
			}
		});
	}
	/**
	 * Lua handle shared by the picking, photo and upload steps. 0 means none is registered.
	 */
	private static int s_getPictureCallback = 0;
	/**
	 * Static so that the GL-thread runnable in onPictureSaved can read the URL after the upload
	 * callback stores it.
	 */
	private static String upLoadUrl;
	/**
	 * Stores the callback and registers for network-provider updates with a minimum time and
	 * distance of 0, so every update the provider reports is delivered. Any failure to register is
	 * ignored.
	 */
	public static void getLocation(int callback){
		s_locationChangedCallback = callback;
		
		MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Acquire a reference to the system Location Manager
				try {
					LocationManager locationManager = (LocationManager) MainActivity.s_instance.getSystemService(Context.LOCATION_SERVICE);
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, s_locationListener);
				} catch (Exception e) {
				}
			}
		});

	}
	private static int s_locationChangedCallback = 0;
	/**
	 * On each fix, builds "longitude|latitude" (for example "12.5|41.9"), passes it to Lua if a
	 * handle is set, and saves it as "loc" on the Parse installation in the background.
	 */
	private static final LocationListener s_locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			Log.d("GameHelper", "longitude:" + longitude + ", latitude:" + latitude);
			String loc = longitude + "|" + latitude;
			if (s_locationChangedCallback > 0){
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_locationChangedCallback, loc);
			}
			ParseInstallation.getCurrentInstallation().put("loc", loc);
			ParseInstallation.getCurrentInstallation().saveInBackground();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
			Log.d("GameHelper", "location provider: " + provider + " enabled");
		}

		public void onProviderDisabled(String provider) {
			Log.d("GameHelper", "location provider: " + provider + " disabled");
		}
	};

	/**
	 * The request codes let the activity tell the camera, gallery and crop results apart.
	 * PICTURE_SIZE is the side length of the crop output in pixels.
	 */
	public static final int PICTURE_SIZE = 160;
	public static final int TAKE_PHOTO_REQUEST_CODE = 801;
	public static final int PICK_PICTURE_REQUEST_CODE = 802;
	public static final int CROP_PICTURE_REQUEST_CODE = 803;
	public static final String PHOTO_NAME = "tmp.jpg";
	/**
	 * Mutable default that cropPicture replaces before each crop.
	 */
	public static String OUTPUT_NAME = "out.jpg";

	/**
	 * Hands exit to SFOnlineHelper. When the SDK has no exit screen of its own, or reports that
	 * the user confirmed, MobclickAgent is notified and then the process is killed. isExit false
	 * leaves the game running.
	 */
	public static void exitGame(){        
		SFOnlineHelper.exit(Cocos2dxHelper.getActivity(), new SFOnlineExitListener() {  
			@Override  
			public void onNoExiterProvide() {  

				MobclickAgent.onKillProcess(MainActivity.s_instance);
				android.os.Process.killProcess(android.os.Process.myPid());  
			}  

			@Override  
			public void onSDKExit(boolean isExit) {  
				if(isExit){  

					MobclickAgent.onKillProcess(MainActivity.s_instance);
					android.os.Process.killProcess(android.os.Process.myPid());  
				}  
			}  
		});        	
	}
	/**
	 * Prefixes openStore uses to recognise store-page links that should be pinned to a store app.
	 */
	public static final String GOOGLE_PLAY_PREFFIX_HTTP = "http://play.google.com/store/apps/details?id=";
	public static final String GOOGLE_PLAY_PREFFIX_HTTPS = "https://play.google.com/store/apps/details?id=";

	public static final String GOOGLE_PLAY_PREFFIX_MARKET = "market://details?id=";

	public static final String TAG = "GameHelper";

	public static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

	private static boolean GAME_APK_DEBUG;
	public static Boolean getDebug(){
		return GAME_APK_DEBUG;
	}
	/**
	 * Called from the openStore and openFacebookPage fallbacks. The resolveActivity check turns an
	 * unhandled URL into a silent no-op instead of an exception.
	 */
	public static void openURLInBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(url));
		// 验证是否有匹配的Activity
		if (intent.resolveActivity(MainActivity.s_instance.getPackageManager()) != null) {
			// 找到了匹配的Activity
			MainActivity.s_instance.startActivity(intent);
		}
	}

	public static boolean isPlayStoreInstalled(Context context) {

		return false;
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
	 * to false.
	 */
	public static boolean isAppInstall(Context context, String packageName) {
		boolean installed = false;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			if (packageInfo != null)
				installed = true;
			else
				installed = false;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	/**
	 * Builds a UUID from hash codes: the high 64 bits come from the Android ID hash, and the low
	 * 64 bits combine the device-id hash shifted up 32 with the SIM serial hash. Concatenating
	 * with "" turns a null value into "null", which then hashes like any other string.
	 */
	public static final String getDeviceUUID(final Context context) {
	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    String tmDevice, tmSerial, androidId;
	    try
	    {
	        tmDevice = "" + tm.getDeviceId();
	        tmSerial = "" + tm.getSimSerialNumber();
	        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

	        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	        return deviceUuid.toString();
	    } catch (SecurityException sE) {
	        // Without the phone-state permission only the Android ID is used, with low bits 0.
	        // This is the same value getMacAddress returns.
	        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

	        UUID deviceUuid = new UUID(androidId.hashCode(),0);
	        return deviceUuid.toString();
	    }        
	}

	/**
	 * 获取当前应用程序的版本号
	 *
	 * @return versionCode
	 */
	public static int getVersionCode() {
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		try {
			PackageInfo pkg = MainActivity.s_instance.getPackageManager().getPackageInfo(
					MainActivity.s_instance.getPackageName(), 0);
			versionCode = pkg.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getVersionName() {
		// Stays "0" when the package lookup fails.
		String versionName = "0";
		try {
			PackageInfo pkg = MainActivity.s_instance.getPackageManager().getPackageInfo(
					MainActivity.s_instance.getPackageName(), 0);
			versionName = pkg.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

    /**
     * Returns a device identifier derived from the Android ID.
     */
	public static String getMacAddress(){
		Activity context = Cocos2dxHelper.getActivity();
	    String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
	    // Identical to the SecurityException branch of getDeviceUUID.
	    return new UUID(androidId.hashCode(), 0).toString();
	}

	
	/**
	 * Returns the default locale's country code, such as "US". It returns "" when the locale has
	 * no country or an exception is thrown.
	 */
	public static String getlocalFlag() {
		String flag = "";
		try {
			Locale curLocale = Locale.getDefault();
			flag = curLocale.getCountry();
			if (TextUtils.isEmpty(flag)) {
				flag = "";
			}
		} catch (Exception e) {
			Log.d("GameHelper", "getlocalFlag erro!!!");
			flag = "";
		}

		return flag;
	}
	/**
	 * In-memory only; starts as "" and is lost when the process ends.
	 */
	public static void setGameServerSid(String sid){
		GAME_SERVER_SID = sid;
	}
	public static String getGameServerSid(){
		return GAME_SERVER_SID;
	}

	public static void openFacebookPage(final String id) {
	     final String FACEBOOK_URL = "https://www.facebook.com/" + id;
	    MainActivity.s_instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
			    	    int versionCode = MainActivity.s_instance.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
			    	    if (versionCode >= 3002850 && !FACEBOOK_URL.isEmpty()) {
			    	        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + FACEBOOK_URL);
			    	        MainActivity.s_instance.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			    	    } else { // older versions of fb app
			    	        openURLInBrowser(FACEBOOK_URL);
			    	    }
			    	} catch (Exception e) {
			    	    openURLInBrowser(FACEBOOK_URL);
			    	}
			}
		});
	 }
	/**
	 * Starts a new MainActivity task and then kills the current process. The start must come
	 * first, because nothing runs after killProcess.
	 */
	public static void reboot(){
		Intent mStartActivity = new Intent(MainActivity.s_instance, MainActivity.class);
		 mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 MainActivity.s_instance.startActivity(mStartActivity);
		 android.os.Process.killProcess(android.os.Process.myPid());  
	}
	/**
	 * Counter for showNotification ids, starting at 1.
	 */
	private static int notificationId = 1;
}
