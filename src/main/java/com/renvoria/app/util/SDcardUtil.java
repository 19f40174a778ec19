/*
 * Saves and loads app data under a base directory that is external storage when mounted and the
 * app's cache directory otherwise. Objects use Java serialization under pathFile and bitmaps are
 * JPEG files under pathBitmap; the base is recomputed on every call, so a read after the mount
 * state changes looks in a different place. Failures are printed, not thrown.
 */
package com.renvoria.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SDcardUtil {

	public static String pathFile = "/renvoria/date/file";
	public static String pathBitmap = "/renvoria/date/bitmap";

	public static String getSDPath(Context context) {
		String sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			sdDir = context.getCacheDir().getAbsolutePath();
		}
		return sdDir;
	}

	/**
	 * Serializes object into the base path + pathFile + "/" + name, creating missing directories
	 * and replacing any earlier content; the object graph must be Serializable, otherwise the
	 * write fails with only a stack trace.
	 */
	public static void writeCache(String name, Object object, Context context) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			String dirPath = getSDPath(context) + pathFile;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dirPath + "/" + name);
			file.createNewFile();
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the deserialized object stored under name, or null when the file is absent or
	 * reading fails; callers must cast the result back to the stored type.
	 */
	public static Object readCacheDirectly(String name,Context context) {
		String dirPath = getSDPath(context) + pathFile;
		File file = new File(dirPath + "/" + name);
		if (!file.exists()) {
			return null;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object object = null;
		try {
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
			return object;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Writes bm as a quality-100 JPEG named bName + ".jpg" and returns its absolute path, or an
	 * empty string when bm is null or the write throws.
	 */
	public static String saveBmpToSD(String bName, Bitmap bm, Context context) {
		String bitmapPath = "";
		if (bm == null) {
			return bitmapPath;
		}
		String dirPath = getSDPath(context) + pathBitmap;
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File bit = new File(dirPath + "/" + bName + ".jpg");
		Log.i("aa","bit-->"+bit.getAbsolutePath());
		FileOutputStream fos = null;
		try {
			bit.createNewFile();
			fos = new FileOutputStream(bit);
			if (fos != null) {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				bitmapPath = bit.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return bitmapPath;
	}

	/**
	 * Decodes the bitmap that saveBmpToSD wrote under the same name, returning null when the file
	 * is missing, decoding fails or memory runs out.
	 */
	protected static Bitmap getBmp(String bName, Context context)
			throws OutOfMemoryError {
		Bitmap bitmap = null;
		try {
			String dirPath = getSDPath(context) + pathBitmap;
			String bitPath = dirPath + "/" + bName + ".jpg";
			File file = new File(bitPath);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(bitPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Log.i("aa", "OutOfMemoryError~~~~~~~getBmp------sdcard-----");
		}
		return bitmap;
	}
}
