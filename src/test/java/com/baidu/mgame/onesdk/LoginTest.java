/*
 * Tests login, logout and role data: a login verified by the gateway, login failures that end in
 * code 12, and which role submissions reach UCGameSdk, judged from its log lines.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.baidu.mgame.onesdk.net.NConstants;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends OneSDKTestBase {

    @Test
    public void loginVerifiedByTheGatewayKeepsTheUser() throws Exception {
        initGranted();
        String uid = login();
        OneSDK sdk = OneSDK.getInstance();
        // The uid from code 11 becomes OneSDK's userId and the login event's userId, and the token
        // becomes that event's extra.
        assertEquals(uid, sdk.userId);
        JSONObject login = received("onLifeCallBack", 1).get(0).getJSONObject("data");
        assertEquals(uid, login.getString("userId"));
        assertEquals(sdk.token, login.getString("extra"));
        // For game 0 the web view loads host + "default?uid=" + uid.
        assertEquals(gateway.url() + "default?uid=" + uid, shadowOf(sdk.webView).getLastLoadedUrl());
        assertTrue(activity.getSharedPreferences("onesdk_history", Context.MODE_PRIVATE)
                .getString("login", "").contains("\"userId\":\"" + uid + "\""));

        // A crash on another thread reaches CrashManager's handler, which logs the user and
        // gameKey 0.
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash after login");
            }
        });
        crashing.start();
        crashing.join();
        assertTrue(logs("CrashManager").contains("userId=" + uid + " gameKey=0"));
    }

    @Test
    public void gatewayUnreachableGivesCallback12() throws Exception {
        initGranted();
        // Port 1 refuses the connection, so the IOException gives status -1 and code 12 starts
        // with "-1&".
        NConstants.refreshHost("http://127.0.0.1:1/");
        OneSDK.getInstance().openLogin();
        assertTrue(waitFor("onCallBack", 12, 1).getString("msg").startsWith("-1&"));
        assertEquals("Login_onesdk_fail", received("onLifeCallBack", 10).get(0).getJSONObject("data").getString("event"));
    }

    @Test
    public void loginBeforeInitGivesCallback12() throws Exception {
        // Without init the login fails with code 12 naming AliNotInitException, and no code 11
        // follows.
        OneSDK.getInstance().openLogin();
        assertTrue(waitFor("onCallBack", 12, 1).getString("msg").contains("AliNotInitException"));
        assertTrue(received("onCallBack", 11).isEmpty());
    }

    @Test
    public void logoutGivesCallback21() throws Exception {
        initGranted();
        login();
        OneSDK.getInstance().logout();
        assertEquals("logout succ", received("onCallBack", 21).get(0).getString("msg"));
    }

    @Test
    public void roleDataReachesUcOnlyForItsTypesAndWithAZone() throws Exception {
        initGranted();
        for (String type : new String[]{"createRole", "levelUp", "enterServer", "exitServer"}) {
            OneSDK.getInstance().extendInfoSubmit(role(type));
        }
        String submitted = logs("UCGameSdk");
        // Parts minus one counts the occurrences: three of the four types reach submitRoleData.
        assertEquals(3, submitted.split("submitRoleData").length - 1);
        assertTrue(submitted.contains("zoneId=s1") && submitted.contains("zoneName=north") && submitted.contains("roleLevel=7"));
        Map<String, Object> noLevel = role("levelUp");
        // With no roleLevel the submit must still return without throwing.
        noLevel.remove("roleLevel");
        OneSDK.getInstance().extendInfoSubmit(noLevel);

        Map<String, Object> zone = role("zone");
        OneSDK.getInstance().notifyZone(zone);
        // The text "null" as zoneName is not passed on, while a real name is.
        zone.put("zoneName", "null");
        OneSDK.getInstance().notifyZone(zone);
        assertFalse(logs("UCGameSdk").contains("zoneName=null"));
        zone.put("zoneName", "south");
        OneSDK.getInstance().notifyZone(zone);
        assertTrue(logs("UCGameSdk").contains("zoneName=south"));
    }

    /**
     * Joins every logged message for the tag, one per line.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }
}
