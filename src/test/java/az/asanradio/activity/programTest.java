/*
 * Tests the schedule list. An online launch fetches JSON from the local server, shows one row per
 * entry and replaces the SQLite cache, while an offline launch lists the cached rows without
 * making a request. rows renders each adapter row as a string and checks its fonts, and cachedRows
 * reads the cache table back. The expected rows show only the HH:mm part of each start and hide
 * the presenter line when the presenter is empty.
 */
package az.asanradio.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import az.asanradio.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

public class programTest extends AppTest {

	/** Each row on screen as "title|time|presenter line", the presenter line empty when hidden. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		Program_adapter adapter = (Program_adapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each position.
			View row = adapter.getView(i, null, list);
			TextView title = row.findViewById(R.id.progname);
			TextView time = row.findViewById(R.id.progtime);
			TextView aparici = row.findViewById(R.id.progaparici);
			assertSame(adapter.fBold, title.getTypeface());
			assertSame(adapter.fSemibold, time.getTypeface());
			assertSame(adapter.fRegular, aparici.getTypeface());
			rows.add(title.getText() + "|" + time.getText() + "|"
					+ (aparici.getVisibility() == View.VISIBLE ? aparici.getText() : ""));
		}
		return rows;
	}

	static List<String> cachedRows() {
		List<String> rows = new ArrayList<>();
		// Column 0 is skipped; the expected rows show columns 1 to 4 as index, title, time and
		// presenter.
		Cursor cursor = new AndroidOpenDbHelper(program.ctx).getReadableDatabase()
				.query(AndroidOpenDbHelper.TABLE_NAME_ASAN_RADIO, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3) + "|"
					+ cursor.getString(4));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void onlineFetchesCachesAndListsTheSchedule() throws Exception {
		answer = schedule("Səhər xəbərləri", "2026-12-16 08:00:00", "Aysel Məmmədova",
				"Musiqi saatı", "2026-12-16 10:30:00", "Orxan", "Axşam söhbəti", "2026-12-16 19:05:00", "Leyla");
		// A stale row is cached first, so the check further down shows that an online fetch
		// replaces the table instead of adding to it.
		program.ctx = RuntimeEnvironment.getApplication();
		program.additemtoSqlite("0", "Köhnə veriliş", "07:00", "");
		setNetwork(true);
		MainActivity activity = launch();

		// The latest dialog is the loading dialog from the fetch, and it must already be closed
		// when launch returns.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Yüklənir", ((ShadowProgressDialog) shadowOf(dialog)).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(dialog.isShowing());
		assertEquals(SCHEDULE_URL, requests.get(requests.size() - 1).toString());
		// For example, a start ending in " 08:00:00" shows "08:00", and the presenter line carries
		// the "aparici: " prefix.
		assertEquals(asList("Səhər xəbərləri|08:00|aparici: Aysel Məmmədova",
				"Musiqi saatı|10:30|aparici: Orxan", "Axşam söhbəti|19:05|aparici: Leyla"),
				rows(activity.findViewById(R.id.carListView)));
		// The cache stores the bare presenter and numbers the rows from 0 in array order.
		List<String> cached = asList("0|Səhər xəbərləri|08:00|Aysel Məmmədova", "1|Musiqi saatı|10:30|Orxan",
				"2|Axşam söhbəti|19:05|Leyla");
		assertEquals(cached, cachedRows());

		// With a 500 reply no body comes back; the list and the cache must still hold the earlier
		// three entries.
		answer = null;
		activity = launch();
		assertFalse("no answer still ends the wait", ShadowDialog.getLatestDialog().isShowing());
		assertEquals("no answer keeps the cache", cached, cachedRows());
		assertEquals(3, rows(activity.findViewById(R.id.carListView)).size());
	}

	@Test
	public void offlineListsTheRowsCachedByAnEarlierFetch() throws Exception {
		// Robolectric gives each test a fresh database, so the first launch lists nothing.
		assertTrue("an empty table gives an empty list", rows((ListView) launch().findViewById(R.id.carListView)).isEmpty());
		answer = schedule("Səhər xəbərləri", "2026-12-16 08:00:00", "Aysel", "Musiqi saatı", "2026-12-16 10:30:00", "");
		// This fetch is called directly while the network is still off, to fill the cache;
		// clearing the lists afterwards means the relaunch can only show rows read back from the
		// table.
		program.fetchSchedule();
		program.name_list.clear();
		program.time_list.clear();
		program.aparici_list.clear();

		MainActivity activity = launch();

		// Only the direct fetch reached the server, so the offline launch made no request.
		assertEquals(1, requests.size());
		assertEquals(asList("Səhər xəbərləri|08:00|aparici: Aysel", "Musiqi saatı|10:30|"),
				rows(activity.findViewById(R.id.carListView)));
	}

	@Test
	public void rowShowsNoTimeForAShortStartAndHidesAnEmptyPresenter() throws Exception {
		launch();
		// "12:00" is shorter than the full date-and-time form, and the row built from it is
		// expected to show no time.
		answer = schedule("Xəbərlər", "12:00", "Orxan", "Musiqi", "2026-12-16 12:30:00", "");
		program.fetchSchedule();

		ListView list = new ListView(program.ctx);
		// An adapter built here over program's own lists shows the rows from the direct fetch
		// without a relaunch.
		list.setAdapter(new Program_adapter(program.ctx, program.name_list, program.time_list, program.aparici_list));
		assertEquals(asList("Xəbərlər||aparici: Orxan", "Musiqi|12:30|"), rows(list));
	}
}
