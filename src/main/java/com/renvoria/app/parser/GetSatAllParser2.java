/*
 * Parses a JSON array of satellite records with a time and left and right lat/lon points into
 * per-satellite groups in listEntityAll, one group for each run of consecutive records sharing a
 * satellite name. Between each consecutive pair within a run it adds 59 one-second fillers whose
 * positions are interpolated, or zero when any coordinate jumps too far. entityPre holds the last
 * record kept, listEntity the open group. Returns 1 after the full array, 0 on any exception with
 * the partial groups left in place.
 */
package com.renvoria.app.parser;

import android.util.Log;

import com.renvoria.app.entity.IndexStarEntity;
import com.renvoria.app.util.DateAndTimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSatAllParser2 extends BaseJsonParser {
	//解析结果成员变量定义
	public ArrayList<IndexStarEntity> listEntity;
	IndexStarEntity entityPre; 
	public ArrayList<ArrayList<IndexStarEntity>> listEntityAll;

	@Override
	public int parser(String json) {	
		Log.i("aa","json--->"+json);
		// 解析数据成员变量定义
		listEntityAll = new ArrayList<ArrayList<IndexStarEntity>>();
		try {			
			JSONArray jArray1 = new JSONArray(json);
			for (int i = 0; i < jArray1.length(); i++) {
				double dLeftLat,dLeftLon;
				JSONObject jObject = jArray1.getJSONObject(i);
				IndexStarEntity itemObj = new IndexStarEntity();
				itemObj.satellite = jObject.getString("satellite");
				itemObj.time = jObject.getString("time");
				JSONObject jLeft = jObject.getJSONObject("left");
				itemObj.leftLat = jLeft.getDouble("lat");
				itemObj.leftLon = jLeft.getDouble("lon");
				JSONObject jRight = jObject.getJSONObject("right");
				itemObj.rightLat = jRight.getDouble("lat");
				itemObj.rightLon = jRight.getDouble("lon");

				dLeftLat=itemObj.leftLat-itemObj.rightLat;
				dLeftLon=itemObj.leftLon-itemObj.rightLon;
				// If the two latitudes are more than 90 apart, rightLat is pinned just short of
				// the pole on leftLat's side, e.g. leftLat -70, rightLat 30 gives rightLat
				// -89.99999999.
				if (Math.abs(dLeftLat)>90)//180度的平均数是90
				{
					if (itemObj.leftLat<0) itemObj.rightLat=-89.99999999;
					else itemObj.rightLat=89.99999999;
				}
				// Same clamp for longitude, e.g. leftLon -175 and rightLon 175 differ by 350, so
				// rightLon becomes -179.99999999.
				if (Math.abs(dLeftLon)>90)//180度的平均数是90
				{
					if (itemObj.leftLon<0) itemObj.rightLon=-179.99999999;
					else itemObj.rightLon=179.99999999;
				}
				// The first record, and any record whose satellite differs from the previous one,
				// opens a fresh group and gets no fillers.
				if (i == 0) {
					listEntity = new ArrayList<IndexStarEntity>();
					listEntity.add(itemObj);
					listEntityAll.add(listEntity);
					entityPre = itemObj;
					continue;
				} else {
					if (!itemObj.satellite.equals(entityPre.satellite)) {
						listEntity = new ArrayList<IndexStarEntity>();
						listEntity.add(itemObj);
						listEntityAll.add(listEntity);
						entityPre = itemObj;
						continue;
					}
					// Example: leftLat going from 10 to 16 gives a step of 0.1 per filler.
					double dleftlat = (itemObj.leftLat - entityPre.leftLat) / 60;
					double dleftlon = (itemObj.leftLon - entityPre.leftLon) / 60;
					double drightlat = (itemObj.rightLat - entityPre.rightLat) / 60;
					double drightlon = (itemObj.rightLon - entityPre.rightLon) / 60;
					
					// If any coordinate moves more than 60 degrees between the pair, the 59
					// fillers keep only satellite and time, with all four coordinates 0.
					if (Math.abs(dleftlat) > 1 || Math.abs(dleftlon) > 1
							|| Math.abs(drightlat) > 1
							|| Math.abs(drightlon) > 1) {
						Log.i("aa", itemObj.satellite + "--11-->" + itemObj.toString());
						Log.i("aa", entityPre.satellite + "--22-->" + entityPre.toString());
						for (int j = 1; j < 60; j++) {
							IndexStarEntity itemObj2 = new IndexStarEntity();
							itemObj2.satellite = itemObj.satellite;
							itemObj2.time = DateAndTimeUtil
									.getFormatLong3(DateAndTimeUtil
											.getFormatString3(entityPre.time)
											.getTime() + (j * 1000));
							itemObj2.leftLat = 0;
							itemObj2.leftLon = 0;
							itemObj2.rightLat = 0;
							itemObj2.rightLon = 0;
							listEntity.add(itemObj2);
						}
					} else {
						// Filler j sits j seconds after entityPre's time, j steps on from entityPre's
						// position.
						for (int j = 1; j < 60; j++) {
							IndexStarEntity itemObj2 = new IndexStarEntity();
							itemObj2.satellite = itemObj.satellite;
							itemObj2.time = DateAndTimeUtil
									.getFormatLong3(DateAndTimeUtil
											.getFormatString3(entityPre.time)
											.getTime() + (j * 1000));
							itemObj2.leftLat = entityPre.leftLat + (j * dleftlat);
							itemObj2.leftLon = entityPre.leftLon + (j * dleftlon);
							itemObj2.rightLat = entityPre.rightLat + (j * drightlat);
							itemObj2.rightLon = entityPre.rightLon + (j * drightlon);
							listEntity.add(itemObj2);
						}
					}

					// Appending the current record after the fillers keeps each group in time
					// order.
					listEntity.add(itemObj);
					entityPre = itemObj;
				}
			}
			return 1;
		} catch (Exception e) {

		}
		return 0;
	}
}
