/*
 * Checks that the channel list shows fourteen rows, the last named Max Sport, and that clicking a
 * row stores its address in nmOBJ.tvlink and starts the player activity.
 */
package com.belderix.liveicc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsLstviewTest {

	@Test
	public void aRowPlaysItsSavedOrBuiltInAddress() {
		// A saved murlG3 overrides row 3's address. Row 13 has no saved value, so clicking it
		// picks the built-in address instead.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("murlG3", "http://saved.example/3").commit();
		NewsLstview list = Robolectric.setupActivity(NewsLstview.class);
		ListView rows = list.findViewById(R.id.listView1);
		assertEquals(14, rows.getAdapter().getCount());
		assertEquals("Max Sport", rows.getAdapter().getItem(13));

		rows.performItemClick(null, 3, 3);
		assertEquals("http://saved.example/3", nmOBJ.tvlink);
		assertEquals(Livecricket2013Activity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		rows.performItemClick(null, 13, 13);
		assertEquals("http://212.226.124.236/mtv3/smil:DR38.smil/chunklist.m3u8", nmOBJ.tvlink);
		assertEquals(Livecricket2013Activity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
