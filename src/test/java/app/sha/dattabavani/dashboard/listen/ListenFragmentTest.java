/*
 * Exercises the listen screen after opening it from home. It covers repeat chanting counted
 * against the 3 s track, the toast for an empty count, stopping mid-session, play and pause with
 * the seekbar, and pausing on an active call.
 */
package app.sha.dattabavani.dashboard.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.ScreenTest;

@RunWith(RobolectricTestRunner.class)
public class ListenFragmentTest extends ScreenTest {

	private EditText repeatCount;
	private TextView currentCount;
	private SeekBar seekBar;

	@Before
	public void openListen() {
		click(R.id.rlHomeListenBavani);
		repeatCount = activity.findViewById(R.id.etListenBavaniRepeatCount);
		currentCount = activity.findViewById(R.id.tvListenBavaniCurrentCount);
		seekBar = activity.findViewById(R.id.sbListenBavaniSeekbar);
	}

	@Test
	public void chantingPlaysTheTrackRepeatCountTimesThenResets() {
		repeatCount.setText("3");
		click(R.id.btListenBavaniStart);
		assertIcon(R.id.ivListenBavaniPlay, R.drawable.ic_pause);
		// With a 3 s track, 6.5 s covers two full plays and half of the third, so the count reads
		// 2 and playback goes on.
		advance(6500);
		assertEquals("2", currentCount.getText().toString());
		assertIcon(R.id.ivListenBavaniPlay, R.drawable.ic_pause);
		// At 9.5 s the third play has ended: the count shows 3, the input is cleared and accepts
		// typing again, and the icon and seekbar are reset.
		advance(3000);
		assertEquals("3", currentCount.getText().toString());
		assertEquals("", repeatCount.getText().toString());
		assertNotEquals(InputType.TYPE_NULL, repeatCount.getInputType());
		assertIcon(R.id.ivListenBavaniPlay, R.drawable.ic_play);
		assertEquals(0, seekBar.getProgress());
	}

	@Test
	public void anEmptyCountOnlyAsksForOne() {
		click(R.id.btListenBavaniStart);
		assertEquals("Please select number of jaap to repeat", ShadowToast.getTextOfLatestToast());
		assertIcon(R.id.ivListenBavaniPlay, R.drawable.ic_play);
		// Advancing shows that nothing started, since a playing track would move the seekbar.
		advance(1000);
		assertEquals(0, seekBar.getProgress());
	}

	@Test
	public void stopChantingEndsTheSessionKeepingTheCount() {
		repeatCount.setText("5");
		click(R.id.btListenBavaniStart);
		// 4.5 s is one full play plus half of the second, so stop leaves the count at 1.
		advance(4500);
		click(R.id.btListenBavaniStop);
		assertEquals("1", currentCount.getText().toString());
		assertEquals("", repeatCount.getText().toString());
		assertNotEquals(InputType.TYPE_NULL, repeatCount.getInputType());
		assertIcon(R.id.ivListenBavaniPlay, R.drawable.ic_play);
		// Five more seconds change nothing, which shows that stop ended the session instead of
		// pausing it.
		advance(5000);
		assertEquals("1", currentCount.getText().toString());
		assertEquals(0, seekBar.getProgress());
	}

	@Test
	public void playPausesAndTheSeekbarFollows() {
		assertPlayThenPause(R.id.ivListenBavaniPlay, R.id.sbListenBavaniSeekbar);
	}

	@Test
	public void anActiveCallPauses() {
		assertACallPauses(R.id.ivListenBavaniPlay, R.id.sbListenBavaniSeekbar, TelephonyManager.CALL_STATE_OFFHOOK);
	}
}
