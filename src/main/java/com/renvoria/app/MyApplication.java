/*
 * Application subclass that, at process start, configures the shared Universal Image Loader and
 * records the screen's pixel size in static fields. It keeps a static reference to itself,
 * reachable through instance or getSelf, so screens can read the shared lists held here, such as
 * dataListAll. getUseWidth and getUseHight scale a length from a 720x1080 design to the current
 * screen. They give 0 until onCreate has filled currentWidth and currentHight.
 */
package com.renvoria.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.renvoria.app.entity.ImagesEntity;
import com.renvoria.app.entity.MoniEntity;
import com.renvoria.app.entity.StarEntity;
import com.renvoria.app.entity.StarShowEntity;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	public Context context;

	public static DisplayMetrics metrics = null;

	public List<MoniEntity> listEntity; // 仿真信息的实体对象链表
	public ArrayList<ImagesEntity> resultList; // 图片链表

	public static int designWidth = 720;// 设计图的宽度
	public static int designhight = 1080;// 设计图的高度
	public static int currentWidth = 0;// 当前机器的的宽高
	public static int currentHight = 0;
	public static boolean loadTime = false;
	public static MyApplication instance = null;

	public ArrayList<StarEntity> dataList1 = null;// 卫星列表
	public ArrayList<StarEntity> dataList2 = null;
	public List<StarShowEntity> dataListAll = null;

	public float curZoom =12;

	@Override
	public void onCreate() {
		super.onCreate();

		context = this;
		// instance stays null until this line, so code that reads MyApplication.instance or
		// getSelf() earlier in process start sees null.
		instance = (MyApplication) getApplicationContext();

		initImageLoader(getApplicationContext());

		metrics = getResources().getDisplayMetrics();
		currentWidth = metrics.widthPixels;
		currentHight = metrics.heightPixels;
	}

	/**
	 * Reads the UMENG_CHANNEL entry from this package's manifest meta-data. Appending "" turns a
	 * missing key into the text "null", while a failed package lookup makes the method return
	 * null.
	 */
	public String getSource(Context context) {
		String msg = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			msg = appInfo.metaData.get("UMENG_CHANNEL") + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return msg;
	}

	public static MyApplication getSelf() {
		return instance;
	}

	/**
	 * Multiplies before dividing so the integer division truncates only once: on a 1080-wide
	 * screen, getUseWidth(100) = 1080*100/720 = 150.
	 */
	public int getUseWidth(int x) {
		return currentWidth * x / designWidth;
	}

	/**
	 * Same scaling against the 1080 design height: on a 1920-high screen, getUseHight(54) =
	 * 1920*54/1080 = 96.
	 */
	public int getUseHight(int y) {
		return currentHight * y / designhight;
	}

	/**
	 * Sets up the process-wide ImageLoader singleton that BaseActivity's imageLoader field later
	 * takes. ImageLoader must be initialised before it displays any image, so onCreate calls this
	 * first.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);

        // LIFO loads the most recently requested images first. Loading uses 3 threads at lowered
        // priority and a 2 MB frequency-limited memory cache; the disk cache is the builder's own,
        // held to 50 MB and 500 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(500)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}


}
