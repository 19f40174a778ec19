/*
 * Robolectric tests of the app's start path with and without the local server. With it, the splash
 * loads three images and leads to the intro, and the main tabs then store the server time and a
 * sorted list of six satellites. Without it, the splash goes straight to the main tabs, the image
 * list stays null, and the stored time matches the device clock.
 */
package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renvoria.app.AppTestHelper;
import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.StarShowEntity;
import com.renvoria.app.util.ShareperfenceUtil;
import com.renvoria.server.AppServer;
import com.weldeto.app.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSplashActivityTest {

	@Test
	public void withServerSplashLeavesToIntroAndMainLoadsTimeAndSatellites() throws Exception {
		AppServer server = AppTestHelper.startServer();
		try {
			MainSplashActivity splash = AppTestHelper.splashWithImages();
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(IntroductActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(3, MyApplication.instance.resultList.size());
			// Image links come back pointing at the local server on port 8765.
			assertTrue(MyApplication.instance.resultList.get(0).link.startsWith("http://localhost:8765/"));

			Main3Activity main = AppTestHelper.mainTabs();
			// The time is stored as serverMillis~deviceMillis, so splitting on '~' gives both
			// halves.
			String[] times = ShareperfenceUtil.getServerTime(main).split("~");
			// the server answers to the second
			assertEquals(0, Long.parseLong(times[0]) % 1000);
			List<StarShowEntity> satellites = MyApplication.instance.dataListAll;
			assertEquals(6, satellites.size());
			for (int i = 1; i < satellites.size(); i++) {
				// Names must rise strictly, so the list is sorted and holds no duplicate name.
				assertTrue(satellites.get(i - 1).name.compareTo(satellites.get(i).name) < 0);
			}
			StarShowEntity first = satellites.get(0);
			// Each sensor's parentName joins its satellite's name and its own with a comma, for
			// example GF-1,PMS.
			assertEquals(first.name + "," + first.sensors.get(0).name, first.sensors.get(0).parentName);
		} finally {
			server.stop();
		}
	}

	@Test
	public void withoutServerSplashLeavesToMainTabsAndDeviceTime() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent must start the splash, which confirms the manifest's launch entry.
		assertEquals(MainSplashActivity.class.getName(), launch.getComponent().getClassName());
		MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class, launch).setup().get();
		assertEquals(R.id.progress_line_tv, splash.progress_line_tv.getId());
		// The real sleep gives the background request time to fail with no server before the
		// looper moves on 5 s.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main3Activity.class.getName(), next.getComponent().getClassName());
		// With no server answer, the shared image list is never set.
		assertNull(MyApplication.instance.resultList);

		Main3Activity main = Robolectric.buildActivity(Main3Activity.class, next).setup().get();
		assertEquals(IndexActivity.class.getName(), AppTestHelper.tabIntent(main, R.string.main_tab_text1).getComponent().getClassName());
		assertEquals(SecondActivity.class.getName(), AppTestHelper.tabIntent(main, R.string.main_tab_text2).getComponent().getClassName());
		assertEquals(ThirdActivity.class.getName(), AppTestHelper.tabIntent(main, R.string.main_tab_text3).getComponent().getClassName());
		// Another real sleep lets the main tabs' time request fail before idling delivers its
		// message.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		String[] times = ShareperfenceUtil.getServerTime(main).split("~");
		// With no server, both halves come from the device clock and lie within 2 s of each other.
		assertEquals(Long.parseLong(times[1]), Long.parseLong(times[0]), 2000);
		// loadTime stays false because the satellite list never loaded.
		assertEquals(false, MyApplication.loadTime);
	}
}
