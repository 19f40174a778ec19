package com.renvoria.app.entity;

import java.io.Serializable;

/**
 * 基本信息
 */
public class BaseEntity implements Serializable {
	//返回代码
	public String ret;
	//返回信息
	public String msg;
}
