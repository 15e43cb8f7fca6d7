/*
 * Robolectric tests of the start screen: the play button opens the channel list, a blinking promo
 * image is driven by default preferences, and Back opens a dialog that can rate the app or exit.
 * pressBack presses Back, checks that it was consumed and returns the latest dialog. dialogChild
 * then picks a dialog view by its position in the column. Store links are checked as market
 * intents, and with activity checking on, a link that no app can open shows a toast.
 */
package com.belderix.liveicc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainStartActTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void playOpensTheChannelList() {
		MainStartAct act = Robolectric.setupActivity(MainStartAct.class);
		act.findViewById(R.id.play1).performClick();
		assertEquals(NewsLstview.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void promoBlinksShowsItsTextAndOpensItsStorePageAndStopsAtExit() {
		// With mmadon "1" the promo shows, mmadtext fills the text view, and mmadlink names the
		// package whose store page the image opens.
		prefs.edit().putString("mmadon", "1").putString("mmadtext", "Watch more")
				.putString("mmadlink", "com.example.promo").commit();
		ActivityController<MainStartAct> controller = Robolectric.buildActivity(MainStartAct.class).setup();
		MainStartAct act = controller.get();
		ImageView promo = act.findViewById(R.id.img1);

		assertEquals(View.VISIBLE, promo.getVisibility());
		assertEquals("Watch more", ((TextView) act.findViewById(R.id.tvv2)).getText().toString());
		assertEquals(R.drawable.ap1, shadowOf(promo.getDrawable()).getCreatedFromResId());
		// Advancing the main looper by 100 ms swaps the image from ap1 to ap2, so the blink runs
		// as a timed main-looper post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(R.drawable.ap2, shadowOf(promo.getDrawable()).getCreatedFromResId());

		promo.performClick();
		Intent store = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.promo", store.getDataString());

		// Exit (child 3), then destroy, then idle another 100 ms: the image stays at ap2, which
		// shows the blink has stopped.
		dialogChild(pressBack(act), 3).performClick();
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(R.drawable.ap2, shadowOf(promo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void promoIsHiddenWhenOffOrItsPackageIsInstalled() {
		// mmadon "0" hides the promo. After that, with mmadon on, an installed package named by
		// mmadlinkG2 hides it as well.
		prefs.edit().putString("mmadon", "0").commit();
		assertEquals(View.GONE, Robolectric.setupActivity(MainStartAct.class).findViewById(R.id.img1).getVisibility());

		PackageInfo promoApp = new PackageInfo();
		promoApp.packageName = "com.example.promo";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(promoApp);
		prefs.edit().putString("mmadon", "1").putString("mmadlinkG2", "com.example.promo").commit();
		assertEquals(View.GONE, Robolectric.setupActivity(MainStartAct.class).findViewById(R.id.img1).getVisibility());
	}

	@Test
	public void backOpensTheRateDialogWhoseButtonsRateOrExit() {
		MainStartAct act = Robolectric.setupActivity(MainStartAct.class);
		Dialog dialog = pressBack(act);
		assertTrue(dialog.isShowing());
		assertFalse(act.isFinishing());

		// Child 2 is Rate: it opens the store page for the app's own package and dismisses the
		// dialog.
		dialogChild(dialog, 2).performClick();
		assertEquals("market://details?id=com.belderix.liveicc",
				shadowOf(act).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());

		dialog = pressBack(act);
		// Backing out of the dialog closes it without finishing the activity.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertFalse(act.isFinishing());

		dialogChild(pressBack(act), 3).performClick();
		assertTrue(act.isFinishing());

		act = Robolectric.setupActivity(MainStartAct.class);
		// On a fresh activity, clicking child 1, the image, also finishes the activity.
		dialogChild(pressBack(act), 1).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void storeLinksToastWhenNoAppOpensThem() {
		// With activity checking on, an intent nothing resolves fails, so the promo click and Rate
		// each show the toast, two in all.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		prefs.edit().putString("mmadon", "1").commit();
		MainStartAct act = Robolectric.setupActivity(MainStartAct.class);

		act.findViewById(R.id.img1).performClick();
		assertEquals("No Application Found to open link", ShadowToast.getTextOfLatestToast());

		Dialog dialog = pressBack(act);
		dialogChild(dialog, 2).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(dialog.isShowing());
	}

	private Dialog pressBack(MainStartAct act) {
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog's scroll view holds one column: message, image, Rate, Exit. */
	private View dialogChild(Dialog dialog, int index) {
		ViewGroup content = dialog.findViewById(android.R.id.content);
		// Takes the content view's first child, which is the scroll view, then that child's first
		// child, which is the column.
		ViewGroup column = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		return column.getChildAt(index);
	}
}
