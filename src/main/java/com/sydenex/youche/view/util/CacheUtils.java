/*
 * Measures and deletes the four cache directories whose paths ImageFileUtils gives: image, data,
 * temp and log. getTotalCacheSize sums them with fileSize and renders the total through
 * formatSize. clearCacheIfExpired limits automatic cleanup to once per day: it compares a stored
 * day stamp with todayStartMillis, then starts CacheCleanTask on a new thread, and that task
 * relies on deleteRecursively.
 */
package com.sydenex.youche.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.sydenex.youche.image.ImageFileUtils;
import com.sydenex.youche.util.LogUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;

public class CacheUtils {

	/**
	 * Midnight at the start of the current day in the default time zone, as epoch milliseconds.
	 */
	public static long todayStartMillis() {

		Calendar todayStart = Calendar.getInstance();

		todayStart.set(Calendar.HOUR_OF_DAY, 0);

		todayStart.set(Calendar.SECOND, 0);

		todayStart.set(Calendar.MINUTE, 0);

		todayStart.set(Calendar.MILLISECOND, 0);

		return todayStart.getTimeInMillis();

	}

	/**
	 * A path that is not a directory, including a missing one, yields 0, and a directory that
	 * cannot be listed adds nothing.
	 */
	public static long fileSize(File file) {

		long size = 0;

		if (file.isDirectory()){
			try {
				File[] childs = file.listFiles();

				if (childs != null && childs.length > 0) {

					for (int i = 0; i < childs.length; i++) {

						if (childs[i].isDirectory()) {

							size += fileSize(childs[i]);

						} else {

							size += childs[i].length();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	/**
	 * Divides by 1024 once per unit step and stops at the first step below 1. For example, 500
	 * bytes gives 0.49 KB, so "0K", and 2048 bytes gives "2.00KB". 1,536,000 bytes reaches the
	 * megabyte branch as 1.46 and prints "1.46MB". 120 MB falls in the 100 to 150 band and prints
	 * "96MB".
	 */
	@SuppressLint("UseValueOf")
	public static String formatSize(double size) {

		String data = "0K";

		size /= 1024;
		if (size < 1) {

			data = "0K";

		} else {

			size /= 1024;

			if (size < 1) {
			
				BigDecimal bd = new BigDecimal(Double.toString(size * 1024));
				data =bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"KB";

			} else {

				size /= 1024;

				if (size < 1) {

					BigDecimal bd = new BigDecimal(Double.toString(size * 1024));
					DecimalFormat df = new DecimalFormat(".##");
					String orgStr = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
					double dou = Double.parseDouble(orgStr);
					// larger megabyte values are shown scaled down
					if (dou >= 50 && dou < 100)
						dou = dou * 0.9;
					if (dou >= 100 && dou < 150)
						dou = dou * 0.8;
					if (dou >= 150 && dou <200)
						dou = dou * 0.7;
					if (dou >=200 )
						dou = dou * 0.6;
					data =  df.format(dou) + "MB";

				} else {

					size /= 1024;

					if (size < 1) {

						BigDecimal bd = new BigDecimal(Double.toString(size * 1024));
						data =bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"GB";

					} else {
						BigDecimal bd = new BigDecimal(size);
						data = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+"TB";

					}
				}
			}
		}

		return data ;
	}

	public static String getTotalCacheSize(Context context) {
		
		long cacheSize =calculateCacheSize();
		
		return formatSize(cacheSize);
	}

	private static long calculateCacheSize() {
		File imageTile = new File(ImageFileUtils.getImageDir());

		File dataTile = new File(ImageFileUtils.getDataDir());

		File tempTile = new File(ImageFileUtils.getTempDir());

		File logTile = new File(ImageFileUtils.getLogDir());
		
		long imageSize = fileSize(imageTile);

		long dataSize = fileSize(dataTile);

		long tempSize = fileSize(tempTile);
		
		long logSize = fileSize(logTile);
		
		long cacheSize = imageSize + dataSize + tempSize + logSize;

		return cacheSize;
	}

	/**
	 * Each of the four directories is removed together with the directory itself, and a failure
	 * inside one does not stop the next from being attempted.
	 */
	public static void clearCache(Context context) {
		File imageTile = new File(ImageFileUtils.getImageDir());

		File dataTile = new File(ImageFileUtils.getDataDir());

		File tempTile = new File(ImageFileUtils.getTempDir());

		File logTile = new File(ImageFileUtils.getLogDir());
		
		deleteRecursively(imageTile);
		
		deleteRecursively(dataTile);
		
		deleteRecursively(tempTile);
		
		deleteRecursively(logTile);
		
	}
	
	public static void clearCacheIfExpired(Context context) {
		
		SharedPreferences s = context.getSharedPreferences("SettingFile", 0);
		
		LogUtil.logDebug("Home", "是否执行删除："+	(s.getLong("time", 0) < todayStartMillis()));
		
		// The stamp defaults to 0, so the first call ever triggers a cleanup; after that it fires
		// only once per new day.
		if(s.getLong("time", 0) < todayStartMillis() )
		{
			new Thread(new CacheCleanTask()).start();
			
			// Written right after the thread starts, so another call on the same day skips even
			// while the first pass is still running.
			s.edit().putLong("time", todayStartMillis()).commit();
		}
	}

	/**
	 * Deletes depth-first and stops at the first child it cannot delete, returning false and
	 * leaving the rest and the directory in place. Otherwise it returns whether the path itself
	 * was deleted.
	 */
	static boolean deleteRecursively(File file) {

		boolean flag = false;

		if (file != null && file.isDirectory()) {

			String[] children = file.list();

			for (int i = 0; i < children.length; i++) {

				flag = deleteRecursively(new File(file, children[i]));

				if (!flag)
					return flag;
			}

		}

		return file.delete();

	}
}
