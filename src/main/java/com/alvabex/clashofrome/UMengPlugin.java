package com.alvabex.clashofrome;

import android.util.Log;

import com.parse.ParseAnalytics;
import com.parse.ParseObject;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Static bridge for game analytics. Each method reports one event to UMGameAgent, and most also
 * send it on to GameEventPlugin or Parse.
 */
public class UMengPlugin {
    public static String DEVICE_UUID = "";
    public final static String TAG = "UMengPlugin";
    public final static String EVENT_TAG = "Event";

    public static void finishGuideLevel(String level) {
        Log.d(TAG, "finishLevel level:" + level);
        UMGameAgent.finishLevel(level);
    }

    /**
     * Reports coins granted to the player.
     *
     * @param coin    amount of coins
     * @param trigger trigger id, see {@link #GetTrigger(int)}
     */
    public static void bonus(int coin, int trigger) {
        Log.d(TAG, "bonus coin:" + coin + ",trigger:" + trigger);
        UMGameAgent.bonus(coin, trigger);
        // UMGameAgent gets the raw trigger id, but the upload gets its name, so ids outside 1 to 8
        // upload an empty string.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("coin", String.valueOf(coin));
        params.put("trigger", GetTrigger(trigger));
        GameEventPlugin.onEventUpLoad("bonus_coin", params);
    }

    /**
     * Reports items granted to the player.
     *
     * @param item    item id
     * @param amount  number of items
     * @param price   price of one item
     * @param trigger trigger id, see {@link #GetTrigger(int)}
     */
    public static void bonus(String item, int amount, float price, int trigger) {
        Log.d(TAG, "bonus item:" + item + ",num:" + amount + ",price:" + price + ",trigger:" + trigger);
        UMGameAgent.bonus(item, amount, price, trigger);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", item);
        params.put("num", String.valueOf(amount));
        params.put("price", String.valueOf(price));
        params.put("trigger", GetTrigger(trigger));
        GameEventPlugin.onEventUpLoad("bonus_item", params);
    }

    /**
     * Reports an item bought with in-game currency.
     *
     * @param item   item id
     * @param amount number of items
     * @param price  price in coins
     * @param index
     */
    public static void buy(String item, int amount, float price, int index) {
        Log.d(TAG, "buy item:" + item + ",num:" + amount + ",coin:" + price + ",index:" + index);
        // index goes only to GameEventPlugin; UMGameAgent gets item, amount and price.
        UMGameAgent.buy(item, amount, price);
        GameEventPlugin.buyLog(item, amount, price, index);
    }

    /**
     * Reports the player's castle level.
     *
     * @param level castle level
     */
    public static void setCastleLevel(int level) {
        Log.d(TAG, "setCastleLevel level:" + level);
        UMGameAgent.setPlayerLevel(level);
        // The castle level goes to three sinks: UMGameAgent as the player level, Parse under the
        // "Event" name, and GameEventPlugin.
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", String.valueOf(level));
        ParseAnalytics.trackEventInBackground(EVENT_TAG, params);
        GameEventPlugin.casterGradeLog(level);
    }

    /**
     * Reports the start of a guide level.
     *
     * @param level level id
     */
    public static void startGuideLevel(String level) {
        Log.d(TAG, "startLevel level:" + level);
        UMGameAgent.startLevel(level);
    }

    /**
     * Reports a failed guide level.
     *
     * @param level level id
     */
    public static void failGuideLevel(String level) {
        Log.d(TAG, "failLevel level:" + level);
        UMGameAgent.failLevel(level);
    }

    public static void errorLog(String error) {

    }

    /**
     * Reports a real-money purchase of an item.
     *
     * @param money     amount paid
     * @param item      item id
     * @param amount    number of items
     * @param price     price of one item
     * @param source_id payment source id
     */
    public static void pay(float money, String item, int amount, float price, int source_id) {
        Log.d(TAG, "pay money:" + money + ", item:" + item + ",num:" + amount + ",price:" + price + ",source:" + source_id);
        UMGameAgent.pay(money, item, amount, price, source_id);
    }

    /**
     * Logs a finished payment.
     *
     * @param cash   amount paid
     * @param coin   coins bought
     * @param source payment source id, see {@link #GetPaySource(int)}
     */
    public static void pay(float cash, String currencyType, float coin, int source, String commodityCode, String commodityName) {
        // Unlike the other pay overload and paySendGift, this reports nothing to UMGameAgent.
        Log.d(TAG, "pay money:" + cash + ", coin:" + coin + ",source:" + source);
        Map<String, String> payParams = new HashMap<String, String>();
        payParams.put("money", String.valueOf(cash));
        payParams.put("productId", String.valueOf(currencyType));
        payParams.put("coin", String.valueOf(coin));
        payParams.put("source", GetPaySource(source));
        payParams.put("action", "finish");
        payParams.put("purchaseData", commodityName);
        // Order matters here. Keys from commodityCode overwrite money, coin, source or action if
        // they carry them, and the puts below then overwrite productId and purchaseData again.
        payParams.putAll(GameEventPlugin.toHashMap(commodityCode));
        // The bar is escaped because split takes a regex, and an unescaped bar would split between
        // every character. commodityName must not be null. For example, "p1|o2|t3|x" yields four
        // parts and sets productId p1, orderId o2 and purchaseTime t3. "p1|o2|t3" yields only
        // three parts and keeps currencyType as productId. Trailing empty fields are dropped, so
        // "p1|o2|t3|" also yields three.
        String[] purchaseData = commodityName.split("\\|");
        if (purchaseData.length > 3) {
            payParams.put("productId", purchaseData[0]);
            payParams.put("orderId", purchaseData[1]);
            payParams.put("purchaseTime", purchaseData[2]);
        }
        payParams.put("purchaseData", commodityName);
        GameEventPlugin.parseUploadNojson("PayLog", payParams);
    }

    /**
     * Logs an opened payment.
     *
     * @param cash   amount to pay
     * @param coin   coins to buy
     * @param source payment source id, see {@link #GetPaySource(int)}
     */
    public static void payStart(float cash, String currencyType, float coin, int source, String commodityCode, String commodityName) {
        Log.d(TAG, "pay money Start:" + cash + ", coin:" + coin + ",source:" + source);
        Map<String, String> payParams = new HashMap<String, String>();
        payParams.put("money", String.valueOf(cash));
        // This has the same layout as the finished-payment log, with action "open". purchaseData
        // is set only after commodityCode's keys, so commodityName always wins for it.
        payParams.put("productId", String.valueOf(currencyType));
        payParams.put("coin", String.valueOf(coin));
        payParams.put("source", GetPaySource(source));
        payParams.put("action", "open");
        payParams.putAll(GameEventPlugin.toHashMap(commodityCode));
        String[] purchaseData = commodityName.split("\\|");
        if (purchaseData.length > 3) {
            payParams.put("productId", purchaseData[0]);
            payParams.put("orderId", purchaseData[1]);
            payParams.put("purchaseTime", purchaseData[2]);
        }
        payParams.put("purchaseData", commodityName);
        GameEventPlugin.parseUploadNojson("PayLog", payParams);
    }

    /**
     * Logs a payment sent as a gift.
     *
     * @param cash   amount paid
     * @param coin   coins bought
     * @param source payment source id, see {@link #GetPaySource(int)}
     */
    public static void paySendGift(float cash, String currencyType, float coin, int source, String commodityCode, String commodityName) {
        Log.d(TAG, "paySendGift pay money:" + cash + ", coin:" + coin + ",source:" + source);
        Map<String, String> payParams = new HashMap<String, String>();
        payParams.put("money", String.valueOf(cash));
        payParams.put("productId", String.valueOf(currencyType));
        payParams.put("coin", String.valueOf(coin));
        payParams.put("source", GetPaySource(source));
        payParams.put("action", "send");
        payParams.put("purchaseData", commodityName);
        payParams.putAll(GameEventPlugin.toHashMap(commodityCode));
        String[] purchaseData = commodityName.split("\\|");
        if (purchaseData.length > 3) {
            payParams.put("productId", purchaseData[0]);
            payParams.put("orderId", purchaseData[1]);
            payParams.put("purchaseTime", purchaseData[2]);
        }
        payParams.put("purchaseData", commodityName);
        GameEventPlugin.parseUploadNojson("PayLog", payParams);
        // Only the gift path also reports to UMGameAgent. It does so after the upload and passes
        // the raw source id, not its name.
        UMGameAgent.pay(cash, coin, source);
    }

    /**
     * Maps a payment source id to its name; unknown ids give an empty string.
     */
    static String GetPaySource(int source) {
        String ret = "";
        switch (source) {
            case 1:
                ret = "App Store/Google Play";
                break;
            case 2:
                ret = "alipay";
                break;
            case 3:
                ret = "unionpay";
                break;
            case 4:
                ret = "tenpay";
                break;
            case 5:
                ret = "mobliepay";
                break;
            case 6:
                ret = "unicompay";
                break;
            case 7:
                ret = "telecompay";
                break;
            case 8:
                ret = "paypal";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Maps a bonus trigger id to its name; unknown ids give an empty string.
     */
    static String GetTrigger(int trigger) {
        String ret = "";
        switch (trigger) {
            case 1:
                ret = "system default";
                break;
            case 2:
                ret = "Player buy";
                break;
            case 3:
                ret = "MonthCard";
                break;
            case 4:
                ret = "MailSend";
                break;
            case 5:
                ret = "OtherMail";
                break;
            case 6:
                ret = "TaskReward";
                break;
            case 7:
                ret = "AchievementReward";
                break;
            case 8:
                ret = "GoldGoods";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * index reaches only GameEventPlugin and is left out of the debug line.
     */
    public static void use(String item, int amount, float price, int index) {
        Log.d(TAG, "use item:" + item + ",num:" + amount + ",coin:" + price);
        UMGameAgent.use(item, amount, price);
        GameEventPlugin.useLog(item, amount, price, index);
    }

    public static void uiLog(String uid, String sid, String ui, String param1, String param2, String action) {
        ParseObject btnLog = new ParseObject("UIActionLog");
        btnLog.put("uid", uid);
        btnLog.put("sid", sid);
        btnLog.put("ui", ui);
        // A null param1 or param2 is left unset on the object. uid, sid, ui and action are put
        // without any null check.
        if (param1 != null) {
            btnLog.put("param1", param1);
        }
        if (param2 != null) {
            btnLog.put("param2", param2);
        }
        btnLog.put("action", action);
        // The save does not block the caller and has no completion callback.
        btnLog.saveInBackground();
    }
}
