/*
 * Robolectric tests of the game's start-up state. They check that the application object is a
 * OneApplication and that NConstants points session verification at the test gateway's base URL.
 * They also check that the activity shows a UnityPlayer, that OneSDK reports the expected channel
 * and version strings, and that GameKeyMatcher maps a game key to a page path.
 */
package com.baidu.mgame.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.baidu.mgame.onesdk.application.OneApplication;
import com.baidu.mgame.onesdk.model.GameKeyMatcher;
import com.baidu.mgame.onesdk.net.NConstants;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends OneSDKTestBase {

    @Test
    public void appStartPointsTheGatewayAddressesAtConfigHost() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OneApplication);
        assertEquals(gateway.url() + "user/sessionVerification", NConstants.sessionVerification_Url);
    }

    @Test
    public void activityShowsTheUnityPlayer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The UnityPlayer constructor stores its activity in currentActivity, so this holds only
        // if the player was built with this same activity instance.
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void channelInfoComesFromConfig() {
        assertEquals("uc", OneSDK.getInstance().getSdkChannel());
        assertEquals("uc", OneSDK.getInstance().getSubSdkChannel());
        assertEquals("9.3.5.6_7.6.3.9", OneSDK.getInstance().getSdkVersion());
    }

    @Test
    public void gameKeyGivesItsPageOrDefault() {
        assertEquals("pages/classes/activity", GameKeyMatcher.getInstance().getPathValue("c3dce1e45400430f86d5a75a79ab9bb5"));
        // A key with no page of its own, such as "0", is expected to fall back to "default".
        assertEquals("default", GameKeyMatcher.getInstance().getPathValue("0"));
    }
}
