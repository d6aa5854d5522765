/*
 * Builds image URLs from server paths, then shows, fetches or saves those images. A relative path
 * gets imageHost in front and a size variant after '!'. The full URL's md5 is the cache name that
 * ImageFetcher and ImageFileUtils use. The display methods check the cache, then the '!default'
 * variant, then load through the app's shared ImageFetcher. Saving copies a cached or local file
 * into the photo folder and registers it with the media store.
 */
package com.sydenex.youche.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsCommentAdapterV2;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.dialog.ImageDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageHelper {

	// 图片服务器地址（运行时可指向本地的服务替身）
	public static String imageHost = "http://img.autoapp.example";

	// 复制文件，必要时创建目标目录
	public static File copyFile(Context context, File fromFile, File toFile, boolean isRefreshGallery) {
		if (!fromFile.exists()) {
			return null;
		}
		if (!fromFile.isFile()) {
			return null;
		}
		if (!fromFile.canRead()) {
			return null;
		}
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		try {
			FileInputStream fosfrom = new FileInputStream(fromFile);
			FileOutputStream fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c); // 将内容写到新文件当中
			}
			fosfrom.close();
			fosto.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Shows a toast, inserts the file into MediaStore images and broadcasts a media scan so
		// gallery apps list it.
		if (isRefreshGallery) {
			ToastUtil.showToast(context, "保存至" + toFile, 0);
			try {
				MediaStore.Images.Media.insertImage(context.getContentResolver(), toFile.getAbsolutePath(),
						toFile.getName(), null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// 多媒体扫描
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ toFile.getAbsolutePath())));
		}
		return toFile;
	}

	/**
	 * 保存图片根据url格式链接
	 * @param context
	  * 
	 */
	public static void saveImageToGallery(Context context, String dulr) {
		// Rebuilds the '!default' URL that displayImage uses for size 1080 and other sizes. So
		// saving works only once that variant has been cached; the copy is named by the current
		// time plus the path's extension.
		String url = imageHost+dulr+"!default";
		String name=CommonUtils.md5(url);
		if (ImageFileUtils.isCached(name)&&ImageFileUtils.getCachedFileSize(name)!=0) {
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			copyFile(context, new File(ImageFileUtils.getImageDir()+name), new File(ImageFileUtils.getPhotoDir()+sdf.format(new Date())+"."+CommonUtils.getExtension(dulr)), true);
		} else {
			ToastUtil.showToast(context, "图片正在加载中，请加载完成后再尝试！", 0);
		}
	}

	/**
	 * For a relative path shown on the left, size picks the server variant: 50 gives !small, 100
	 * gives !nine, 1080 and anything else give !default. The right side always gets !small.
	 * Example: "/a/b.jpg", left, size 100 becomes imageHost+"/a/b.jpg!nine". Sizes 100 and 1080
	 * use the big default drawable as their fallback.
	 */
	public static void displayImage(final Context mContext, String url, ImageView headImageView, boolean isLeft,int size,ProgressBar progress) {
		if (headImageView != null) {
			if (progress != null){
				progress.setVisibility(ProgressBar.VISIBLE);
			}
			String imageUrl;
			int resource=R.drawable.image_small_default;
			// startsWith("http") accepts both http and https addresses unchanged.
			if (url != null && url.startsWith("http")){
				imageUrl= url;
			}else{
				if (isLeft) {
					String hostUrl = imageHost + url;
					if (size==50){
						imageUrl= hostUrl + "!small";
					}else{
						if (size==1080){
							imageUrl=hostUrl+"!default";
							resource=R.drawable.image_big_default;
						}else{
							if (size==100){
								imageUrl=hostUrl+"!nine";
								resource=R.drawable.image_big_default;
							}else{
								imageUrl=hostUrl+"!default";
							}
						}
					};
				} else {
					String hostUrl = imageHost + url;
					imageUrl= hostUrl + "!small";
				}
			}
			// A null or blank url skips loading and shows the drawable chosen above.
			if (url!=null&&!url.trim().equals("")){
				Bitmap image = ApplicationController.getDataHelper().loadFromCache(CommonUtils.md5(imageUrl), mContext);
				Log.e("bb-->", "0"+image);
				if (image != null) {
					headImageView.setImageBitmap(image);
					if (progress != null){
						progress.setVisibility(ProgressBar.GONE);
					}
				} else {
					// Tries the default variant of the same picture, so "...b.jpg!small" is looked
					// up as "...b.jpg!default".
					image = ApplicationController.getDataHelper().loadFromCache(CommonUtils.md5(imageUrl.replace("nine","default").replace("small", "default")), mContext);
					Log.e("cc-->", "1"+image);
					if (image != null) {
						headImageView.setImageBitmap(image);
						if (progress != null){
							progress.setVisibility(ProgressBar.GONE);
						}
					}
					// Called even when the fallback was found. On a miss, displayAsync swaps in
					// its loading drawable and downloads the requested variant.
					loadIntoView(imageUrl,headImageView,ApplicationController.getDataHelper(),mContext,resource,progress);
				}
			}else{
				headImageView.setImageResource(resource);
				if (progress != null){
					progress.setVisibility(ProgressBar.GONE);
				}
			}
		} 
	}
	
	/**
	 * Does the same lookup and loading as displayImage, without the debug logs. It then calls
	 * notifyDataSetChanged as soon as the synchronous part ends, before any background download
	 * finishes; a blank url skips that call.
	 */
	public static void displayImageAndNotify(final Context mContext, String url, ImageView headImageView, boolean isLeft,int size,ProgressBar progress,final AnswerParticularsCommentAdapterV2 adapter) {
		if (headImageView != null) {
			if (progress != null){
				progress.setVisibility(ProgressBar.VISIBLE);
			}
			String imageUrl;
			int resource=R.drawable.image_small_default;
			if (url != null && url.startsWith("http")){
				imageUrl= url;
			}else{
				if (isLeft) {
					String hostUrl = imageHost + url;
					if (size==50){
						imageUrl= hostUrl + "!small";
					}else{
						if (size==1080){
							imageUrl= hostUrl+"!default";
							resource=R.drawable.image_big_default;
						}else{
							if (size==100){
								imageUrl= hostUrl+"!nine";
								resource=R.drawable.image_big_default;
							}else{
								imageUrl= hostUrl+"!default";
							}
						}
					};
				} else {
					String hostUrl = imageHost + url;
					imageUrl= hostUrl + "!small";
				}
			}
			if (url!=null&&!url.trim().equals("")){
				Bitmap image = ApplicationController.getDataHelper().loadFromCache(CommonUtils.md5(imageUrl), mContext);
				if (image != null) {
					headImageView.setImageBitmap(image);
					if (progress != null){
						progress.setVisibility(ProgressBar.GONE);
					}
				} else {
					image = ApplicationController.getDataHelper().loadFromCache(CommonUtils.md5(imageUrl.replace("nine","default").replace("small", "default")), mContext);
					if (image != null) {
						headImageView.setImageBitmap(image);
						if (progress != null){
							progress.setVisibility(ProgressBar.GONE);
						}
					}
					loadIntoView(imageUrl, headImageView, ApplicationController.getDataHelper(), mContext, resource,progress);
				}
				adapter.notifyDataSetChanged();
			}else{
				headImageView.setImageResource(resource);
				if (progress != null){
					progress.setVisibility(ProgressBar.GONE);
				}
			}
		} 
	}
	
	/**
	 * 用来加载小图并回调监听
	 * @param mContext
	 * @param url
	 * @param listener
	 */
	public static void loadImage(final Context mContext, String url, final ImageDownloadListener listener) {
			String imageUrl;// 并且进行缓存的查询
			// Only URLs containing the legacy host are kept as given; any other value, even a full
			// http URL, gets imageHost and "!small" added.
			if (url.contains("http://img.legacy.example")) {// 如果包含这个字段，说明是一个合法的URL地址
				imageUrl = url;
			} else {
				String hostUrl = imageHost + url;
				imageUrl = hostUrl + "!small";// 这里选择的支取小图略缩图
			}
			// 在这里进行缓存的查询
			Bitmap image = ApplicationController.getDataHelper().loadFromCache(CommonUtils.md5(imageUrl),mContext);
			if (image == null) {
				ApplicationController.getDataHelper().getExecutor().execute(new ThumbnailDownloadTask(url, listener));
			} else {
				listener.downImageOk(image);
			}
	}
	
	/**
	 * 保存图片
	 * @param bitmap
	 * @param ext
	 */
	public static void saveBitmap(Bitmap bitmap,String ext) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (ext.equals("")){
			ext="jpg";
		}
		ImageFileUtils.saveBitmap(ImageFileUtils.getPhotoDir() + sdf.format(new Date()) + "."+ext, bitmap,ext);
	}
		
	/**
	 * 用于对现有的视图进行更改
	 * @param data
	 * @param headImageView
	 * @param fetcher
	 * @param baseResId 这个占用的图片的ＩＤ
	 */
	private static void loadIntoView(String data,final ImageView headImageView ,ImageFetcher fetcher,final Context mContext, int baseResId,final  ProgressBar progress) {
		Bitmap image = fetcher.displayAsync(data,new ImageViewCallback(mContext,baseResId,headImageView,progress),headImageView,mContext,baseResId);
		if (image != null) {
			headImageView.setImageBitmap(image);
			if (progress != null){
				progress.setVisibility(ProgressBar.GONE);
			}
		}
	}

	/**
	 * 用于直接保存文件
	 * @param mContext
	 * @param url
	 */
	public static void saveLocalImage(Context mContext, String url) {
		File file = new File(url);
		if (file.isFile()) {
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			copyFile(mContext, file, new File(ImageFileUtils.getPhotoDir()+sdf.format(new Date())+"."+CommonUtils.getExtension(url)), true);
		} else {
			ToastUtil.showToast(mContext, "图片正在加载中，请加载完成后再尝试！", 0);
		}
	}
	
}
