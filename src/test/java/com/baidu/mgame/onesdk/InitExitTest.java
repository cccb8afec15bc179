/*
 * Tests init, the permission loop, a failed UCGameSdk init, exit and teardown against the activity
 * OneSDKTestBase launches, judging each by what reached Unity through received and waitFor.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.baidu.mgame.onesdk.utils.LogUtils;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class InitExitTest extends OneSDKTestBase {

    @Test
    public void initWithPermissionsGrantedSucceedsAndAsksTheGatewayForLogging() throws Exception {
        // Starts true so the loop below can see the gateway's isOpenLogCos reply switch it off.
        LogUtils.isOpenLog = true;
        initGranted();
        assertEquals("Init Success!", received("onCallBack", 1).get(0).getString("msg"));
        assertEquals("Init", waitFor("onLifeCallBack", 5, 1).getJSONObject("data").getString("event"));
        // Polls, at most 500 idle rounds, until the reply's main-looper callback has cleared the
        // flag.
        for (int i = 0; i < 500 && LogUtils.isOpenLog; i++) {
            idle();
        }
        assertFalse("the gateway keeps release logging off for game 0", LogUtils.isOpenLog);
    }

    @Test
    public void deniedPermissionLoopsThroughSettingsUntilGranted() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // No permission is granted here, so init requests them.
        OneSDK.getInstance().init();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // READ_PHONE_STATE, the must permission, is refused: the settings screen opens and no init
        // success (code 1) is sent.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertTrue(received("onCallBack", 1).isEmpty());

        // Returning from settings makes a fresh request.
        activity.onActivityResult(settings.requestCode, 0, null);
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        assertNotSame(request, again);
        // Only WRITE_EXTERNAL_STORAGE, a normal permission, is refused now, which is enough for
        // init to succeed.
        activity.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        waitFor("onCallBack", 1, 1);
    }

    @Test
    public void ucInitFailureSendsCallback2() throws Exception {
        // Registers OneSDK's receiver and calls initSdk with empty SDKParams; the test expects
        // code 2 "init failed!".
        UCGameSdk.defaultSdk().registerSDKEventReceiver(OneSDK.getInstance().receiver);
        UCGameSdk.defaultSdk().initSdk(activity, new SDKParams());
        assertEquals("init failed!", received("onCallBack", 2).get(0).getString("msg"));
    }

    @Test
    public void backKeyBackPressedAndExitSdkEachReachUcExit() throws Exception {
        initGranted();
        // The back key, onBackPressed and exitSDK each add one code 91 message; the back key also
        // sends lifecycle event 4.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, received("onCallBack", 91).size());
        assertEquals(1, received("onLifeCallBack", 4).size());
        activity.onBackPressed();
        assertEquals(2, received("onCallBack", 91).size());
        OneSDK.getInstance().exitSDK();
        assertEquals(3, received("onCallBack", 91).size());
    }

    @Test
    public void destroyUnregistersTheReceiver() throws Exception {
        initGranted();
        // After destroy, UCGameSdk logout and exit must produce no code 21 or 91 message, showing
        // the receiver is gone.
        controller.pause().stop().destroy();
        UCGameSdk.defaultSdk().logout(activity, null);
        UCGameSdk.defaultSdk().exit(activity, null);
        assertTrue(received("onCallBack", 21).isEmpty());
        assertTrue(received("onCallBack", 91).isEmpty());
    }
}
