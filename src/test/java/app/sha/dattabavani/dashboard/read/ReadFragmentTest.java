/*
 * Tests the read screen opened from home. It covers language cycling across the main and Gujarati
 * text views, colour cycling, font size bounds with their toasts, and playback with seek, stop and
 * completion. It also checks pausing on a ringing call and that leaving the screen releases its
 * player.
 */
package app.sha.dattabavani.dashboard.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.ScreenTest;

@RunWith(RobolectricTestRunner.class)
public class ReadFragmentTest extends ScreenTest {

	private TextView text, title, textGujarati;
	private SeekBar seekBar;

	@Before
	public void openRead() {
		click(R.id.rlHomeReadBavani);
		text = activity.findViewById(R.id.tvReadBavaniText);
		title = activity.findViewById(R.id.tvReadBavaniTitle);
		textGujarati = activity.findViewById(R.id.tvReadBavaniTextGujarati);
		seekBar = activity.findViewById(R.id.sbReadBavaniSeekbar);
	}

	@Test
	public void languageCyclesMarathiEnglishGujarati() {
		assertEquals(activity.getString(R.string.datta_bavani_mar), text.getText().toString());
		assertEquals(activity.getString(R.string.app_name_marathi_with_dash), title.getText().toString());
		// The Gujarati view carries its own typeface, so it differs from the default even before
		// it is shown.
		assertNotEquals(Typeface.DEFAULT, textGujarati.getTypeface());

		click(R.id.ivReadBavaniLanguage);
		assertEquals(activity.getString(R.string.datta_bavani_eng), text.getText().toString());
		assertEquals(activity.getString(R.string.app_name_with_dash), title.getText().toString());

		click(R.id.ivReadBavaniLanguage);
		// Gujarati text sits in a separate view; in the third state the main text is hidden and
		// that view is shown.
		assertEquals(View.GONE, text.getVisibility());
		assertEquals(View.VISIBLE, textGujarati.getVisibility());

		click(R.id.ivReadBavaniLanguage);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(View.GONE, textGujarati.getVisibility());
		assertEquals(activity.getString(R.string.datta_bavani_mar), text.getText().toString());
	}

	@Test
	public void colourCyclesWhiteBlackFontColour() {
		int[] colours = { activity.getColor(android.R.color.white), activity.getColor(android.R.color.black), activity.getColor(R.color.font_color) };
		// Each click moves to the next colour, and both text views are expected to take it.
		for (int colour : colours) {
			click(R.id.ivReadBavaniColor);
			assertEquals(colour, text.getCurrentTextColor());
			assertEquals(colour, textGujarati.getCurrentTextColor());
		}
	}

	@Test
	public void sizeStepsBetweenItsBoundsAndNotInGujarati() {
		// Sizes step by 4 from 16 to 32; one click past either end leaves the size unchanged and
		// shows the matching toast.
		float[] sizes = { 16, 20, 24, 28, 32 };
		assertEquals(sizes[0], text.getTextSize(), 0.1);
		for (int i = 1; i < sizes.length; i++) {
			click(R.id.ivReadBavaniFontSizeUp);
			assertEquals(sizes[i], text.getTextSize(), 0.1);
		}
		click(R.id.ivReadBavaniFontSizeUp);
		assertEquals("Maximum Font size achieved", ShadowToast.getTextOfLatestToast());
		for (int i = sizes.length - 2; i >= 0; i--) {
			click(R.id.ivReadBavaniFontSizeDown);
			assertEquals(sizes[i], text.getTextSize(), 0.1);
		}
		click(R.id.ivReadBavaniFontSizeDown);
		assertEquals("Minimum Font size achieved", ShadowToast.getTextOfLatestToast());

		// Two language clicks reach Gujarati, where the size buttons are expected to leave the
		// main text at 16 and add no toast beyond the two bound toasts.
		click(R.id.ivReadBavaniLanguage);
		click(R.id.ivReadBavaniLanguage);
		click(R.id.ivReadBavaniFontSizeUp);
		click(R.id.ivReadBavaniFontSizeDown);
		assertEquals(sizes[0], text.getTextSize(), 0.1);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void playPauseSeekStopAndCompletion() {
		assertPlayThenPause(R.id.ivReadBavaniPlay, R.id.sbReadBavaniSeekbar);

		// A drag to 80% seeks the player there, and the seekbar goes on from that point.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		// progressToTimer turns 80 of a 3000 ms track into 2400 ms, and getProgressPercentage maps
		// 2400 back to 80, so the paused bar holds at 80.
		drag.onStartTrackingTouch(seekBar);
		seekBar.setProgress(80);
		drag.onStopTrackingTouch(seekBar);
		advance(500);
		assertEquals(80, seekBar.getProgress());

		click(R.id.ivReadBavaniStop);
		assertIcon(R.id.ivReadBavaniPlay, R.drawable.ic_play);
		advance(500);
		// Stop rewinds the track, so half a second later the bar reads 0 instead of staying at 80.
		assertEquals(0, seekBar.getProgress());

		click(R.id.ivReadBavaniPlay);
		// Played from the start, the 3 s track ends within 3.5 s, and completion turns the icon
		// back to play.
		advance(3500);
		assertIcon(R.id.ivReadBavaniPlay, R.drawable.ic_play);
	}

	@Test
	public void aRingingCallPauses() {
		assertACallPauses(R.id.ivReadBavaniPlay, R.id.sbReadBavaniSeekbar, TelephonyManager.CALL_STATE_RINGING);
	}

	@Test
	public void leavingTheScreenReleasesItsPlayer() {
		click(R.id.ivReadBavaniPlay);
		back();
		// players holds every shadow that ScreenTest's create listener collected, and each must
		// have reached END, the released state, once back leaves the screen.
		for (ShadowMediaPlayer player : players)
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}
}
