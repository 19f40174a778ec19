/*
 * Robolectric tests for the satellite chooser screen, which works on the shared satellite list in
 * the application object. They drive row buttons, select-all and submit. They check chosen flags,
 * icons, toasts, the started OneStarActivity intent and the activity result. The start helper
 * parses satellite JSON into that shared list before it opens the screen.
 */
package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.StarShowEntity;
import com.renvoria.app.parser.GetSatParser;
import com.weldeto.app.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseStarActivityTest {

	// the satellite list as Main3Activity keeps it, and the screen over it
	static ChooseStarActivity start(String json) {
		GetSatParser parser = new GetSatParser();
		parser.parser(json);
		MyApplication.instance.dataListAll = parser.listEntity;
		ChooseStarActivity choose = Robolectric.buildActivity(ChooseStarActivity.class).setup().get();
		// Idling runs posted work such as list layout, so rows exist before tests look them up.
		shadowOf(Looper.getMainLooper()).idle();
		return choose;
	}

	static View row(Activity choose, int position, int button) {
		// Finds a button inside one list row by its view id.
		return ((ListView) choose.findViewById(R.id.pull_down_listview)).getChildAt(position).findViewById(button);
	}

	static int icon(View view) {
		// Returns the drawable resource the view's background was created from, so icon states
		// compare as resource ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static void assertOneStar(Activity choose, String name) {
		Intent next = shadowOf(choose).getNextStartedActivity();
		assertEquals(OneStarActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(name, next.getStringExtra("name"));
	}

	@Test
	public void rowsChooseAndSubmitByHowManyAreChosen() throws Exception {
		ChooseStarActivity choose = start("[{\"name\":\"ZY-3\",\"sensors\":[]},{\"name\":\"GF-1\",\"sensors\":[]},{\"name\":\"GF-2\",\"sensors\":[]}]");
		List<StarShowEntity> satellites = MyApplication.instance.dataListAll;
		assertEquals(3, ((ListView) choose.findViewById(R.id.pull_down_listview)).getChildCount());
		// Row 1 shows GF-2 although GF-2 is third in the JSON; the later asserts show the rows run
		// GF-1, GF-2, ZY-3.
		assertEquals("GF-2", ((TextView) row(choose, 1, R.id.tv_name)).getText().toString());
		View submit = choose.findViewById(R.id.btn_submit);
		View all = choose.findViewById(R.id.rl_btnchoose);
		View allIcon = choose.findViewById(R.id.iv_allchoose);
		submit.performClick();
		// With nothing chosen, submit only shows a toast and stays on the screen.
		assertEquals("请至少选取一颗卫星", ShadowToast.getTextOfLatestToast());
		all.performClick();
		// Select-all sets isChoose on the shared entities themselves, checked here at both ends of
		// the list.
		assertTrue(satellites.get(0).isChoose && satellites.get(2).isChoose);
		assertEquals(R.drawable.txz_choose_icon_press, icon(allIcon));
		all.performClick();
		assertFalse(satellites.get(0).isChoose || satellites.get(2).isChoose);
		assertEquals(R.drawable.txz_choose_icon_nomal, icon(allIcon));

		// one chosen: that satellite alone, this screen stays
		row(choose, 2, R.id.rl_btn1).performClick();
		// Idle so the list redraws the row with its new icon before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.txz_choose_icon_press, icon(row(choose, 2, R.id.iv_choose)));
		submit.performClick();
		// With exactly one satellite chosen, submit opens that satellite's screen by name instead
		// of returning.
		assertOneStar(choose, "ZY-3");
		assertFalse(choose.isFinishing());
		// rl_btn2 opens a row's satellite screen directly, whatever is chosen.
		row(choose, 0, R.id.rl_btn2).performClick();
		assertOneStar(choose, "GF-1");

		// rows chosen one by one up to all: the select-all icon follows
		row(choose, 0, R.id.rl_btn1).performClick();
		// Rows 0 and 1 plus the earlier row 2 make all three chosen, which presses the select-all
		// icon; unchoosing row 1 releases it again.
		row(choose, 1, R.id.rl_btn1).performClick();
		assertEquals(R.drawable.txz_choose_icon_press, icon(allIcon));
		row(choose, 1, R.id.rl_btn1).performClick();
		assertEquals(R.drawable.txz_choose_icon_nomal, icon(allIcon));

		// a pull calls the layout's refresh listener: the spinner stops
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) choose.findViewById(R.id.swipe_refresh_widget);
		swipe.setRefreshing(true);
		// The listener field is private, so reflection reaches it, and calling onRefresh directly
		// acts as a pull without any touch gesture.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		assertFalse(swipe.isRefreshing());

		// Two satellites are chosen now, so submit returns RESULT_OK and finishes instead of
		// opening one screen.
		submit.performClick();
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
	}

	@Test
	public void beforeTheListHasLoadedNothingIsChosenAndAClosedScreenIsDropped() {
		// A null shared list acts as the screen opening before the satellite list has loaded.
		MyApplication.instance.dataListAll = null;
		ActivityController<ChooseStarActivity> controller = Robolectric.buildActivity(ChooseStarActivity.class).setup();
		ChooseStarActivity choose = controller.get();
		// Select-all on a null list must not throw and leaves nothing chosen.
		choose.findViewById(R.id.rl_btnchoose).performClick();
		choose.findViewById(R.id.btn_submit).performClick();
		assertEquals("请至少选取一颗卫星", ShadowToast.getTextOfLatestToast());
		assertFalse(choose.isFinishing());
		// Live activities sit in BaseActivity's static list and leave it on destroy.
		assertTrue(BaseActivity.activityList.contains(choose));
		controller.pause().stop().destroy();
		assertFalse(BaseActivity.activityList.contains(choose));
	}
}
