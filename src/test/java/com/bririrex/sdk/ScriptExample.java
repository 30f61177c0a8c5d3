/*
 * Prints one full session of the script's calls to standard output instead of checking them:
 * launch, init, login, role data, a load event, a purchase, customer service, a confirmed exit
 * dialog and logout. The printed log shows each string the script receives and each call the SDK
 * and plugin get, in order.
 */
package com.bririrex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.galvivex.ninja.sc.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app, then plays the script's part. Each string that the script receives
 * (tag Cocos2dxLuaJavaBridge) and each call that the SDK stand-ins get is printed.
 * Run with: mvn -q test -Dtest=ScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptExample {
    @Test
    public void playTheScript() {
        // Sends every log line to standard output, so both the script's answers and the SDK calls
        // are printed.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

        GameSDKProxy.initSDK("{}", 0);
        GameSDKProxy.login("{}", 0);
        // stateTag 1 with userId guest1, which matches the first guest that the SDK's login gives.
        GameSDKProxy.submitData("{\"stateTag\":1,\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"roleId\":\"r7\","
                + "\"roleName\":\"Hero\",\"vipLevel\":2,\"roleLevel\":\"10\",\"userId\":\"guest1\",\"unionName\":\"\","
                + "\"createTime\":1700000000,\"money\":0,\"event\":\"\"}");
        GameSDKProxy.res_load("{\"stateTag\":16}");
        GameSDKProxy.pay("{\"productName\":\"60 gems\",\"productId\":\"gem1\",\"serverId\":\"s1\",\"serverName\":\"Server 1\","
                + "\"roleId\":\"r7\",\"roleName\":\"Hero\",\"vipLevel\":\"2\",\"roleLevel\":10,\"unionName\":\"\","
                + "\"amount\":699,\"currency\":\"USD\",\"extInfo\":\"x\",\"orderID\":\"o1\"}", 11);
        GameSDKProxy.customer_service("{}", 0);
        GameSDKProxy.onBackPressed("{}", 12);
        // The dialog opened by onBackPressed is read only after posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing the positive button answers function id 12, and the next idle lets that answer
        // be logged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GameSDKProxy.logout("{}", 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
