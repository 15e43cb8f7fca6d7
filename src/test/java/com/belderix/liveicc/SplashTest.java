package com.belderix.liveicc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashFinishesAndStartsTheStartScreen() throws Exception {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class);
		Splash splash = controller.get();
		splash._splashTime2 = 100;
		controller.setup();

		Intent next = null;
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
}
