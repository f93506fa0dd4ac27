/*
 * Shows the about page: when its view is created it marks the dashboard as off home and sets the
 * bar's title. It then wires its one entry so that a tap swaps AboutDeveloperFragment into the
 * container on the back stack.
 */
package app.sha.dattabavani.dashboard.aboutus;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.DashboardActivity;

/**
 * Page about the app. Its one entry opens AboutDeveloperFragment the way the home tiles open
 * their screens.
 */
public class AboutUsFragment extends Fragment {

	private View view;
	private TextView textViewAboutDeveloper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_about_us, container, false);
		// Clearing mainOnly makes DashboardActivity's back press pop the back stack instead of
		// finishing the activity.
		DashboardActivity.mainOnly = false;
		DashboardActivity.textViewActionBar.setText(R.string.actbar_about_us);

		inflateAll();

		textViewAboutDeveloper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// addToBackStack(null) lets a back press pop the developer page and return to this
				// one.
				getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new AboutDeveloperFragment()).addToBackStack(null).commit();
			}
		});

		return view;
	}

	/**
	 * Looks the entry up in view, so it must run only after onCreateView has inflated the layout.
	 */
	private void inflateAll() {
		textViewAboutDeveloper = (TextView) view.findViewById(R.id.tvAboutUsDeveloper);
	}
}
