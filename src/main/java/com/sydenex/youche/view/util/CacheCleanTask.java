/*
 * Deletes stale cache content in one pass, meant for a background thread. In the image and log
 * directories, plain files last modified before the cutoff are deleted, and every subdirectory is
 * removed whole whatever its age. The temp directory is removed outright.
 */
package com.sydenex.youche.view.util;

import com.sydenex.youche.image.ImageFileUtils;

import java.io.File;

class CacheCleanTask implements Runnable{

	@Override
	public void run() {
		
		// 30 days in milliseconds, which is 2,592,000,000. The L suffix keeps the product in long
		// arithmetic, since it exceeds int range.
		long minusDate = 30L * 24 * 3600 * 1000;

		// The cutoff counts back from today's midnight rather than from now, so every pass on the
		// same day uses the same boundary.
		long someDayMillis = CacheUtils.todayStartMillis() - minusDate;

		File imageTile = new File(ImageFileUtils.getImageDir());

		File tempTile = new File(ImageFileUtils.getTempDir());

		File logTile = new File(ImageFileUtils.getLogDir());

		if (imageTile.isDirectory()) {

			File[] childs = imageTile.listFiles();

			for (int i = 0; i < childs.length; i++) {

				if (childs[i].isFile()) {

					if (childs[i].lastModified() < someDayMillis) {

						childs[i].delete();
					}
				} else {
					CacheUtils.deleteRecursively(childs[i]);
				}
			}
		}

		CacheUtils.deleteRecursively(tempTile);

		if (logTile.isDirectory()) {

			File[] childs = logTile.listFiles();

			for (int i = 0; i < childs.length; i++) {

				if (childs[i].isFile()) {

					if (childs[i].lastModified() < someDayMillis) {

						childs[i].delete();
					}
				} else {
					CacheUtils.deleteRecursively(childs[i]);
				}
			}
		}
	}
}
