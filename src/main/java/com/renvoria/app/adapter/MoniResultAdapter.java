/*
 * Turns a flat list of satellite pass records into rows for a list view: records are grouped by
 * day, merged when the same satellite falls in the same hour, then days and rows are sorted and
 * each row gets a color. initData runs once from the constructor and fills listTmp, listEntity2
 * and colorMap, while getView reads only listEntity2. Each row shows a day header only when it
 * starts a new day. It also has a sensor list that a click on the row expands or collapses by
 * flipping the row's isOpen flag and redrawing.
 */
package com.renvoria.app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoria.app.activity.BaseActivity;
import com.renvoria.app.entity.MoniEntity;
import com.renvoria.app.entity.MoniEntity2;
import com.renvoria.app.entity.MoniEntity3;
import com.renvoria.app.util.DateAndTimeUtil;
import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MoniResultAdapter extends BaseAdapter {

	/**
	 * One shared click handler serves every row; each row's entity travels in the clicked view's
	 * tag.
	 */
	MyOnClickListener listener;
	LayoutInflater inflater;
	Activity context;
	//被显示集合
	public List<MoniEntity2> listEntity2;
	/**
	 * Maps an hour prefix plus satellite name to a color from BaseActivity.color, an array
	 * separate from the text colors in color2.
	 */
	public HashMap<String,Integer> colorMap = new HashMap<String,Integer>();
	//数据集合
	public List<MoniEntity> listEntity;
	//临时行程信息集合
	public ArrayList<EntityTmp> listTmp;
	
	public MoniResultAdapter(Activity context,List<MoniEntity> listEntity){
		this.context=context;
		this.inflater = context.getLayoutInflater();
		this.listEntity=listEntity;
		initData();
		listener = new MyOnClickListener();
	}
	
	public void initData(){
		
		//构建一个临时的行程信息集合
		listTmp = new ArrayList<EntityTmp>();
		//初始化被显示的集合
		listEntity2 = new ArrayList<MoniEntity2>();
		//1.首先将数据进行解析
		for(int i=0;i<listEntity.size();i++){
			MoniEntity entity1 = listEntity.get(i);
			//组装临时数据
			MoniEntity2 entity2 = new MoniEntity2();
			entity2.satellite=entity1.satellite;
			entity2.sensor=entity1.sensor;
			entity2.start=entity1.start;
			entity2.stop=entity1.stop;
			// Assumes start looks like "2013-06-02 09:01:04.000": the day keeps "2013-06-02" and
			// the minute field keeps "2013-06-02 09:01". A start shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			entity2.timeDateday=entity1.start.substring(0, 10);
			entity2.timeDatemin=entity1.start.substring(0, 16);
			entity2.timeDateMon=DateAndTimeUtil.getDayOfWeekForText(entity1.start, "yyyy-MM-dd HH:mm:ss.SSS");
			// Each record also becomes one sensor entry, so a merged row lists every record's
			// sensor with that record's own start and stop.
			MoniEntity3 entity3 = new MoniEntity3();
			entity3.satellite = entity2.satellite;
			entity3.sensor=entity2.sensor;
			entity3.start=entity2.start;
			entity3.stop=entity2.stop;
			entity3.timeDatemin=entity2.timeDatemin;
			
			//判断临时列表中是否已经包含此天时间的list集合
			int index=tmpContain(listTmp, entity2.timeDateday);
				if(index>-1){//含有此日期的集合
					//获取集合List
					ArrayList<MoniEntity2> entityListtmp2 = listTmp.get(index).entityList;
					//判断是否包含分钟
					int flag = tmpContainMin(entityListtmp2, entity3);
					// On a merge the new record only adds its sensor entry, and the row keeps the
					// start and stop of the first record seen for that satellite and hour.
					if(flag>-1){//已经包含此分钟
						//添加相同上的Entity3信息
						entityListtmp2.get(flag).entityList3.add(entity3);
						
					}else{
						//直接添加
						entity2.entityList3 = new ArrayList<MoniEntity3>();
						entity2.entityList3.add(entity3);
						entityListtmp2.add(entity2);
					}
				}else{
					//创建
					EntityTmp tmp = new EntityTmp();
					tmp.time=entity2.timeDateday;
					entity2.entityList3 =  new ArrayList<MoniEntity3>();
					entity2.entityList3.add(entity3);
					tmp.entityList= new ArrayList<MoniEntity2>();
					tmp.entityList.add(entity2);
					listTmp.add(tmp);
				}
		}
		//排序
		Collections.sort(listTmp, new sortByDate());
		//拿到排序之后的临时列表，获取数据
		for(int i=0;i<listTmp.size();i++){
			EntityTmp tmp = listTmp.get(i);
			ArrayList<MoniEntity2> entityList = tmp.entityList;
			//分钟排序
			Collections.sort(entityList, new sortByTime());
			//放入listEntity2中
			listEntity2.addAll(entityList);
		}
		for(int i=0;i<listEntity2.size();i++){
			MoniEntity2 entity2 = listEntity2.get(i);
			//初始化颜色值
			ArrayList<MoniEntity3> entityList3 = entity2.entityList3;
			// Colors cycle by row position; with twenty colors, row 21 reuses the first.
			entity2.textColor=BaseActivity.color2[i%BaseActivity.color2.length];
			for(int j=0;j<entityList3.size();j++){
				entityList3.get(j).textColor=entity2.textColor;
			}
			
			// Drops the last two minute digits, so "2013-06-02 09:01" gives "2013-06-02 09:" and
			// the key is hour plus satellite. A later row with the same key overwrites the earlier
			// color.
			String timehour = entity2.timeDatemin.substring(0, entity2.timeDatemin.length()-2);
			String name = timehour + entity2.satellite;
			int color =  BaseActivity.color[i%BaseActivity.color.length];
			colorMap.put(name, color);
		}
	}
	
	public HashMap<String,Integer> getColorMap(){
		
		return colorMap;
	}
    //判断临时列表里面是否包含某一天
	public int tmpContain(ArrayList<EntityTmp> tmpList,String dateDay){
		int flag = -1;
		for(int i=0;i<tmpList.size();i++){
			if(tmpList.get(i).time.equals(dateDay)){
				flag = i;
				break;
			}
		}
		return flag;
	}
	
	//判断某集合中是否包含某相同分钟和卫星的信息
	public int tmpContainMin(ArrayList<MoniEntity2> tmpList,MoniEntity3 entity3){
		int flag = -1;
		for(int i=0;i<tmpList.size();i++){
			String min1 = tmpList.get(i).timeDatemin;
			// Cutting the last two characters makes rows match on satellite and hour, not minute:
			// within one day, passes at 09:01 and 09:58 of the same satellite merge into one row.
			min1=min1.substring(0, min1.length()-2);
			if(tmpList.get(i).satellite.equals(entity3.satellite)){
				String min2 = entity3.timeDatemin;
				min2=min2.substring(0, min2.length()-2);
				if(min1.equals(min2)){//分钟一致
					flag = i;
					break;
				}
			}
		}
		return flag;
	}
	@Override
	public int getCount() {
		return listEntity2.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row entity; row data is read from listEntity2.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up only for a freshly inflated row; recycled rows get them back
		// from the Holder stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.moniresult_item, null);
			holder = new Holder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.no_title = (TextView) convertView.findViewById(R.id.no_title);
			holder.tv_satname = (TextView) convertView.findViewById(R.id.tv_satname);
			holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
			holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
			holder.iv_open = (ImageView) convertView.findViewById(R.id.iv_open);
			holder.rl_click=convertView.findViewById(R.id.rl_click);
			holder.id_addlinear = (LinearLayout) convertView.findViewById(R.id.id_addlinear);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final MoniEntity2 entity = listEntity2.get(position);
		
		holder.tv_starttime.setText("进入时间："+entity.start);
		holder.tv_endtime.setText("离开时间："+entity.stop);
		
		//各个监听器进行事件处理
		holder.rl_click.setTag(entity);
		holder.rl_click.setOnClickListener(listener);
		
		holder.tv_title.setText(entity.timeDateday+"  "+entity.timeDateMon);
		
		String name = entity.satellite;
		ArrayList<MoniEntity3> entity3List = entity.entityList3;
		holder.tv_satname.setText(name);
		holder.tv_satname.setTextColor(entity.textColor);
	
		//同一天的条目只在第一条显示日期标题
		if (position > 0) {
			MoniEntity2 entitys = listEntity2.get(position - 1);
			if (entitys.timeDateday.equals(entity.timeDateday)) {
				holder.tv_title.setVisibility(View.GONE);
				holder.no_title.setVisibility(View.VISIBLE);
			} else {
				holder.tv_title.setVisibility(View.VISIBLE);
				holder.no_title.setVisibility(View.GONE);
			}

		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.no_title.setVisibility(View.GONE);
		}
		
		//传感器
		if(holder.id_addlinear.getChildCount()>1){
			holder.id_addlinear.removeViews(1, holder.id_addlinear.getChildCount()-1);
		}
		Log.i("aa", "entity3List-->"+entity3List.size());
		for(MoniEntity3 entity3:entity3List){
			View view2 = inflater.inflate(R.layout.moni_tvitem, null);
			TextView tv2 = (TextView) view2.findViewById(R.id.tv_chuanname);
			tv2.setText(entity3.sensor);
			tv2.setTextColor(entity3.textColor);
			holder.id_addlinear.addView(view2);
		}
		//判断是打开还是关闭
		if(entity.isOpen){
			holder.id_addlinear.setVisibility(View.VISIBLE);
			holder.iv_open.setBackgroundResource(R.drawable.txz_an_icon);
		}else{
			holder.id_addlinear.setVisibility(View.GONE);
			holder.iv_open.setBackgroundResource(R.drawable.txz_pack_up_icon);
		}
		return convertView;
	}
	
	class Holder{
		TextView tv_title,no_title,tv_satname,tv_starttime,tv_endtime;
		ImageView iv_open;
		LinearLayout id_addlinear;
		View rl_click;
	}
	//按天分组的临时实体
	class EntityTmp{
		/**
		 * Day string such as "2013-06-02", matched by tmpContain to find the group for a record.
		 */
		public String time;//默认为天
		public ArrayList<MoniEntity2> entityList;
	}
	//展开/收起条目
	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only clicks from the rl_click view are handled; any other id does nothing.
			switch (v.getId()) {
			case R.id.rl_click:
				MoniEntity2 entity = (MoniEntity2) v.getTag();
				// Flipping the flag and notifying redraws the rows, and getView then shows or
				// hides the sensor list and swaps the icon.
				entity.isOpen=!entity.isOpen;
				MoniResultAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Orders day groups ascending by the long that DateAndTimeUtil returns for each day string.
	 */
	public class sortByDate implements Comparator<EntityTmp> {
		@Override
		public int compare(EntityTmp o1, EntityTmp o2) {
			long tim1 = DateAndTimeUtil.getFormatStringlong4(o1.time);
			long tim2 = DateAndTimeUtil.getFormatStringlong4(o2.time);
			if(tim1<tim2){
				
				return -1;
			}else{
				return 1;
			}
		}
	}
	/**
	 * Orders rows by the long parsed from the full start string, earliest first.
	 */
	public class sortByTime implements Comparator<MoniEntity2> {
		@Override
		public int compare(MoniEntity2 o1, MoniEntity2 o2) {
			long tim1 = DateAndTimeUtil.getFormatStringlong3(o1.start);
			long tim2 = DateAndTimeUtil.getFormatStringlong3(o2.start);
			if(tim1>tim2){
				return 1;
			}else if(tim1==tim2){
				return 0;
			}else{
				return -1;
			}
		}
	}
}
