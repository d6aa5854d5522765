/*
 * Maps the app's storage folders and reads and writes cached image files. Each folder sits under
 * autoapp on external storage when it is mounted, and in the app cache directory otherwise. That
 * choice is made again on every call, so the same name can resolve to a different file if the
 * mount state changes. Cached images are stored by name under getImageDir(): isCached and
 * getCachedFileSize together tell a complete file from an absent or empty one, and decodeFile
 * reads it back.
 */
package com.sydenex.youche.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.CrashHandler;
import com.sydenex.youche.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileUtils {

	public static String externalDir=Environment.getExternalStorageDirectory().getPath();

	/**
	 * Read when the class loads, so ApplicationController's instance must exist before this class
	 * is first used.
	 */
	private static String internalDir=ApplicationController.getInstance().getCacheDir().getPath();
	/**
	 * 得到位图
	 * @param pathName
	 * @param ctx 
	 * @return
	 */
	public static Bitmap decodeFile(String pathName, Context ctx) {
		Bitmap bitmap = null;
		try {
			// pathName is a bare file name appended to the image folder, not a full path.
			bitmap = BitmapFactory.decodeFile(ImageFileUtils.getImageDir() + pathName);
		} catch (OutOfMemoryError e) {
			LogUtil.logDebug(null, "gc-getBitmap");
			ApplicationController.getDataHelper().clearCache();
			System.gc();
		}
		return bitmap;
	}
	
	/**
	 * Encodes into memory, picking the format by searching the whole URL for the substring, not
	 * only its extension. Quality then drops in steps of 10 while the result is too large,
	 * stopping at 30. Example: a JPEG of 350 KB at quality 80 is retried at 70, 60 and so on until
	 * it fits or reaches 30.
	 */
	private static ByteArrayOutputStream compressBitmap(Bitmap bitmap, String url) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 80;
		if (url.contains("jpg") || url.contains("JPG") || url.contains("jpeg") || url.contains("JPEG")) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		} else if (url.contains("PNG") || url.contains("png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		} else if (url.contains("WEBP") || url.contains("webp")) {
			bitmap.compress(Bitmap.CompressFormat.WEBP, 80, baos);
		} else {
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
		}
		// Integer division, so the loop runs only at 201*1024 bytes or more; a 205000-byte result
		// gives 200 and is kept.
		while (baos.toByteArray().length / 1024 > 200 && options > 30) {
			baos.reset();
			options = options - 10;
			if (url.contains("jpg") || url.contains("JPG") || url.contains("jpeg") || url.contains("JPEG")) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			} else if (url.contains("PNG") || url.contains("png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
			} else if (url.contains("WEBP") || url.contains("webp")) {
				bitmap.compress(Bitmap.CompressFormat.WEBP, options, baos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
			}
		}
		// Recycles the input bitmap, so callers must not draw it afterwards.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return baos;
	}

	/**
	 * 要保存图片地址
	 * 
	 * @return
	 */
	public static String getImageDir() {
		// The trailing slash lets callers append a file name directly.
		String imageDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imageDir = externalDir+"/autoapp/i/";
		} else {
			imageDir = internalDir+"/autoapp/i/";
		}
		return imageDir;
	}

	public static String getThumbDir(Context mContext){
		String imageDir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The thumbnail folder is the h subfolder of the image folder.
			imageDir = externalDir+"/autoapp/i/h/";
		} else {
			imageDir = internalDir+"/autoapp/i/h/";
		}
		return imageDir;
	}
	/**
	 * 压缩后保存图片到指定路径
	 * @param bitmap 
	 * @param url 
	 */
	public static void saveBitmap(String dir, Bitmap bitmap,String url) {
		// A null bitmap writes nothing. dir is the full target file path including its name; an
		// existing file is overwritten, and the bitmap ends up recycled.
		if (bitmap == null) {
			return;
		}
		try {
			ByteArrayOutputStream baos = compressBitmap(bitmap, url);
			File f = new File(dir);
			if (!f.exists()) {
				File fParent = new File(f.getParent());
				fParent.mkdirs();
				f.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(f);
			baos.writeTo(fos);
			// compressBitmap has already recycled the bitmap; the isRecycled check keeps this
			// second call from repeating it.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			fos.flush();
			fos.close();
		} catch (IOException e) {
			LogUtil.logInfoWithTag("imageFileUtils", "保存bitmap到sd卡,文件保存出问2\n"+ CrashHandler.stackTraceToString(e));
			e.printStackTrace();
		}
	}

	
	/**
	 * 保存图片到指定文件夹
	 * 
	 * @param dir
	 * @param path file://不要在开头
	 * @param bitmap
	 * @param url
	 */
	public static void saveBitmapIfAbsent(String dir, String path, Bitmap bitmap, String url) {
		// Writes only when dir+path is absent, so an existing cache file is kept as it is. Quality
		// is 70, and the format comes from the URL's extension, with PNG when it is not
		// recognised. Unlike saveBitmap this does not recycle the bitmap, which BitmapDownloadTask
		// still sends to the view afterwards.
		if (bitmap == null)
			return;
		try {
			//保存文件，如果不存在就创建
			File fileDir = new File(dir);
			if (!fileDir.exists()) {
				// mkdir creates only the last level; any missing parents of the file are made
				// below with mkdirs.
				fileDir.mkdir();
			}
			File f = new File(dir + path);
			if (!f.exists()) {
				File fParent = new File(f.getParent());
				fParent.mkdirs();
				// written beside the cache file and renamed into place, so a reader never decodes half a picture
				File part = File.createTempFile("cache", ".part", fParent);
				FileOutputStream fos = new FileOutputStream(part);
				String ext=CommonUtils.getExtension(url);
				if (ext.equals("jpg") || ext.equals("JPG") || ext.equals("jpeg") || ext.equals("JPEG")) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
				} else if (ext.equals("PNG") || ext.equals("png")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
				} else if (ext.equals("WEBP") || ext.equals("webp")) {
					bitmap.compress(Bitmap.CompressFormat.WEBP, 70, fos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
				}
				fos.flush();
				fos.close();
				part.renameTo(f);
			}
		} catch (IOException e) {
			LogUtil.logInfoWithTag("imageFileUtils", "保存bitmap到sd卡,文件保存出问1\n"+ CrashHandler.stackTraceToString(e));
			e.printStackTrace();
		}
	}

	/**
	 * 查看文件是否被缓存
	 * @param url
	 * @return
	 */
	public static boolean isCached(String url) {
		// The argument is a file name relative to the image folder, such as the md5 cache name.
		return new File(getImageDir() + url).exists();
	}

	/**
	 * 得到文件的长度。单位字节，作用图片是否完整
	 * @param url
	 * @return
	 */
	public static long getCachedFileSize(String url) {
		// File.length is 0 both for a missing file and for an empty one.
		return new File(getImageDir() + url).length();
	}

	/**
	 * Decodes twice: first for bounds only, then down-sampled. The sample size uses the shorter
	 * side: 1 if it fits within AppPrefs.screenWidth, otherwise shorter side divided by
	 * screenWidth, with 2 as the minimum. Example with screenWidth 1080: 3000x2000 gives
	 * 2000/1080=1, so 2; 6000x5000 gives 4. screenWidth must be non-zero before a large image is
	 * passed in.
	 */
	public static Bitmap decodeSampledBitmap(String path,Context context){
		//第一次解析，得到bitmap的宽高，但是并不申请内在
		BitmapFactory.Options options=new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;  		//只是获取占用的宽高
		 BitmapFactory.decodeFile(path, options);
		 options.inJustDecodeBounds = false;	//可以加载
		 int width=options.outWidth;
		 int height=options.outHeight;
		 int scaleBase=2;
		 if(width>=height){
			 if(height<=AppPrefs.screenWidth){
				 scaleBase=1;
			 }else{
				 int temp=height/AppPrefs.screenWidth;
				 scaleBase=(temp>1)?temp:scaleBase;
			 }
		 }else{
			 if(width<=AppPrefs.screenWidth){
				 scaleBase=1;
			 }else{
				 int temp=width/AppPrefs.screenWidth;
				 scaleBase=(temp>1)?temp:scaleBase;
			 }
		 }
		 options.inSampleSize = scaleBase;//设置缩放比例  
        // 根据scaleBase再次解析图片
        return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Like getImageDir, the folder getters below use external storage when mounted, each with its
	 * own autoapp subfolder.
	 */
	public static String getTempDir(){////临时保存地址
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))?(externalDir+"/autoapp/t/"):(internalDir+"/autoapp/t/") ;
	}

	//日志文件目录
	public static String getLogDir() {
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))?(externalDir+"/autoapp/log/"):(internalDir+"/autoapp/log/");
	}
	
	//保存图片地址
	public static String getPhotoDir() {
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))?(externalDir+"/autoapp/photo/"):(internalDir+"/autoapp/photo/");
	}
	
	//存放文件
	public static String getDataDir() {
		return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))?(externalDir+"/autoapp/d/"):(internalDir+"/autoapp/d/");
	}
	
	
}
