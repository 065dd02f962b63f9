// Stand-in for Fabric (not served on Maven Central): crash reporting is a service; this sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

	public static void with(Context context, Crashlytics... kits) {
	}
}
