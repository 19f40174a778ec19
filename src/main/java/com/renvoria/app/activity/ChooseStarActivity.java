/*
 * Screen for picking which satellites to show from the shared MyApplication.dataListAll. It
 * toggles each entry's isChoose flag in place on the shared entities, without copying them.
 * onResume reloads the list and builds a fresh adapter. Row taps and the select-all control flip
 * flags, then refresh the rows and the select-all icon. On submit, exactly one chosen entry opens
 * OneStarActivity for its name, several return RESULT_OK to the caller, and none only shows a
 * toast.
 */
package com.renvoria.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.StarShowEntity;
import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseStarActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Passed as the click listener for row views in getView, so row taps arrive in this class's
	 * onClick.
	 */
	public ChooseStarActivity instance;
	private ListView pull_down_listview;
	LayoutInflater mInflater;
	View headView;
	MyAdapter mMyAdapter;
	SwipeRefreshLayout pull_down_view;
	List<StarShowEntity> entityList;
	RelativeLayout rl_btnchoose;
	ImageView iv_allchoose;
	Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The header layout must exist before setTitle, which needs baseLayout; super.onCreate
		// above has already set mContext.
		setView(R.layout.listview_only_view, LAYOUT_TYPE_HEADER);
		setTitle(HEADER_LEFT_MAIN_SHOW, "筛选显示卫星");
		initView();
		initOtherView();
	}

	private void initView() {
		pull_down_listview = (ListView) findViewById(R.id.pull_down_listview);
		pull_down_view = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
		pull_down_view.setOnRefreshListener(this);
		mInflater = mContext.getLayoutInflater();
	}

	public void initOtherView() {
		rl_btnchoose = (RelativeLayout) findViewById(R.id.rl_btnchoose);
		iv_allchoose = (ImageView) findViewById(R.id.iv_allchoose);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		rl_btnchoose.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Lets the base class turn title bar clicks into dealHeaderClick; none of the ids below
		// are in its switch.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_submit:// 确认按钮
				if (isAllNOChoose()) {
					toast("请至少选取一颗卫星");
				} else {
					// Returns a name only when exactly one entry is chosen: flags
					// {false,true,false} open OneStarActivity for the middle entry and leave this
					// screen open, while {true,true,false} give an empty result and fall to
					// RESULT_OK.
					if (!TextUtils.isEmpty(ifOneSat())) {
						Intent oneIntent = new Intent(mContext, OneStarActivity.class);
						oneIntent.putExtra("name", ifOneSat());
						startActivity(oneIntent);
					} else {
						setResult(RESULT_OK);
						finish();
					}
				}
				break;
			case R.id.rl_btnchoose:// 全部选择
				// Select-all acts as a toggle: when every entry is already chosen it clears them
				// all, otherwise it chooses them all.
				if (isAllChoose()) {
					setChoose(false);
					iv_allchoose.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
					mMyAdapter.notifyDataSetChanged();
				} else {
					setChoose(true);
					iv_allchoose.setBackgroundResource(R.drawable.txz_choose_icon_press);
					mMyAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.rl_btn1:// 点击多选
				StarShowEntity s = (StarShowEntity) v.getTag();
				// The tag set in getView is the entity itself, so this flips the flag on the
				// shared list entry directly.
				s.isChoose = !s.isChoose;
				mMyAdapter.notifyDataSetChanged();
				if (isAllChoose()) {
					iv_allchoose.setBackgroundResource(R.drawable.txz_choose_icon_press);
				} else {
					iv_allchoose.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
				}
				break;
			case R.id.rl_btn2:// 单选显示卫星
				StarShowEntity s2 = (StarShowEntity) v.getTag();
				Intent oneIntent = new Intent(mContext, OneStarActivity.class);
				oneIntent.putExtra("name", s2.name);
				startActivity(oneIntent);
				break;
		}
	}

	/**
	 * On an empty list this returns true, as does isAllNOChoose, so submit then only shows the
	 * toast.
	 */
	public boolean isAllChoose() {
		int len = entityList.size();
		boolean isAll = true;
		for (int i = 0; i < len; i++) {
			if (!entityList.get(i).isChoose) {
				isAll = false;
				break;
			}
		}
		return isAll;
	}

	public boolean isAllNOChoose() {
		int len = entityList.size();
		boolean isAll = true;
		for (int i = 0; i < len; i++) {
			if (entityList.get(i).isChoose) {
				isAll = false;
				break;
			}
		}
		return isAll;
	}

	/**
	 * Counts chosen entries in one pass while keeping the last chosen one; its name is returned
	 * only when the count is exactly 1.
	 */
	public String ifOneSat() {
		int len = entityList.size();
		int total = 0;
		StarShowEntity one = null;
		String one_name = "";
		for (int i = 0; i < len; i++) {
			if (entityList.get(i).isChoose) {
				one = entityList.get(i);
				total++;
			}
		}
		if (total == 1) {
			one_name = one.name;
		} else
			one_name = "";
		return one_name;
	}

	public void setChoose(boolean b) {
		int len = entityList.size();
		for (int i = 0; i < len; i++) {
			entityList.get(i).isChoose = b;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void dealHeaderClick(int type) {
		switch (type) {
		case HEADER_LEFT:
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reread on each resume; before it has loaded, the screen works on an empty
		// one. The adapter is attached only when the list has entries.
		entityList =  MyApplication.instance.dataListAll;
		if (entityList == null) {
			entityList = new ArrayList<StarShowEntity>();
		}
		// Created even for an empty list so the select-all handler can call notifyDataSetChanged
		// on it without a null check.
		mMyAdapter = new MyAdapter();
		if (entityList != null && entityList.size() > 0) {
			pull_down_listview.setAdapter(mMyAdapter);
		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return entityList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the entity; the code here reads entities from
			// entityList directly.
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
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_star_item, null);
				viewHolder.rl_btn1 = convertView.findViewById(R.id.rl_btn1);
				viewHolder.rl_btn2 = convertView.findViewById(R.id.rl_btn2);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tv_lastline = (TextView) convertView.findViewById(R.id.tv_lastline);
				viewHolder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The divider under the last row is hidden. The else branch is needed because a
			// recycled view may have been the last row before.
			if (position == this.getCount() - 1)
				viewHolder.tv_lastline.setVisibility(View.GONE);
			else
				viewHolder.tv_lastline.setVisibility(View.VISIBLE);
			StarShowEntity s = entityList.get(position);
			// Both icon states are set explicitly, since a recycled view still shows the state of
			// the entity it last displayed.
			if (s.isChoose)
				viewHolder.iv_choose.setBackgroundResource(R.drawable.txz_choose_icon_press);
			else
				viewHolder.iv_choose.setBackgroundResource(R.drawable.txz_choose_icon_nomal);
			viewHolder.tv_name.setText(s.name);
			// Tags are reset on every bind so that a recycled row's clicks act on the entity it
			// now shows.
			viewHolder.rl_btn1.setTag(s);
			viewHolder.rl_btn2.setTag(s);
			viewHolder.rl_btn1.setOnClickListener(instance);
			viewHolder.rl_btn2.setOnClickListener(instance);
			return convertView;
		}

	}

	private class ViewHolder {
		View rl_btn1, rl_btn2;
		ImageView iv_choose;
		TextView tv_name, tv_lastline;
	}

	@Override
	public void onRefresh() {
		// Ends the pull-to-refresh indicator at once; the list is reloaded only in onResume, not
		// here.
		pull_down_view.setRefreshing(false);
	}
}
