/*
 * Extends the platform Gallery so taps and flings notify an optional listener before normal
 * handling. A single tap triggers handleAnim. A fling becomes one step back or forward, calling
 * cancelLogic before going back and handleLogic before going forward.
 */
package com.renvoria.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class PhotoGallery extends Gallery {

	private IPhotoGalleryListener mListener;

	public void setPhotoGalleryListener(IPhotoGalleryListener listener) {
		mListener = listener;
	}

	public PhotoGallery(Context context) {
		super(context);
	}

	public PhotoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PhotoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mListener != null) {
			mListener.handleAnim();
		}
		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A fling moves exactly one item, like a D-pad key press
		boolean result;
		// Only the start and end X positions decide the direction; velocity is ignored. Example:
		// e1 at x 300 and e2 at x 120 take the else branch and advance; an equal X also advances.
		if (e2.getX() > e1.getX()) {
			if (mListener != null) {
				mListener.cancelLogic();
			}
			result = super.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			if (mListener != null) {
				mListener.handleLogic();
			}
			result = super.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return result;
	}

	public interface IPhotoGalleryListener {

		void handleAnim();

		void handleLogic();
		
		void cancelLogic();

	}
}
