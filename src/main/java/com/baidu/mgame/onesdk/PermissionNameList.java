package com.baidu.mgame.onesdk;

import android.Manifest;

/**
 * Permissions asked at init: init goes on only when every "must" permission is granted.
 */
public class PermissionNameList {
    public static String[] getMustList() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    public static String[] getNormalList() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
