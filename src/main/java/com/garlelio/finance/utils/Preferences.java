package com.garlelio.finance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlelio.finance.Powerfullbattleship;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The app's stored values: the signed-in user, the time of a pending install and the ad ids.
 */
public class Preferences {
    private static final String timer = "timer";

    private static SharedPreferences preferences() {
        return Powerfullbattleship.getAppContext().getSharedPreferences("finance", Context.MODE_PRIVATE);
    }

    /**
     * Empty when no user has signed in.
     */
    public static String getUserId() {
        return preferences().getString(Constants.user_unique_id, "");
    }

    public static void setUserId(String userId) {
        preferences().edit().putString(Constants.user_unique_id, userId).apply();
    }

    /**
     * When a download task's install started, in milliseconds; 0 when none is pending.
     */
    public static long getTimer() {
        return preferences().getLong(timer, 0L);
    }

    public static void setTimer(long time) {
        preferences().edit().putLong(timer, time).apply();
    }

    /**
     * The ads app id.
     */
    public static String getAI() {
        return getAdId(Constants.app_id);
    }

    /**
     * An ad id by its key in the ValueData answer; empty until that answer is stored.
     */
    public static String getAdId(String key) {
        return preferences().getString(key, "");
    }

    public static void setAdIds(JSONObject adIds) {
        SharedPreferences.Editor editor = preferences().edit();
        for (Iterator<String> keys = adIds.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, adIds.optString(key));
        }
        editor.apply();
    }
}
