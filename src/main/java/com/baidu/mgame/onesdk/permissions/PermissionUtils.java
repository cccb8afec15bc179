/*
 * Drives init's runtime permission check through static state shared by all calls: checkPermission
 * stores the must and normal lists, requestPermission asks for both in one request, and
 * onRequestPermissionsResult either reports success or opens the app's settings screen when a must
 * permission is refused. Returning from settings through onActivityResult asks again, so the loop
 * ends only once every must permission is granted; normal permissions never block it. getInstance
 * must bind the activity first, and checkPermission must run before requestPermission, or the
 * request holds no permissions.
 */
package com.baidu.mgame.onesdk.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.Arrays;

/**
 * Runtime permission loop of init: check, request, and while a must permission is denied, the
 * app's settings screen and a new request.
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 1001;
    public static final int SETTINGS_REQUEST_CODE = 1002;

    private static final PermissionUtils INSTANCE = new PermissionUtils();
    private static Activity activity;
    private static String[] mustList = new String[0];
    private static String[] normalList = new String[0];

    public static PermissionUtils getInstance(Activity activity) {
        PermissionUtils.activity = activity;
        return INSTANCE;
    }

    public static boolean checkPermission(String[] must, String[] normal) {
        mustList = must;
        normalList = normal;
        // Returns false on the first permission not granted, normal ones included.
        for (String permission : allPermissions()) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission() {
        activity.requestPermissions(allPermissions(), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestResultNotifyListener listener) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (String must : mustList) {
            // Looked up by name, not position; a must permission missing from the result arrays
            // counts as denied.
            int index = Arrays.asList(permissions).indexOf(must);
            if (index < 0 || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                return;
            }
        }
        listener.notifySuccess();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code leads to a new request, so the grant state is read again after settings.
        if (requestCode == SETTINGS_REQUEST_CODE) {
            requestPermission();
        }
    }

    private static String[] allPermissions() {
        // Must list first, then normal: [READ_PHONE_STATE] and [WRITE_EXTERNAL_STORAGE] give both
        // in that order, which InitExitTest checks.
        String[] all = Arrays.copyOf(mustList, mustList.length + normalList.length);
        System.arraycopy(normalList, 0, all, mustList.length, normalList.length);
        return all;
    }

    public interface OnRequestResultNotifyListener {
        void notifySuccess();
    }
}
