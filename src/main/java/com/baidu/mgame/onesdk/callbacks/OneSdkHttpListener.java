/*
 * Receives a gateway reply on the main thread: onResponse for status 200, onError for any other
 * status or -1.
 */
package com.baidu.mgame.onesdk.callbacks;

public interface OneSdkHttpListener {
    void onResponse(int code, String msg);

    void onError(int code, String msg);
}
