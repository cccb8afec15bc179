package com.beltatia.plugins.wlsonesdk;

import android.app.Activity;

import com.baidu.mgame.onesdk.OneSDK;

/**
 * What the activity hands to Unity: binds OneSDK to the activity.
 */
public class OneSDKApi {
    private static OneSDKApi mInstance;

    public static synchronized OneSDKApi getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new OneSDKApi();
        }
        OneSDK.getInstance().setActivity(activity);
        return mInstance;
    }

    public void exit() {
        OneSDK.getInstance().exitSDK();
    }
}
