package com.renvoria.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.renvoria.app.activity.Main3Activity;
import com.renvoria.app.activity.MainSplashActivity;
import com.renvoria.server.AppServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Starts the server stand-in on the port that server_url names, and waits for the app's
 * background requests while running the main looper.
 */
public class AppTestHelper {

	public static AppServer startServer() throws Exception {
		return AppServer.start(8765, new File("stubs/server/data"));
	}

	/** Runs the splash until the server's image list is in and its 5 s are over. */
	public static MainSplashActivity splashWithImages() throws Exception {
		final MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return splash.resultList != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return splash;
	}

	/** Starts the main tabs and waits until they have the satellite list. */
	public static Main3Activity mainTabs() throws Exception {
		Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return MyApplication.loadTime;
			}
		});
		return main;
	}

	/** The intent that the tab named by the string tabText starts. */
	public static Intent tabIntent(Main3Activity main, int tabText) {
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(main.getString(tabText))).getContentAsIntent();
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 20000000000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in 20 s");
	}
}
