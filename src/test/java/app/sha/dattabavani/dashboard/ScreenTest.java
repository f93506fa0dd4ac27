package app.sha.dattabavani.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.sha.dattabavani.R;

/** Starts the app as Android does, and works its screens as a person would. */
public abstract class ScreenTest {

	protected DashboardActivity activity;
	protected final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void start() {
		// The host's decoder: the placeholder track lasts 3 s.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void back() {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void assertIcon(int imageView, int drawable) {
		assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(imageView)).getDrawable()).getCreatedFromResId());
	}

	/** A tap on play starts the track and the seekbar follows it; a second tap pauses it there. */
	protected void assertPlayThenPause(int play, int seekBar) {
		SeekBar bar = activity.findViewById(seekBar);
		click(play);
		assertIcon(play, R.drawable.ic_pause);
		advance(1500);
		assertEquals(50, bar.getProgress());
		click(play);
		assertIcon(play, R.drawable.ic_play);
		advance(1000);
		assertEquals(50, bar.getProgress());
	}

	/** A call in the given state pauses playback and turns the icon back to play. */
	protected void assertACallPauses(int play, int seekBar, int state) {
		click(play);
		advance(1000);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		assertIcon(play, R.drawable.ic_play);
		advance(1000);
		assertTrue(((SeekBar) activity.findViewById(seekBar)).getProgress() <= 34);
	}
}
