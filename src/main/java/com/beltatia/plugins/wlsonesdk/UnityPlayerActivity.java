/*
 * Minimal host activity: its whole content view is a UnityPlayer built on itself, and it overrides
 * only onCreate.
 */
package com.beltatia.plugins.wlsonesdk;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player view.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new UnityPlayer(this));
    }
}
