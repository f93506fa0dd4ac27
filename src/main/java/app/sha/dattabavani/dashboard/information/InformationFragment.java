/*
 * Static information screen: when its view is created it marks the dashboard as off home, sets the
 * shared bar's title and returns the inflated layout.
 */
package app.sha.dattabavani.dashboard.information;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.DashboardActivity;

/**
 * Static page with a brief description of the Bavani's origin.
 */
public class InformationFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before returning, so that a back press from here pops to home instead of leaving the
		// app.
		DashboardActivity.mainOnly = false;
		DashboardActivity.textViewActionBar.setText(R.string.actbar_information);
		return inflater.inflate(R.layout.fragment_information, container, false);
	}
}
