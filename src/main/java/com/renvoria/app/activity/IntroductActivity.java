/*
 * Shows an image gallery of intro pages from the shared MyApplication list with a row of page
 * dots, and leaves for Main3Activity. The user can leave by tapping the last page's image, or the
 * gallery's logic callbacks can trigger a delayed automatic exit. The adapter records how far
 * binding has reached in endIndex, and the PhotoGallery callbacks handleLogic and cancelLogic use
 * it to arm or cancel the timed runnable.
 */
package com.renvoria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.ImagesEntity;
import com.renvoria.app.util.ScreenInfo;
import com.renvoria.app.view.PhotoGallery;
import com.weldeto.app.R;

import java.util.ArrayList;

public class IntroductActivity extends BaseActivity implements
		PhotoGallery.IPhotoGalleryListener {
	private PhotoGallery pg_introduct;
	private LinearLayout ll_introduct_index;
	private BaseAdapter adapter;
	public ArrayList<ImagesEntity> resultList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduct);
		pg_introduct = (PhotoGallery) findViewById(R.id.pg_introduct);
		ll_introduct_index = (LinearLayout) findViewById(R.id.ll_introduct_index);
		getData();
		adapter = new GalleryAdapter();
		pg_introduct.setAdapter(adapter);
		pg_introduct.setPhotoGalleryListener(this);

		// Each selection rebuilds the dot row so the dot at the selected position is highlighted.
		pg_introduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setCurPage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		
	}
	
	String url;

	/**
	 * The list must already be non-null; it is read directly and its size is logged.
	 */
	public void getData() {
		resultList = MyApplication.instance.resultList;
		Log.i("aa", "size-->" + resultList.size());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Removes all dots and adds one new ImageView per image on each call; cur selects the pressed
	 * drawable.
	 */
	public void setCurPage(int cur) {
		// 获取图片数目
		int size = resultList.size();
		ll_introduct_index.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView image = new ImageView(mContext);
			if (i == cur) {
				image.setImageResource(R.drawable.mt_add_star_dot_press);
			
			} else {
				image.setImageResource(R.drawable.mt_add_star_dot_normal);
			}
			// About 3 dp of horizontal padding per side, computed from the screen density.
			int left = (int) (ScreenInfo.getScreenInfo(mContext).density * 3);
			image.setPadding(left, 0, left, 0);
			ll_introduct_index.addView(image);
		}
	}

	public class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return resultList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.introduct_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
				viewHolder.iv_glide = (ImageView) view.findViewById(R.id.iv_glide);
				viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			ImagesEntity entity = resultList.get(position);
			if (viewHolder.iv_image != null) {
				// Only the final page's image gets a tap handler that opens Main3Activity and
				// finishes this activity.
				if(position == resultList.size() - 1){
					viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									Main3Activity.class);
							startActivity(intent);
							finish();
						}
					});
				}
				imageLoader.displayImage(entity.link, viewHolder.iv_image, options);
			}
			viewHolder.tv_title.setText(entity.image);
			// Records position + 1 of the most recently bound view, which equals getCount() once
			// the last item has been bound.
			endIndex = position + 1;
			return view;
		}

		private class ViewHolder {
			TextView tv_title;
			ImageView iv_image = null;
			ImageView iv_glide = null;

		}
	}

	@Override
	public void handleAnim() {

	}

	private int endIndex;

	@Override
	public void handleLogic() {
		if (endIndex == adapter.getCount()) {
			handler.postDelayed(runnable, 3000);
		} else {
			ok = false;
		}
	}

	@Override
	public void cancelLogic() {
		ok = false;
		handler.removeCallbacks(runnable);
	}

	private final Handler handler = new Handler();
	private boolean ok;
	/**
	 * Two runs are needed to exit: the first, with ok false, only sets ok if still on the last
	 * page, and a later run posted by handleLogic then opens Main3Activity and finishes.
	 */
	private final Runnable runnable = new Runnable() {
		public void run() {
			if (ok) {
				startActivity(new Intent(mContext, Main3Activity.class));
				finish();
			}
			if (endIndex == adapter.getCount()) {
				ok = true;
			} else {
				ok = false;
			}
		}
	};

	@Override
	public void dealHeaderClick(int type) {
		
	}
}
