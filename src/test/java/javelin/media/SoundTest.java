/*
 * Tests javelin.media.Sound against Robolectric's sound pool and media player shadows. A one-shot
 * sound is played through the SoundPool recorded by the shadow below. A looping sound reports
 * isPlaying and follows the static pauseMusic and resumeMusic calls. Sound.init must run before
 * any Sound is made, so it sits in the Before method.
 */
package javelin.media;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import com.belderex.megila.esther.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundTest.RecordingSoundPool.class)
public class SoundTest {

	/** Robolectric's pool, which also keeps the pool that loads and the stream that is stopped. */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		static RecordingSoundPool pool;
		static int stoppedStream;

		@Implementation
		protected int load(Context context, int resId, int priority) {
			// Keeps the pool that loaded last, so the tests can ask it which resources were
			// played.
			pool = this;
			return super.load(context, resId, priority);
		}

		@Implementation
		protected void stop(int streamID) {
			// Only records the stream; super is not called, so Robolectric's own stop does not
			// run.
			stoppedStream = streamID;
		}
	}

	@Before
	public void init() {
		// Gives every media source a 3000 ms duration and no preparation delay, so a media player
		// shadow can prepare it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Sound.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void oneShotSoundPlaysAndStopsItsStream() {
		new Sound(R.raw.gun);
		Sound laser = new Sound(R.raw.laser);
		laser.play();
		assertTrue(RecordingSoundPool.pool.wasResourcePlayed(R.raw.laser));
		assertFalse(RecordingSoundPool.pool.wasResourcePlayed(R.raw.gun));
		// A one-shot sound reports not playing even right after play.
		assertFalse(laser.isPlaying());
		laser.stop();
		// Robolectric's pool numbers every stream 1, and the laser's sound id is past it.
		assertEquals(1, RecordingSoundPool.stoppedStream);
	}

	@Test
	public void loopingSoundPlaysPausesResumesAndStops() {
		Sound gragger = new Sound(R.raw.gragger, true);
		gragger.play();
		assertTrue(gragger.isPlaying());
		Sound.pauseMusic();
		assertFalse(gragger.isPlaying());
		Sound.resumeMusic();
		assertTrue(gragger.isPlaying());
		gragger.pause();
		assertFalse(gragger.isPlaying());
		gragger.play();
		gragger.stop();
		assertFalse(gragger.isPlaying());
	}
}
