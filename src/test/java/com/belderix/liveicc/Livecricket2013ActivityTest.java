/*
 * Robolectric tests of the player activity, each run on a connected Wi-Fi network with
 * nmOBJ.tvlink set to one address. They read what was played from the play and stop lines that
 * VideoView logs under its tag. One test plays until Back stops playback. Another shows that with
 * no network the activity toasts, finishes and plays nothing. A third shows that with the Vitamio
 * package installed, a buffering dialog stays up until the view reports prepared after it attaches
 * to a window.
 */
package com.belderix.liveicc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Livecricket2013ActivityTest {
	private ConnectivityManager cm;

	@Before
	public void setUp() {
		// The activity reads the address to play from this static field, so it must be set before
		// each launch.
		nmOBJ.tvlink = "rtsp://stream.example/live";
		cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void playsTheChosenLinkUntilBack() {
		Livecricket2013Activity player = Robolectric.setupActivity(Livecricket2013Activity.class);
		assertEquals(List.of("play rtsp://stream.example/live"), playerLog());

		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("play rtsp://stream.example/live", "stop rtsp://stream.example/live"), playerLog());
	}

	@Test
	public void offlineToastsAndFinishes() {
		// A null active network is the offline case; this replaces the connected network set in
		// setUp.
		shadowOf(cm).setActiveNetworkInfo(null);
		Livecricket2013Activity player = Robolectric.setupActivity(Livecricket2013Activity.class);
		assertEquals("Network Connection Error!", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
		assertEquals(List.of(), playerLog());
	}

	@Test
	public void withVitamioInstalledBufferingShowsUntilThePlayerReports() {
		PackageInfo vitamio = new PackageInfo();
		vitamio.packageName = "io.vov.vitamio";
		// Installing a package with this name puts the activity on the path that shows a buffering
		// dialog first.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vitamio);

		ActivityController<Livecricket2013Activity> controller =
				Robolectric.buildActivity(Livecricket2013Activity.class).create();
		Dialog buffering = ShadowDialog.getLatestDialog();
		assertTrue(buffering.isShowing());
		assertEquals(List.of(), playerLog());

		// Making the activity visible attaches the VideoView, which posts a buffering update and
		// then prepared; these hide the dialog and start playback.
		controller.start().resume().visible();
		assertFalse(buffering.isShowing());
		assertEquals(List.of("play rtsp://stream.example/live"), playerLog());
	}

	/**
	 * Returns the messages logged under the VideoView tag, in order; for example, one play line,
	 * then one stop line after Back.
	 */
	private static List<String> playerLog() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VideoView")) {
			lines.add(item.msg);
		}
		return lines;
	}
}
