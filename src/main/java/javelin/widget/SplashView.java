/*
 * Image view that shows a splash drawable and animates a rounded progress bar across its bottom.
 * On the first layout with nonzero width it sets the image, calls onSplashStart and starts a
 * handler that posts itself 50 steps. Each step widens and brightens the bar, and the 50th calls
 * onSplashEnd instead of scheduling another.
 */
package javelin.widget;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ImageView;

import javelin.app.Activity;

public class SplashView extends ImageView {

/**
 * A delay of zero or less keeps this default.
 */
private int delay = 3000; //Default splash time in milliseconds
private int resID;
private Activity activity;
private Paint paint;
private final int PADDING = 10;
private RectF rect;

public SplashView(Activity localActivity, int resIDLocal, int delayLocal) {
	super(localActivity);
	activity = localActivity;
	resID = resIDLocal;
	setKeepScreenOn(true);
	setBackgroundColor(Color.BLACK); // set background before setBackgroundResource()
	if (delayLocal > 0) {
		delay = delayLocal;
		}
	paint = new Paint();
	paint.setColor(Color.BLACK);
	}

@Override
protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	super.onLayout(changed, left, top, right, bottom);
	if (right > 0 && resID > 0) {
		setBackgroundResource(resID);
		// Clearing resID keeps later layout passes from restarting the animation.
		resID = 0;
		// The bar fills the bottom 5% of the height inside the padding and starts with zero width.
		rect = new RectF(PADDING,  (float)(getHeight() * 0.95) - PADDING, PADDING, getHeight() - PADDING);
		activity.onSplashStart();
		
		// Creating Handler and launching the view
		final int DELAY = delay / 50;

		// Each step waits delay/50 ms, e.g. 4000/50 = 80 ms, so the 50 steps span the delay after
		// a 250 ms initial wait.
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				// At step 25 of a view 1010 wide, the right edge is 25*990/50+10 = 505 and alpha
				// is 16+25*239/50 = 135.
				rect.right = (++message.what)*(getWidth()-PADDING*2)/50+PADDING; // Animate
				int alpha = 16+(message.what)*(255-16)/50; // Animate
				paint.setARGB(alpha, 32, 32, 255);
				invalidate(); // View refresh
				
				// message processing
				if (message.what == 50) { 
					activity.onSplashEnd(); // Анимация закончена: пора
				} else { 
					// перезапуск - начало
					message.getTarget().sendEmptyMessageAtTime(message.what, nextTime += DELAY); // absolute time avoids drift, NEXT ITERATION!!!
				}
				return false;
			}

			// Steps are scheduled at absolute times counted from handler creation, so lateness in
			// handling does not accumulate.
			long nextTime = SystemClock.uptimeMillis();
		});
		handler.sendEmptyMessageDelayed(0, 250);
	}
}

@Override
protected void onDraw (Canvas canvas) {
	super.onDraw(canvas);
	// rect stays null until the first qualifying layout, so no bar is drawn before then.
	if (rect  != null) { 
	canvas.drawRoundRect(rect, PADDING, PADDING, paint);
	}
}

}
