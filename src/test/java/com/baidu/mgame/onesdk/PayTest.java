/*
 * Tests pay against the local gateway: a status query that finds the order unpaid, success and
 * fail notices sent to the gateway, the error paths that end in code 33, and fen-to-yuan rounding.
 * payWithNotice posts the notice itself through getSimpleDataFromServer while the status query is
 * pending.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.utils.UtilTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends OneSDKTestBase {

    @Test
    public void unpaidOrderFailsAfterTheStatusQuery() throws Exception {
        initGranted();
        login();
        // No notice is sent, so the status query finds the order unpaid: code 33 "Payment Fail"
        // and lifecycle event 13.
        pay("600");
        assertEquals("Payment Fail", waitFor("onCallBack", 33, 1).getString("msg"));
        assertEquals("Pay_fail", received("onLifeCallBack", 13).get(0).getJSONObject("data").getString("event"));
    }

    @Test
    public void successNoticeDeliversTheOrder() throws Exception {
        initGranted();
        String uid = login();
        String order = payWithNotice("S");
        // Waits, at most 20 rounds, for the first "OneSDK-PAY" log line.
        for (int i = 0; i < 20 && ShadowLog.getLogsForTag("OneSDK-PAY").isEmpty(); i++) {
            idle(); // until the pay screen has closed and the status query waits
        }
        Map<String, Object> next = new HashMap<String, Object>();
        next.put("orderNo", "cp-2");
        next.put("money", "100");
        // A second pay starts before the first order is delivered; the delivery asserted below is
        // still cp-1's.
        OneSDK.getInstance().pay(next);
        JSONObject delivery = new JSONObject(waitFor("onCallBack", 31, 1).getString("msg"));
        assertEquals("cp-1", delivery.getString("gameTradeNo"));
        assertEquals(order, delivery.getString("oneSDKTradeNo"));
        assertEquals("pay-ext", delivery.getString("extendInfo"));
        assertTrue(delivery.has("channelTradeNo"));
        assertEquals("shopping", received("onLifeCallBack", 3).get(0).getJSONObject("data").getString("event"));
        String history = activity.getSharedPreferences("onesdk_history", Context.MODE_PRIVATE).getString("pay", "");
        // 600 fen is stored as money "6.0", with the uid of the login.
        assertTrue(history.contains("\"orderNo\":\"cp-1\"") && history.contains("\"money\":\"6.0\"") && history.contains(uid));
    }

    @Test
    public void failNoticeCancelsThePayment() throws Exception {
        initGranted();
        login();
        // An "F" notice ends as code 42 "Payment cancel".
        payWithNotice("F");
        assertEquals("Payment cancel", waitFor("onCallBack", 42, 1).getString("msg"));
    }

    @Test
    public void payErrorsGiveCallback33() throws Exception {
        initGranted();
        // Before login there is no uid, so code 33 reports an exception and lifecycle event 9
        // names Pay_onesdk_fail.
        pay("600");
        assertTrue("no uid before login", waitFor("onCallBack", 33, 1).getString("msg").startsWith("charge failed - Exception"));
        assertEquals("Pay_onesdk_fail", received("onLifeCallBack", 9).get(0).getJSONObject("data").getString("event"));
        // The gateway answers 400 for money "0", giving "400&".
        pay("0");
        assertTrue(waitFor("onCallBack", 33, 2).getString("msg").startsWith("400&"));
        // An unreachable host gives status -1.
        NConstants.refreshHost("http://127.0.0.1:1/");
        pay("600");
        assertTrue(waitFor("onCallBack", 33, 3).getString("msg").startsWith("-1&"));
    }

    @Test
    public void fenToYuanRoundsHalfUpAtTheScaleAsked() {
        assertEquals("6", UtilTool.fromFenToYuan("600", 0));
        assertEquals("1.6", UtilTool.fromFenToYuan("155", 1));
    }

    /** Pays and, while the status query waits its 3 s, sends UC's notice to the gateway; gives the order. */
    private static String payWithNotice(String orderStatus) throws Exception {
        pay("600");
        // Lifecycle event 2's extra starts with the order number, before the first '&'.
        String order = waitFor("onLifeCallBack", 2, 1).getJSONObject("data").getString("extra").split("&")[0];
        Map<String, String> notice = new HashMap<String, String>();
        notice.put("cpOrderId", order);
        notice.put("orderStatus", orderStatus);
        final int[] status = {0};
        // status is a one-element array so the anonymous listener can write to it.
        OneSDK.getInstance().getSimpleDataFromServer(notice, gateway.url() + "proxy/payProxy/uc", new OneSdkHttpListener() {
            @Override
            public void onResponse(int code, String msg) {
                status[0] = code;
            }

            @Override
            public void onError(int code, String msg) {
                status[0] = code;
            }
        });
        // Up to 20 idle rounds for the gateway's reply on the main looper; only 200 passes.
        for (int i = 0; i < 20 && status[0] == 0; i++) {
            idle();
        }
        assertEquals(200, status[0]);
        return order;
    }
}
