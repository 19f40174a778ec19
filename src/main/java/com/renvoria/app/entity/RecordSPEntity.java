package com.renvoria.app.entity;

import java.io.Serializable;

/**
 * 读取Sqlite表的实体信息
 */
public class RecordSPEntity implements Serializable {
	/**
	 * 计划名称
	 */
	public String result;
	/**
	 * 经纬度
	 */
	public String geom;
	/**
	 * 参数 时间范围
	 */
	public String period;
	/**
	 * 选择的传感器信息
	 */
	public String satsen;
}
