/*
 * Reads a JSON array of satellite records, each with a time and left and right lat/lon points, and
 * groups runs of consecutive records from the same satellite into lists held in listEntityAll.
 * Between two consecutive records of one satellite it inserts 59 filler records one second apart,
 * interpolating coordinates linearly or zeroing them when the jump is too large. entityPre carries
 * the previous record through the loop and listEntity the group being filled. Returns 1 when the
 * whole array parses and 0 on any exception, keeping the groups built so far.
 */
package com.renvoria.app.parser;

import android.util.Log;

import com.renvoria.app.entity.IndexStarEntity;
import com.renvoria.app.util.DateAndTimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSatAllParser1 extends BaseJsonParser {
	//解析结果成员变量定义
	public ArrayList<IndexStarEntity> listEntity;
	IndexStarEntity entityPre; 
	public ArrayList<ArrayList<IndexStarEntity>> listEntityAll;

	@Override
	public int parser(String json) {
		Log.i("aa", "json--->" + json);
		// 解析数据成员变量定义
		listEntityAll = new ArrayList<ArrayList<IndexStarEntity>>();
		try {
			double dLeftLat;
			double dLeftLon;
			JSONArray jArray1 = new JSONArray(json);
			for (int i = 0; i < jArray1.length(); i++) {
			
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
				
				dLeftLat = itemObj.leftLat - itemObj.rightLat;
				dLeftLon = itemObj.leftLon - itemObj.rightLon;
				// Example: leftLat 80 and rightLat -20 differ by 100, so rightLat becomes
				// 89.99999999, matching leftLat's sign.
				if (Math.abs(dLeftLat) > 90)// 180度的平均数是90
				{
					if (itemObj.leftLat < 0)
						itemObj.rightLat = -89.99999999;
					else
						itemObj.rightLat = 89.99999999;
				}
				// Example: leftLon 170 and rightLon -170 differ by 340, so rightLon becomes
				// 179.99999999, on leftLon's side of ±180.
				if (Math.abs(dLeftLon) > 90)// 180度的平均数是90
				{
					if (itemObj.leftLon < 0)
						itemObj.rightLon = -179.99999999;
					else
						itemObj.rightLon = 179.99999999;
				}
				// A new group starts on the first record and whenever the satellite differs from
				// the previous record's, so a satellite that reappears after another one gets a
				// second, separate group.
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
					// Each coordinate's change is split into 60 equal steps; filler times come
					// only from entityPre's time, not the current record's.
					double dleftlat = (itemObj.leftLat - entityPre.leftLat) / 60;
					double dleftlon = (itemObj.leftLon - entityPre.leftLon) / 60;
					double drightlat = (itemObj.rightLat - entityPre.rightLat) / 60;
					double drightlon = (itemObj.rightLon - entityPre.rightLon) / 60;
					
					// A step over one degree, meaning a total change above 60 degrees such as
					// leftLon 170 to -170 (step about -5.67), gives fillers with every coordinate
					// set to 0.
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
						// For j = 1..59 the fillers run 10.1, 10.2 … 15.9 at entityPre time plus j
						// seconds; the current record then closes the run a second later.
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

					// The current record follows its fillers and becomes the base for the next
					// pair.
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
