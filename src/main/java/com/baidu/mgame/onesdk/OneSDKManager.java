/*
 * Builds the string maps that become the "data" of onLifeCallBack events: every map holds the
 * event and Config.sdkChannel, and the login and pay maps, which share one shape, add userId and
 * extra.
 */
package com.baidu.mgame.onesdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the data of the lifecycle events sent to Unity with onLifeCallBack.
 */
public class OneSDKManager {
    public static Map<String, String> buildEventMap(String event) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("event", event);
        map.put("channel", Config.sdkChannel);
        return map;
    }

    public static Map<String, String> buildLoginChannelMap(String event, String userId, String... extras) {
        return buildUserMap(event, userId, extras);
    }

    public static Map<String, String> buildPayChannelMap(String event, String userId, String... extras) {
        return buildUserMap(event, userId, extras);
    }

    private static Map<String, String> buildUserMap(String event, String userId, String[] extras) {
        Map<String, String> map = buildEventMap(event);
        map.put("userId", userId);
        // Extras are joined by '&': ("400", "bad") gives "400&bad", and no extras give "".
        map.put("extra", TextUtils.join("&", extras));
        return map;
    }
}
