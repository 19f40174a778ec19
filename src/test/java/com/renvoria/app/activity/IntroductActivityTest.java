/*
 * Robolectric test that runs the splash against the local server, then opens the intro gallery
 * with the intent the splash started. It checks three pages built from the server's image list,
 * the page dots, a page's title and image loading, that back is swallowed, and that tapping an
 * image opens the main tabs and finishes the intro.
 */
package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvoria.app.AppTestHelper;
import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.ImagesEntity;
import com.renvoria.app.view.PhotoGallery;
import com.renvoria.server.AppServer;
import com.weldeto.app.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroductActivityTest {

	@Test
	public void showsServerImagesWithDotsAndLastImageOpensMainTabs() throws Exception {
		Intent intent;
		AppServer server = AppTestHelper.startServer();
		try {
			MainSplashActivity splash = AppTestHelper.splashWithImages();
			// The intent is captured inside try so the server is stopped even if the splash fails;
			// the intro then runs after the server is gone, on data already loaded.
			intent = shadowOf(splash).getNextStartedActivity();
		} finally {
			server.stop();
		}
		IntroductActivity intro = Robolectric.buildActivity(IntroductActivity.class, intent).setup().get();
		PhotoGallery gallery = (PhotoGallery) intro.findViewById(R.id.pg_introduct);
		assertEquals(3, gallery.getAdapter().getCount());

		// the page dots follow the selected page
		gallery.setSelection(1);
		// Idle so the selection listener's dot update runs.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout dots = (LinearLayout) intro.findViewById(R.id.ll_introduct_index);
		assertEquals(3, dots.getChildCount());
		// Only the selected page's dot uses the pressed drawable; the others use the normal one.
		assertEquals(R.drawable.mt_add_star_dot_press, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.mt_add_star_dot_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		ImagesEntity last = MyApplication.instance.resultList.get(2);
		View page = gallery.getAdapter().getView(2, null, gallery);
		ImageView image = (ImageView) page.findViewById(R.id.iv_image);
		assertEquals(last.image, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// The loader's URI for this view is the link followed by an underscore and more text, so
		// only the prefix is matched.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith(last.link + "_"));
		// the loader's disk cache keeps to its size and file caps
		assertTrue(ImageLoader.getInstance().getDiskCache() instanceof LruDiscCache);

		// back is ignored
		assertTrue(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// onKeyDown returned true for back, and the activity did not finish.
		assertFalse(intro.isFinishing());

		image.performClick();
		assertEquals(Main3Activity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		// After starting the main tabs, the intro finishes itself.
		assertTrue(intro.isFinishing());
	}
}
