/*
 * Reads and writes small settings in Android SharedPreferences, and maps objects to and from a
 * preferences file by matching field names to keys through reflection. Time, speed and sat share
 * the file named by PERFENCE_SET_ACTIVITY, which clear empties; server time and record are read
 * from files named by other constants. Every write commits synchronously.
 */
package com.renvoria.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ShareperfenceUtil implements ShareperfenceConstants {

	public static int getTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_SET_ACTIVITY, Context.MODE_PRIVATE);
		return sp.getInt(PERFENCE_SET_TIME, 0);
	}

	public static void setTime(Context context, int time) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_SET_ACTIVITY, Context.MODE_PRIVATE);
		sp.edit().putInt(PERFENCE_SET_TIME, time).commit();
	}

	/**
	 * When nothing was stored, returns two readings of the current time in milliseconds joined by
	 * "~".
	 */
	public static String getServerTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_INDEX_ACTIVITY, Context.MODE_PRIVATE);
		return sp.getString(
				PERFENCE_SERVER_TIME, System.currentTimeMillis() + "~"
						+ System.currentTimeMillis());
	}

	public static void setServerTime(Context context, String time) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_INDEX_ACTIVITY, Context.MODE_PRIVATE);
		sp.edit().putString(PERFENCE_SERVER_TIME, time).commit();

	}

	public static int getSpeed(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_SET_ACTIVITY, Context.MODE_PRIVATE);
		return sp.getInt(PERFENCE_SET_SPEED, 0);
	}

	public static void setSpeed(Context context, int time) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_SET_ACTIVITY, Context.MODE_PRIVATE);
		sp.edit().putInt(PERFENCE_SET_SPEED, time).commit();
	}

	/**
	 * Defaults to the string "-1" when unset, while time and speed default to 0 and the record to
	 * an empty string.
	 */
	public static String getSat(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_SET_ACTIVITY, Context.MODE_PRIVATE);
		return sp.getString(PERFENCE_SET_SAT, "-1");
	}

	public static void setSat(Context context, String sat) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_SET_ACTIVITY, Context.MODE_PRIVATE);
		sp.edit().putString(PERFENCE_SET_SAT, sat).commit();
	}
	
	public static String getRecord(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_RECORD_NAME, Context.MODE_PRIVATE);
		return sp.getString(PERFENCE_RECORD_RESULT, "");
	}

	public static void setRecord(Context context, String sat) {
		SharedPreferences sp = context.getSharedPreferences(
				PERFENCE_RECORD_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(PERFENCE_RECORD_RESULT, sat).commit();
	}
	
	/**
	 * Removes every key in the PERFENCE_SET_ACTIVITY file, so time, speed and sat return their
	 * defaults afterwards.
	 */
	public static void clear(Context context){
		SharedPreferences pref = context.getSharedPreferences(PERFENCE_SET_ACTIVITY,Context.MODE_APPEND);
		Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Builds an instance of clazz with its no-argument constructor and copies each stored value
	 * into the first declared field whose name matches the key ignoring case; keys with no
	 * matching field are skipped. Returns null when the file is empty or clazz has no declared
	 * fields; on any reflection error the exception is printed and the instance built so far, or
	 * null, is returned.
	 */
	public static <T> T getEntryForShare(Context context,String shareName,Class<T> clazz){
		SharedPreferences sharedPreferences = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
		T t = null;
		try {
			Map<String, ?>  map = sharedPreferences.getAll();
			List<Field> list = getObjFieldWithExtends(clazz);
			if (map.size() > 0 && list.size() > 0) {
				t= clazz.newInstance();
				for(Entry<String, ?> et : map.entrySet()){
					String key = et.getKey();
					Object value = et.getValue();
					for(Field field : list){
						String name =field.getName();
						if(name.equalsIgnoreCase(key)){
							field.set(t, value);
							break;
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;

	}
	
	
	
	/**
	 * Replaces the whole file with the object's field values: existing keys are cleared and
	 * committed first, then each String, Boolean, Float, Integer or Long value is stored under its
	 * field's name, and null or other-typed values are left out.
	 */
	public static void setShareForEntry(Context context,String shareName,Object o){
		try { 
			SharedPreferences sharedPreferences =context. getSharedPreferences(shareName, Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
			List<Field> list = getObjFieldWithExtends(o.getClass());
			for (Field f : list) {
				String name = f.getName();
				try {
					Object value = f.get(o);
					if (value instanceof String) {
						editor.putString(name, (String) value);
					} else if (value instanceof Boolean) {
						editor.putBoolean(name, (Boolean) value);
					} else if (value instanceof Float) {
						editor.putFloat(name, (Float) value);
					} else if (value instanceof Integer) {
						editor.putInt(name, (Integer) value);
					} else if (value instanceof Long) {
						editor.putLong(name, (Long) value);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns only the fields declared directly on cls, private ones included, or null when cls is
	 * Object itself.
	 */
	public static List<Field> getObjFieldWithExtends(Class<?> cls) {
		List<Field> list = null;
		if (cls.equals(Object.class)) {
			return list;
		} else {
			list = new ArrayList<Field>();
		}
		Field[] fields = cls.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			list.add(fields[i]);
		}
		return list;
	}

}
