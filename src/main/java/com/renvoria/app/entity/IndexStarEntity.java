/*
 * Satellite list item holding a name, a time string and two latitude/longitude pairs; toString
 * joins every field into one labelled line.
 */
package com.renvoria.app.entity;

import java.io.Serializable;

/**
 * 获取卫星列表信息
 */
public class IndexStarEntity implements Serializable{
	public String  satellite;//"LANSAT_8",
	public String  time;//"2013-06-02 09:01:04",
	public double  leftLat;//66.45 ,
	public double  leftLon;//55.55 ,
	public double  rightLat;//66.45 ,
	public double  rightLon;//55.55
	
	@Override
	public String toString(){
		return "satellite-->"+satellite+"--time-->"+time+"--leftLat-->"+leftLat
		+"--leftLon-->"+leftLon+"--rightLat-->"+rightLat+"--rightLon-->"+rightLon;
	}
	
}
