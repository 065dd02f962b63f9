/*
 * Application subclass that, at process start, turns on Crashlytics crash reporting through Fabric
 * and initializes the Mobile Ads SDK with the app id string resource.
 */
package com.midevex.antitheftalarmscreenlock;

import io.fabric.sdk.android.Fabric;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

public class MyApp extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));
	}

}
