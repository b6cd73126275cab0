// Stand-in for the analytics SDK: it records each event in the log, at debug level while debug is on.
package com.bridetra.commonmta;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class MTASDKEntry {

    private static final String TAG = "MTASDKEntry";
    private String channel;
    private boolean debug;

    public void init(Context context, String channel) {
        this.channel = channel;
    }

    public void sendKVEvent(String key, Properties properties) {
        Log.println(debug ? Log.DEBUG : Log.INFO, TAG, key + " " + properties + " channel=" + channel);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
