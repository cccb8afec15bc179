/*
 * On the first Config call, installs a default uncaught-exception handler that logs the crash with
 * the current userId and gameKey and then passes it to the handler installed before it.
 */
package com.baidu.mgame.onesdk.crash;

import android.util.Log;

import com.baidu.mgame.onesdk.utils.LogUtils;

/**
 * Logs an uncaught crash with the signed-in user and game, then hands it on.
 */
public class CrashManager {
    private static String userId;
    private static String gameKey;
    private static boolean installed = false;

    public static synchronized void Config(String userId, String gameKey) {
        CrashManager.userId = userId;
        CrashManager.gameKey = gameKey;
        // Later calls only refresh the two values, which the handler reads at crash time, so the
        // handler is never chained twice.
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                LogUtils.log_release("CrashManager", "crash userId=" + CrashManager.userId + " gameKey=" + CrashManager.gameKey
                        + " thread=" + thread.getName() + "\n" + Log.getStackTraceString(e));
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
