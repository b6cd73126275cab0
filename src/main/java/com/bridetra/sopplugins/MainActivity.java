/*
 * Connects a Unity game to a channel SDK and an analytics SDK. onCreate builds a listener that
 * turns SDK callbacks into Unity messages, creates channelSDKEntry, and then starts mtaSDKEntry
 * with the channel that entry reports. Each lifecycle and result callback is forwarded to
 * channelSDKEntry after the superclass call. Resume, restart and pause are also echoed to Unity.
 * channelSDKEntry is shared state set only in onCreate, so every forwarding method needs onCreate
 * to have run first.
 */
package com.bridetra.sopplugins;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.bridetra.commonmta.MTASDKEntry;
import com.bridetra.commononesdk.ChannelSDKEntry;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Properties;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = "MainActivity";
    private ChannelSDKEntry.EntryListener mEntryListener;
    /**
     * Name of the Unity scene object that receives every SendToUnity message; it must match that
     * object's name in the scene for messages to arrive.
     */
    private String gameObjectName = "Bridetra";
    private ChannelSDKEntry channelSDKEntry = null;
    private MTASDKEntry mtaSDKEntry = null;

    /**
     * Read only by CheckAdsPermissions, which reports false as soon as any one of these is not
     * granted.
     */
    private String[] permissions = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.GET_TASKS",
            "android.permission.WAKE_LOCK"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Unity调用接口
        mEntryListener = new ChannelSDKEntry.EntryListener() {
//            初始化
            @Override
            public void onInitEnd(boolean result) {
                String status;
                // Unity messages carry only strings, so the init result is passed as "true" or
                // "false".
                if(result){
                    status = "true";
                }else{
                    status = "false";
                }
                SendToUnity("SDKInit", status);
            }
//            支付调起
            @Override
            public void returnOrderNo(String orderNo) {
               SendToUnity("ReturnOrderNo",orderNo);
            }
//            支付回调
            @Override
            public void onPaymentEnd(String code) {
                SendToUnity("PayCallback", code);
            }
        };

        //One SDK 初始化接口调用
        channelSDKEntry = new ChannelSDKEntry(this);
        // init receives the listener built above, which relays the init result, order numbers and
        // payment codes to Unity as SDKInit, ReturnOrderNo and PayCallback.
        channelSDKEntry.init(mEntryListener);

        //One SDK管理初始化接口调用
        mtaSDKEntry = new MTASDKEntry();
        // Must run after channelSDKEntry is assigned, because getSdkChannel reads it; the
        // analytics SDK is tagged with whatever channel the channel SDK reports.
        mtaSDKEntry.init(this, getSdkChannel());

        Log.d(TAG, "init");
    }

    @Override
    protected void onResume() {
        super.onResume();
        channelSDKEntry.onResume();

        // Only resume, restart and pause are echoed to Unity; stop and destroy are forwarded to
        // the channel SDK alone.
        SendToUnity("onResume","from android");
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        channelSDKEntry.onRestart();

        SendToUnity("onRestart","from android");
    }

    @Override
    protected void onPause() {
        super.onPause();
        channelSDKEntry.onPause();

        SendToUnity("onPause","from android");
    }

    @Override
    protected void onStop() {
        super.onStop();
        channelSDKEntry.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        channelSDKEntry.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        channelSDKEntry.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        channelSDKEntry.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        channelSDKEntry.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        channelSDKEntry.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key reaches the channel SDK, and its result is ignored, so the superclass
        // still handles every key, back included.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            channelSDKEntry.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    //给UNITY发消息
    public void SendToUnity(String method_name, String message){
        // Calls the Unity method named method_name on the gameObjectName object; SDK callbacks and
        // lifecycle echoes both go through here.
        UnityPlayer.UnitySendMessage(gameObjectName, method_name, message);
    }
//    支付
    private void pay(HashMap<String, Object> infoHashMap) {
        // The order fields go to the channel SDK unchanged; any order number or payment code it
        // reports comes back through the listener set in onCreate.
        channelSDKEntry.pay(infoHashMap);
    }

    //支付结果检查
    private void checkPay(String orderId){
        channelSDKEntry.checkPay(orderId);
    }
//  MTA 方法
    private void sendKVEvent(String key, Properties properties){
        mtaSDKEntry.sendKVEvent(key, properties);
    }

    private void setMTADebug(boolean b){
        mtaSDKEntry.setDebug(b);
    }

    //获取当前渠道sdk channel
    public String getSdkChannel() {
        // Reads channelSDKEntry, so calling this before onCreate has constructed it throws a
        // NullPointerException.
        return channelSDKEntry.getSdkChannel();
    }

    public boolean isSupportFunction(String methodString) {
        Log.d(gameObjectName, "isSupportFunction: ."+methodString);
        // Logs under gameObjectName as the tag, then lets the channel SDK decide whether the named
        // function is supported.
        return channelSDKEntry.isSupportFunction(methodString);
    }

    private boolean CheckAdsPermissions(){
        boolean hasAllPermission = true;
        // Below API 23 permissions are granted at install, so the result is true without any
        // check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //for android 6.0+ need permission
            boolean needRequestPermission = false;

            // Stops at the first permission not granted: if INTERNET is granted but
            // READ_PHONE_STATE is not, only READ_PHONE_STATE is logged and later entries go
            // unchecked. Nothing is requested here; the method only reports.
            for(String permission : this.permissions){
                int ret = this.getBaseContext().checkSelfPermission(permission);
                if(ret != PackageManager.PERMISSION_GRANTED){
                    needRequestPermission = true;
                    Log.d(TAG, "Missing Permission:" + permission);
                    break;
                }
            }
            if(needRequestPermission){
                hasAllPermission = false;
            }else{
                hasAllPermission = true; //have permissions already, do nothing
            }
        }else{
            //for android 5.0-, do nothing
            hasAllPermission = true;
        }

        return hasAllPermission;
    }

    /**
     * The annotation covers checkSelfPermission; the API 26 calls sit behind the explicit SDK_INT
     * check below.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public String getIMEI() {
        String imei = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // On API 26 and up the ID depends on radio type: CDMA yields the MEID, GSM the IMEI, and
        // any other phone type leaves the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without READ_PHONE_STATE the method returns "" instead of calling into
            // TelephonyManager.
            if(PackageManager.PERMISSION_GRANTED == this.getBaseContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    imei = tm.getMeid();
                } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    imei = tm.getImei();
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //for android6.0 and above
            if(PackageManager.PERMISSION_GRANTED == this.getBaseContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
                // API 23 to 25 use getDeviceId behind the same runtime check; below API 23 it is
                // called unchecked, since permissions there come with installation.
                imei =  tm.getDeviceId();
            }
        }else {
            //for android 1-5
            imei = tm.getDeviceId();
        }
        return imei;
    }

    public String getCustomParam() {
        return "Test Custom Param";
    }


}
