/*
 * Before each test, starts the local GatewayServer on first use, clears the OneSDK and UCGameSdk
 * singletons and builds a fresh activity; the helpers drive init, login and pay through OneSDK.
 * received and waitFor read back the JSON that Unity got, taken from log lines tagged "Unity", and
 * idle pumps the main looper so replies that getSimpleDataFromServer's background threads post get
 * delivered.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.beltatia.plugins.wlsonesdk.OneSDKUnityActivity;

import cn.uc.gamesdk.UCGameSdk;
import gateway.GatewayServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * Points Config.hostUrl at the gateway stand-in before the application starts, then launches
 * OneSDKUnityActivity and binds OneSDK to it, as the Unity side does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class OneSDKTestBase {
    /**
     * Static, so one server serves every later test.
     */
    static GatewayServer gateway;
    ActivityController<OneSDKUnityActivity> controller;
    OneSDKUnityActivity activity;

    @Before
    public void startGame() throws Exception {
        if (gateway == null) {
            gateway = GatewayServer.start();
        }
        // Assigned before buildActivity so the host is in place when the activity starts.
        Config.hostUrl = gateway.url();
        // OneSDK and the UC SDK are process singletons: each test starts as a new process.
        for (Field field : new Field[]{OneSDK.class.getDeclaredField("mInstance"), UCGameSdk.class.getDeclaredField("sdk")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(OneSDKUnityActivity.class).setup();
        activity = controller.get();
        activity.init();
    }

    static void initGranted() throws Exception {
        // Granting both permissions first lets init go on without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OneSDK.getInstance().init();
        // Init is done once Unity has code 1.
        waitFor("onCallBack", 1, 1);
    }

    /** Signs in through UC and the gateway; gives the uid. */
    static String login() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("extendInfo", "login-ext");
        OneSDK.getInstance().openLogin(params);
        // Code 11's msg is itself JSON holding the uid.
        return new JSONObject(waitFor("onCallBack", 11, 1).getString("msg")).getString("uid");
    }

    /**
     * money is in fen as a string: "600" is stored as "6.0" in the pay history, and the gateway
     * refuses "0" with 400.
     */
    static void pay(String money) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productName", "gems");
        params.put("money", money);
        params.put("extendInfo", "pay-ext");
        params.put("orderNo", "cp-1");
        params.put("productId", "p1");
        params.put("serverId", "s1");
        OneSDK.getInstance().pay(params);
    }

    static Map<String, Object> role(String type) {
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("type", type);
        role.put("roleId", "r1");
        role.put("roleName", "hero");
        role.put("roleLevel", "7");
        role.put("roleCTime", "1700000000");
        role.put("serverId", "s1");
        role.put("serverName", "north");
        return role;
    }

    /** What Unity received through the method with the code, oldest first. */
    static List<JSONObject> received(String method, int code) throws Exception {
        String prefix = "OneSDK " + method + " ";
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Log lines read "OneSDK onCallBack {json}": the prefix selects the method, then the
            // code is matched.
            JSONObject message = item.msg.startsWith(prefix) ? new JSONObject(item.msg.substring(prefix.length())) : null;
            if (message != null && message.getInt("code") == code) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** Runs the main looper and its clock until Unity has count such messages (5 s at most); gives the last. */
    static JSONObject waitFor(String method, int code, int count) throws Exception {
        // Each round advances the looper clock 100 ms and sleeps 10 ms so background HTTP threads
        // can finish.
        for (int i = 0; i < 500 && received(method, code).size() < count; i++) {
            idle();
        }
        List<JSONObject> messages = received(method, code);
        // Exact count: one message too many fails as well as one too few.
        assertEquals(method + " " + code, count, messages.size());
        // count is one-based, so the last of count messages is at count - 1.
        return messages.get(count - 1);
    }

    static void idle() throws InterruptedException {
        // Runs the main-looper tasks due in the next 100 ms, including replies posted by
        // getSimpleDataFromServer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }
}
