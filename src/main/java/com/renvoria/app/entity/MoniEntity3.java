package com.renvoria.app.entity;

import java.io.Serializable;

/**
 * 模拟实体
 */
public class MoniEntity3 implements Serializable{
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
	 * Copied from the owning MoniEntity2, which also supplies textColor.
	 */
	public String timeDatemin;//存分钟
	
	public int textColor;//传感器颜色
	
}
