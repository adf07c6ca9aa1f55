package com.alvabex.clashofrome;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts MainActivity as the app does; reads back what Lua, the stand-ins and the Parse stand-in got. */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaHostTest {
	protected MainActivity activity;

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Installs an app package on the device. */
	protected void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	/** Installs a browser that views http and https links. */
	protected void installBrowser() {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
	}

	/** The messages logged under a tag, in order. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What Lua got, each as "callbackId text". */
	protected static List<String> lua() {
		List<String> calls = new ArrayList<String>();
		for (String message : logs("Cocos2dxLuaJavaBridge")) {
			if (message.startsWith("call ")) {
				calls.add(message.substring(5));
			}
		}
		return calls;
	}

	/** The last text Lua got, as "callbackId text". */
	protected static String lastLua() {
		List<String> calls = lua();
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	/** Runs the main looper until found answers non-null, for up to ten seconds. */
	protected static <T> T await(Supplier<T> found) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			T value = found.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("never came");
	}

	/** Waits until the Parse stand-in holds an object of the class whose field has the value. */
	protected static JSONObject saved(final String className, final String field, final String value)
			throws InterruptedException {
		return await(() -> {
			for (JSONObject object : TestGlobalApplication.server.objects(className)) {
				if (value.equals(object.optString(field))) {
					return object;
				}
			}
			return null;
		});
	}
}
