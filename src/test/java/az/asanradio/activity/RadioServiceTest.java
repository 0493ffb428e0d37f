/*
 * Starts RadioService directly and checks that it plays the stream through an Android MediaPlayer,
 * posts a notification, and ends that player when destroyed. ShadowMediaPlayer needs media info
 * registered for a data source before that source can be used, and the create listener collects
 * each player the service makes, in creation order.
 */
package az.asanradio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import az.asanradio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

public class RadioServiceTest extends AppTest {

	@Test
	public void startedServicePlaysTheStreamWithNotificationAndStopsWhenDestroyed() throws Exception {
		launch();
		Context app = RuntimeEnvironment.getApplication();
		// getServiceInfo throws NameNotFoundException when the manifest does not declare the
		// service, so this line checks the declaration.
		app.getPackageManager().getServiceInfo(new ComponentName(app, RadioService.class), 0);
		// The stream as the host knows it: no run reaches its address.
		DataSource stream = DataSource.toDataSource("http://203.0.113.10:4448/stream1");
		ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo());
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// The service is started with flags 0 and start id 1.
		ServiceController<RadioService> service = Robolectric.buildService(RadioService.class).create().startCommand(0, 1);
		// The player reaches STARTED and the notification appears only after queued work runs, so
		// the test waits for both.
		waitFor(() -> players.get(0).getState() == State.STARTED && shadowOf(manager).getNotification(0) != null);

		assertEquals(stream, players.get(0).getDataSource());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals(R.drawable.logoasan, notification.getSmallIcon().getResId());
		assertEquals("Example FM", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(R.layout.mynotification, notification.contentView.getLayoutId());
		// FLAG_AUTO_CANCEL is one bit in flags, so the check masks it out.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		service.destroy();
		assertEquals(State.END, players.get(0).getState());
		// After destroy, the test expects a second player that already holds the same stream
		// source.
		assertEquals("a fresh player waits with the same source", stream, players.get(1).getDataSource());
	}
}
