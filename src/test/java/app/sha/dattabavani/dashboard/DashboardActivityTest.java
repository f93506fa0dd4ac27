/*
 * Drives the dashboard through ScreenTest's click, back and advance helpers. It checks the start
 * screen and its delayed banner, and that each tile sets its title and clears mainOnly. It checks
 * that back restores home and then finishes the activity, covers the nested about-developer step,
 * and inspects the intents that share and rate start.
 */
package app.sha.dattabavani.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.aboutus.AboutDeveloperFragment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest extends ScreenTest {

	/**
	 * Reads the static bar view, so it sees whatever title the most recently created fragment
	 * wrote.
	 */
	private void assertTitle(int title) {
		assertEquals(activity.getString(title), DashboardActivity.textViewActionBar.getText().toString());
	}

	@Test
	public void startShowsHomeAndTheBannerOnceLoaded() {
		assertTitle(R.string.app_name_with_dash);
		assertTrue(DashboardActivity.mainOnly);
		for (int tile : new int[] { R.id.rlHomeReadBavani, R.id.rlHomeListenBavani, R.id.rlHomeInformation, R.id.rlHomeAboutUs,
				R.id.rlHomeContactUs, R.id.rlHomeShareApp, R.id.rlHomeRateUs }) {
			assertEquals(View.VISIBLE, activity.findViewById(tile).getVisibility());
		}
		View adView = activity.findViewById(R.id.adView);
		// The ad load reports back 500 ms after it is posted on the main looper, so the banner
		// stays invisible until the clock is advanced, and 1000 ms covers that delay.
		assertEquals(View.INVISIBLE, adView.getVisibility());
		advance(1000);
		assertEquals(View.VISIBLE, adView.getVisibility());
	}

	@Test
	public void eachTileOpensItsScreenAndBackReturnsHomeThenLeaves() {
		// Only tiles that open a titled screen are listed; share and rate are checked below
		// through the activities they start.
		int[][] tiles = { { R.id.rlHomeReadBavani, R.string.actbar_read_datta_bavani }, { R.id.rlHomeListenBavani, R.string.actbar_listen_datta_bavani },
				{ R.id.rlHomeInformation, R.string.actbar_information }, { R.id.rlHomeAboutUs, R.string.actbar_about_us },
				{ R.id.rlHomeContactUs, R.string.actbar_contact_us } };
		for (int[] tile : tiles) {
			click(tile[0]);
			assertTitle(tile[1]);
			assertFalse(DashboardActivity.mainOnly);
			back();
			assertTitle(R.string.app_name_with_dash);
			assertTrue(DashboardActivity.mainOnly);
			// Each back on a sub-screen only pops the stack, so the activity keeps running; the
			// final back on home, with mainOnly true, goes to super.onBackPressed and finishes it.
			assertFalse(activity.isFinishing());
		}
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutUsOpensAboutDeveloper() {
		click(R.id.rlHomeAboutUs);
		click(R.id.tvAboutUsDeveloper);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof AboutDeveloperFragment);
		// The title still reads About us, so the developer page is expected to leave the bar as it
		// was.
		assertTitle(R.string.actbar_about_us);
		back();
		// One back brings the about page back into the container, and a second one reaches home.
		assertTrue(activity.findViewById(R.id.tvAboutUsDeveloper) != null);
		back();
		assertTrue(DashboardActivity.mainOnly);
	}

	@Test
	public void shareStartsAChooserOfTheRecommendation() {
		click(R.id.rlHomeShareApp);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("recommend the Datta Bavani app"));
	}

	@Test
	public void rateFallsBackFromMarketToHttpsToAToast() {
		String market = "market://details?id=app.sha.dattabavani";
		String https = "https://play.google.com/store/apps/details?id=app.sha.dattabavani";
		// With checkActivities on, starting an intent that nothing resolves throws, which is how
		// the rate fallback gets exercised.
		shadowOf(activity.getApplication()).checkActivities(true);

		click(R.id.rlHomeRateUs);
		// Neither store URI resolves yet, so no activity starts and the toast is shown as the last
		// resort.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Could not open Google Play Store, please install the app!", ShadowToast.getTextOfLatestToast());

		handle(https);
		click(R.id.rlHomeRateUs);
		assertEquals(https, shadowOf(activity).getNextStartedActivity().getDataString());

		// Once market resolves it is used ahead of https, and the toast count of 1 shows that
		// neither later click fell back to the toast.
		handle(market);
		click(R.id.rlHomeRateUs);
		assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/**
	 * Registers a resolver entry for a VIEW intent on the URI, so starting that intent succeeds
	 * while checkActivities is on.
	 */
	private void handle(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "store";
		info.activityInfo.name = "Store";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}
}
