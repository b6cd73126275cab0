/*
 * Plays one session the way the game would: it starts the activity, calls the script-facing
 * methods by name and prints what they return. It checks nothing itself, so it fails only if one
 * of these calls throws.
 */
package com.bridetra.sopplugins;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Properties;

/** The start: the app starts from its manifest, then the game's scripts call it by name, as through JNI. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void play() {
        // setup() creates, starts and resumes the activity, as a launch from the manifest would.
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        HashMap<String, Object> order = new HashMap<>();
        order.put("productId", "gems_60");
        order.put("price", 6);
        callInstanceMethod(activity, "pay", from(HashMap.class, order));
        callInstanceMethod(activity, "checkPay", from(String.class, "order-1"));
        callInstanceMethod(activity, "setMTADebug", from(boolean.class, true));
        Properties properties = new Properties();
        properties.setProperty("level", "3");
        callInstanceMethod(activity, "sendKVEvent", from(String.class, "level_up"), from(Properties.class, properties));
        System.out.println("getSdkChannel -> " + activity.getSdkChannel());
        System.out.println("isSupportFunction(pay) -> " + activity.isSupportFunction("pay"));
        System.out.println("CheckAdsPermissions -> " + callInstanceMethod(activity, "CheckAdsPermissions"));
        System.out.println("getIMEI -> \"" + activity.getIMEI() + "\"");
        System.out.println("getCustomParam -> " + activity.getCustomParam());

        // Pause, stop, restart and resume are each passed on to the channel SDK, and pause,
        // restart and resume also reach Unity.
        controller.pause().stop().restart().resume();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
