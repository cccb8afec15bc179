package com.baidu.mgame.onesdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.KeyEvent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the game under Robolectric with the gateway stand-in, doing the Unity side's part and
 * printing every message Unity receives (lines tagged "Unity"). Not a test: it asserts nothing.
 * Run: mvn test -Dtest=UnityHostExample
 */
public class UnityHostExample extends OneSDKTestBase {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;

        // Unity: currentActivity.init() ran at start; now OneSDK init, and the player grants what it asks.
        OneSDK.getInstance().init();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("onCallBack", 1, 1);

        login();

        Map<String, Object> role = role("enterServer");
        OneSDK.getInstance().extendInfoSubmit(role);
        role.put("zoneId", "s1");
        role.put("zoneName", "north");
        OneSDK.getInstance().notifyZone(role);

        // The UC stand-in leaves the pay screen unpaid: the status query 3 s later gives 33.
        pay("600");
        waitFor("onCallBack", 33, 1);

        OneSDK.getInstance().logout();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
