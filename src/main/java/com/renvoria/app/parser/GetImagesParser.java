/*
 * Turns a JSON array of objects into ImagesEntity items, copying each object's "image" and "link"
 * strings, and collects them in resultList.
 */
package com.renvoria.app.parser;

import android.util.Log;

import com.renvoria.app.entity.ImagesEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//数据parser
public class GetImagesParser extends BaseJsonParser {
	//解析结果成员变量定义
	public ArrayList<ImagesEntity> resultList;	
	@Override
	public int parser(String json) {	
		Log.i("aa","json--->"+json);// 解析数据成员变量定义
		resultList = new ArrayList<ImagesEntity>();
		try {
			JSONArray jArray1 = new JSONArray(json);
			for (int i = 0; i < jArray1.length(); i++) {
				JSONObject jObject = jArray1.getJSONObject(i);
				ImagesEntity itemObj = new ImagesEntity();
				itemObj.image = jObject.getString("image");
				itemObj.link = jObject.getString("link");
				resultList.add(itemObj);
			}
		} catch (Exception e) {

		}

		// Returns 1 even when parsing throws; resultList then holds only the items read before the
		// failure, and is empty if the text is not an array.
		return 1;
	}
	
}
