/*
 * Follows MainActivity's camera and picture flows from GameHelper through the permission prompt,
 * camera, picker and cropper results. MediaProvider answers the media scan that the camera
 * intent's file conversion asks for. The second test writes the cropped bytes where the crop
 * intent says, then reads them back from the URL that Lua receives.
 */
package com.alvabex.clashofrome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends LuaHostTest {
	/** The device's media provider, as far as the camera intent's file-to-content conversion asks it. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Every scan returns images item 1 as the stream; the other provider methods return null
		 * or 0.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void takePhotoAsksForTheCameraFirstAndCropsTheShot() {
		// Registered under the media authority before takePhoto, so that its call is answered.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ShadowActivity shadow = shadowOf(activity);
		// Without the camera permission, takePhoto only requests it; Robolectric records the
		// prompt as a started permission activity.
		GameHelper.takePhoto(30);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.CAMERA }, request.requestedPermissions);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Delivering the grant runs MainActivity.onRequestPermissionsResult, which then opens the
		// camera.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent camera = shadow.getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Once granted, takePhoto opens the camera directly.
		GameHelper.takePhoto(31);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());

		// A cancelled shot starts nothing; an OK result with null data still crops the shot file
		// from external storage.
		shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), GameHelper.PHOTO_NAME)),
				crop.getData());
	}

	@Test
	public void pickedPictureIsCroppedUploadedAndItsUrlGoesToLua() throws Exception {
		ShadowActivity shadow = shadowOf(activity);
		GameHelper.pickPicture(32);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/5");
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		Intent crop = shadow.getNextStartedActivity();
		assertEquals(picked, crop.getData());
		// The crop target comes from the crop intent's EXTRA_OUTPUT; the test fills it the way a
		// cropper would.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(cropped.toPath(), "cropped picture".getBytes(StandardCharsets.UTF_8));
		// A crop result leads to GameHelper.onPictureSaved, whose upload URL reaches callback 32.
		shadow.receiveResult(crop, Activity.RESULT_OK, null);

		String url = await(() -> lastLua()).substring("32 ".length());
		try (InputStream in = new URL(url).openStream()) {
			assertEquals("cropped picture", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
