/* Stand-in for Unity's player view and its bridge to the game's C# side: see README.
 * A message for a C# object is logged under the tag "Unity" instead of being delivered. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", gameObject + " " + method + " " + message);
    }
}
