package com.bridetra.sopplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.Manifest;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.bridetra.commononesdk.ChannelSDKEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A field initialiser runs once per test, because JUnit makes a new instance for each test
     * method, so no activity state carries over between tests.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Returns only the message text for one tag, in the order it was logged, so assertions can
     * compare whole sequences.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Properties prints as "{level=3}", which is the text the analytics assertions expect after
     * the key "start".
     */
    private void sendEvent() {
        Properties properties = new Properties();
        properties.setProperty("level", "3");
        callInstanceMethod(activity, "sendKVEvent", from(String.class, "start"), from(Properties.class, properties));
    }

    @Test
    public void appStartInstallsMultiDexThenInitsSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChannelApplication);
        assertTrue(log("MultiDex").contains("install done"));
        // The exact list also proves that app start writes nothing else under "InitApp".
        assertEquals(List.of("xxxx"), log("InitApp"));
    }

    @Test
    public void gameStartTellsUnityTheInitResult() {
        // The stub's init calls onInitEnd(true) at once, so the init result is the first Unity
        // message.
        assertEquals("Bridetra.SDKInit(true)", log("Unity").get(0));
    }

    @Test
    public void lifecycleReachesChannelSdkAndUnity() {
        controller.pause().stop().restart().resume().newIntent(new Intent());
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.finish();
        controller.destroy();
        // containsAll ignores order and repeats: the setup resume and the later resume both
        // satisfy "onResume".
        assertTrue(log("ChannelSDKEntry").containsAll(List.of("onPause", "onStop", "onRestart", "onResume",
                "onNewIntent", "onActivityResult", "onRequestPermissionsResult", "finish", "onDestroy")));
        // The exact list shows which events reach Unity: stop, new intent, activity result and
        // destroy add nothing, and the first resume comes from setup.
        assertEquals(List.of("Bridetra.SDKInit(true)", "Bridetra.onResume(from android)", "Bridetra.onPause(from android)",
                "Bridetra.onRestart(from android)", "Bridetra.onResume(from android)"), log("Unity"));
    }

    @Test
    public void onlyTheBackKeyReachesChannelSdk() {
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The only "onResume" is the one from setup; KEYCODE_A adds no entry, while the back key
        // is logged with its code.
        assertEquals(List.of("onResume", "onKeyDown " + KeyEvent.KEYCODE_BACK), log("ChannelSDKEntry"));
    }

    @Test
    public void sendToUnityReachesTheGameObject() {
        activity.SendToUnity("Ping", "hi");
        // Index 2 is the first message after setup's SDKInit and onResume.
        assertEquals("Bridetra.Ping(hi)", log("Unity").get(2));
    }

    @Test
    public void payReturnsOrderNoThenPayCallback() {
        // An empty order is enough: the stub ignores its contents, sends a random UUID as the
        // order number and then always reports UNPAID.
        callInstanceMethod(activity, "pay", from(HashMap.class, new HashMap<>()));
        List<String> messages = log("Unity");
        assertTrue(messages.get(2).matches("Bridetra\\.ReturnOrderNo\\(.+\\)"));
        // The order number has to come before the payment result, at index 2 and index 3.
        assertEquals("Bridetra.PayCallback(" + ChannelSDKEntry.UNPAID + ")", messages.get(3));
    }

    @Test
    public void checkPayAnswersPayCallback() {
        callInstanceMethod(activity, "checkPay", from(String.class, "order-1"));
        assertEquals("Bridetra.PayCallback(" + ChannelSDKEntry.UNPAID + ")", log("Unity").get(2));
    }

    @Test
    public void sendKVEventReachesAnalyticsWithTheChannel() {
        sendEvent();
        // The channel the analytics call sees is the one getSdkChannel returns, "stub" here.
        assertEquals(List.of("start {level=3} channel=" + activity.getSdkChannel()), log("MTASDKEntry"));
    }

    @Test
    public void setMTADebugSwitchesDebugLogging() {
        callInstanceMethod(activity, "setMTADebug", from(boolean.class, true));
        sendEvent();
        callInstanceMethod(activity, "setMTADebug", from(boolean.class, false));
        sendEvent();
        // With debug on, the event is logged at DEBUG; after switching it off, the same event is
        // logged at INFO.
        assertEquals(List.of(Log.DEBUG, Log.INFO),
                ShadowLog.getLogsForTag("MTASDKEntry").stream().map(item -> item.type).collect(Collectors.toList()));
    }

    @Test
    public void getSdkChannelNamesTheChannel() {
        assertEquals("stub", activity.getSdkChannel());
    }

    @Test
    public void isSupportFunctionAsksChannelSdkAndLogs() {
        // The stub answers true only when a method of that name is declared on ChannelSDKEntry:
        // "pay" is declared, "login" is not.
        assertTrue(activity.isSupportFunction("pay"));
        assertFalse(activity.isSupportFunction("login"));
        assertEquals(List.of("isSupportFunction: .pay", "isSupportFunction: .login"), log("Bridetra"));
    }

    @Test
    public void checkAdsPermissionsNeedsAllNine() {
        String[] permissions = ReflectionHelpers.getField(activity, "permissions");
        // Grants indexes 0 to 7 and leaves index 8 missing, so the check must fail until that
        // permission is also granted.
        shadowOf(activity.getApplication()).grantPermissions(Arrays.copyOf(permissions, 8));
        assertFalse(callInstanceMethod(activity, "CheckAdsPermissions"));
        shadowOf(activity.getApplication()).grantPermissions(permissions[8]);
        assertTrue(callInstanceMethod(activity, "CheckAdsPermissions"));
    }

    @Test
    public void getIMEIByPhoneTypeAndPermission() {
        var telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setImei("imei-1");
        telephony.setMeid("meid-1");
        // Without READ_PHONE_STATE the result is an empty string, even though both identifiers are
        // set.
        assertEquals("", activity.getIMEI());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // With the permission granted, the phone type picks the identifier: GSM gives the IMEI and
        // CDMA gives the MEID.
        assertEquals("imei-1", activity.getIMEI());
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals("meid-1", activity.getIMEI());
    }

    @Test
    public void getCustomParamAnswersTheGame() {
        assertEquals("Test Custom Param", activity.getCustomParam());
    }
}
