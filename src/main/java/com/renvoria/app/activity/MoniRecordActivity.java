/*
 * Lists saved simulation records in a swipeable gallery with a dot indicator, and opens a record's
 * result screen from its button. getData reads a '#'-separated list of record names from
 * preferences and loads each name's cached RecordSPEntity. It fills listEntity and nameList in
 * step, so one index gives both a record and its name. GalleryAdapter shows each record's saved
 * JPEG, its period through getTime and its satellites through getSat; selecting an item redraws
 * the dots through setCurPage.
 */
package com.renvoria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.RecordSPEntity;
import com.renvoria.app.parser.GetMoniParser;
import com.renvoria.app.util.SDcardUtil;
import com.renvoria.app.util.ScreenInfo;
import com.renvoria.app.util.ShareperfenceUtil;
import com.renvoria.app.view.PhotoGallery;
import com.weldeto.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟记录
 */
public class MoniRecordActivity extends BaseActivity implements PhotoGallery.IPhotoGalleryListener {

	private PhotoGallery pg_introduct;
	private LinearLayout ll_introduct_index;
	private BaseAdapter adapter;
	private int endIndex;
	private boolean ok;
	String url;
	ArrayList<RecordSPEntity> listEntity = new ArrayList<RecordSPEntity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.moni_record_activity, LAYOUT_TYPE_HEADER);
		setTitle(HEADER_LEFT_MAIN_SHOW, "模拟历史");
		pg_introduct = (PhotoGallery) findViewById(R.id.pg_introduct);
		ll_introduct_index = (LinearLayout) findViewById(R.id.ll_introduct_index);
		// Runs before the adapter is set, so the gallery counts the loaded records from the start.
		getData();
		adapter = new GalleryAdapter();
		pg_introduct.setAdapter(adapter);
		pg_introduct.setPhotoGalleryListener(this);
		pg_introduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setCurPage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	ArrayList<String> nameList;
	public void getData(){
		listEntity.clear();
		nameList = new ArrayList<String>();
		String recordS = ShareperfenceUtil.getRecord(mContext);
		// With no stored records, both lists stay empty and the gallery shows nothing.
		if (TextUtils.isEmpty(recordS)) {
			return;
		}
		// Each piece is both the cache file name and the image file's base name; "a#b" gives the
		// records a and b.
		String[] sArray = recordS.split("#");
		for (String ss : sArray) {
			RecordSPEntity entity = getRecordData(ss);
			// A record whose cache file is missing or unreadable is skipped in both lists, which
			// keeps listEntity and nameList the same length.
			if (entity == null) {
				continue;
			}
			nameList.add(ss);
			listEntity.add(entity);
			
			Log.i("aa", "entity==null-->"+(entity==null));
		}
	}
	
	public RecordSPEntity getRecordData(String filename) {
		return (RecordSPEntity) SDcardUtil.readCacheDirectly(filename, mContext);
	}
	
	public void setCurPage(int page) {
		int totalSize = listEntity.size();
		// The dots are rebuilt on each selection: one per record, with only the one at page drawn
		// pressed.
		ll_introduct_index.removeAllViews();
		for (int i = 0; i < totalSize; i++) {
			ImageView imageView = new ImageView(mContext);
			if (i == page) {
				imageView.setImageResource(R.drawable.mt_add_star_dot_press);
			} else {
				imageView.setImageResource(R.drawable.mt_add_star_dot_normal);
			}
			// 3 dp in pixels, truncated by the cast; density 2.0 gives 6 px on each side.
			int padding = (int) (3 * ScreenInfo.getScreenInfo(mContext).density);
			imageView.setPadding(padding, 0, padding, 0);
			ll_introduct_index.addView(imageView);
		}
	}
	
	public class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return listEntity.size();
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
			
			ViewHolder viewHolder;
			if (convertView == null) {
				// Views are inflated only when the gallery has none to reuse; the holder saves the
				// lookups on reuse.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.record_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_satname = (TextView) convertView.findViewById(R.id.tv_satname);
				viewHolder.btn_submit = (Button) convertView.findViewById(R.id.btn_submit);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			RecordSPEntity entity = listEntity.get(position);
			
			// The click handler reads its index back from this tag.
			viewHolder.btn_submit.setTag(position);
			viewHolder.btn_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag();
					// Parses the record's stored result text and hands the list over through
					// MyApplication.instance.listEntity; only geom and the file name go in the
					// intent.
					GetMoniParser moniParser = new GetMoniParser();
					moniParser.parser(listEntity.get(position).result);
					MyApplication.instance.listEntity = moniParser.listEntity;
					Intent intent = new Intent(mContext, MoniResultActivity.class);
					intent.putExtra("geom", listEntity.get(position).geom);
					String fileName = nameList.get(position);
					intent.putExtra("filename", fileName);
					startActivity(intent);
					
				}
			});
			
			String fileDir = SDcardUtil.getSDPath(mContext)+SDcardUtil.pathBitmap;
			// The image is named after the record: record a gives the SD path, then pathBitmap,
			// then "/a.jpg".
			String fileName = fileDir+"/"+nameList.get(position)+".jpg";
			imageLoader.displayImage("file://"+fileName, viewHolder.iv_image);
			
			viewHolder.tv_time.setText("模拟时段："+getTime(entity.period));
			viewHolder.tv_satname.setText(getSat(entity.satsen));
			return convertView;
		}

		private class ViewHolder {
			ImageView iv_image;
			Button btn_submit;
			TextView tv_satname;
			TextView tv_time;
		}
	}
	
	public String getTime(String jsonString){
		
		String time = "";
		try {
			JSONObject json = new JSONObject(jsonString);
			String start = json.getString("start");
			// Drops the last four characters of each bound, so "10:30:15.000" gives "10:30:15". A
			// bound shorter than four characters throws StringIndexOutOfBoundsException, which
			// this catch does not take.
			start = start.substring(0, start.length()-4);
			String stop = json.getString("stop");
			stop = stop.substring(0, stop.length()-4);
			
			time = start+"----"+stop;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any JSONException leaves time empty, even when start was already read.
		return time;
	}
	
	public String getSat(String jsonString){
		String sat = "";
		try {
			
			// Expects an array of objects that each have a satellite field. Names join with a
			// full-width comma, so A and B give "A，B"; an empty array gives an empty string.
			JSONArray array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				String name = array.getJSONObject(i).getString("satellite");
				
				if(i ==0){
					sat = name;
				}else{
					sat = sat+"，"+name;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A JSON error partway through keeps the names joined before it.
		return sat;
	}
	@Override
	public void dealHeaderClick(int type) {
		// Only the left header button is handled; other types do nothing.
		if (type == HEADER_LEFT) {// 后退键
			finish();
		}
	}

	@Override
	public void handleAnim() {

	}

	@Override
	public void handleLogic() {

	}

	@Override
	public void cancelLogic() {

	}
}
