/*
 * Keeps the raw response in resultString and maps each element of the JSON array to a MoniEntity
 * through the shared Gson instance, collecting them in listEntity in array order.
 */
package com.renvoria.app.parser;

import android.util.Log;

import com.renvoria.app.entity.MoniEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMoniParser extends BaseJsonParser {
	//解析结果成员变量定义
	public String resultString; //原始json字符串
	public List<MoniEntity> listEntity;	
	@Override
	public int parser(String json) {	
		Log.i("aa","json--->"+json);
		resultString = json;
		// 解析数据成员变量定义
        
		listEntity = new ArrayList<MoniEntity>();
		try {
			JSONArray jArray1 = new JSONArray(json);
			for (int i = 0; i < jArray1.length(); i++) {
				JSONObject jObject = jArray1.getJSONObject(i);
				// Each element is turned back into text so Gson can bind it to MoniEntity's fields
				// by name.
				MoniEntity itemObj = gson.fromJson(jObject.toString(),
						MoniEntity.class);
				Log.i("aa","object-->"+jObject.toString());
				listEntity.add(itemObj);
			}
			return 1;
		} catch (Exception e) {

		}

		// Reached only after an exception; listEntity keeps whatever was parsed before it.
		return 0;
	}
	
}
