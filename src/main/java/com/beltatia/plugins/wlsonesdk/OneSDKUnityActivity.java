/*
 * Extends the game's player activity so that its lifecycle, new-intent, activity-result,
 * configuration, permission and back-press callbacks reach the OneSDK singleton after the base
 * class has handled them. The back key also triggers the SDK API's exit flow before normal key
 * handling continues. Focus changes and key dispatch are only passed to the base class.
 */
package com.beltatia.plugins.wlsonesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.baidu.mgame.onesdk.OneSDK;

public class OneSDKUnityActivity extends UnityPlayerActivity {
    /**
     * Returns the API wrapper bound to this activity; the back-key handler null-checks the result
     * before use.
     */
    public OneSDKApi init(){
     return OneSDKApi.getInstance(this);
    }

    @Override
    public  boolean onKeyDown(int keyCode,KeyEvent event){
        // Only the back key starts the exit flow, and the event still goes to the base handler
        // afterwards, whose return value is kept.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            OneSDKApi api = init();
            if (api != null) {
                api.exit();
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onResume() {
        // Here and in the callbacks below, super runs first, so the activity reaches its new state
        // before the SDK is told about it.
        super.onResume();
        OneSDK.getInstance().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        OneSDK.getInstance().onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        OneSDK.getInstance().onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        OneSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        OneSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OneSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OneSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OneSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OneSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OneSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OneSDK.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

}
