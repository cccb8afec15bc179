/*
 * Static settings (server address, screen mode, game id, and channel and version strings) that
 * OneSDK reads during init, login and pay.
 */
package com.baidu.mgame.onesdk;

public class Config {
    public static String hostUrl = "https://sdk-gateway.example/api/";
    

    // 0为横屏模式   1为竖屏模式
    public static int orientation = 0;
    
    // UC平台分配的游戏Id
    public static int gameId = 0;

    public static String channelName = "uc";
    public static String sdkChannel = "uc";
    public static String sdkVersion = "9.3.5.6_7.6.3.9";

}
