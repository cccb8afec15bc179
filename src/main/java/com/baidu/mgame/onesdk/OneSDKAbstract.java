/*
 * Base for a channel integration bound to one Activity: it keeps the signed-in userId, token and a
 * lazily made WebView, reports results to the Unity object "OneSDK" as JSON through onCallBack and
 * onLifeCallBack, and posts form requests to the gateway URLs held in NConstants. Each gateway
 * call runs on a new thread and reaches its OneSdkHttpListener on the main thread. The login and
 * pay error helpers each send one Unity callback plus one lifecycle event whose data OneSDKManager
 * builds. setActivity must run before initPopConfig, saveHistory or loadingH5webAfterLogin, and
 * NConstants.refreshHost must run before any gateway call.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.mgame.onesdk.callbacks.OneSDKPopupCallBack;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.model.GameKeyMatcher;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every channel shares: the activity, the signed-in user, the gateway calls and the messages
 * to Unity. A channel overrides the lifecycle hooks it needs.
 */
public abstract class OneSDKAbstract {

    private static final String TAG = "OneSDK";
    protected Activity activity;
    /**
     * Starts empty, so payOneSDKError before a login reports userId "" and loadingH5webAfterLogin
     * would load "?uid=".
     */
    protected String userId = "";
    protected String token;
    /**
     * Made on the first loadingH5webAfterLogin call and reused after, so each later call only
     * loads a new URL.
     */
    protected WebView webView;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void init();

    public abstract String getSdkChannel();

    public abstract String getSubSdkChannel();

    public abstract String getSdkVersion();

    public void onResume() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }

    // 回调给 Unity: {"code":..,"msg":..}
    protected void onCallBack(int code, String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            // Example: onCallBack(12, "-1&x") sends {"code":12,"msg":"-1&x"} to the method
            // onCallBack of the Unity object OneSDK.
            UnityPlayer.UnitySendMessage("OneSDK", "onCallBack", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 生命周期事件给 Unity: {"code":..,"data":{..}}
    protected void onLifeCallBack(int code, Map<String, String> data) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            // With null data, org.json's put removes the key, so Unity receives only {"code":..};
            // a map becomes a nested object.
            json.put("data", data == null ? null : new JSONObject(data));
            UnityPlayer.UnitySendMessage("OneSDK", "onLifeCallBack", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Form-encoded POST on a background thread; the answer reaches the listener on the main thread.
     */
    protected void getSimpleDataFromServer(final Map<String, String> params, final String url, final OneSdkHttpListener listener) {
        // Bound to the main looper, not the caller's thread, so the listener runs on the main
        // thread whichever thread calls this.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    // Builds key=value pairs joined by '&' in the map's iteration order, each
                    // URL-encoded as UTF-8: {gameKey=0} gives "gameKey=0", and a null value is
                    // sent as "null".
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Needed before getOutputStream so the connection sends the form as the POST
                    // body.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    status = connection.getResponseCode();
                    // A status of 400 or more has its body on the error stream; reading it lets
                    // onError carry the gateway's reply, as in PayTest's "400&".
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    // An error reply without a body has no error stream.
                    Scanner scanner = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
                    // The \A delimiter makes the whole stream one token; an empty stream gives ""
                    // instead of a NoSuchElementException.
                    body = scanner != null && scanner.hasNext() ? scanner.next() : "";
                    if (scanner != null) {
                        scanner.close();
                    }
                } catch (IOException e) {
                    // Any IOException, such as an unreachable host, becomes status -1 with the
                    // exception text as body, which the error helpers turn into "-1&...".
                    status = -1;
                    body = e.toString();
                }
                final int code = status;
                final String msg = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success: a 204 or a 302 goes to onError with its
                        // body.
                        if (code == 200) {
                            listener.onResponse(code, msg);
                        } else {
                            listener.onError(code, msg);
                        }
                    }
                });
            }
        }).start();
    }

    protected void sessionVerification(Map<String, String> params, OneSdkHttpListener listener) {
        getSimpleDataFromServer(params, NConstants.sessionVerification_Url, listener);
    }

    protected void syncOrderNoNetWork(Map<String, String> params, OneSdkHttpListener listener) {
        getSimpleDataFromServer(params, NConstants.syncOrderNo_Url, listener);
    }

    protected void loginOneSDKError(int code, String msg) {
        // Code 12 carries "code&msg", so (-1, "refused") sends "-1&refused"; lifecycle event 10
        // passes an empty userId and msg as its extra.
        onCallBack(12, code + "&" + msg);
        onLifeCallBack(10, OneSDKManager.buildLoginChannelMap("Login_onesdk_fail", "", msg));
    }

    protected void payOneSDKError(int code, String msg) {
        onCallBack(33, code + "&" + msg);
        // Code 33 carries "code&msg"; lifecycle event 9 passes the current userId plus code and
        // msg as extras, which OneSDKManager joins to the same "400&..." text.
        onLifeCallBack(9, OneSDKManager.buildPayChannelMap("Pay_onesdk_fail", userId, String.valueOf(code), msg));
    }

    // No popup is configured in this build: the step completes at once.
    protected void initPopConfig(final OneSDKPopupCallBack callBack) {
        // runOnUiThread calls the callback at once when already on the UI thread, otherwise queues
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.initPopupCallBack();
            }
        });
    }

    // 服务端控制 release 包是否打印日志
    protected void isOpenLogCos(String gameKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameKey", gameKey);
        getSimpleDataFromServer(params, NConstants.isOpenLogCos_Url, new OneSdkHttpListener() {
            @Override
            public void onResponse(int code, String msg) {
                try {
                    // A 200 reply must be JSON with a boolean "open"; a reply that fails to parse
                    // leaves the flag as it was.
                    LogUtils.isOpenLog = new JSONObject(msg).getBoolean("open");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // log_release logs whatever isOpenLog holds, so this failure shows in release
                // builds too.
                LogUtils.log_release(TAG, "isOpenLogCos failed. code: " + code + " msg: " + msg);
            }
        });
    }

    protected void saveHistory(String type, String orderNo, String money, String userId) {
        // Read-append-write of one JSON array per type key (the tests use "login" and "pay"),
        // saved with apply, which writes to disk in the background.
        SharedPreferences preferences = activity.getSharedPreferences("onesdk_history", Context.MODE_PRIVATE);
        try {
            // The "[]" default covers the first entry; a stored value that is not a JSON array
            // throws and the new entry is dropped.
            JSONArray history = new JSONArray(preferences.getString(type, "[]"));
            JSONObject item = new JSONObject();
            item.put("orderNo", orderNo);
            item.put("money", money);
            item.put("userId", userId);
            item.put("time", System.currentTimeMillis());
            history.put(item);
            preferences.edit().putString(type, history.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void loadingH5webAfterLogin() {
        if (webView == null) {
            webView = new WebView(activity);
        }
        webView.loadUrl(NConstants.SERVER_HOST + GameKeyMatcher.getInstance().getPathValue(Config.gameId + "") + "?uid=" + userId);
    }
}
