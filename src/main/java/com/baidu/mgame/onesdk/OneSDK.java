/*
 * Connects the game to the UC game SDK and reports outcomes to the game through onCallBack and
 * onLifeCallBack codes. init checks permissions, then permissionAfterInit registers the event
 * receiver and starts the SDK. Login, logout, pay and exit calls start UC flows whose results come
 * back as events to the receiver's subscribed methods, which verify the session or query order
 * status over HTTP before telling the game. Login fills userId, token and userInfo, which pay
 * later reads. Each pay call leaves its order numbers in fields that the pay-screen exit event
 * picks up, so the flows expect init, then login, then pay.
 */
package com.baidu.mgame.onesdk;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.baidu.mgame.onesdk.callbacks.OneSDKPopupCallBack;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.crash.CrashManager;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.permissions.PermissionUtils;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.onesdk.utils.UtilTool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDK extends OneSDKAbstract {

    private static final String TAG = "OneSDK";
    private static final String TAG_LOGIN = TAG + "-LOGIN";
    private static final String TAG_PAY = TAG + "-PAY";
    private static OneSDK mInstance;
    /**
     * Starts empty and is replaced by the parsed session reply in onLoginSucc; pay reads "uid"
     * from it, so a pay before login fails in its catch with code 33.
     */
    private JSONObject userInfo = new JSONObject();

    /**
     * When true, onDestroy returns at once and neither unregisters the receiver nor calls the SDK
     * exit.
     */
    public boolean mRepeatCreate = false;

    /**
     * Lazily creates the single instance under the class lock, so the receiver and the login and
     * order fields below are shared by all callers.
     */
    public static synchronized OneSDK getInstance() {
        if (mInstance == null) {
            mInstance = new OneSDK();
        }
        return mInstance;
    }

    private OneSDK() {

    }

    @Override
    public void init() {
        // The permission check waits for initPopConfig to call back. When the check passes the SDK
        // starts at once; otherwise the request result arrives in onRequestPermissionsResult,
        // which calls permissionAfterInit on success.
        initPopConfig(new OneSDKPopupCallBack() {
            @Override
            public void initPopupCallBack() {
                //权限检测
            	PermissionUtils.getInstance(activity);	//列表权限申请
            	boolean isAllSame = PermissionUtils.checkPermission(PermissionNameList.getMustList(), PermissionNameList.getNormalList());
				// true为全部获取了，  false表示有未授权的
				if(isAllSame){
					permissionAfterInit();
				}else{
					PermissionUtils.requestPermission();
				}
            }
        });
    }
    
    public void permissionAfterInit(){
        // The receiver is registered before initSdk so the init success or failure events can
        // reach it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(Config.gameId);
        // Only 1 and 0 set a screen mode; any other Config.orientation value leaves ParamInfo's
        // orientation unset.
        if(Config.orientation == 1){
        	gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }else if(Config.orientation == 0){
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            // A missing activity is only printed; no init callback is sent to the game from here.
            e.printStackTrace();
        }
        isOpenLogCos(String.valueOf(Config.gameId));
    }
    
    public void logout() {
        // The logout result comes back as event 13 or 14 and is reported as code 21 or 22; the
        // exceptions caught here are only printed.
        try {
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    public void openLogin() {
        // With an empty map, paramData.get("extendInfo") is null, and the concatenation stores the
        // string "null" as loginextendInfo.
        this.openLogin(new HashMap<String, Object>());
    }

    /**
     * Set by openLogin and sent as "ext" by onLoginSucc, so it holds the extendInfo of the latest
     * login request.
     */
    private String loginextendInfo;

    public void openLogin(Map<String, Object> paramData) {
        // The login result arrives later as event 4 or 5; the catches below report code 12 only
        // when the call itself throws.
        onLifeCallBack(7, OneSDKManager.buildEventMap("Login_begin"));
        loginextendInfo = paramData.get("extendInfo") + "";
        try {
            LogUtils.d(TAG_LOGIN, "openLogin called. paramData: " + paramData);
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            onCallBack(12, e.toString());
        } catch (AliNotInitException e) {
            e.printStackTrace();
            onCallBack(12, e.toString());
        }
    }

    /**
     * Order state of the latest pay call: cpOrderNo and payextendInfo are set at its start,
     * oneSdkOrder once the order sync succeeds, and onPayUserExit reads all three.
     */
    private String oneSdkOrder;
    private String cpOrderNo;
    private String payextendInfo;


    // ------------------------------ 支付 ------------------------------------

    public void pay(Map<String, Object> paramData) {
        onLifeCallBack(11, OneSDKManager.buildPayChannelMap("shopping_begin", userId));
        // Any missing key becomes the string "null", since each value is concatenated with "".
        final String productName = paramData.get("productName") + "";
        final String money = paramData.get("money") + "";
        // The raw money value goes to the order sync as payfee, while the converted moneyYuan is
        // what the UC pay call receives as amount.
        final String moneyYuan = UtilTool.fromFenToYuan(money, 0);

        payextendInfo = paramData.get("extendInfo") + "";
        // These fields hold only the latest order; onPayUserExit hands them on with the order's
        // status query, so a later pay call does not change the delivery notice.
        cpOrderNo = paramData.get("orderNo") + "";

        final Map<String, String> data = new HashMap<String, String>();
        data.put("orderNo", cpOrderNo);
        data.put("gameKey", Config.gameId + "");
        data.put("userId", userId);
        data.put("payfee", money);
        data.put("productcode", paramData.get("productId") + "");
        data.put("serverId", paramData.get("serverId") + "");
        data.put("ext", payextendInfo);

        LogUtils.d(TAG_PAY, "pay called. data: " + data);
        // Two server steps come before the pay screen: the order sync returns the order number in
        // msg, then the signing request returns sign and signType for the UC parameters.
        syncOrderNoNetWork(data, new OneSdkHttpListener() {
            @Override
            public void onResponse(int code, String msg) {
                onLifeCallBack(2, OneSDKManager.buildPayChannelMap("shopping_sync", userId, msg, moneyYuan, Config.gameId + "", productName));
                LogUtils.d(TAG_PAY, "pay called success. code: " + code + " orderNumbers: " + msg);

                final Map<String, String> payServerMap = new HashMap<>();
                // payServerMap is final so the inner listener can copy its entries into the SDK
                // parameters after the signing reply.
                payServerMap.put("callbackInfo", payextendInfo);
                payServerMap.put("notifyUrl", NConstants.SERVER_HOST + "proxy/payProxy/uc");
                payServerMap.put("amount", moneyYuan);
                // oneSdkOrder is overwritten by each successful sync; a failed sync leaves the
                // previous order's number in place.
                oneSdkOrder = msg;  //msg=syncorder  return
                payServerMap.put("cpOrderId", oneSdkOrder);
                payServerMap.put("accountId", userId);
                LogUtils.d(TAG_PAY, "getSimpleDataFromServer called. payServerMap: " + payServerMap);

                getSimpleDataFromServer(payServerMap, NConstants.sendOrderForUc_Url, new OneSdkHttpListener() {
                    @Override
                    public void onResponse(int code, String msg) {
                        LogUtils.d(TAG_PAY, "getSimpleDataFromServer called success. code: " + code + " msg: " + msg);
                        try {
                            // The reply must be JSON with "sign" and "signType". A missing key,
                            // bad JSON or a userInfo without "uid" all land in the catch and
                            // report code 33 plus lifecycle 9.
                            JSONObject jsonObject = new JSONObject(msg);
                            SDKParams sdkParams = new SDKParams();
                            sdkParams.put("sign", jsonObject.getString("sign"));
                            sdkParams.put("signType", jsonObject.getString("signType"));

                            Iterator<String> iterator = payServerMap.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                sdkParams.put(key, payServerMap.get(key));
                            }
                            // Replaces the userId copied from payServerMap with the uid from the
                            // stored login reply, so the login uid is what UC receives as
                            // accountId.
                            sdkParams.put("accountId", userInfo.getString("uid"));

                            LogUtils.d(TAG_PAY, "ucpay called. sdkParams: " + sdkParams);
                            // 拉起支付界面
                            UCGameSdk.defaultSdk().pay(activity, sdkParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onCallBack(33, "charge failed - Exception: " + e.toString() + "\n");
                            onLifeCallBack(9, OneSDKManager.buildPayChannelMap("Pay_onesdk_fail", userId, String.valueOf(code), msg));
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d(TAG_PAY, "getSimpleDataFromServer called fail. code: " + code + " errorMessage: " + msg);
                        onCallBack(33, code + "&" + msg);
                        onLifeCallBack(9, OneSDKManager.buildPayChannelMap("Pay_onesdk_fail", userId, String.valueOf(code), msg));
                    }
                });

            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(TAG_PAY, "pay called fail. code: " + code + " errorMessage: " + msg);
                payOneSDKError(code, msg);
            }
        });
    }
    
    public void extendInfoSubmit(Map<String, Object> param) {
		// Only the createRole, levelUp and enterServer types are submitted; any other type, or
		// none, does nothing.
		if("createRole".equals(param.get("type"))
					|| "levelUp".equals(param.get("type"))
					|| "enterServer".equals(param.get("type"))) {
			// roleLevel and roleCTime must parse as long values. Otherwise the try below catches the
			// NumberFormatException and nothing is submitted.
			try {
				long roleLevel = Long.parseLong(param.get("roleLevel") + "");
				long roleCTime = Long.parseLong(param.get("roleCTime") + "");
				SDKParams sdkParams = new SDKParams();
				// serverId and serverName are sent as zoneId and zoneName. Absent string fields go
				// as the text "null" instead of being rejected as in notifyZone.
				sdkParams.put("roleId",param.get("roleId") + "");  
				sdkParams.put("roleName", param.get("roleName") + "");
				sdkParams.put("roleLevel", roleLevel);  
				sdkParams.put("roleCTime", roleCTime);
				sdkParams.put("zoneId", param.get("serverId") + "");
				sdkParams.put("zoneName", param.get("serverName") + "");  

				UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

    @Override
    public String getSdkChannel() {
        return Config.sdkChannel;
    }

    @Override
    public String getSubSdkChannel() {
        return Config.channelName;
    }

    @Override
    public String getSdkVersion() {
        return Config.sdkVersion;
    }
    // -------------------- 支付 结束

    // 通知客户端发货
    private void notifyPaymentSuccess(final String gameOrderNo,
                                      final String payExtendInfo, final String oneSdkOrder,
                                      final String orderId, final String money) {

        // A JSONException is only printed, so the game still receives the object with whatever
        // keys were added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameTradeNo", gameOrderNo);
            jsonObject.put("channelTradeNo", orderId);
            jsonObject.put("oneSDKTradeNo", oneSdkOrder);
            jsonObject.put("extendInfo", payExtendInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reports to the lifecycle, then to the game with code 31, then records the payment in
        // history.
        onLifeCallBack(3, OneSDKManager.buildPayChannelMap("shopping", userId, oneSdkOrder, money));
        onCallBack(31, jsonObject.toString());
        LogUtils.log_release("下行ACT=2", "PAYMENT_SUCCESS通知cp： " + jsonObject);
        // A blank userId, such as "  ", is stored in history as "null".
        saveHistory("pay", gameOrderNo, money, TextUtils.isEmpty(userId.trim()) ? "null" : userId);
    }

    // 区服上报
    public void notifyZone(Map<String, Object> param) {
        // Submits only when zoneName, roleId and roleName are present and are not the text "null".
        // The other fields go through as given, without the long parsing extendInfoSubmit does,
        // and may be null.
        if (param != null && param.get("zoneName") != null && !"null".equals(param.get("zoneName"))
        		&& param.get("roleId") != null && !"null".equals(param.get("roleId"))
        		&& param.get("roleName") != null && !"null".equals(param.get("roleName"))) {
            SDKParams sdkParams = new SDKParams();
			sdkParams.put("roleId",param.get("roleId"));
			sdkParams.put("roleName", param.get("roleName"));
			sdkParams.put("roleLevel", param.get("roleLevel"));
			sdkParams.put("roleCTime", param.get("roleCTime"));
			sdkParams.put("zoneId", param.get("zoneId"));
			sdkParams.put("zoneName",param.get("zoneName"));

            try {
                UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mRepeatCreate)
            return;

        // Unregisters and drops the receiver before asking the SDK to exit; a failure of exit is
        // only printed.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        receiver = null;
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delayQueryOrder(final String oneSdkOrder, final String cpOrderNo, final String payextendInfo, final OrderInfo orderInfo) {
        // The Handler binds to the calling thread's Looper, so the order query runs on that thread
        // 3000 ms (3 s) after onPayUserExit.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                queryOrderStatusHttp(oneSdkOrder, cpOrderNo, payextendInfo, orderInfo);
            }
        };
        // 将runnable放入到消息队列中
        handler.postDelayed(runnable, 3000);
    }


    /**
     * Asks the server for the order's status by OneSDK order number; the game order number and
     * extendInfo only travel on to notifyPaymentSuccess.
     */
    private void queryOrderStatusHttp(final String oneSdkOrder, final String cpOrderNo, final String payextendInfo, final OrderInfo orderInfo) {
        Map<String, String> paramData = new HashMap<>();
        paramData.put("order_id", oneSdkOrder);
        getSimpleDataFromServer(paramData, NConstants.sendQueryOrderStatus, new OneSdkHttpListener() {
            @Override
            public void onResponse(int code, String msg) {
                LogUtils.d(TAG_PAY, "queryOrderStatusHttp: code=" + code + " msg=" + msg);
                // These defaults keep a bad reply on the failure path: unparseable JSON leaves
                // status 0, so code 33 is sent. If "status" parses but "is_success" is missing,
                // status keeps its value and is_success stays false.
                int status = 0;
                boolean is_success = false;
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    status = jsonObject.getInt("status");
                    is_success = jsonObject.getBoolean("is_success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Status 2 is accepted on its own, status 3 only with an order from UC. For
                // example, {"status":3,"is_success":true} with a non-null orderInfo delivers,
                // while status 1 reports failure.
                if (status == 2 || (status == 3 && orderInfo != null)) {
                    LogUtils.d(TAG_PAY, "uc_pay called success. onPayUserExit orderInfo: " + orderInfo);
                    // 发货
                    if (is_success) {
                        LogUtils.d(TAG_PAY, "通知客户端发货");
                        // cpOrderNo and payextendInfo belong to the order being queried.
                        notifyPaymentSuccess(cpOrderNo, payextendInfo, oneSdkOrder, orderInfo.getOrderId(), orderInfo.getOrderAmount() + "");
                    } else {
                        LogUtils.d(TAG_PAY, "等待客户端发货");
                        onCallBack(42, "Payment cancel");
                    }

                } else {
                    LogUtils.d(TAG_PAY, "uc_pay called fail. onPayUserExit");
                    onCallBack(33, "Payment Fail");
                    onLifeCallBack(13, OneSDKManager.buildPayChannelMap("Pay_fail", userId));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request reports code 33 but, unlike the failure branch above, sends no
                // lifecycle event.
                onCallBack(33, "Payment Fail");
                Log.d(TAG_PAY, "queryOrderStatusHttp: code=" + code + " errorMessage=" + msg);
            }
        });
    }

    /**
     * SDK 事件监听
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {

        /**
         * 初始化成功    *
         */
        @Subscribe(event = 1)
        private void onInitSucc() {

            // The game hears of init success only once initPopConfig calls back again here.
            initPopConfig(new OneSDKPopupCallBack() {
                @Override
                public void initPopupCallBack() {
                    onCallBack(1, "Init Success!");
                    onLifeCallBack(5, OneSDKManager.buildEventMap("Init"));
                }
            });
        }

        /**
         * 初始化失败
         */
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            // The SDK's msg is ignored; the game receives the fixed text "init failed!".
            onCallBack(2, "init failed!");
        }

        /**
         * 登录成功回调,获取 sid  * @param sid 获取到的 sessionid  */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            LogUtils.d(TAG_LOGIN, "openLogin called success.");

            // The UC session id becomes token and is checked by sessionVerification together with
            // the game id as uapi_key and the extendInfo from openLogin.
            final Map<String, String> paramData = new HashMap<String, String>();

            paramData.put("uapi_key", Config.gameId + "");
            token = sid;
            paramData.put("token", sid);
            paramData.put("ext", loginextendInfo);

            LogUtils.d(TAG_LOGIN, "sessionVerification called. ext: " + loginextendInfo);
            sessionVerification(paramData, new OneSdkHttpListener() {
                @Override
                public void onResponse(int code, String msg) {
                    LogUtils.d(TAG_LOGIN, "sessionVerification called success. code: " + code + " msg: " + msg);

                    try {
                        // A reply that is not valid JSON or has no uid fails the login.
                        userInfo = new JSONObject(msg);
                        userId = userInfo.getString("uid");
                        CrashManager.Config(userId, Config.gameId + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loginOneSDKError(code, msg);
                        return;
                    }

                    // After a good reply the steps run in this order: lifecycle 1, code 11 with
                    // the raw reply, the H5 page, then the login history record.
                    onLifeCallBack(1, OneSDKManager.buildLoginChannelMap("Login", userId, token));
                    onCallBack(11, msg);
                    loadingH5webAfterLogin();
                    saveHistory("login", "null", "null", TextUtils.isEmpty(userId.trim()) ? "null" : userId);
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.d(TAG_LOGIN, "sessionVerification called fail. code: " + code + " errorMessage: " + msg);
                    // A server error takes the same path as an unreadable reply.
                    loginOneSDKError(code, msg);
                }
            });
        }

        /**
         * 登录失败回调    * @param msg 错误信息
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            LogUtils.d(TAG_LOGIN, "openLogin called fail. desc: " + msg);
            // UC's failure text goes straight to the game with code 12, the same code openLogin
            // sends when the login call throws.
            onCallBack(12, msg);
            onLifeCallBack(10, OneSDKManager.buildLoginChannelMap("Login_onesdk_fail", "", msg));
        }

        /**
         * 退出成功   *
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            onCallBack(21, "logout succ");
        }

        /**
         * 退出失败   *
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            onCallBack(22, "logout failed");
        }

        /**
         * SDK 退出游戏
         */
        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Both callbacks carry null data, so listeners for code 91 and lifecycle 4 must accept
            // null.
            onCallBack(91, null);
            onLifeCallBack(4, null);
        }

        /**
         * SDK 退出游戏,游戏回到游戏中
         */
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            // Exit was cancelled; code 108 tells the game to carry on.
            onCallBack(108, null);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            Log.e(TAG_PAY, "onCreateOrderSucc orderInfo" + orderInfo);
            // A non-null order is only logged; delivery waits for onPayUserExit and the status
            // query. A null order is treated as a failed order creation.
            if (orderInfo != null) {
                LogUtils.d("onCreateOrderSucc orderInfo" + orderInfo);
            } else {
                LogUtils.d(TAG_PAY, "uc_pay called fail.onCreateOrderSucc");
                onCallBack(33, "onCreateOrderFail");
                LogUtils.log_release("下行ACT=2", "PAYMENT_FAIL and onCreateOrderFail");
                onLifeCallBack(13, OneSDKManager.buildPayChannelMap("Pay_channel_fail", userId, "", "onCreateOrderFail"));
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // orderInfo is read directly, so this handler requires a non-null order.
            Log.e(TAG_PAY, "uc_pay called success. onPayUserExit orderId: " + orderInfo.getOrderId() + " orderName:" + orderInfo.getPayWayName() + " orderAmount:" + orderInfo.getOrderAmount());
            // Passes the order of the pay screen that just closed, from the latest pay call.
            delayQueryOrder(oneSdkOrder, cpOrderNo, payextendInfo, orderInfo);
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String msg) {
            // Only reports code 81; no logout or login is started here.
            onCallBack(81, "ACCOUNTSWITCH_SUCCESS");
        }
    };

    public void exitSDK() {
        // The exit outcome comes back as event 15 or 16, reported as code 91 or 108.
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onBackPressed() {
		// The back key goes through the same SDK exit flow as exitSDK.
		try {
			UCGameSdk.defaultSdk().exit(activity, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only success is handled here: permissionAfterInit runs when PermissionUtils reports
		// notifySuccess, so init continues by this path only then.
		PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionUtils.OnRequestResultNotifyListener() {
			@Override
			public void notifySuccess() {
				permissionAfterInit();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are forwarded unchanged to PermissionUtils.
		PermissionUtils.onActivityResult(requestCode, resultCode, data);
	}
}
