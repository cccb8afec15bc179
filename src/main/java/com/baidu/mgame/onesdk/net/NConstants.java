package com.baidu.mgame.onesdk.net;

/**
 * Gateway addresses, all taken from one host by refreshHost.
 */
public class NConstants {
    /**
     * All fields stay null until refreshHost runs, and each later call replaces every one of them.
     */
    public static String SERVER_HOST;
    public static String sessionVerification_Url;
    public static String syncOrderNo_Url;
    public static String sendOrderForUc_Url;
    public static String sendQueryOrderStatus;
    public static String isOpenLogCos_Url;

    public static void refreshHost(String host) {
        SERVER_HOST = host;
        sessionVerification_Url = host + "user/sessionVerification";
        syncOrderNo_Url = host + "order/syncOrderNo";
        sendOrderForUc_Url = host + "order/sendOrderForUc";
        sendQueryOrderStatus = host + "order/queryOrderStatus";
        isOpenLogCos_Url = host + "config/isOpenLogCos";
    }
}
