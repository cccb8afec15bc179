/*
 * Empty Application subclass: it inherits everything from android.app.Application unchanged.
 */
package com.baidu.mgame.onesdk.application;

import android.app.Application;

public class BaseApplication extends Application {
}
