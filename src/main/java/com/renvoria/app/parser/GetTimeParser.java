/*
 * Converts the whole response text into a Date with DateAndTimeUtil.getFormatString3 and always
 * returns 1; after an exception timeResult keeps its earlier value.
 */
package com.renvoria.app.parser;

import android.util.Log;

import com.renvoria.app.util.DateAndTimeUtil;

import java.util.Date;

public class GetTimeParser extends BaseJsonParser {
		//解析结果成员变量定义
		public Date timeResult;
		
	@Override
	public int parser(String json) {	
		Log.i("aa","json--->"+json);
		try {
		   timeResult =DateAndTimeUtil.getFormatString3(json);
		} catch (Exception e) {
			
		
		}	
		return 1;
	}
}
