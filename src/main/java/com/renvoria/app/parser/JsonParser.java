/*
 * Declares the parse contract and one Gson instance shared by every implementer.
 */
package com.renvoria.app.parser;

import com.google.gson.Gson;

public interface JsonParser {
	Gson gson=new Gson();
	public abstract int parser(String json);			//数据解析

}
