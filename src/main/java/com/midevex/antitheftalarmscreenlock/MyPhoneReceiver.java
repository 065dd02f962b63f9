/*
 * Reacts to system broadcasts. After the user unlocks, it opens the keypad lock screen if the
 * saved password flag is on. After boot, it restarts the alarm service if the saved alarm flag is
 * on. Screen on and off events are only logged.
 */
package com.midevex.antitheftalarmscreenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class MyPhoneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Any exception, including the NullPointerException from an intent with no action, is
		// logged under the same tag instead of crashing the receiver.
		try {

			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Log.e("Screen", "screeen off");
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				Log.e("Screen", "screeen on");
			}else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
				Log.e("Screen", "User Present");
				 SharedPreferences preferences = context.getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
				 boolean passwordOn = preferences.getBoolean("password",false);
				if(passwordOn == true){
					Intent intent1 = new Intent(context, OneActivity.class); 
					// NEW_TASK is required because the activity is started from a receiver
					// context, which has no task of its own.
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}
				
			}else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
				 SharedPreferences preferences = context.getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
				 boolean alarmOn = preferences.getBoolean("on",false);
				 if(alarmOn==true){
					 Intent intent1 = new Intent(context, MyService.class); 
					 context.startService(intent1);
				 }
			}

			intent.getExtras();

		} catch (Exception e) {
			Log.e("Screen", "receiver failed", e);
		}

	}

}
