/*
 * Logs the response, resets both result lists to empty without reading the JSON, and always
 * reports 1.
 */
package com.renvoria.app.parser;

import android.util.Log;

import com.renvoria.app.entity.IndexStarEntity;

import java.util.ArrayList;
import java.util.List;

public class GetSatAllParser extends BaseJsonParser {
	//解析结果成员变量定义
	public List<IndexStarEntity> listEntity;
	public List<IndexStarEntity> listEntity2;

	@Override
	public int parser(String json) {
		Log.i("aa", "json--->" + json);
		// 解析数据成员变量定义
		listEntity = new ArrayList<IndexStarEntity>();
		listEntity2 = new ArrayList<IndexStarEntity>();
		return 1;
	}
}
