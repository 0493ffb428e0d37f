/*
 * Sets up the Robolectric tests. Before each test it starts an HTTP server on a free local port
 * that records each request URI and replies with the answer field, points the JVM's HTTP proxy at
 * that server, marks the network as down and clears the radio fragment's static playing state.
 * Tests then set answer and the network, call launch to build MainActivity, and use waitFor to
 * pump the main looper until background work has delivered its results. schedule builds the JSON
 * body the server returns.
 */
package az.asanradio.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Launches the app as it starts, with the schedule server played by an HTTP server on this machine,
 * reached through the JVM's proxy settings so that the code's URLs stay.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String SCHEDULE_URL = "http://schedule.example/programs/apiformobile.php?key=YOUR_API_KEY";

	HttpServer server;
	/**
	 * The server's thread fills this in arrival order, and tests read it after launch; JUnit makes
	 * a new instance per test, so each test starts with an empty list.
	 */
	final List<URI> requests = new ArrayList<>();
	/** The server's body; null makes it answer 500 with none. */
	volatile String answer = "[]";
	/**
	 * Static so that launch can keep the latest controller; tests destroy it to act out leaving
	 * the screen.
	 */
	static ActivityController<MainActivity> launched;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back from getAddress when the proxy
		// port is set below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI());
			// answer is read on each request, so a test can change it between launches and the
			// next fetch sees the new body.
			if (answer == null) {
				exchange.sendResponseHeaders(500, -1);
			} else {
				byte[] body = answer.getBytes("UTF-8");
				// The length is the byte count of the UTF-8 encoding, not the character count;
				// letters such as ə take two bytes.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		// Every test starts offline; tests that need the server call setNetwork(true) themselves.
		setNetwork(false);
		// These fragment statics outlive any one activity and would carry one test's state into
		// the next.
		AsanRadioFragment.playing = false;
		AsanRadioFragment.programname = null;
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the detailed state and the final connected flag change; the Wi-Fi network stays
		// available either way, so isNetworkConnected follows the connected flag alone.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	/** Starts MainActivity and waits until both fragments have finished loading. */
	static MainActivity launch() {
		// Clearing the adapter first makes the wait below end only when this launch sets a new
		// one, not on one left from an earlier launch.
		program.adapter = null;
		launched = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> program.adapter != null);
		return launched.get();
	}

	static void waitFor(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Each round runs pending main-thread tasks so results posted from background threads
			// are delivered; the 20 ms sleep gives those threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			// After 20 seconds the test fails with an assertion rather than hanging.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A JSON array of schedule entries, each given as title, start, presenter. */
	static String schedule(String... fields) throws Exception {
		JSONArray array = new JSONArray();
		// The index steps by three, so fields must come in title, start, presenter triples; one or
		// two values left over would index past the end and throw.
		for (int i = 0; i < fields.length; i += 3) {
			array.put(new JSONObject().put("title", fields[i]).put("start", fields[i + 1])
					.put("presenter", fields[i + 2]));
		}
		return array.toString();
	}
}
