/*
 * Drives MainActivity under Robolectric and checks its settings screen against the shared
 * preferences it writes and the services and activities it starts. It also covers the tone list
 * and its media player, the volume bar, the suggested-apps feed, the exit dialog and the ad
 * banner. Most tests launch through a helper that first empties the recorded started and stopped
 * services, so later assertions see only what the test's own clicks caused. Feed tests rely on the
 * base class's local server and wait, by idling the main looper, until MainActivity.suggestedApps
 * has been filled.
 */
package com.midevex.antitheftalarmscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	private MainActivity launch() {
		// setup() runs create, start and resume, so any services started while launching are
		// already recorded before the clearing below.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(app()).clearStartedServices();
		// Each getNextStoppedService call removes one entry, so this empty loop drains the queue.
		while (shadowOf(app()).getNextStoppedService() != null) {
		}
		return activity;
	}

	private static int icon(MainActivity activity, int id) {
		// Compares the resource id the ImageView's drawable was created from.
		return drawableId(((ImageView) activity.findViewById(id)).getDrawable());
	}

	private static List<String> suggestedNames() {
		List<String> names = new ArrayList<>();
		for (AppInfo info : MainActivity.suggestedApps) {
			names.add(info.getAppName());
		}
		return names;
	}

	@Test
	public void firstRunStoresDefaultsAndShowsThem() {
		MainActivity activity = launch();

		assertTrue(app() instanceof MyApp);
		assertEquals(1, alarm().getInt("firsttime", 0));
		// Each read passes the opposite of the expected value as its default, so a missing key
		// fails the check instead of passing.
		assertFalse(alarm().getBoolean("on", true));
		assertFalse(alarm().getBoolean("pattern", true));
		assertFalse(alarm().getBoolean("password", true));
		assertTrue(alarm().getBoolean("lights", false));
		assertTrue(alarm().getBoolean("vibrate", false));
		assertEquals(0, alarm().getInt("selectvalue", -1));
		// The alarm switch shows its state through its background; the other toggles show theirs
		// through their image.
		assertEquals(R.drawable.moff, drawableId(activity.findViewById(R.id.offon).getBackground()));
		assertEquals(R.drawable.offpasswrd, icon(activity, R.id.passwrdtype));
		assertEquals(R.drawable.mwon, icon(activity, R.id.lightsoffon));
		assertEquals(R.drawable.mwon, icon(activity, R.id.vibrateoffon));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView1).getVisibility());
	}

	@Test
	public void alarmSwitchNeedsAPasswordThenStartsAndStopsTheService() {
		MainActivity activity = launch();
		View offon = activity.findViewById(R.id.offon);
		offon.performClick();
		// With no password setting stored, the switch refuses with a toast and starts no service.
		assertEquals("set password type..", ShadowToast.getTextOfLatestToast());
		assertFalse(alarm().getBoolean("on", true));
		assertNull(shadowOf(app()).getNextStartedService());

		// Writing the preference directly skips the keypad screen; commit() writes synchronously,
		// so the next click reads true.
		alarm().edit().putBoolean("password", true).commit();
		offon.performClick();
		assertTrue(alarm().getBoolean("on", false));
		assertEquals(R.drawable.mon, drawableId(offon.getBackground()));
		assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		// A second click turns the alarm off and records a stop of the same service.
		offon.performClick();
		assertFalse(alarm().getBoolean("on", true));
		assertEquals(R.drawable.moff, drawableId(offon.getBackground()));
		assertEquals(MyService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void lightsAndVibrateToggle() {
		MainActivity activity = launch();
		// The arrays are parallel, so ids[i] is the toggle whose state is stored under keys[i];
		// both start on, so the first click turns each off.
		int[] ids = {R.id.lightsoffon, R.id.vibrateoffon};
		String[] keys = {"lights", "vibrate"};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			// The key name is the assertion message, so a failure shows which toggle broke.
			assertFalse(keys[i], alarm().getBoolean(keys[i], true));
			assertEquals(R.drawable.mwoff, icon(activity, ids[i]));
			activity.findViewById(ids[i]).performClick();
			assertTrue(keys[i], alarm().getBoolean(keys[i], false));
			assertEquals(R.drawable.mwon, icon(activity, ids[i]));
		}
	}

	@Test
	public void passwordToggleOpensTheKeypadThenTurnsOff() {
		MainActivity activity = launch();
		// Turning the password on opens the Password keypad and finishes this activity, rather
		// than only changing the icon.
		activity.findViewById(R.id.passwrdtype).performClick();
		assertTrue(alarm().getBoolean("password", false));
		assertEquals(Password.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Relaunching reads the stored true and shows the on icon; the next click only turns it
		// off and opens nothing.
		activity = launch();
		assertEquals(R.drawable.onpasswrd, icon(activity, R.id.passwrdtype));
		activity.findViewById(R.id.passwrdtype).performClick();
		assertFalse(alarm().getBoolean("password", true));
		assertEquals(R.drawable.offpasswrd, icon(activity, R.id.passwrdtype));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void toneListPlaysTheTappedToneAndStoresTheChoice() {
		// The controller is kept so the activity can be destroyed at the end, to check that the
		// player is released.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.findViewById(R.id.selectalarmtone).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.toneslayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.scrollView1).getVisibility());

		ListView list = activity.findViewById(R.id.listView1);
		// A ListView under Robolectric has no child views until it is populated, so getChildAt
		// would return null without this.
		shadowOf(list).populateItems();
		// There are fourteen tones; row index 2 is the third, labelled Alarm 3 and backed by
		// R.raw.alarm3.
		assertEquals(14, list.getAdapter().getCount());
		assertEquals("Alarm 3", ((TextView) list.getChildAt(2).findViewById(R.id.textView1)).getText().toString());
		ImageView play = list.getChildAt(2).findViewById(R.id.imageView2);
		assertEquals(R.drawable.av_play, drawableId(play.getDrawable()));
		// Tapping play starts the player on that row's tone and switches the icon to pause; the
		// base class's media info is what lets the shadow player accept the resource.
		play.performClick();
		assertEquals(R.drawable.av_pause, drawableId(play.getDrawable()));
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.raw.alarm3, shadowOf(activity.mediaPlayer).getSourceResId());

		// Tapping row 5 stores its index and closes the list, bringing the settings back.
		shadowOf(list).performItemClick(5);
		assertEquals(5, alarm().getInt("selectvalue", -1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.toneslayout).getVisibility());

		// The shadow is held so the player's state can still be read after the activity is
		// destroyed.
		ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
		// Back opens the exit dialog and its exit button finishes the activity; after destroy the
		// player must be in END, meaning it was released.
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void volumeSeekBarStoresAlarmVolume() {
		MainActivity activity = launch();
		SeekBar seekBar = activity.findViewById(R.id.seekBar1);
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// The bar's range is the music stream's maximum volume.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekBar.getMax());
		seekBar.setProgress(3);
		// The volume goes to a separate preferences file, not com.midevex.alarm.
		assertEquals(3, app().getSharedPreferences("com.midevex.antitheftalarmscreenlock", 0).getInt("alarmvolume", -1));
	}

	@Test
	public void feedFillsSuggestedAppsLeavingOutInstalledOnes() throws Exception {
		// An installed package whose name matches a feed entry must be left out of the
		// suggestions.
		PackageInfo clock = new PackageInfo();
		clock.packageName = "com.example.clock";
		shadowOf(app().getPackageManager()).installPackage(clock);
		launch();
		// await keeps idling the main looper until the list fills, or fails after about five
		// seconds.
		assertTrue(await(() -> !MainActivity.suggestedApps.isEmpty()));
		assertEquals(Arrays.asList("Notes", "Torch", "Compass", "Timer"), suggestedNames());
		// The first remaining entry keeps the feed's store link and image URL as given.
		assertEquals("market://details?id=com.example.notes", MainActivity.suggestedApps.get(0).getAppUrl());
		assertEquals("http://moreapps.example/notes.png", MainActivity.suggestedApps.get(0).getImgUrl());
	}

	@Test
	public void feedKeepsEveryAppWhenFewerThanFourAreNotInstalled() throws Exception {
		// With clock and notes installed only three entries would remain, fewer than four, so the
		// list instead keeps all five feed entries unfiltered.
		for (String name : new String[] {"clock", "notes"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.example." + name;
			shadowOf(app().getPackageManager()).installPackage(info);
		}
		launch();
		assertTrue(await(() -> !MainActivity.suggestedApps.isEmpty()));
		assertEquals(5, MainActivity.suggestedApps.size());
	}

	@Test
	public void exitDialogShowsSuggestionsOpensLinksAndClosesOrExits() throws Exception {
		MainActivity activity = launch();
		// With nothing installed nothing is filtered, so all five entries arrive.
		assertTrue(await(() -> MainActivity.suggestedApps.size() == 5));
		// Only the first entry's image is pointed at the local icon, so the first slot can load a
		// real image while the third keeps its ic_stub placeholder.
		MainActivity.suggestedApps.get(0).setImgUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog shows the first four suggestions, with slot i holding suggestedApps.get(i).
		int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
		for (int i = 0; i < texts.length; i++) {
			assertEquals(MainActivity.suggestedApps.get(i).getAppName(), ((TextView) dialog.findViewById(texts[i])).getText().toString());
		}
		ImageView first = dialog.findViewById(R.id.firstImage);
		ImageView third = dialog.findViewById(R.id.thirdImage);
		// A loaded image arrives as a TransitionDrawable, so its presence means the icon download
		// finished.
		assertTrue(await(() -> first.getDrawable() instanceof TransitionDrawable));
		assertEquals(R.drawable.ic_stub, drawableId(third.getDrawable()));
		// The third slot holds suggestedApps.get(2), and tapping it opens that entry's market link
		// with ACTION_VIEW.
		third.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.example.torch", view.getDataString());

		// Cancel only dismisses the dialog; exit from a fresh dialog finishes the activity.
		dialog.findViewById(R.id.cancelImage).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerAndFeedOnlyWhileOnline() throws Exception {
		// The default test environment reports a connected network, so this first launch is
		// online.
		assertTrue(new ConnectionDetector(app()).isConnectingToInternet());
		MainActivity activity = launch();
		FrameLayout banner = activity.findViewById(R.id.banner1);
		// Online, the banner frame holds an AdView carrying the banner_ad unit id, and the feed is
		// requested exactly once.
		assertEquals(activity.getString(R.string.banner_ad), ((AdView) banner.getChildAt(0)).getAdUnitId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textview1).getVisibility());
		assertTrue(await(() -> feedRequests.get() == 1));

		android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the detector report offline for the second launch.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(new ConnectionDetector(app()).isConnectingToInternet());
		activity = launch();
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner1)).getChildCount());
		// A fixed wait, since there is no event to await; the count must still be 1, showing the
		// offline launch sent no feed request.
		Thread.sleep(300);
		assertEquals(1, feedRequests.get());
	}
}
