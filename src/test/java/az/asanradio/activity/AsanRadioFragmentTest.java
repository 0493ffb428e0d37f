/*
 * Tests the radio fragment's play button and on-air title label. Tapping plays or stops the player
 * held in AsanRadioFragment's statics, and an offline tap shows a toast instead. The label shows
 * the schedule entry that has started and pulses on a timer. Start times are built for the current
 * day so the checks hold whenever the tests run, and pulses are counted by swapping in a label
 * whose startAnimation increments a counter.
 */
package az.asanradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import az.asanradio.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

public class AsanRadioFragmentTest extends AppTest {

	static final String STREAM = "http://203.0.113.10:4448/stream1";

	static String today(String hhmm) {
		// Builds today's date followed by the time and ":00"; for example, today("08:00") ends in
		// " 08:00:00".
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd ")) + hhmm + ":00";
	}

	/** The start of the current minute; after 23:58 it first waits for the new day, so 23:59 stays ahead. */
	static String now() throws InterruptedException {
		// The waiting keeps a start of today("23:59") later than now(), so that entry still counts
		// as not yet started.
		while (LocalDateTime.now().getHour() == 23 && LocalDateTime.now().getMinute() >= 58) {
			Thread.sleep(1000);
		}
		return today(LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
	}

	int pulses;

	/** Puts a label in place that counts the pulses it is given, then lets time pass. */
	int pulsesWithin(Duration time) {
		pulses = 0;
		// Replacing the static label sends every pulse the fragment gives to this counter,
		// whichever screen it came from.
		AsanRadioFragment.txt = new TextView(AsanRadioFragment.ctx) {
			@Override
			public void startAnimation(Animation animation) {
				pulses++;
			}
		};
		// idleFor advances the main looper's clock and runs the tasks that fall due within that
		// span, so a 10 s repeat fires once in 10 s.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		return pulses;
	}

	static AsanRadioFragment radio(MainActivity activity) {
		return (AsanRadioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.radio);
	}

	static int shownImage(View view) {
		// Returns the resource the image's drawable was created from, which tells the play icon
		// from the pause icon.
		return shadowOf(((ImageView) view.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapPlaysTheStreamAndSecondTapStopsIt() throws Exception {
		MainActivity activity = launch();
		// The network comes up only after launch, so the launch itself ran offline and only the
		// tap needs the connection.
		setNetwork(true);

		activity.findViewById(R.id.image).performClick();
		LibVLC player = AsanRadioFragment.mLibVLC;
		assertTrue(AsanRadioFragment.playing);
		assertTrue(player.isPlaying());
		// mrl is private in LibVLC, so reflection reads what the tap asked the player to play.
		Field mrl = LibVLC.class.getDeclaredField("mrl");
		mrl.setAccessible(true);
		assertEquals(STREAM, mrl.get(player));
		assertEquals(R.drawable.btn_pause, shownImage(activity.getWindow().getDecorView()));

		// The user leaves the app while it plays, then opens it again.
		launched.destroy();
		assertEquals("a closed screen no longer pulses", 0, pulsesWithin(Duration.ofSeconds(30)));
		setNetwork(false);
		// The relaunch runs offline, and the original player instance must still report that it is
		// playing.
		View decor = launch().getWindow().getDecorView();
		assertTrue(player.isPlaying());
		assertEquals("a new screen shows pause while playing", R.drawable.btn_pause, shownImage(decor));

		// This tap is on the new screen, so stopping must reach the player that the old screen
		// started.
		decor.findViewById(R.id.image).performClick();
		assertFalse(AsanRadioFragment.playing);
		assertFalse(player.isPlaying());
		assertEquals(R.drawable.btn_play, shownImage(decor));
		assertEquals("the title stopped pulsing", 0, pulsesWithin(Duration.ofSeconds(30)));
	}

	@Test
	public void tapOfflineShowsToastAndPlaysNothing() {
		MainActivity activity = launch();

		activity.findViewById(R.id.image).performClick();

		assertEquals("Zəhmət olmasa internetə qoşulun!", ShadowToast.getTextOfLatestToast());
		assertFalse(AsanRadioFragment.playing);
		assertFalse(AsanRadioFragment.mLibVLC.isPlaying());
		assertEquals(R.drawable.btn_play, shownImage(activity.getWindow().getDecorView()));
	}

	@Test
	public void labelShowsTheTitleOnAirAndPulses() throws Exception {
		// The entries started at midnight, started this minute, and start at 23:59; the label
		// should show the middle one.
		answer = schedule("Səhər efiri", today("00:00"), "Aysel", "Günorta xəbərləri", now(), "Orxan",
				"Gecə musiqisi", today("23:59"), "");
		setNetwork(true);
		MainActivity activity = launch();

		TextView label = activity.findViewById(R.id.textView);
		assertEquals(SCHEDULE_URL, requests.get(0).toString());
		assertEquals("Günorta xəbərləri", label.getText().toString());
		assertSame(radio(activity).fSemibold, label.getTypeface());
		assertEquals("pulses every 10 s", 1, pulsesWithin(Duration.ofSeconds(10)));
	}

	@Test
	public void titleRuleFollowsArrayOrderAndSkipsEntriesNotStarted() throws Exception {
		AsanRadioFragment radio = radio(launch());

		// Both entries have started; the second in the array wins although it started earlier, so
		// the rule follows array order and not start time.
		answer = schedule("Gec başlayan", now(), "", "Erkən başlayan", today("00:00"), "");
		radio.fetchProgramName();
		assertEquals("the later started entry in array order wins", "Erkən başlayan", AsanRadioFragment.programname);

		// An array whose only entry has not started leaves programname as it was rather than
		// clearing it.
		answer = schedule("Hələ başlamayıb", today("23:59"), "");
		radio.fetchProgramName();
		assertEquals("nothing started: the previous title stays", "Erkən başlayan", AsanRadioFragment.programname);
	}
}
