/*
 * Single pass record of a satellite sensor, with entry and exit times as text and as longs, plus a
 * list of latitude/longitude points.
 */
package com.renvoria.app.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.List;

/**
 * 模拟实体
 */
public class MoniEntity implements Serializable {
	/**
	 * 卫星 String
	 */
	public String satellite;
	/**
	 * 传感器 String
	 */
	public String sensor;
	/**
	 * 进入时间 String
	 */
	public String start;
	/**
	 * 离开时间 String
	 */
	public String stop;
	/**
	 * 经纬度 List
	 */
	public List<Geom> geom;

	public long starttime;
	public long endtime;
	
	/**
	 * Inclusive at both ends: a time equal to starttime or endtime counts as inside.
	 */
	public boolean  isBetween(long time){
		return time>=starttime&&time<=endtime;
	}
	
	public static class Geom implements Serializable {
		public double lat;
		public double lon;
	}
	
	public void  toStrings(){
		for(int i=0;i<geom.size();i++){
			Log.i("aa", "初始化数据经纬度-->"+geom.get(i).lat+"~~~"+geom.get(i).lon);
		}
	}
}
