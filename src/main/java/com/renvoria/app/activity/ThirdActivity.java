/*
 * Builds a settings screen with two three-way choices, a refresh interval and a data-change speed,
 * plus a checklist of stars that each hold expandable sensor rows. onCreate finds the views,
 * copies them into arrays and marks the stored time and speed indices. It then loads the star list
 * and the saved selection string, and inflates one row per star and one per sensor. Clicks go
 * through onClick: time and speed taps are saved at once, while star and sensor taps only flip
 * isChoose flags on the entities and keep parent and child checkmarks in step. onPause writes the
 * checked sensors back as one #-joined string.
 */
package com.renvoria.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.ChuanShowEntity;
import com.renvoria.app.entity.StarShowEntity;
import com.renvoria.app.util.ShareperfenceUtil;
import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThirdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Same object as this, set in onCreate and passed as the click listener for every inflated
	 * row.
	 */
	ThirdActivity instance;
	List<StarShowEntity> listData;
	/**
	 * Index 0 to 2 of the checked refresh-interval row, loaded from and saved to preferences;
	 * speedshow works the same way for the speed rows.
	 */
	int timeshow = 0;
	int speedshow = 0;
	/************ 时间刷新间隔 ******************/
	View rl_choosetime1, rl_choosetime2, rl_choosetime3;
	ImageView iv_choosetime1, iv_choosetime2, iv_choosetime3;

	/************ 数据变化速度 *******************/
	View rl_choosespeed1, rl_choosespeed2, rl_choosespeed3;
	ImageView iv_choosespeed1, iv_choosespeed2, iv_choosespeed3;
	/**
	 * Filled by initView1 so each group's three rows can be walked by index in setTimeView and
	 * setSpeedView; index i pairs row i with icon i.
	 */
	View[] rl_choosetime = new View[3];
	ImageView[] iv_choosetime = new ImageView[3];
	View[] rl_choosespeed = new View[3];
	ImageView[] iv_choosespeed = new ImageView[3];

	/*********** 添加星座天线 *************/
	LinearLayout ll_addstar;
	/**
	 * Maps a star name to its row holder so childSetPar can find the parent row from a sensor's
	 * parentName; a repeated name keeps only the last row put.
	 */
	HashMap<String, Holder1> mapParStar = new HashMap<String, Holder1>();
	/**
	 * Selected sensor keys, each a sensor's parentName whose text before the first comma is its
	 * star name; filled by initData, rebuilt by saveData.
	 */
	ArrayList<String> listChoose = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setView(R.layout.third_activity, LAYOUT_TYPE_HEADER);
		setTitle(HEADER_LEFT_MAIN_HIDE, "设置");
		// initView must run before initView1, which copies the found views into the arrays, and
		// initData must fill listData and listChoose before initStarView reads them.
		initView();
		initView1();
		initData();
		initStarView();
	}

	public void initData() {
		// This is the same list object MyApplication holds, so isChoose flags set on screen land
		// on those entities; null or empty becomes a new empty list and no star rows are built.
		listData = MyApplication.instance.dataListAll;
		if (listData == null || listData.size() <= 0) {
			listData = new ArrayList<StarShowEntity>();
		}
		
		/******** 选择星座部分 *******/
		String choose = ShareperfenceUtil.getSat(mContext);
		if (TextUtils.isEmpty(choose)) { // 首次打开
			listChoose.clear();
		} else if (choose.equals("-1")) { // 点击了全选
			// Every sensor of every star is marked by adding its parentName, the same key saveData
			// writes.
			List<StarShowEntity> listData = MyApplication.instance.dataListAll;
			if (listData != null && listData.size() > 0) {
				for (int j = 0; j < listData.size(); j++) {
					StarShowEntity entity = listData.get(j);
					List<ChuanShowEntity> sensors = entity.sensors;
					for (int i = 0; i < sensors.size(); i++) {
						listChoose.add(sensors.get(i).parentName);
					}
				}
			}
		} else {
			// Otherwise the text is the #-joined list saveData wrote; for example "A,x#B,y" gives
			// the keys "A,x" and "B,y".
			String[] splits = choose.split("#");
			for (int i = 0; i < splits.length; i++) {
				listChoose.add(splits[i]);
			}
		}
	}

	private void initView() {
		/** 时间刷新间隔 **/
		rl_choosetime1 = findViewById(R.id.rl_choosetime1);
		rl_choosetime2 = findViewById(R.id.rl_choosetime2);
		rl_choosetime3 = findViewById(R.id.rl_choosetime3);
		iv_choosetime1 = (ImageView) findViewById(R.id.iv_choosetime1);
		iv_choosetime2 = (ImageView) findViewById(R.id.iv_choosetime2);
		iv_choosetime3 = (ImageView) findViewById(R.id.iv_choosetime3);
		/** 数据变化速度 **/
		rl_choosespeed1 = findViewById(R.id.rl_choosespeed1);
		rl_choosespeed2 = findViewById(R.id.rl_choosespeed2);
		rl_choosespeed3 = findViewById(R.id.rl_choosespeed3);
		iv_choosespeed1 = (ImageView) findViewById(R.id.iv_choosespeed1);
		iv_choosespeed2 = (ImageView) findViewById(R.id.iv_choosespeed2);
		iv_choosespeed3 = (ImageView) findViewById(R.id.iv_choosespeed3);

		// The row, not its icon, takes the click; onClick tells the rows apart by view id.
		rl_choosetime1.setOnClickListener(this);
		rl_choosetime2.setOnClickListener(this);
		rl_choosetime3.setOnClickListener(this);

		rl_choosespeed1.setOnClickListener(this);
		rl_choosespeed2.setOnClickListener(this);
		rl_choosespeed3.setOnClickListener(this);

		ll_addstar = (LinearLayout) findViewById(R.id.ll_addstar);
	}

	public void initView1() {
		timeshow = ShareperfenceUtil.getTime(mContext);
		speedshow = ShareperfenceUtil.getSpeed(mContext);
		rl_choosetime[0] = rl_choosetime1;
		rl_choosetime[1] = rl_choosetime2;
		rl_choosetime[2] = rl_choosetime3;
		iv_choosetime[0] = iv_choosetime1;
		iv_choosetime[1] = iv_choosetime2;
		iv_choosetime[2] = iv_choosetime3;
		rl_choosespeed[0] = rl_choosespeed1;
		rl_choosespeed[1] = rl_choosespeed2;
		rl_choosespeed[2] = rl_choosespeed3;
		iv_choosespeed[0] = iv_choosespeed1;
		iv_choosespeed[1] = iv_choosespeed2;
		iv_choosespeed[2] = iv_choosespeed3;
		setTimeView(timeshow, false);
		setSpeedView(speedshow, false);
	}

	/**
	 * An index outside 0 to 2 highlights nothing and saves nothing. With flag false the row is
	 * only redrawn, which initView1 uses for the stored value.
	 */
	public void setTimeView(int index, boolean flag) {
		for (int i = 0; i < rl_choosetime.length; i++) {
			if (i == index) {
				iv_choosetime[i]
						.setBackgroundResource(R.drawable.txz_choose_icon_press);
				if (flag) {
					timeshow = index;
					ShareperfenceUtil.setTime(mContext, index);
				}
			} else {
				iv_choosetime[i]
						.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
			}
		}
	}

	/**
	 * Mirrors setTimeView for the speed rows: the row at index gets the pressed icon, the others
	 * the normal one, and with flag true the index is kept in speedshow and saved.
	 */
	public void setSpeedView(int index, boolean flag) {
		for (int i = 0; i < rl_choosespeed.length; i++) {
			if (i == index) {
				iv_choosespeed[i]
						.setBackgroundResource(R.drawable.txz_choose_icon_press);
				if (flag) {
					speedshow = index;
					ShareperfenceUtil.setSpeed(mContext, index);
				}
			} else {
				iv_choosespeed[i]
						.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_choosetime1: {
			setTimeView(0, true);
		}
			break;
		case R.id.rl_choosetime2: {
			setTimeView(1, true);
		}
			break;
		case R.id.rl_choosetime3: {
			setTimeView(2, true);
		}
			break;
		case R.id.rl_choosespeed1: {
			setSpeedView(0, true);
		}
			break;
		case R.id.rl_choosespeed2: {
			setSpeedView(1, true);
		}
			break;
		case R.id.rl_choosespeed3: {
			setSpeedView(2, true);
		}
			break;
		//********** 选择
		case R.id.rl_choose: {
			// The holder was set as the tag in initStarView. A star tap first sets its sensors to
			// the opposite of the star's current state, then flips the star's own flag, so parent
			// and children end in the same state.
			Holder1 holder = (Holder1) v.getTag();
			if (holder.entity.isChoose) {
				holder.iv_choose
						.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
				// 取消选择所有子：
				setChildChoose(false,holder);
			} else {
				holder.iv_choose
						.setBackgroundResource(R.drawable.txz_choose_icon_press);
				// 选择所有子：
				setChildChoose(true, holder);
			}
			holder.entity.isChoose = !holder.entity.isChoose;
		}
			break;
		case R.id.rl_open: {
			Holder1 holder1 = (Holder1) v.getTag();
			// Toggles the sensor list between shown and gone and swaps the arrow icon; no
			// selection changes.
			if (holder1.ll_addchild.getVisibility() == View.VISIBLE) {
				holder1.ll_addchild.setVisibility(View.GONE);
				holder1.iv_open
						.setBackgroundResource(R.drawable.txz_an_icon);
			} else {
				holder1.ll_addchild.setVisibility(View.VISIBLE);
				holder1.iv_open
						.setBackgroundResource(R.drawable.txz_pack_up_icon);
			}
		}
			break;
		case R.id.rl_choosechuanganqi: {
			Holder2 holder2 = (Holder2) v.getTag();
			if (holder2.entity.isChoose) {
				holder2.iv_choosechuanganqi
						.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
			} else {
				holder2.iv_choosechuanganqi
						.setBackgroundResource(R.drawable.txz_choose_icon_press); 
			}
			holder2.entity.isChoose = !holder2.entity.isChoose;
			// After the sensor's flag flips, its star's state is recomputed from its sensors.
			childSetPar(holder2.entity.parentName);
		}
			break;
		default:
			break;
		}
	}

	public void childSetPar(String parName) {
		// The star name is the parentName text before the first comma, the key mapParStar uses.
		// The star stays checked while at least one sensor is; for a star with sensors x and y
		// where only x is checked, unchecking x leaves chooseSize 0 and the star icon returns to
		// normal.
		String starName = parName.split(",")[0];
		Holder1 holder1 = mapParStar.get(starName);
		List<ChuanShowEntity> sensorsList = holder1.entity.sensors;
		int size = sensorsList.size();
		int chooseSize = 0;
		for(int i = 0; i < size;i++){
			if(sensorsList.get(i).isChoose){
				chooseSize++;
			}
		}
		if(chooseSize == 0){
			holder1.entity.isChoose = false;
			holder1.iv_choose
			.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
		}else {
			holder1.entity.isChoose = true;
			holder1.iv_choose
			.setBackgroundResource(R.drawable.txz_choose_icon_press);
		}
	}

	public void initStarView() {
		// Clearing first keeps a repeated call from doubling the rows; mapParStar entries are then
		// replaced by name.
		ll_addstar.removeAllViews();
		if (listData != null && listData.size() > 0) {
			for (int i = 0; i < listData.size(); i++) {
				StarShowEntity entity = listData.get(i);
				View v1 = mInflater.inflate(R.layout.third_child1, null);
				ll_addstar.addView(v1);
				Holder1 holder1 = new Holder1();
				mapParStar.put(entity.name, holder1);
				holder1.rl_choose = v1.findViewById(R.id.rl_choose);
				holder1.iv_choose = (ImageView) v1.findViewById(R.id.iv_choose);
				holder1.tv_name = (TextView) v1.findViewById(R.id.tv_name);
				holder1.rl_open = v1.findViewById(R.id.rl_open);
				holder1.iv_open = (ImageView) v1.findViewById(R.id.iv_open);
				holder1.ll_addchild = (LinearLayout) v1
						.findViewById(R.id.ll_addchild);
				holder1.entity = entity;
				holder1.tv_name.setText(entity.name);
				holder1.rl_open.setTag(holder1);
				holder1.rl_open.setOnClickListener(instance);
				holder1.rl_choose.setTag(holder1);
				holder1.rl_choose.setOnClickListener(instance);

				boolean hasWeixing = false;

				// A star is checked when any saved key's part before the first comma equals its
				// name; hasWeixing then lets its sensors be matched below.
				if (listChoose.size() > 0) {
					for (int j = 0; j < listChoose.size(); j++) {
						String isChoosename = listChoose.get(j);
						String name2 = isChoosename.split(",")[0];
						if (entity.name.equals(name2)) {
							hasWeixing = true;
							holder1.iv_choose
									.setBackgroundResource(R.drawable.txz_choose_icon_press);
							entity.isChoose = true;
							break;
						}
					}
				}

				// Each sensor row goes into the star's collapsible list, with its holder as the
				// tag on both the row view and its click area so setChildChoose can read it back
				// from the list's children.
				List<ChuanShowEntity> chuanganqi = entity.sensors;
				for (int j = 0; j < chuanganqi.size(); j++) {
					ChuanShowEntity entity2 = chuanganqi.get(j);
					View v2 = mInflater.inflate(R.layout.third_child2, null);
					holder1.ll_addchild.addView(v2);
					Holder2 holder2 = new Holder2();
					holder2.entity = entity2;
					holder2.rl_choosechuanganqi = v2
							.findViewById(R.id.rl_choosechuanganqi);
					holder2.iv_choosechuanganqi = (ImageView) v2
							.findViewById(R.id.iv_choosechuanganqi);
					holder2.tv_chuanname = (TextView) v2
							.findViewById(R.id.tv_chuanname);
					holder2.rl_choosechuanganqi.setTag(holder2);
					holder2.tv_chuanname.setText(entity2.name);
					v2.setTag(holder2);
					holder2.rl_choosechuanganqi.setOnClickListener(instance);
					// A sensor is checked only when its star matched above and its parentName
					// exactly equals a saved key.
					if (hasWeixing) {
						for (int k = 0; k < listChoose.size(); k++) {
							String childName = listChoose.get(k);
							if (entity2.parentName.equals(childName)) {
								holder2.iv_choosechuanganqi
										.setBackgroundResource(R.drawable.txz_choose_icon_press);
								entity2.isChoose = true;
								break;
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Walks the rows in ll_addchild by child index, reads each Holder2 from the row view's tag,
	 * and sets each visited sensor's flag and icon to flag.
	 */
	public void setChildChoose(boolean flag,Holder1 holder) {
		int count = holder.ll_addchild.getChildCount();
		for (int i = 1; i < count; i++) {
			View v2 = holder.ll_addchild.getChildAt(i);
			Holder2 holder2 = (Holder2) v2.getTag();
			holder2.entity.isChoose = flag;
			if (flag) {
				holder2.iv_choosechuanganqi
						.setBackgroundResource(R.drawable.txz_choose_icon_press);
			} else {
				holder2.iv_choosechuanganqi
						.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
			}
		}

	}

	/**
	 * Holds one star row's views and entity; set as the tag on rl_choose and rl_open so either
	 * click can reach them.
	 */
	class Holder1 {
		View rl_choose;
		ImageView iv_choose;
		TextView tv_name;
		View rl_open;
		ImageView iv_open;
		StarShowEntity entity;
		LinearLayout ll_addchild;
	}

	/**
	 * Holds one sensor row's views and entity; set as the tag on both the row and its click area.
	 */
	class Holder2 {
		ChuanShowEntity entity;
		View rl_choosechuanganqi;
		ImageView iv_choosechuanganqi;
		TextView tv_chuanname;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void dealHeaderClick(int type) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With no stars the saved selection is left as it was instead of being replaced by an
		// empty string.
		if(listData != null && listData.size() > 0){
			saveData();
		}
	}

	public void saveData() {
		listChoose.clear();
		// Only sensors under a checked star are kept, so an unchecked star saves none of its
		// sensors even if some are still checked.
		for (int i = 0; i < listData.size(); i++) {
			StarShowEntity entity = listData.get(i);
			if (entity.isChoose) {
				for (int k = 0; k < entity.sensors.size(); k++) {
					ChuanShowEntity entity2 = entity.sensors.get(k);
					if (entity2.isChoose) {
						listChoose.add(entity2.parentName);
					}
				}
			}
		}
		// Keys join with #, the separator initData splits on; keys "A,x" and "A,y" store
		// "A,x#A,y", and with no keys the text stays empty, which initData reads as nothing
		// chosen.
		String choose = "";
		for (int i = 0; i < listChoose.size(); i++) {
			if (i == 0) {
				choose = listChoose.get(i);
			} else {
				choose = choose + "#" + listChoose.get(i);
			}
		}
		ShareperfenceUtil.setSat(mContext, choose);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
