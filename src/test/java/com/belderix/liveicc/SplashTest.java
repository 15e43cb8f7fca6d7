/*
 * Robolectric tests of the splash activity's feed sync. setUp starts a loopback FeedServer and
 * makes it the HTTP proxy. The server answers the online check for the Google host with "ok",
 * records every other path in asked, and serves bodies from a map, or 404 when a path is absent.
 * Tests point Splash.news at a server path, launch, and then read the default preferences the sync
 * wrote. A first online launch saves the trimmed feed. An incomplete, unreachable or offline first
 * launch saves built-in addresses. Later launches read the two saved feed links in turn.
 */
package com.belderix.liveicc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private FeedServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws IOException {
		server = new FeedServer();
		// Loopback requests stay off the proxy under Java's default non-proxy hosts, so only the
		// online check to another host arrives here as a proxied request.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.socket.getLocalPort()));
		Context app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the feed sync runs at once, so that each launch has synced when setup() returns
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() throws IOException {
		// Cleared so the proxy does not carry over into other tests in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.socket.close();
	}

	@Test
	public void splashFinishesAndStartsTheStartScreen() throws Exception {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class);
		Splash splash = controller.get();
		// Set on the built but not yet created activity, so onCreate sees a 100 ms splash and the
		// server's feed path.
		splash._splashTime2 = 100;
		splash.news = server.url("/feed");
		controller.setup();

		Intent next = null;
		// Polls up to 50 times at 100 ms, about 5 s, because the next activity starts after the
		// splash delay rather than inside setup().
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(MainStartAct.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainStartAct start = Robolectric.buildActivity(MainStartAct.class, next).setup().get();
		assertNotNull(start.findViewById(R.id.play1));
	}

	@Test
	public void firstLaunchOnlineSavesTheTrimmedFeed() throws Exception {
		server.bodies.put("/feed", feed("x", "/a", "/b", true));
		launch(server.url("/feed"));

		// Only the feed path is recorded; the online check goes to the Google host and is not
		// added to asked.
		assertEquals(Arrays.asList("/feed"), server.asked);
		// After a good first sync, mfirst-timeG13 becomes 2 and msiteG1 becomes 1, and middG1
		// keeps the feed's changeid of 7.
		assertEquals(2, prefs.getInt("mfirst-timeG13", 0));
		assertEquals(1, prefs.getInt("msiteG1", 0));
		assertEquals(7, prefs.getInt("middG1", 0));
		// Each padded value, such as " x0 ", is stored trimmed as "x0". Both links are trimmed
		// too, including the second one with its trailing newline.
		for (int n = 0; n <= 13; n++) {
			assertEquals("x" + n, prefs.getString("murlG" + n, null));
		}
		assertEquals("1", prefs.getString("mmadon", null));
		assertEquals("Watch more", prefs.getString("mmadtext", null));
		assertEquals("com.example.promo", prefs.getString("mmadlink", null));
		assertEquals("Sports", prefs.getString("mchanel_nameG1", null));
		assertEquals(server.url("/a"), prefs.getString("mlink1G1", null));
		assertEquals(server.url("/b"), prefs.getString("mlink2G1", null));
	}

	@Test
	public void firstLaunchWithoutAGoodFeedSavesTheBuiltInAddresses() throws Exception {
		server.bodies.put("/feed", feed("x", "/a", "/b", false));
		launch(server.url("/feed"));
		assertBuiltInAddressesSaved();

		// Clearing preferences makes the next launch count as a first launch again.
		prefs.edit().clear().commit();
		launch(server.url("/unreachable"));
		assertBuiltInAddressesSaved();

		prefs.edit().clear().commit();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		launch(server.url("/feed"));
		assertBuiltInAddressesSaved();
		// Offline, no request is sent, so asked holds only the paths from the first two launches.
		assertEquals(Arrays.asList("/feed", "/unreachable"), server.asked);
	}

	@Test
	public void laterLaunchesReadTheTwoFeedLinksInTurn() throws Exception {
		server.bodies.put("/a", feed("a", "/a", "/b", true));
		server.bodies.put("/b", feed("b", "/a", "/b", false));
		// Marks the first sync as done with msiteG1 at 1, so launches ignore news: /feed is never
		// asked, and mlink1G1 and then mlink2G1 are read instead.
		prefs.edit().putInt("mfirst-timeG13", 2).putInt("msiteG1", 1)
				.putString("mlink1G1", server.url("/a")).putString("mlink2G1", server.url("/b")).commit();

		launch(server.url("/feed"));
		assertEquals("a0", prefs.getString("murlG0", null));
		assertEquals(2, prefs.getInt("msiteG1", 0));

		// The second launch reads /b, which is incomplete, so murlG0 keeps a0. msiteG1 still goes
		// back to 1, giving 1, 2, 1 whether or not the feed saved.
		launch(server.url("/feed"));
		assertEquals("a0", prefs.getString("murlG0", null));
		assertEquals(1, prefs.getInt("msiteG1", 0));
		assertEquals(Arrays.asList("/a", "/b"), server.asked);
	}

	private void launch(String news) {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class);
		controller.get().news = news;
		// A zero splash time; with the synchronous executor from setUp, the sync has finished when
		// setup() returns.
		controller.get()._splashTime2 = 0;
		controller.setup();
	}

	private void assertBuiltInAddressesSaved() {
		assertEquals("rtsp://203.0.113.10:554/stream1_wifi.sdp", prefs.getString("murlG0", null));
		assertEquals("http://203.0.113.14/mtv3/smil:DR38.smil/chunklist.m3u8", prefs.getString("murlG13", null));
		// mfirst-timeG13 stays at its 0 default, and no ad value is written.
		assertEquals(0, prefs.getInt("mfirst-timeG13", 0));
		assertFalse(prefs.contains("mmadon"));
	}

	/** A feed whose values are padded with blanks; an incomplete one lacks "adlink". */
	private String feed(String urls, String link1, String link2, boolean complete) throws Exception {
		// changeid 7 and blank-padded values exercise the trimming; leaving out adlink makes the
		// feed incomplete, which leads to the built-in addresses being saved.
		JSONObject json = new JSONObject().put("changeid", 7).put("chanelname", " Sports ")
				.put("chanel_link1", " " + server.url(link1) + " ").put("chanel_link2", server.url(link2) + "\n")
				.put("adon", "1").put("adtext", " Watch more ");
		for (int n = 0; n <= 13; n++) {
			json.put("url" + n, " " + urls + n + " ");
		}
		return complete ? json.put("adlink", "com.example.promo ").toString() : json.toString();
	}

	/** Answers the online check sent through it as a proxy, and the feeds in bodies. */
	static class FeedServer implements Runnable {
		/**
		 * Port 0 picks a free loopback port; the constructor runs the accept loop on a daemon
		 * thread, so the loop cannot keep the JVM alive.
		 */
		final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final Map<String, String> bodies = new HashMap<>();
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

		FeedServer() throws IOException {
			Thread thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}

		String url(String path) {
			return "http://127.0.0.1:" + socket.getLocalPort() + path;
		}

		public void run() {
			while (!socket.isClosed()) {
				try (Socket s = socket.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
					// The second token of the request line is the target: just the path, e.g.
					// /feed, for a direct request, or an absolute URL for the proxied check.
					String path = in.readLine().split(" ")[1];
					// Skips the headers up to the blank line; a request body is never read.
					for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					}
					String body = "ok";
					if (!path.startsWith("http://www.google.com")) {
						asked.add(path);
						body = bodies.get(path);
					}
					// A missing body becomes an empty 404, which the sync handles like the
					// unreachable feed in the test above.
					byte[] bytes = body == null ? new byte[0] : body.getBytes(UTF_8);
					OutputStream out = s.getOutputStream();
					// Content-Length and Connection: close let the client finish reading without
					// waiting for the socket to close.
					out.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Length: "
							+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
					out.write(bytes);
					out.flush();
				} catch (IOException e) {
					// closed by tearDown
				}
			}
		}
	}
}
