package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvoria.app.MyApplication;
import com.renvoria.app.util.ShareperfenceUtil;
import com.weldeto.app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainSplashActivityTest {

	@Test
	public void withoutServerSplashLeavesToMainTabsAndDeviceTime() throws Exception {
		MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main3Activity.class.getName(), next.getComponent().getClassName());
		assertNull(MyApplication.instance.resultList);

		long before = System.currentTimeMillis();
		Main3Activity main = Robolectric.buildActivity(Main3Activity.class, next).setup().get();
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		assertEquals(IndexActivity.class.getName(), shadowOf(tabs.getSpecByTag(main.getString(R.string.main_tab_text1))).getContentAsIntent().getComponent().getClassName());
		assertEquals(SecondActivity.class.getName(), shadowOf(tabs.getSpecByTag(main.getString(R.string.main_tab_text2))).getContentAsIntent().getComponent().getClassName());
		assertEquals(ThirdActivity.class.getName(), shadowOf(tabs.getSpecByTag(main.getString(R.string.main_tab_text3))).getContentAsIntent().getComponent().getClassName());
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		String[] times = ShareperfenceUtil.getServerTime(main).split("~");
		assertEquals(Long.parseLong(times[1]), Long.parseLong(times[0]), 2000);
		assertEquals(false, MyApplication.loadTime);
	}
}
