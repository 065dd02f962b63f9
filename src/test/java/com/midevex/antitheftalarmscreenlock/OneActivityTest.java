/*
 * Exercises the lock screen that asks for the stored code. Each test stores code 42, tone index 3
 * and an alarm volume of 4 while the music stream sits at 9, then types codes on the keypad. A
 * wrong code is expected to set the music stream to the stored volume and play the looping tone,
 * and also to vibrate and flash the background when those settings are on. Only the right code
 * finishes the screen and releases the player. Looper time is advanced by hand to step the
 * flashing.
 */
package com.midevex.antitheftalarmscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class OneActivityTest extends AppTestBase {

	private AudioManager audio;

	@Before
	public void storeSettings() {
		// Tone index 3 maps to R.raw.alarm4, just as index 2 maps to alarm3 in the tone list.
		alarm().edit().putString("passwrdvalue", "42").putInt("selectvalue", 3).commit();
		app().getSharedPreferences("com.midevex.antitheftalarmscreenlock", 0).edit().putInt("alarmvolume", 4).commit();
		audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// Starting the music stream at 9 makes the switch to the stored 4 observable.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
	}

	/**
	 * Types each character of the code as a key label, then presses Go.
	 */
	private OneActivity enter(String code) {
		OneActivity activity = Robolectric.buildActivity(OneActivity.class).setup().get();
		for (char key : code.toCharArray()) {
			press(activity, String.valueOf(key));
		}
		press(activity, "Go");
		return activity;
	}

	private static int background(OneActivity activity) {
		// Reads the flash colour from the main layout's ColorDrawable background.
		return ((ColorDrawable) activity.mainLayout.getBackground()).getColor();
	}

	@Test
	public void wrongCodeSoundsVibratesAndFlashesUntilTheStoredCode() {
		alarm().edit().putBoolean("lights", true).putBoolean("vibrate", true).commit();
		OneActivity activity = enter("7");

		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		ShadowMediaPlayer player = shadowOf(activity.alarmPlayer);
		assertTrue(activity.alarmPlayer.isPlaying());
		assertEquals(R.raw.alarm4, player.getSourceResId());
		assertEquals(5000, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// idle() runs the first posted flash step, showing red; 100 ms later it shows green, so
		// the colours alternate on roughly a 100 ms step.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, background(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Color.GREEN, background(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// After 1000 ms, the length the base class gives every source, the player still plays, so
		// the tone must loop.
		assertTrue("the alarm loops", activity.alarmPlayer.isPlaying());

		activity.onBackPressed();
		// Neither onBackPressed nor a dispatched back key closes the lock screen.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());

		// Each X removes one character, clearing the leftover 7 before 42 is typed.
		press(activity, "X");
		for (char key : "42".toCharArray()) {
			press(activity, String.valueOf(key));
		}
		press(activity, "Go");
		assertTrue(activity.isFinishing());
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		// 500 ms later the background still shows green, so the flashing has stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Color.GREEN, background(activity));
	}

	@Test
	public void destroyingTheLockScreenStopsTheAlarmAndTheFlash() {
		alarm().edit().putBoolean("lights", true).commit();
		ActivityController<OneActivity> controller = Robolectric.buildActivity(OneActivity.class).setup();
		OneActivity activity = controller.get();
		press(activity, "Go");
		ShadowMediaPlayer player = shadowOf(activity.alarmPlayer);
		shadowOf(Looper.getMainLooper()).idle();

		// Destroying the screen without the right code also releases the player, and the
		// background stays red 100 ms later, so no further flash steps run.
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(Color.RED, background(activity));
	}

	@Test
	public void wrongCodeWithLightsAndVibrateOffOnlySoundsAndRestartsEachTime() {
		alarm().edit().putBoolean("lights", false).putBoolean("vibrate", false).commit();
		OneActivity activity = enter("7");
		ShadowMediaPlayer first = shadowOf(activity.alarmPlayer);
		assertTrue(activity.alarmPlayer.isPlaying());
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// A second wrong Go releases the first player and starts a fresh one on the same tone.
		press(activity, "Go");
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		assertTrue(activity.alarmPlayer.isPlaying());
		assertEquals(R.raw.alarm4, shadowOf(activity.alarmPlayer).getSourceResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// With lights off the background is never set, and with vibrate off the vibrator stays
		// idle.
		assertNull(activity.mainLayout.getBackground());
		assertFalse(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
