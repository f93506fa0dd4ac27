package app.sha.dattabavani.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.sha.dattabavani.R;

/**
 * The start. Its title view stands as the action bar, and the dashboard fragments replace one
 * another in R.id.container, home first.
 */
public class DashboardActivity extends Activity {

	/** True while home shows. Each dashboard fragment sets it when its view is created. */
	public static boolean mainOnly;
	public static TextView textViewActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		textViewActionBar = (TextView) findViewById(R.id.tvActionBar);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new FragmentHome()).commit();
		}
	}

	@Override
	public void onBackPressed() {
		// Back on a sub-screen returns to home; back on home leaves the app.
		if (mainOnly) {
			super.onBackPressed();
		} else {
			getFragmentManager().popBackStack();
		}
	}
}
