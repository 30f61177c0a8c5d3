/*
 * Bridges a Cocos2d-x Lua game to the QuickGame SDK and its custom-service plugin on Android. The
 * host activity forwards its lifecycle events to the static on* methods. onCreate must run first,
 * because it stores the activity that every Lua-facing entry point uses to post its work to the UI
 * thread. Calls from Lua such as initSDK, login, pay and submitData take JSON strings and turn
 * them into SDK objects, calls and analytics events. Results come back through the sg* methods,
 * which build a LuaTable with code and msg and send its string to a named global Lua function or
 * to a numeric handler kept in a static field.
 */
package com.bririrex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.qk.plugin.customservice.utils.ColorUtil;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKProxy {
    // 成功
    public static final int CODE_SUCCESS       = 0;
    // 失败
    public static final int CODE_FAIL          = 1;
    // 取消
    public static final int CODE_CANCEL        = 2;
    // 等待
    public static final int CODE_WAIT          = 4;

    /**
     * Taken once when the class loads and fetched again in onCreate; every SDK call in this class
     * goes through this instance.
     */
    private static QuickGameManager sdkInstance = QuickGameManager.getInstance();
    /**
     * Lua handler id saved by pay and answered by sgPaySuccess or sgPayFail; sgPaySuccess sets it
     * back to 0 after calling it.
     */
    private static int payCallBackHandler = 0;
    /**
     * Handler id saved by onBackPressed; sgExit answers it and then sets it back to 0.
     */
    private static int exitCallBackHandler = 0;
    private static int cus_srvCallBackHandler = 0;



    /**
     * Set only in onCreate, and every entry point posts to its UI thread, so onCreate must come
     * before any call from Lua.
     */
    private static Activity sAppActivity;
    public static final String TAG = "GameSDKProxy";


    /**
     * Uid of the last successful SDK login, written in onLoginFinished and read by
     * customer_service.
     */
    private static String sUserId;


    /**
     * Stores the activity and sets two stored Cocos2d-x flags: back key on, account center off. It
     * then starts the SDK and launches the custom service with an empty bean.
     */
    public static void onCreate(Activity act){
        sAppActivity = act;
        //控制返回键
        Cocos2dxHelper.setBoolForKey("support_back", true);
        //控制账户中心
        Cocos2dxHelper.setBoolForKey("support_account_center", false);
        sdkInstance = QuickGameManager.getInstance();
        sdkInstance.onCreate(sAppActivity);
        CustomServiceBean bean = new CustomServiceBean();
        QKCustomService.getInstance().launch(sAppActivity, bean);
    }

    public static void onStart(Activity act){
        sdkInstance.onStart(act);
    }

    /**
     * Resume, stop and destroy go to both the SDK and the custom service; start and pause go to
     * the SDK alone.
     */
    public static void onResume(Activity act){
        sdkInstance.onResume(act);
        QKCustomService.getInstance().onResume(act);
    }

    public static void onPause(Activity act){
        sdkInstance.onPause(act);
    }

    public static void onStop(Activity act){
        sdkInstance.onStop(act);
        QKCustomService.getInstance().onStop(act);
    }

    public static void onDestroy(Activity act){
        sdkInstance.onDestroy(act);
        QKCustomService.getInstance().onDestroy(act);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        // The request code, result code and intent are passed on; the activity argument is not.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle outState){
    }

    public static void onNewIntent(Intent intent){
    }


    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRestart(Activity activity){
    }

    public static String getBase64(String s) {
        // Encodes the bytes in the platform default charset with no line breaks; for example "ab"
        // gives "YWI=".
        return new String(Base64.encode(s.getBytes(), Base64.NO_WRAP));
    }

    public static void initSDK(final String params, int handler) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parsed object is thrown away, so this only checks params; malformed JSON
                    // throws, init is skipped and no result reaches Lua.
                    new JSONObject(params);

                    // Besides the init result, this callback also receives the login, logout and
                    // subscription events that login and logout trigger.
                    sdkInstance.init(sAppActivity, "YOUR_PRODUCT_CODE", new QuickGameManager.SDKCallback() {
                        @Override
                        public void onInitFinished(boolean isSuccess) {

                            // Both outcomes go to the global Lua function onInitResult, with code
                            // 0 on success and 1 on failure.
                            if (isSuccess) {
                                sgInitSuccess();
                            } else {
                                sgInitFail();
                            }
                        }

                        @Override
                        public void onLoginFinished(QGUserData qgUserData, QGUserHolder userHolder) {
                            // Only state code 1 counts as a login. Every other code reports
                            // failure, and sUserId keeps its previous value, which stays null if
                            // no login has succeeded.
                            if (userHolder.getStateCode() == 1) {
                                String userId = qgUserData.getUid();
                                // Saved before Lua is told, so customer_service can pass this uid
                                // to the custom service.
                                sUserId = userId;
                                String nickName = qgUserData.getdisplayUid();
                                String token = qgUserData.getToken();
                                String openType = qgUserData.getOpenType();
                                boolean isGuest = qgUserData.isGuest();
                                sgLoginSuccess(token, userId);



                            } else {
                                sgLoginFail();
                            }
                        }

                        @Override
                        public void onLogout() {
                            sgLogout();
                        }

                        @Override
                        public void onGooglePlaySub(String productId, String orderId, boolean isSubscribed, boolean isAcknowledged) {
                            // Subscription events are only logged; nothing is sent to Lua.
                            Log.d("MainActivity", "商品id="+productId +"&&首次订阅Order="+ orderId +"&&是否订阅="+ isSubscribed + "&&是否确认" + isAcknowledged);
                        }

                    });


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }


    /**
     * 登录
     */
    public static void login(final String params, int handler) {



        Log.d(TAG, "login param: " + params);
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No callback is passed here, so the result reaches Lua only through
                // onLoginFinished, and only after initSDK has registered that callback.
                sdkInstance.login(sAppActivity);

            }
        });
    }

    /**
     * 登出
     */
    public static void logout(final String params, int handler) {
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The result comes back through onLogout in the init callback, which calls
                // sgLogout.
                sdkInstance.logout(sAppActivity);

            }
        });
    }


    public static void showAccountCenter(final String params, int handler) {

    }


    /**
     * 资源加载节点上报
     *
     * @param params
     * {
     *      "stateTag" : 16-19
     * }
     */
    public static void res_load(final String params) {
        // Maps stateTag 16 to 19 onto four loading and update analytics events. Any other tag, a
        // missing key or malformed JSON sends nothing, and nothing is reported back.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    int stateTag = jsonObject.getInt("stateTag");
                    if (stateTag == 16) {
                        sdkInstance.appsFlyerEvent("loading_start", null);
                    } else if (stateTag == 17) {
                        sdkInstance.appsFlyerEvent("loading_complete", null);
                    } else if (stateTag == 18) {
                        Log.d("res_load", "update_start");

                        sdkInstance.appsFlyerEvent("update_start", null);
                    } else if (stateTag == 19) {
                        Log.d("res_load", "update_end");

                        sdkInstance.appsFlyerEvent("update_end", null);
                    }

                } catch (JSONException e) {

                }
            }
        });

    }


    private static void realName() {

    }

    /**
     * 支付
     *
     * @param params
     * {
     *     "productName” : “商品名称”
     *     "productId” : “商品ID”,
     *      "serverId" : “区服id”,
     *      "serverName“ : “区服名称”,
     *      "roleId”: ”角色id”,
     *      "roleName” : “角色名称”,
     *      "vipLevel” : “角色vip等级”,
     *      "roleLevel” : “角色等级”,
     *      "unionName” : “公会名称”,
     *      "amount" : “商品金额，单位分”,
     *      "currency” : “货币”,
     *      "extInfo” : “透传信息”,
     *      "orderID” : “订单号”
     * }
     */
    public static void pay(final String params, int handler) {

        // Saved before posting, because the SDK callbacks run later and need to know which Lua
        // handler to answer; a second pay before the first finishes replaces it.
        payCallBackHandler = handler;

        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("log", "第一步");
                    // Every key read below is required, and roleLevel must be numeric; a missing
                    // or bad one throws JSONException, which reports failure through sgPayFail.
                    JSONObject jsonObject = new JSONObject(params);
                    String productName = jsonObject.getString("productName");
                    String productId = jsonObject.getString("productId");
                    String serverId = jsonObject.getString("serverId");
                    String serverName = jsonObject.getString("serverName");
                    String roleId = jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    String vipLevel = jsonObject.getString("vipLevel");
                    int roleLevel = jsonObject.getInt("roleLevel");
                    String unionName = jsonObject.getString("unionName");
                    // amount is given in cents, so 199 becomes 1.99; getDouble makes this a
                    // floating-point division.
                    Double money = jsonObject.getDouble("amount")/100;



                    String currency = jsonObject.getString("currency");
                    String extInfo = jsonObject.getString("extInfo");
                    String orderID = jsonObject.getString("orderID");


                    // Order id is roleId, productId and the current epoch milliseconds joined by
                    // dashes; for example role 7 and product gem1 give "7-gem1-" followed by the
                    // time.
                    String productOrderId = roleId + "-" + productId + "-" + System.currentTimeMillis();
                    QGOrderInfo qgOrderInfo = new QGOrderInfo();
                    qgOrderInfo.setOrderSubject(productName);
                    qgOrderInfo.setProductOrderId(productOrderId);
                    qgOrderInfo.setExtrasParams(extInfo);
                    qgOrderInfo.setGoodsId(productId);
                    Log.d("money", money.getClass().toString());
                    Log.d("V_money", money+"");
                    qgOrderInfo.setAmount(money);
                    qgOrderInfo.setSuggestCurrency("USD");
                    // Orders are sent as one-time in-app products.
                    qgOrderInfo.setSkuType("inapp");

                    QGRoleInfo qgRoleInfo = new QGRoleInfo();
                    qgRoleInfo.setRoleId(roleId);
                    qgRoleInfo.setRoleName(roleName);
                    // roleLevel was read as an int, so it is turned back into a string for the
                    // role info.
                    qgRoleInfo.setRoleLevel(roleLevel + "");
                    qgRoleInfo.setServerName(serverName);
                    qgRoleInfo.setVipLevel(vipLevel);
                    Log.d("productId", productId);
                    Log.d("productName", productName);

                    sdkInstance.pay(sAppActivity, qgOrderInfo, qgRoleInfo, new QuickGameManager.QGPaymentCallback() {


                        @Override
                        public void onPaySuccess(String msg, String orderId, String token) {

                            Log.d(TAG, "订单成功");
                            sgPaySuccess();
                        }

                        @Override
                        public void onPayFailed(String msg, String orderId, String token) {
                            Log.d("订单失败 ", token);
                            sgPayFail();
                        }

                        @Override
                        public void onPayCancel(String msg, String orderId, String token) {
                            Log.d(TAG, "订单取消 ");
                            // A cancelled payment reaches Lua exactly like a failure, with code 1.
                            sgPayFail();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "出现异常 ");
                    // A malformed or incomplete params string still answers the saved handler, so
                    // Lua always hears back about this pay call.
                    sgPayFail();
                }
            }
        });
    }

    /**
     * 游戏提交数据节点
     */
    public static void submitData(final String params) {
        // Every key from serverId through event is required, even when the chosen stateTag does
        // not use it; any missing key throws and nothing is sent. stateTag itself is optional and
        // defaults to -1, which matches no branch.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String serverId = jsonObject.getString("serverId");
                    String serverName = jsonObject.getString("serverName");

                    String roleId = jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");

                    // vipLevel must be numeric here and becomes a string for the role info, while
                    // roleLevel is taken as a string.
                    int vipLevel = jsonObject.getInt("vipLevel");
                    String roleLevel = jsonObject.getString("roleLevel");

                    String userId = jsonObject.getString("userId");
                    String unionName = jsonObject.getString("unionName");
                    int createTime = jsonObject.getInt("createTime");
                    int money = jsonObject.getInt("money");
                    String event = jsonObject.getString("event");

                    QGRoleInfo qgRoleInfo = new QGRoleInfo();
                    qgRoleInfo.setRoleId(roleId);
                    qgRoleInfo.setRoleName(roleName);
                    qgRoleInfo.setRoleLevel(roleLevel);
                    qgRoleInfo.setServerName(serverName);
                    qgRoleInfo.setVipLevel(vipLevel+"");
                    qgRoleInfo.setServerId(serverId);
                    // Tags 2, 5 and 6 match a branch but send nothing.
                    int stateTag = -1;
                    if (jsonObject.has("stateTag")) {
                        stateTag = jsonObject.getInt("stateTag");
                    }
                    Log.d("stateTag", stateTag+"");
                    if (stateTag == 0) {
                        Log.d("stateTag", "CREATE_ROLE_TAG");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("Value", roleId);
                        // Tag 0 is the only branch that passes true to updateRoleInfo. It then
                        // sends registration_start with no data, and registration_complete and
                        // create_character with the role id under the key Value.
                        sdkInstance.updateRoleInfo(true, qgRoleInfo);
                        sdkInstance.appsFlyerEvent("registration_start", null);
                        sdkInstance.appsFlyerEvent("registration_complete", map);
                        sdkInstance.appsFlyerEvent("create_character", map);

                    } else if (stateTag == 1) {
                        Log.d("stateTag", "LOGIN_GAME_TAG");
                        // Tag 1 passes false to updateRoleInfo, submits the role, then sends the
                        // "enter game" event.
                        sdkInstance.updateRoleInfo( false, qgRoleInfo);
                        // This uses the userId from params, not the sUserId saved at login.
                        sdkInstance.submitRoleInfo(userId, qgRoleInfo);
                        sdkInstance.appsFlyerEvent("enter game", null);

                    } else if (stateTag == 2) {

                    } else if (stateTag == 3) {
                        Log.d("stateTag", "LEVEL_UP_TAG");

                        sdkInstance.updateRoleInfo(false, qgRoleInfo);
                        // Tag 3 refreshes the role info and sends an event named by the event
                        // string from params, for example "level_10".
                        sdkInstance.appsFlyerEvent(event, null);
                    } else if (stateTag == 4) {
                        HashMap<String, Object> map = new HashMap<>();
                        // Tag 4 sends af_purchase with the event string as the price, so event
                        // "4.99" gives af_price "4.99".
                        map.put("af_price", event);
                        sdkInstance.appsFlyerEvent("af_purchase", map);

                    } else if (stateTag == 5) {
                    } else if (stateTag == 6) {
                    } else if (stateTag == 12) {
                        //新手教程
                        sdkInstance.appsFlyerEvent("tutorial_completion", null);
                    } else if (stateTag == 14) {
                        // Tag 14 sends an event named by params alone, without touching the role
                        // info.
                        sdkInstance.appsFlyerEvent(event, null);
                    } else if (stateTag == 20) {

                        sdkInstance.appsFlyerEvent("first-charge", null);
                    } else if (stateTag == 21) {

                        // Tag 21 opens a Facebook share with the server and role ids.
                        sdkInstance.callFacebookShare(sAppActivity, serverId, roleId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 打开客服系统
     */
    public static void customer_service(final String params, int handler) {

        // The custom-service bean is rebuilt on each call, so the uid and colour are current every
        // time the service opens.
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //打开客服系统
                CustomServiceBean data = new CustomServiceBean();
                //设置产品唯一标识
                data.setProductCode("YOUR_PRODUCT_CODE");
                //设置用户id
                data.setUid(sUserId);
                //设置主题色(客户端界面颜色)
                data.setMainColor(ColorUtil.GREEN);

                // It is launched again with the filled bean before showing, so the current sUserId
                // is used. This stays null until a login succeeds.
                QKCustomService.getInstance().launch(sAppActivity, data);
                QKCustomService.getInstance().showCustomService(sAppActivity, data);
            }
        });
    }

    /**
     * 返回键退出确认
     */
    public static void onBackPressed(final String params,  int functionId) {
        // Kept for sgExit; the dialog buttons below answer functionId directly instead.
        exitCallBackHandler = functionId;
        sAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //退出确认对话框
                AlertDialog.Builder builder=new AlertDialog.Builder(sAppActivity);
                builder.setTitle("通知");
                builder.setMessage("确定退出游戏吗？");

                //添加AlertDialog.Builder对象的setNegativeButton()方法
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Cancel answers code 1 and leaves the dialog's dismissal to the platform.
                        LuaTable retTable = new LuaTable();
                        retTable.add("code", CODE_FAIL);
                        retTable.add("msg", "取消退出游戏");
                        LuaHelper.callLuaFunctionWithString(retTable.toString(), functionId);
                    }
                });
                //添加AlertDialog.Builder对象的setPositiveButton()方法
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Confirm answers code 0; this method does not finish the activity itself.
                        LuaTable retTable = new LuaTable();
                        retTable.add("code", CODE_SUCCESS);
                        retTable.add("msg", "Android退出游戏");
                        LuaHelper.callLuaFunctionWithString(retTable.toString(), functionId);
                    }
                });

                // A new dialog is built on every call, so two back presses in a row show two
                // dialogs.
                builder.create().show();
            }
        });
    }


    /**
     * 初始化结果
     */
    public static void sgInitSuccess() {
        LuaTable retTable = new LuaTable();
        retTable.add("code", CODE_SUCCESS);
        retTable.add("msg", "初始化成功");
        Log.d(TAG, "initSDK : 0");
        // Init, login and logout results go to global Lua functions by name, so no handler id has
        // to be stored for them.
        LuaHelper.callLuaGlobalFunctionWithString(retTable.toString(), "onInitResult");
    }

    /**
     * 初始化结果
     */
    public static void sgInitFail() {
        LuaTable retTable = new LuaTable();
        retTable.add("code", CODE_FAIL);
        retTable.add("msg", "初始化失败");
        LuaHelper.callLuaGlobalFunctionWithString(retTable.toString(), "onInitResult");
    }


    /**
     * 登录结果
     */
    public static void sgLoginSuccess(String token, String uid) {

        Log.d(TAG, "really uid:" + uid);
        // 登录成功
        LuaTable retTable = new LuaTable();
        retTable.add("code", CODE_SUCCESS);
        retTable.add("msg", "登录成功");
        // userId and account both carry the SDK uid.
        retTable.add("userId", uid);
        retTable.add("account", uid);
        retTable.add("token", token);
        LuaHelper.callLuaGlobalFunctionWithString(retTable.toString(), "onLoginResult");
    }

    /**
     * 登录结果
     */
    public static void sgLoginFail() {
        // 登录失败
        LuaTable retTable = new LuaTable();
        retTable.add("code", CODE_FAIL);
        retTable.add("msg", "登录失败");
        LuaHelper.callLuaGlobalFunctionWithString(retTable.toString(), "onLoginResult");
    }

    /**
     * 支付结果
     */
    public static void sgPaySuccess() {
        // 支付成功
        LuaTable retTable = new LuaTable();
        retTable.add("code", CODE_SUCCESS);
        retTable.add("msg", "支付成功");
        // Answers the handler saved by the latest pay call; if none was saved, it is still 0.
        LuaHelper.callLuaFunctionWithString(retTable.toString(), payCallBackHandler);
        payCallBackHandler = 0;
    }

    /**
     * 支付结果
     */
    public static void sgPayFail() {
        // 支付失败
        LuaTable retTable = new LuaTable();
        retTable.add("code", CODE_FAIL);
        retTable.add("msg", "支付失败");
        LuaHelper.callLuaFunctionWithString(retTable.toString(), payCallBackHandler);
    }

    /**
     * 登出结果
     */
    public static void sgLogout() {
        // 登出成功
        LuaTable retTable = new LuaTable();
        retTable.add("code", CODE_SUCCESS);
        retTable.add("msg", "游戏完全退出");
        // Sent whenever the SDK reports a logout, whether or not Lua asked for it through logout.
        LuaHelper.callLuaGlobalFunctionWithString(retTable.toString(), "onLogoutResult");
    }


    /**
     * 第三方退出游戏
     */
    public static void sgExit() {
        LuaTable retTable = new LuaTable();
        retTable.add("code", CODE_SUCCESS);
        retTable.add("msg", "第三方退出游戏");
        // Answers the handler from the latest onBackPressed; it is 0 if there was none or it was
        // already used.
        LuaHelper.callLuaFunctionWithString(retTable.toString(), exitCallBackHandler);
        exitCallBackHandler = 0;
    }

    private static void tip(String tip) {

    }

}
