// Stand-in for the channel SDK (sign-in and payment): it takes no payment, so every order and
// every check answers UNPAID, and it logs each call that reaches it.
package com.bridetra.commononesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public class ChannelSDKEntry {

    public interface EntryListener {
        void onInitEnd(boolean result);

        void returnOrderNo(String orderNo);

        void onPaymentEnd(String code);
    }

    public static final String UNPAID = "unpaid";
    private static final String TAG = "ChannelSDKEntry";
    private EntryListener listener;

    public ChannelSDKEntry(Activity activity) {
    }

    public void init(EntryListener listener) {
        this.listener = listener;
        listener.onInitEnd(true);
    }

    public void pay(HashMap<String, Object> info) {
        Log.d(TAG, "pay " + info);
        listener.returnOrderNo(UUID.randomUUID().toString());
        listener.onPaymentEnd(UNPAID);
    }

    public void checkPay(String orderId) {
        Log.d(TAG, "checkPay " + orderId);
        listener.onPaymentEnd(UNPAID);
    }

    public String getSdkChannel() {
        return "stub";
    }

    public boolean isSupportFunction(String name) {
        for (Method method : ChannelSDKEntry.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void onResume() { Log.d(TAG, "onResume"); }

    public void onRestart() { Log.d(TAG, "onRestart"); }

    public void onPause() { Log.d(TAG, "onPause"); }

    public void onStop() { Log.d(TAG, "onStop"); }

    public void onDestroy() { Log.d(TAG, "onDestroy"); }

    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult"); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
    }

    public void finish() { Log.d(TAG, "finish"); }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown " + keyCode);
        return false;
    }
}
