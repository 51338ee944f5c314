/*
 * Checks the base javelin.app.Activity through a subclass that sets a splash, counts its splash
 * callbacks and collects its messages. The splash must show as the content's first child, start
 * must fire once the looper runs, and end must fire within two seconds. Handler messages must
 * reach doMessage unless their object is null.
 */
package javelin.app;

import static com.belderex.megila.esther.Start.idle;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.belderex.megila.esther.R;

import javelin.widget.SplashView;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	public static class SplashActivity extends Activity {
		int splashStarts;
		int splashEnds;
		List<String> messages = new ArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// With 1000 passed here, the test expects the end callback after idle(2) but not after
			// idle(0).
			setSplash(R.drawable.splash, 1000);
		}

		@Override
		public void onSplashStart() {
			splashStarts++;
		}

		@Override
		public void onSplashEnd() {
			splashEnds++;
		}

		@Override
		public void doMessage(String message) {
			messages.add(message);
		}
	}

	@Test
	public void setSplashShowsTheSplashAndCallsStartThenEnd() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof SplashView);
		idle(0);
		assertEquals(1, activity.splashStarts);
		assertEquals(0, activity.splashEnds);
		idle(2);
		assertEquals(1, activity.splashEnds);
	}

	@Test
	public void handlerPassesMessagesToDoMessageAndIgnoresNull() {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A message whose obj is null must be dropped, so only hello is recorded.
		activity.handler.sendMessage(Message.obtain(activity.handler, 0, null));
		activity.handler.sendMessage(Message.obtain(activity.handler, 0, "hello"));
		idle(0);
		assertEquals(List.of("hello"), activity.messages);
	}
}
