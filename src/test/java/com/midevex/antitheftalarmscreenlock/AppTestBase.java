/*
 * Gives each test a fresh local HTTP server. The server answers any path with the bytes of
 * stubs/moreapps.xml, and answers /icon.png with the app's mon.png drawable. It points
 * MainActivity's feed URL at that server and empties the app's static suggestion lists before the
 * test runs. Helpers read the alarm preferences, pump the main looper while a test waits for work
 * posted to it, and tap keypad keys by their visible label.
 */
package com.midevex.antitheftalarmscreenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Serves the stubs/ feed on 127.0.0.1 for the start and the tests, and helps drive the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	HttpServer server;
	/**
	 * Counts only feed hits, not icon requests, so a test can tell whether and how often the app
	 * fetched the feed.
	 */
	final AtomicInteger feedRequests = new AtomicInteger();

	@Before
	public void startFeed() throws Exception {
		byte[] feed = Files.readAllBytes(Paths.get("stubs/moreapps.xml"));
		// Port 0 lets the system pick a free port, which is read back below to build the URL;
		// backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			feedRequests.incrementAndGet();
			// Passing the exact byte count sends a fixed Content-Length rather than a chunked
			// body.
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		byte[] icon = Files.readAllBytes(Paths.get("src/main/res/drawable/mon.png"));
		server.createContext("/icon.png", exchange -> {
			exchange.sendResponseHeaders(200, icon.length);
			exchange.getResponseBody().write(icon);
			exchange.close();
		});
		server.start();
		// Set before any activity is launched in the test, so the app fetches from this server.
		MainActivity.appsXmlUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/moreapps.xml";
		// These lists are static, so they are emptied here to start each test from nothing.
		MainActivity.suggestedApps.clear();
		MainActivity.installedPackageNames.clear();
		// Every media source is reported as 1000 ms long with no preparation delay, so the shadow
		// player accepts the app's tone resources.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void stopFeed() {
		// Zero seconds of grace stops the server at once after each test.
		server.stop(0);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences alarm() {
		return app().getSharedPreferences("com.midevex.alarm", Context.MODE_PRIVATE);
	}

	/** Idles the main looper until the condition holds, for at most five seconds. */
	static boolean await(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds of a 50 ms sleep plus a main-looper idle give the roughly five-second
		// limit; work posted to the main thread only runs when the looper is idled.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked again after the loop, so the result is right whether the loop ended on success
		// or on the round limit.
		return condition.getAsBoolean();
	}

	/** Taps the keypad key that shows this label. */
	static void press(Activity activity, String label) {
		// Only views inside R.id.pannel are searched; a label not found there yields null and the
		// click throws.
		View key = find(activity.findViewById(R.id.pannel), label);
		key.performClick();
	}

	/**
	 * Depth-first search that returns the first TextView, buttons included, whose text equals the
	 * label exactly, or null.
	 */
	private static View find(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static int drawableId(android.graphics.drawable.Drawable drawable) {
		// Gives the resource id the drawable was loaded from, so tests compare images by id.
		return shadowOf(drawable).getCreatedFromResId();
	}
}
