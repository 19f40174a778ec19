/*
 * Serializable pair of longitude and latitude values for a center point.
 */
package com.renvoria.app.entity;

import java.io.Serializable;

/**
 *中心点经纬度位置
 */
public class IndexlatlonEntity implements Serializable {
	public double lon;
	public double lat;
}
