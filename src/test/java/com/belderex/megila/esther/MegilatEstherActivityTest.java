/*
 * Drives the app's activity through the shared Start helpers: launch sets up the activity and
 * records its media player shadow, send calls the page's JavaScript interface and drains the main
 * looper, and select clicks an options menu item. Each test checks what one kind of page message
 * or menu selection changes: the splash over the web view, the script the web view loads, the
 * looping sound's source and play state, or the requested orientation.
 */
package com.belderex.megila.esther;

import static com.belderex.megila.esther.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import javelin.widget.SplashView;

@RunWith(RobolectricTestRunner.class)
public class MegilatEstherActivityTest {

	@Test
	public void startShowsPageUnderSplashUntilAnimationAndReadyBothEnd() throws Exception {
		MegilatEstherActivity activity = launch().get();
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView(activity)).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains("activity.send(\"ready\")"));
		// The web view is child 0 of the frame, so a SplashView at index 1 sits over it.
		assertTrue(frame(activity).getChildAt(1) instanceof SplashView);

		// Five seconds of looper time let the splash animation run out, yet the frame still holds
		// two children because the page has not said ready.
		idle(5);
		assertEquals(R.raw.gragger, player.getSourceResId());
		assertEquals(2, frame(activity).getChildCount());
		send(activity, "ready");
		assertEquals(1, frame(activity).getChildCount());
	}

	@Test
	public void menuItemsRunTheirScriptsInThePage() {
		MegilatEstherActivity activity = launch().get();
		assertTrue(select(activity, "About"));
		assertEquals("javascript:settings.hide();info.show();", shadowOf(webView(activity)).getLastLoadedUrl());
		assertTrue(select(activity, "Settings"));
		assertEquals("javascript:info.hide();settings.show();", shadowOf(webView(activity)).getLastLoadedUrl());
	}

	@Test
	public void soundMessagesToggleAndSwitchTheLoopingSound() throws Exception {
		ActivityController<MegilatEstherActivity> controller = launch();
		MegilatEstherActivity activity = controller.get();
		idle(5);
		send(activity, "soundToggle");
		assertTrue(player.isReallyPlaying());
		idle(1);
		send(activity, "soundToggle");
		assertFalse(player.isReallyPlaying());
		// After the second toggle the player is stopped and back at position 0.
		assertEquals(0, player.getCurrentPositionRaw());

		send(activity, "soundSet:laser");
		assertEquals(R.raw.laser, player.getSourceResId());
		assertFalse(player.isReallyPlaying());
		send(activity, "soundToggle");
		send(activity, "soundSet:gun");
		assertEquals(R.raw.gun, player.getSourceResId());
		// Switching while playing keeps the new sound playing, unlike the switch to laser made
		// while stopped.
		assertTrue(player.isReallyPlaying());
		// As on a device, a call in a state that doesn't allow it puts the player in its error state.
		player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		send(activity, "soundSet:drum");
		// With EMULATE set, the drum switch must leave the gun source in place and still playing.
		assertEquals(R.raw.gun, player.getSourceResId());
		assertTrue(player.isReallyPlaying());

		controller.pause().stop().destroy();
		// Destroying the activity must release the player, which leaves its shadow in END.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void orientationMessagesSetTheRequestedOrientation() throws Exception {
		MegilatEstherActivity activity = launch().get();
		send(activity, "orientationLandscape");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		send(activity, "orientationPortrait");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}
}
