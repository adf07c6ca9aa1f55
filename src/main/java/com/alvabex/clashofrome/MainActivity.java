/*
 * Hosts the Cocos2d-x game and passes its lifecycle, channel SDK, permission and activity-result
 * events on to AlvabexPlugin and GameHelper. onCreate sets s_instance and starts AlvabexPlugin
 * before it registers the SDK init and login listeners. An init "success" marks the SDK ready and
 * runs any login that was deferred through shouldCallLoginFromSDK. Results from the photo, pick
 * and crop requests are routed to GameHelper by request code, and every other code goes to
 * AlvabexPlugin.onRquestHelper.
 */
package com.alvabex.clashofrome;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

	public static final String TAG = "MainActivity";
	private static final int CAMERA_PERMISSION_REQUEST_CODE = 804;
	/**
	 * Set in onCreate before AlvabexPlugin.onCreate runs; each newly created activity replaces the
	 * previous one.
	 */
	public static MainActivity s_instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_instance = this;
		AlvabexPlugin.onCreate(this);

		SFOnlineHelper.onCreate(this, new SFOnlineInitListener() {
			@Override
			public void onResponse(String tag, String value) {
				// Any tag other than "success" leaves isSDKReady unchanged.
				if ("success".equals(tag)) {
					AlvabexPlugin.isSDKReady = true;
					if (AlvabexPlugin.shouldCallLoginFromSDK) {
						// The flag is cleared before login is called, so a repeated success
						// response cannot log in a second time.
						AlvabexPlugin.shouldCallLoginFromSDK = false;
						AlvabexPlugin.login();
					}
				}
			}
		});
		SFOnlineHelper.setLoginListener(this, new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object customParams) {
				AlvabexPlugin.yiJieLogin(user);
			}

			@Override
			public void onLoginFailed(String reason, Object customParams) {
				// A failed channel login is only logged here; nothing else is called.
				Log.e(TAG, "channel login failed: " + reason);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		AlvabexPlugin.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AlvabexPlugin.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AlvabexPlugin.onDestroy();
	}

	public void checkPremission() {
		// When the permission is already granted, the game continues at once with no prompt.
		if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			GameHelper.afterCameraPremissionCallBack();
		} else {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, CAMERA_PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults array (a cancelled request) or a denial does nothing, so the game
		// gets no callback.
		if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			GameHelper.afterCameraPremissionCallBack();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GameHelper.TAKE_PHOTO_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The camera writes its shot to PHOTO_NAME in external storage, so the returned
				// intent is not read and may be null.
				GameHelper.cropPicture(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						GameHelper.PHOTO_NAME)));
			}
		} else if (requestCode == GameHelper.PICK_PICTURE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// A picked picture arrives as the result intent's data URI.
				GameHelper.cropPicture(data.getData());
			}
		} else if (requestCode == GameHelper.CROP_PICTURE_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				GameHelper.onPictureSaved();
			}
		} else {
			// Only codes no branch claims reach this call; a GameHelper code with a non-OK result
			// ends in its own branch.
			AlvabexPlugin.onRquestHelper(requestCode, resultCode, data);
		}
	}
}
