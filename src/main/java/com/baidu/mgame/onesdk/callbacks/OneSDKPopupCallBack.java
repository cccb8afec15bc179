/*
 * Single-method callback that initPopConfig runs on the UI thread once popup setup ends.
 */
package com.baidu.mgame.onesdk.callbacks;

public interface OneSDKPopupCallBack {
    void initPopupCallBack();
}
