/*
 * Banner item holding an image value and an associated link string.
 */
package com.renvoria.app.entity;

import java.io.Serializable;

/**
 * 广告栏实体
 */
public class ImagesEntity implements Serializable {
	public String image;
	public String link;
}
