package app.sha.dattabavani.dashboard.contactus;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.DashboardActivity;

/**
 * Static page with the contact e-mail, linked so that a tap opens it.
 */
public class ContactUsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DashboardActivity.mainOnly = false;
		DashboardActivity.textViewActionBar.setText(R.string.actbar_contact_us);
		return inflater.inflate(R.layout.fragment_contact_us, container, false);
	}
}
