/*
 * Saves a 4 x 4 bitmap with SDcardUtil.saveBmpToSD and checks that it returns getSDPath plus
 * pathBitmap plus "/name.jpg".
 */
package com.renvoria.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDcardUtilTest {

	@Test
	public void aSavedThumbnailGivesItsPath() {
		Context context = RuntimeEnvironment.getApplication();
		String path = SDcardUtil.saveBmpToSD("record", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), context);
		assertEquals(SDcardUtil.getSDPath(context) + SDcardUtil.pathBitmap + "/record.jpg", path);
		// A non-zero length shows the bytes were written, not just a path built.
		assertTrue(new File(path).length() > 0);
	}
}
