/*
 * Checks GameSDKProxy end to end under Robolectric, with the stub classes standing in for the
 * engine, the SDK and the customer-service plugin. Each test launches AppActivity again in @Before
 * and calls the proxy's static entry points with JSON text, as the script does. It then reads
 * everything back from ShadowLog: tag Cocos2dxLuaJavaBridge holds what the script received, and
 * the SDK's and plugin's tags hold the calls they got. The main looper is idled before any read,
 * so posted work has logged first. Some tests change the SDK singleton's answer fields, and @After
 * puts them back.
 */
package com.bririrex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.galvivex.ninja.sc.AppActivity;
import com.qk.plugin.customservice.utils.ColorUtil;
import com.quickgame.android.sdk.QuickGameManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as it starts (SGApplication from the manifest, AppActivity launched), calls
 * GameSDKProxy as the script does, and reads what the script and the SDK stand-ins received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSDKProxyTest {
    /**
     * Order fields without the amount. Tests append "amount" themselves, so that one call can
     * leave it out. Here vipLevel is text and roleLevel a number.
     */
    private static final String PAY = "\"productName\":\"60 gems\",\"productId\":\"gem1\",\"serverId\":\"s1\","
            + "\"serverName\":\"Server 1\",\"roleId\":\"r7\",\"roleName\":\"Hero\",\"vipLevel\":\"2\",\"roleLevel\":10,"
            + "\"unionName\":\"\",\"currency\":\"USD\",\"extInfo\":\"x\",\"orderID\":\"o1\"";
    /**
     * Role fields without userId and stateTag, which each call appends. The types are the reverse
     * of PAY's, with vipLevel a number and roleLevel text. The event value 4.99 should come back
     * as af_price.
     */
    private static final String ROLE = "\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"roleId\":\"r7\",\"roleName\":\"Hero\","
            + "\"vipLevel\":2,\"roleLevel\":\"10\",\"unionName\":\"\",\"createTime\":1700000000,\"money\":0,\"event\":\"4.99\"";

    /**
     * The one SDK instance that every test shares; its public answer fields keep whatever value a
     * test last set.
     */
    private final QuickGameManager sdk = QuickGameManager.getInstance();
    private ActivityController<AppActivity> controller;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the launch-time calls
        // are already logged when a test begins.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Restores init success, login state code 1 and an unpaid answer after any test that changed
     * them.
     */
    @After
    public void resetSdkAnswers() {
        sdk.initResult = true;
        sdk.loginStateCode = 1;
        sdk.payResult = "unpaid";
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so callbacks handed to the main thread have
        // logged before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last result that the script received at a global function name or a function id. */
    private static JSONObject received(String target) throws JSONException {
        // The matching prefix is the target plus a space, so target "1" does not match a message
        // "11 {...}". The last match wins, and the method gives null when nothing matched.
        idle();
        JSONObject last = null;
        for (String message : logs("Cocos2dxLuaJavaBridge")) {
            if (message.startsWith(target + " ")) {
                last = new JSONObject(message.substring(target.length() + 1));
            }
        }
        return last;
    }

    private static List<String> sdkCalls() {
        idle();
        return logs(QuickGameManager.TAG);
    }

    @Test
    public void startSetsEngineKeysAndStartsSdkAndCustomService() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SGApplication);
        // Each default is the opposite of the value expected, so both asserts fail if the key was
        // never stored.
        assertTrue(Cocos2dxHelper.getBoolForKey("support_back", false));
        assertFalse(Cocos2dxHelper.getBoolForKey("support_account_center", true));
        assertTrue(sdkCalls().get(0).startsWith("onCreate [com.galvivex.ninja.sc.AppActivity"));
        assertTrue(logs("QKCustomService").get(0).startsWith("launch CustomServiceBean{"));
    }

    @Test
    public void lifecycleReachesSdkAndCustomService() {
        // Robolectric's shadow delivers the result to the activity, which forwards it to the
        // proxy.
        shadowOf(controller.get()).callOnActivityResult(5, -1, new Intent("done"));
        controller.get().onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{0});
        controller.pause().stop().destroy();
        List<String> calls = sdkCalls();
        assertTrue(calls.contains("onActivityResult [5, -1, Intent { act=done }]"));
        assertTrue(calls.contains("onRequestPermissionsResult [7, [android.permission.CAMERA], [0]]"));
        // Only the first word of each entry is compared, because the rest is the activity's own
        // text.
        assertEquals(List.of("onPause", "onStop", "onDestroy"),
                calls.subList(calls.size() - 3, calls.size()).stream().map(c -> c.split(" ")[0]).toList());
        // Entry 0 is the launch at start and entry 1 is the onResume from setup; pause reaches
        // only the SDK.
        assertEquals(List.of("onResume", "onStop", "onDestroy"), logs("QKCustomService").subList(1, 4));
    }

    @Test
    public void initSdkReportsSuccessFailureAndNothingForMalformedParams() throws JSONException {
        GameSDKProxy.initSDK("{}", 0);
        assertEquals(0, received("onInitResult").getInt("code"));
        // The log is cleared between calls, so received sees only the answer to the next call.
        ShadowLog.clear();
        sdk.initResult = false;
        GameSDKProxy.initSDK("{}", 0);
        assertEquals(1, received("onInitResult").getInt("code"));
        ShadowLog.clear();
        GameSDKProxy.initSDK("not json", 0);
        // Text that is not JSON gets no answer at all, rather than a failure code.
        assertNull(received("onInitResult"));
    }

    @Test
    public void loginReportsTheSdkUserOrFailure() throws JSONException {
        // Init comes first because the SDK's login answers through the callback that init
        // registered.
        GameSDKProxy.initSDK("{}", 0);
        GameSDKProxy.login("{}", 0);
        JSONObject result = received("onLoginResult");
        assertEquals(0, result.getInt("code"));
        // The login result repeats the SDK user id as "account". Its token must match the one the
        // SDK logged for this login.
        assertEquals(result.getString("userId"), result.getString("account"));
        String expected = "uid=" + result.getString("userId") + ", token=" + result.getString("token") + ",";
        assertTrue(sdkCalls().stream().anyMatch(c -> c.startsWith("login ") && c.contains(expected)));
        // Any state code other than 1 should give code 1 to the script.
        sdk.loginStateCode = 2;
        GameSDKProxy.login("{}", 0);
        assertEquals(1, received("onLoginResult").getInt("code"));
    }

    @Test
    public void logoutReportsSuccess() throws JSONException {
        GameSDKProxy.initSDK("{}", 0);
        GameSDKProxy.logout("{}", 0);
        assertEquals(0, received("onLogoutResult").getInt("code"));
    }

    @Test
    public void payReportsEachAnswerToTheHandlerAndSendsTheOrder() throws JSONException {
        // Pay answers go to the function id, not to a global name, so each call reads back its own
        // id.
        GameSDKProxy.pay("{" + PAY + ",\"amount\":699}", 11);
        assertEquals(1, received("11").getInt("code"));

        sdk.payResult = "paid";
        long before = System.currentTimeMillis();
        GameSDKProxy.pay("{" + PAY + ",\"amount\":699}", 12);
        assertEquals(0, received("12").getInt("code"));
        String order = sdkCalls().get(sdkCalls().size() - 1);
        // The expected order id is roleId-productId-milliseconds, with the time between the call's
        // start and the check.
        Matcher id = Pattern.compile("productOrderId=r7-gem1-(\\d+),").matcher(order);
        assertTrue(id.find());
        long millis = Long.parseLong(id.group(1));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());
        // Per this expectation, the amount 699 is sent as 6.99, which is 699 divided by 100.
        assertTrue(order.contains("amount=6.99, suggestCurrency=USD, skuType=inapp"));

        sdk.payResult = "cancelled";
        GameSDKProxy.pay("{" + PAY + ",\"amount\":699}", 13);
        assertEquals(1, received("13").getInt("code"));

        sdk.payResult = "paid";
        // With no amount the script gets code 1, even though the SDK would answer paid.
        GameSDKProxy.pay("{" + PAY + "}", 14);
        assertEquals(1, received("14").getInt("code"));
    }

    @Test
    public void submitDataSendsWhatEachStateTagAsks() {
        GameSDKProxy.submitData("{" + ROLE + ",\"userId\":\"u9\",\"stateTag\":0}");
        GameSDKProxy.submitData("{" + ROLE + ",\"userId\":\"u9\",\"stateTag\":1}");
        GameSDKProxy.submitData("{" + ROLE + ",\"userId\":\"u9\",\"stateTag\":4}");
        GameSDKProxy.submitData("{" + ROLE + ",\"userId\":\"u9\",\"stateTag\":21}");
        GameSDKProxy.submitData("{" + ROLE + ",\"stateTag\":20}");
        List<String> calls = sdkCalls();
        // Starts one entry before registration_start, so the calls logged at launch are left out.
        calls = calls.subList(calls.indexOf("appsFlyerEvent [registration_start, null]") - 1, calls.size());
        assertTrue(calls.get(0).startsWith("updateRoleInfo [true, QGRoleInfo{roleId=r7,"));
        assertEquals(List.of("appsFlyerEvent [registration_start, null]", "appsFlyerEvent [registration_complete, {Value=r7}]",
                "appsFlyerEvent [create_character, {Value=r7}]"), calls.subList(1, 4));
        assertTrue(calls.get(4).startsWith("updateRoleInfo [false, "));
        assertTrue(calls.get(5).startsWith("submitRoleInfo [u9, QGRoleInfo{roleId=r7,"));
        assertEquals("appsFlyerEvent [enter game, null]", calls.get(6));
        assertEquals("appsFlyerEvent [af_purchase, {af_price=4.99}]", calls.get(7));
        assertTrue(calls.get(8).startsWith("callFacebookShare [") && calls.get(8).endsWith(", s1, r7]"));
        // The five calls together must produce exactly these nine SDK calls in this order. The
        // last call has no userId.
        assertEquals(9, calls.size());
    }

    @Test
    public void resLoadSendsItsFourEventsAndNothingWithoutStateTag() {
        for (int stateTag = 16; stateTag <= 19; stateTag++) {
            GameSDKProxy.res_load("{\"stateTag\":" + stateTag + "}");
        }
        // The last four calls are still those of tags 16 to 19, so a missing stateTag adds
        // nothing.
        GameSDKProxy.res_load("{}");
        List<String> calls = sdkCalls();
        assertEquals(List.of("appsFlyerEvent [loading_start, null]", "appsFlyerEvent [loading_complete, null]",
                "appsFlyerEvent [update_start, null]", "appsFlyerEvent [update_end, null]"),
                calls.subList(calls.size() - 4, calls.size()));
    }

    @Test
    public void customServiceShowsProductCodeLoggedInUidAndGreen() throws JSONException {
        GameSDKProxy.initSDK("{}", 0);
        GameSDKProxy.login("{}", 0);
        String uid = received("onLoginResult").getString("userId");
        GameSDKProxy.customer_service("{}", 0);
        idle();
        List<String> shown = logs("QKCustomService");
        // The expected colour is the plugin's green written in hex, to match how the bean prints
        // it.
        assertEquals("showCustomService CustomServiceBean{productCode=YOUR_PRODUCT_CODE, uid=" + uid
                + ", mainColor=#" + Integer.toHexString(ColorUtil.GREEN) + "}", shown.get(shown.size() - 1));
    }

    @Test
    public void backPressedDialogAnswersConfirmWithZeroAndCancelWithOne() throws JSONException {
        GameSDKProxy.onBackPressed("{}", 31);
        // Idling lets any posted work run before the latest dialog is read.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(0, received("31").getInt("code"));
        GameSDKProxy.onBackPressed("{}", 32);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("通知", shadowOf(dialog).getTitle().toString());
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, received("32").getInt("code"));
    }

    @Test
    public void sgExitAnswersTheStoredIdOnce() throws JSONException {
        GameSDKProxy.onBackPressed("{}", 41);
        GameSDKProxy.sgExit();
        assertEquals("第三方退出游戏", received("41").getString("msg"));
        GameSDKProxy.sgExit();
        // The second exit has no stored id left, so its answer goes to function id 0.
        assertEquals(0, received("0").getInt("code"));
    }

    @Test
    public void getBase64EncodesOnOneLine() {
        // The expected text has no trailing line break.
        assertEquals("YWJj", GameSDKProxy.getBase64("abc"));
    }
}
