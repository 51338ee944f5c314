/*
 * Shows a web page beneath a timed splash image in one frame, and drives a looping sound from text
 * messages that the page's script sends. The splash starts the sound layer on its first layout. It
 * is removed only after two end signals arrive: one when its animation finishes and one from the
 * page's "ready" message. Menu items open panels by running script in the page, and "soundToggle"
 * or "soundSet..." messages switch or replace the sound.
 */
package com.belderex.megila.esther;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;

import javelin.app.Activity;
import javelin.media.Sound;
import javelin.webkit.WebView;
import javelin.widget.SplashView;

public class MegilatEstherActivity extends Activity {

	// Overridable methods:
	// onSplashEnd(), onSplashStart(), doMessage() 
	// webView.executeJavaScript()

	private WebView webView;
	private FrameLayout frameLayout;
	/**
	 * Counts onSplashEnd calls; the splash goes on the second, whichever of the two sources comes
	 * last.
	 */
	private int twoStepSplash = 0;
	Sound soundGragger;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frameLayout = new FrameLayout(this);
		setContentView(frameLayout);

		SplashView splashView = new SplashView(this, R.drawable.splash, 4000);
		frameLayout.addView(splashView, 0);

		webView = new WebView(this);
		webView.setKeepScreenOn(true);
		webView.loadAssetAsString("1.html", false);
		// Both views are inserted at index 0, so the web view pushes the splash to index 1, where
		// it draws on top and where onSplashEnd removes it.
		frameLayout.addView(webView, 0);
	}

	@Override
	public void onSplashStart() {
		// The static context must be set before the Sound constructor, because set() creates the
		// player from it.
		Sound.init(this);
		soundGragger = new Sound(R.raw.gragger, true);		
	}
	
	@Override
	public void onSplashEnd() {
		// The count equals 2 only once, so any later call leaves the frame untouched.
		if (++twoStepSplash == 2) {
			// отключение splash
			frameLayout.removeViewAt(1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.action_about).setIcon(R.drawable.action_about).setOnMenuItemClickListener(
		// Вызов диалога "О программе"
				new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// Each item hides the other panel before showing its own, and returning
						// true consumes the click.
						webView.executeJavaScript("settings.hide();info.show();");
						return true;
					}
				});

		menu.add(R.string.action_settings).setIcon(R.drawable.action_settings)
				.setOnMenuItemClickListener(
				// Вызов диалога настроечных параметров
				new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						webView.executeJavaScript("info.hide();settings.show();");
						return true;
					}
				});

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Подключение к системе аналитики
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Отключение от системы аналитики
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sound.destroy();		
	}
	
	@Override
	public void doMessage(String message) {
		// The base class handles "ready" and the orientation words, so the splash counter still
		// advances.
		super.doMessage(message);
		if (message.equals("soundToggle")) {
			soundGragger.toggle();
		} else if (message.startsWith("soundSet")) {
			// set() releases the old shared player, so playback is paused first and resumed on the
			// new sound only if it was running.
			boolean isPlaying = soundGragger.isPlaying();
			if (isPlaying) {
				soundGragger.pause();
			}
			// Drops "soundSet" plus one separator character, so "soundSet gun" leaves "gun"; an
			// unmatched name keeps resId 0 and the current sound.
			message = message.substring(9);
			int resId = 0;
			if (message.startsWith("gragger")) {
				resId = R.raw.gragger; 
			} else if (message.startsWith("gun")) {
				resId = R.raw.gun; 
			} else if (message.startsWith("laser")) {
				resId = R.raw.laser; 
			}
			if (resId != 0) {
				soundGragger.set(resId, true);
			}
			if (isPlaying) {
				soundGragger.play();
			}
		}
	}

}
