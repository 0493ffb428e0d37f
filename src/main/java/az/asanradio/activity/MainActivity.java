package az.asanradio.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import az.asanradio.R;

/**
 * The app's start: the live radio part above the schedule.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
}
