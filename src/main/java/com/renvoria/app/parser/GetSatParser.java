/*
 * Builds a StarShowEntity for each element of a JSON array through Gson, gives each sensor a
 * parentName of the owner's name and its own name joined by a comma, and returns the list sorted
 * by name. A map from name to entity lets the sorted name array be turned back into entities.
 * Returns 1 on success and 0 on any exception.
 */
package com.renvoria.app.parser;

import android.util.Log;

import com.renvoria.app.entity.ChuanShowEntity;
import com.renvoria.app.entity.StarShowEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//实时传感器状态parser
public class GetSatParser extends BaseJsonParser {
	//解析结果成员变量定义
	public List<StarShowEntity> listEntity;
	@Override
	public int parser(String json) {
		Log.i("aa","json--->"+json);
		// 解析数据成员变量定义
		listEntity = new ArrayList<StarShowEntity>();	
		try {
			HashMap<String,StarShowEntity> map=new HashMap<String ,StarShowEntity>(); 
			JSONArray jArray = new JSONArray(json);
			String[] names=new String[jArray.length()];
			
			for (int i = 0; i < jArray.length(); i++) {			
				JSONObject jObject = jArray.getJSONObject(i);
				StarShowEntity itemObj = gson.fromJson(jObject.toString(),
						StarShowEntity.class);
				for(int k=0;k<itemObj.sensors.size();k++){
					ChuanShowEntity itemChuan=itemObj.sensors.get(k);
					// A null sensors list throws here, so the whole parse returns 0.
					itemChuan.parentName=itemObj.name+","+itemChuan.name;
					
				}				
				map.put(itemObj.name, itemObj);
				listEntity.add(itemObj);	
				names[i]=itemObj.name;
			}	
			
			
			// Example: names "B", "A" give listEntity in the order A, B; a duplicated name appears
			// twice but both slots hold the entity stored last under it.
			Arrays.sort(names);//卫星名称字符串排序
			List<StarShowEntity> listEntity1 = new ArrayList<StarShowEntity>();
			for(int i=0;i<names.length;i++){
				listEntity1.add(map.get(names[i]));
			}
			// Only replaced on success; after an exception listEntity stays in input order.
			listEntity=listEntity1;
			return 1;
			
		} catch (Exception e) {

		}

		return 0;
	}

}
