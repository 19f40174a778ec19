/*
 * Selectable sensor entry with its parent satellite name and selection flag.
 */
package com.renvoria.app.entity;

import java.io.Serializable;

/**
 * 卫星传感器信息
 */
public class ChuanShowEntity implements Serializable {
	public String name;
	public String parentName;
	public boolean isChoose;
}
