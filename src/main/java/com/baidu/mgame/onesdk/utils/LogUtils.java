package com.baidu.mgame.onesdk.utils;

import android.util.Log;

import com.melvanex.games.battle.royale.free.zooba.BuildConfig;

public class LogUtils {
    private static final String TAG = "OneSDK";
    // Set from the gateway at init: turns debug logging on in a release build.
    public static boolean isOpenLog = false;

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG || isOpenLog) {
            Log.d(tag, msg);
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void log_release(String tag, String msg) {
        Log.d(tag, msg);
    }
}
