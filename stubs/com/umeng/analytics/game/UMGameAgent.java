// Stand-in for Umeng game analytics (an analytics service, not rebuilt): each call logs its event and
// values.
package com.umeng.analytics.game;

import android.util.Log;

/**
 * No event reaches any report here, whereas Umeng's agent uploads levels, purchases and payments.
 */
public class UMGameAgent {
	public static final String TAG = "UMGameAgent";

	public static void startLevel(String level) {
		Log.i(TAG, "startLevel " + level);
	}

	public static void finishLevel(String level) {
		Log.i(TAG, "finishLevel " + level);
	}

	public static void failLevel(String level) {
		Log.i(TAG, "failLevel " + level);
	}

	public static void setPlayerLevel(int level) {
		Log.i(TAG, "setPlayerLevel " + level);
	}

	public static void onProfileSignIn(String uid) {
		Log.i(TAG, "onProfileSignIn " + uid);
	}

	public static void bonus(double coin, int trigger) {
		Log.i(TAG, "bonus " + coin + " " + trigger);
	}

	public static void bonus(String item, int amount, double price, int trigger) {
		Log.i(TAG, "bonus " + item + " " + amount + " " + price + " " + trigger);
	}

	public static void buy(String item, int amount, double price) {
		Log.i(TAG, "buy " + item + " " + amount + " " + price);
	}

	public static void use(String item, int amount, double price) {
		Log.i(TAG, "use " + item + " " + amount + " " + price);
	}

	public static void pay(double money, String item, int amount, double price, int source) {
		Log.i(TAG, "pay " + money + " " + item + " " + amount + " " + price + " " + source);
	}

	public static void pay(double money, double coin, int source) {
		Log.i(TAG, "pay " + money + " " + coin + " " + source);
	}
}
