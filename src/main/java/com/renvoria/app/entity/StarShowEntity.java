/*
 * Selectable satellite with its selection flag and its list of sensor entries.
 */
package com.renvoria.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 卫星信息以及传感器
 */
public class StarShowEntity implements Serializable {
	public String name;
	public boolean isChoose;
	public List<ChuanShowEntity> sensors;
}
