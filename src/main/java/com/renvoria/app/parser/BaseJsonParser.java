package com.renvoria.app.parser;

/**
 * 所有数据parser的基类，共用JsonParser里的gson
 */
public abstract class BaseJsonParser implements JsonParser {

}
