/*
 * On application start, runs the base setup, then points the network constants at the configured
 * host URL.
 */
package com.baidu.mgame.onesdk.application;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.net.NConstants;

public class OneApplication extends BaseApplication{
    @Override
    public void onCreate() {
        super.onCreate();

        //设置域名
        NConstants.refreshHost(Config.hostUrl);
        
    }
}
