/*
 * Turns text messages into actions on the main thread. The handler takes a string from Message.obj
 * and passes it to doMessage, which maps "ready" to onSplashEnd and two words to a fixed screen
 * orientation; subclasses extend doMessage and the empty splash hooks.
 */
package javelin.app;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import javelin.widget.SplashView;

public abstract class Activity extends android.app.Activity {

	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages without a string object are ignored.
			String message = (String) msg.obj;
			if (message != null) {
				doMessage(message);
			}
			return false;
		}
	});

	public void doMessage(String message) {
		if (message.equals("ready")) {
			onSplashEnd();
		} else if (message.equals("orientationLandscape")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (message.equals("orientationPortrait")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	protected void setSplash(SplashView splashView) {
		setContentView(splashView);
	}

	protected void setSplash(int resId, int delay) {
		setSplash(new SplashView(this, resId, delay));
	}

	public void onSplashStart() {
	}

	public void onSplashEnd() {
	}

}
