/*
 * Application subclass that installs MultiDex while its base context is attached, then runs a
 * local init hook after the base onCreate finishes.
 */
package com.bridetra.sopplugins;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.baidu.mgame.onesdk.application.OneApplication;

public class ChannelApplication extends OneApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		//添加您的初始化代码
		initSdk();
	}

	private void initSdk(){

		Log.d("InitApp","xxxx");

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
