/*
 * Builds the dashboard's home screen. onCreateView inflates the layout, has inflateAll look up the
 * seven tiles and the banner ad, and then attaches a click listener to each tile. Five tiles swap
 * the activity's container for a sub-screen fragment. The other two start outside activities: one
 * shares a text message and one opens the app's store listing. The method also writes
 * DashboardActivity's static mainOnly flag and action bar title, which the sub-screens overwrite
 * when they open.
 */
package app.sha.dattabavani.dashboard;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.aboutus.AboutUsFragment;
import app.sha.dattabavani.dashboard.contactus.ContactUsFragment;
import app.sha.dattabavani.dashboard.information.InformationFragment;
import app.sha.dattabavani.dashboard.listen.ListenFragment;
import app.sha.dattabavani.dashboard.read.ReadFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FragmentHome extends Fragment {

	private View view;
	private RelativeLayout relativeLayoutReadBavani, relativeLayoutListenBavani, relativeLayoutInformation, relativeLayoutAboutUs, relativeLayoutContactUs, relativeLayoutShareApp,
			relativeLayoutRateUs;
	private AdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view field must be set before inflateAll, because every child lookup goes through
		// it.
		view = inflater.inflate(R.layout.fragment_home, container, false);
		// Set to true here, while the sub-screens shown set it to false, so the flag reflects
		// which kind of screen last created its view.
		DashboardActivity.mainOnly = true;
		DashboardActivity.textViewActionBar.setText(R.string.app_name_with_dash);

		inflateAll();

		// INVISIBLE rather than GONE keeps the banner's space in the layout, so the tiles do not
		// shift when the ad arrives and the listener below reveals it.
		adView.setVisibility(View.INVISIBLE);
		// The request marks the device id read from resources as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.admob_test_device_id)).build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});

		relativeLayoutReadBavani.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tile replaces the whole container and pushes the transaction onto the back
				// stack, so Back pops the sub-screen and restores this home fragment.
				getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new ReadFragment()).addToBackStack(null).commit();
			}
		});
		relativeLayoutListenBavani.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new ListenFragment()).addToBackStack(null).commit();
			}
		});
		relativeLayoutInformation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new InformationFragment()).addToBackStack(null).commit();
			}
		});
		relativeLayoutAboutUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new AboutUsFragment()).addToBackStack(null).commit();
			}
		});
		relativeLayoutContactUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new ContactUsFragment()).addToBackStack(null).commit();
			}
		});
		relativeLayoutShareApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareIt();
			}
		});
		relativeLayoutRateUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rateIt();
			}
		});

		return view;
	}

	/**
	 * Sends the fixed recommendation text as plain text through a chooser, so the user picks the
	 * receiving app every time.
	 */
	private void shareIt() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Hey, I would like to recommend the Datta Bavani app providing Datta Bavani in English and Devnagari along with Audio and brief description of it's origin!" +
				" Follow the link: \n http://play.google.com/store/apps/details?id=app.sha.dattabavani";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Tries the store app's market scheme first and, if no activity handles it, retries with the
	 * web listing; the toast appears only when both launches fail. Example: on a device without
	 * the store app the first attempt throws, the browser opens the https page, and no toast is
	 * shown.
	 */
	private void rateIt() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=app.sha.dattabavani"));
		if (!ratingActivityAvailable(intent)) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.sha.dattabavani"));
			if (!ratingActivityAvailable(intent)) {
				Toast.makeText(getActivity(), "Could not open Google Play Store, please install the app!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Launches the intent rather than merely checking it, so true means the screen has already
	 * opened; false comes only from startActivity throwing ActivityNotFoundException.
	 */
	private boolean ratingActivityAvailable(Intent aIntent) {
		boolean result = false;
		try {
			startActivity(aIntent);
			result = true;
		} catch (ActivityNotFoundException e) {
			result = false;
		}
		return result;
	}

	private void inflateAll() {
		relativeLayoutReadBavani = (RelativeLayout) view.findViewById(R.id.rlHomeReadBavani);
		relativeLayoutListenBavani = (RelativeLayout) view.findViewById(R.id.rlHomeListenBavani);
		relativeLayoutInformation = (RelativeLayout) view.findViewById(R.id.rlHomeInformation);
		relativeLayoutAboutUs = (RelativeLayout) view.findViewById(R.id.rlHomeAboutUs);
		relativeLayoutContactUs = (RelativeLayout) view.findViewById(R.id.rlHomeContactUs);
		relativeLayoutShareApp = (RelativeLayout) view.findViewById(R.id.rlHomeShareApp);
		relativeLayoutRateUs = (RelativeLayout) view.findViewById(R.id.rlHomeRateUs);
		adView = (AdView) view.findViewById(R.id.adView);
	}

}
