/*
 * Builds Universal Image Loader display options for list images: disk caching on, memory caching
 * off, exact stretched scaling, RGB_565 bitmaps, a 100 ms load delay and a 100 ms fade-in, with
 * placeholder and error images added only on request.
 */
package com.renvoria.app.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageViewUtil {
	
	public static boolean booleanImage=false;

	public static DisplayImageOptions getListOptions(int stubImage, int errorImage,
			boolean isHaveLoad) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
		// Stub, empty-URI and failure images are set only when isHaveLoad is true; the no-argument
		// overload passes false, so no placeholder or error image is configured there.
		if (isHaveLoad) {
			b.showStubImage(stubImage).showImageForEmptyUri(stubImage)
					.showImageOnFail(errorImage);
		}
		b.cacheInMemory(false)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).delayBeforeLoading(100)
				.resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100));
		return b.build();
	}

	public static DisplayImageOptions getListOptions() {
		return getListOptions(0, 0, false);
	}

}
