/*
 * Checks the launch path: the package's launcher intent names MainActivity, and the started screen
 * shows the play button with its play icon, the title label, the schedule list bound to program's
 * adapter, and the radio fragment with its semibold typeface loaded.
 */
package az.asanradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import az.asanradio.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

	@Test
	public void startShowsPlayButtonTitleLabelAndSchedule() {
		// The launcher intent is resolved from the manifest, so this check fails if MainActivity
		// stops being the launcher entry.
		Intent start = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("az.asanradio");
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		MainActivity activity = launch();

		ImageView button = activity.findViewById(R.id.image);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(R.drawable.btn_play, shadowOf(button.getDrawable()).getCreatedFromResId());
		assertNotNull(activity.findViewById(R.id.textView));
		ListView list = activity.findViewById(R.id.carListView);
		assertEquals(program.adapter, list.getAdapter());
		AsanRadioFragment radio = (AsanRadioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.radio);
		assertNotNull(radio.fSemibold);
	}
}
