package app.sha.dattabavani.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as Android does, and works its screens as a person would. */
public abstract class ScreenTest {

	protected DashboardActivity activity;

	@Before
	public void start() {
		// The host's decoder: the placeholder track lasts 3 s.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void assertIcon(int imageView, int drawable) {
		assertEquals(drawable, shadowOf(((ImageView) activity.findViewById(imageView)).getDrawable()).getCreatedFromResId());
	}

	protected void callState(int state) {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
	}
}
