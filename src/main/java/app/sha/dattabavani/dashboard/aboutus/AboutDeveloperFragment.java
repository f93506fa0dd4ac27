/*
 * Shows the about-the-developer screen. onCreateView inflates its layout, sets DashboardActivity's
 * static mainOnly flag to false and the shared action bar title to the about-us string, and then
 * inflateAll looks up the email and page text views from the inflated view.
 */
package app.sha.dattabavani.dashboard.aboutus;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.DashboardActivity;

public class AboutDeveloperFragment extends Fragment {

	private View view;
	private TextView textViewDeveloperEmail, textViewDeveloperPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_about_developer, container, false);
		DashboardActivity.mainOnly = false;
		DashboardActivity.textViewActionBar.setText(R.string.actbar_about_us);

		inflateAll();

		return view;
	}

	private void inflateAll() {
		textViewDeveloperEmail = (TextView) view.findViewById(R.id.tvAboutDeveloperEmail);
		textViewDeveloperPage = (TextView) view.findViewById(R.id.tvAboutDeveloperDeveloperPage);
	}
}
