/*
 * Checks the screen broadcast receiver both as registered by MyService and as reached by the boot
 * broadcast. The unlock helper sends ACTION_USER_PRESENT, runs the queued delivery by idling the
 * main looper, and returns the next started activity, or null when none was started.
 */
package com.midevex.antitheftalarmscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class MyPhoneReceiverTest extends AppTestBase {

	private static Intent unlock() {
		app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void unlockOpensTheLockScreenOnlyWhileTheServiceRunsWithAPassword() {
		// create() is where the receiver is registered for the screen actions, so each action has
		// exactly one receiver afterwards.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
		assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size());

		alarm().edit().putBoolean("password", true).commit();
		Intent lock = unlock();
		assertEquals(OneActivity.class.getName(), lock.getComponent().getClassName());
		// The lock screen is started from a receiver rather than from an activity, which requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		alarm().edit().putBoolean("password", false).commit();
		assertNull(unlock());

		// Destroying the service unregisters the receiver, so even with a password set no lock
		// screen opens and no screen receiver remains.
		service.destroy();
		alarm().edit().putBoolean("password", true).commit();
		assertNull(unlock());
		assertEquals(0, shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
	}

	@Test
	public void bootRestartsTheServiceOnlyWhenTheAlarmIsOn() {
		// Boot with the alarm not stored as on starts nothing; once on is true, the same broadcast
		// starts MyService.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());

		alarm().edit().putBoolean("on", true).commit();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}
}
