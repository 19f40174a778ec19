/*
 * One displayed row: a satellite pass with day, minute and weekday strings, a text color, an
 * expand flag and grouped sensor entries.
 */
package com.renvoria.app.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模拟实体
 */
public class MoniEntity2 implements Serializable {
	public String satellite;//卫星

	public String sensor;//传感器
    
	public String timeDateday;//存天
	public String timeDatemin;//存分钟
	public String timeDateMon;//存星期
	
	public int textColor;//传感器颜色
	
	public boolean isOpen=false;//默认是收起的
	
	public ArrayList<MoniEntity3> entityList3;//存入传感器以及进时离时的地方
	
	public String start;
    
	public String stop;
      
}
