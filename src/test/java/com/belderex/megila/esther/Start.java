package com.belderex.megila.esther;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.time.Duration;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import javelin.webkit.WebView;

/**
 * Runs the app in Robolectric, its host, as the README says:
 * mvn -q test -Dtest=Start -Dsteps="ready soundToggle Settings"
 * Each step is a menu title to select or a message that the page sends; after each one the state
 * that shows is printed. The tests launch the app through the same host.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** The looping player that the app created last. */
	public static ShadowMediaPlayer player;

	/** Does the device's part for MediaPlayer and launches the app from its launcher entry. */
	public static ActivityController<MegilatEstherActivity> launch() {
		// Every source reports a 3000 ms duration and no preparation delay, because the shadow
		// cannot set a data source that it has no media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Static across tests, so it is reset here and then points at the last player created.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
		player = null;
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() runs create, start, resume and makes the activity visible, as a launch does.
		return Robolectric.buildActivity(MegilatEstherActivity.class, intent).setup();
	}

	public static void idle(int seconds) {
		// Runs every main-looper task that falls due within the given time, including delayed
		// ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	public static FrameLayout frame(MegilatEstherActivity activity) {
		// The app's frame holds the WebView at index 0 and, while it shows, the splash at index 1.
		return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static WebView webView(MegilatEstherActivity activity) {
		return (WebView) frame(activity).getChildAt(0);
	}

	/** The page's activity.send(message). */
	public static void send(MegilatEstherActivity activity, String message) throws Exception {
		Object pageInterface = shadowOf(webView(activity)).getJavascriptInterface("activity");
		Method send = pageInterface.getClass().getMethod("send", String.class);
		// The interface's class need not be public, so reflection must bypass access checks.
		send.setAccessible(true);
		send.invoke(pageInterface, message);
		// Runs whatever the message posted to the main looper before the caller checks the state.
		idle(0);
	}

	/** Selects the options menu item with the title, or returns false when there is none. */
	public static boolean select(MegilatEstherActivity activity, String title) {
		// A fresh menu on each call, so it reflects the activity's current state.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		RoboMenuItem item = menu.findMenuItem(title);
		if (item == null) {
			return false;
		}
		item.click();
		return true;
	}

	@Test
	public void run() throws Exception {
		ActivityController<MegilatEstherActivity> controller = launch();
		MegilatEstherActivity activity = controller.get();
		idle(5);
		print("start", activity);
		// An unset or blank property splits into one empty string, which the check below skips.
		for (String step : System.getProperty("steps", "").split("\\s+")) {
			if (!step.isEmpty()) {
				// Menu titles win: a message whose text matches a title can't be sent this way.
				if (!select(activity, step)) {
					send(activity, step);
				}
				print(step, activity);
			}
		}
		controller.pause().stop().destroy();
	}

	private static void print(String step, MegilatEstherActivity activity) {
		ShadowWebView page = shadowOf(webView(activity));
		// Unspecified is -1, landscape 0 and portrait 1, hence the +1. Any other orientation
		// throws.
		String orientation = new String[] { "unspecified", "landscape", "portrait" }[activity.getRequestedOrientation() + 1];
		System.out.println(step + ": splash " + (frame(activity).getChildCount() > 1 ? "on top" : "gone")
				+ "; page script " + page.getLastLoadedUrl()
				+ "; sound " + (player == null ? "none" : activity.getResources().getResourceEntryName(player.getSourceResId())
						+ (player.isReallyPlaying() ? " playing" : " not playing"))
				+ "; orientation " + orientation);
	}
}
