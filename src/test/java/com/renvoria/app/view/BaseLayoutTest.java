/*
 * Builds a BaseLayout on an activity and checks its header setters: the city text, the right
 * button for type 2, btn_erweima's listener and visibility, and the top-left line.
 */
package com.renvoria.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseLayoutTest {

	@Test
	public void headerShowsTheCityTheCodeButtonAndTheLeftLine() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BaseLayout layout = new BaseLayout(activity, R.layout.listview_only_view, 1);
		layout.setButtonTypeAndInfo("筛选显示卫星", 2, "北京");
		assertEquals("北京", layout.tv_city.getText().toString());
		// With type 2, the right header button is gone.
		assertEquals(View.GONE, layout.btn_header_right.getVisibility());

		final List<View> clicked = new ArrayList<View>();
		layout.setErweimaImageButton(true, new View.OnClickListener() {
			public void onClick(View v) {
				clicked.add(v);
			}
		});
		// performClick returns true only when a click listener is set, so together with the count
		// this shows that the listener passed in was attached.
		assertTrue(layout.btn_erweima.performClick());
		assertEquals(1, clicked.size());
		// Passing false with a null listener hides the button rather than leaving it without a
		// listener.
		layout.setErweimaImageButton(false, null);
		assertEquals(View.GONE, layout.btn_erweima.getVisibility());

		layout.setTopLeftLineShow(true);
		assertEquals(View.VISIBLE, layout.top_left_line.getVisibility());
		// Both calls are needed to show that the flag is followed each way, not just set once.
		layout.setTopLeftLineShow(false);
		assertEquals(View.GONE, layout.top_left_line.getVisibility());
	}
}
