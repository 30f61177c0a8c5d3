// Stand-in for the QuickGame sign-in, billing and analytics SDK: it logs each call and answers
// at once. Login gives a guest; pay answers unpaid unless a test's own call sets payResult.
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class QuickGameManager {
    public static final String TAG = "QuickGameManager";
    private static final QuickGameManager instance = new QuickGameManager();

    // Only a test's own call changes these: what init, login and pay answer.
    public boolean initResult = true;
    public int loginStateCode = 1;
    public String payResult = "unpaid";

    private int guestCount = 0;

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();

        void onGooglePlaySub(String productId, String orderId, boolean isSubscribed, boolean isAcknowledged);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String msg, String orderId, String token);

        void onPayFailed(String msg, String orderId, String token);

        void onPayCancel(String msg, String orderId, String token);
    }

    private SDKCallback callback;

    public static QuickGameManager getInstance() {
        return instance;
    }

    private static void log(String call, Object... args) {
        Log.d(TAG, call + " " + Arrays.deepToString(args));
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        log("init", activity, productCode);
        this.callback = callback;
        callback.onInitFinished(initResult);
    }

    public void login(Activity activity) {
        guestCount++;
        String uid = "guest" + guestCount;
        String token = UUID.randomUUID().toString();
        log("login", activity, "uid=" + uid, "token=" + token, "stateCode=" + loginStateCode);
        callback.onLoginFinished(new QGUserData(uid, uid, token, "guest", true), new QGUserHolder(loginStateCode));
    }

    public void logout(Activity activity) {
        log("logout", activity);
        callback.onLogout();
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback paymentCallback) {
        log("pay", activity, orderInfo, roleInfo, payResult);
        if (payResult.equals("paid")) {
            paymentCallback.onPaySuccess("paid", "", "");
        } else if (payResult.equals("cancelled")) {
            paymentCallback.onPayCancel("cancelled", "", "");
        } else {
            paymentCallback.onPayFailed("unpaid", "", "");
        }
    }

    public void appsFlyerEvent(String eventName, Map<String, Object> values) {
        log("appsFlyerEvent", eventName, values);
    }

    public void updateRoleInfo(boolean isCreateRole, QGRoleInfo roleInfo) {
        log("updateRoleInfo", isCreateRole, roleInfo);
    }

    public void submitRoleInfo(String userId, QGRoleInfo roleInfo) {
        log("submitRoleInfo", userId, roleInfo);
    }

    public void callFacebookShare(Activity activity, String serverId, String roleId) {
        log("callFacebookShare", activity, serverId, roleId);
    }

    public void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }
}
