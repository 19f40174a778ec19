/*
 * Holds one satellite position fix: a name, a numeric id, date and time parts, and center, start
 * and end coordinates. setData fills these from an array of text values.
 */
package com.renvoria.app.entity;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

/**
 * 星体函数的实体
 */
public class StarEntity implements Serializable {
	public String starName;
	public long starid;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public double second;

	public double centerlat;//中心坐标
	public double centerlng;
	public double startlat;//起始点坐标
	public double startlng;
	public double endlat;//结束点坐标
	public double endlng;

	
	/**
	 * Builds the field summary and also writes it to the log under tag "aa" on every call.
	 */
	@Override
	public String toString(){
		String ss =  "starName-->"+starName+"--starid-->"+starid+"--year-->"+year+"--month-->"+month+"--day-->"+day+"--hour-->"
						+hour+"--minute-->"+minute+"--second-->"+second+"--startlat-->"+startlat+"--startlng-->"+startlng+"--endlat-->"+endlat
						+"--endlng-->"+endlng;
		Log.i("aa", "ss-->"+ss);
		return ss;
	}
	
	/**
	 * Fills fields in order from the non-blank entries only, with j counting those entries, so
	 * blanks between values shift nothing. For example, ["S1", "", "42", "2020"] sets starName
	 * "S1", starid 42 and year 2020. Entries past the fourteenth are counted but ignored. A bad
	 * number throws NumberFormatException and leaves the fields set so far in place.
	 */
	public void setData(String[] dataArray){
		int j=0;
		for(int i=0;i<dataArray.length;i++){
			if(!TextUtils.isEmpty(dataArray[i].trim())){
			  //开始赋值
				switch (j) {
				case 0:
					starName = dataArray[i];
					break;
				case 1:
					starid =  Long.parseLong(dataArray[i]);
					break;
				case 2:
					year=Integer.parseInt(dataArray[i]);
					break;
				case 3:
					month=Integer.parseInt(dataArray[i]);
					break;
				case 4:
					day=Integer.parseInt(dataArray[i]);
					break;
				case 5:
					hour=Integer.parseInt(dataArray[i]);
					break;
				case 6:
					minute=Integer.parseInt(dataArray[i]);
					break;
				case 7:
					second=Double.parseDouble(dataArray[i]);
					break;
				case 8:
					centerlat=Double.parseDouble(dataArray[i]);
					break;
				case 9:
					centerlng=Double.parseDouble(dataArray[i]);
					break;
				case 10:
					startlat=Double.parseDouble(dataArray[i]);
					break;
				case 11:
					startlng=Double.parseDouble(dataArray[i]);
					break;
				case 12:
					endlat=Double.parseDouble(dataArray[i]);
					break;
				case 13:
					endlng=Double.parseDouble(dataArray[i]);
					break;
				}
			  j++;
			}
		}
	}
}
