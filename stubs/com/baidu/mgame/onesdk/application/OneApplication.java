// Stand-in for the channel SDK's Application base: a bare Application.
package com.baidu.mgame.onesdk.application;

import android.app.Application;

public class OneApplication extends Application {
}
