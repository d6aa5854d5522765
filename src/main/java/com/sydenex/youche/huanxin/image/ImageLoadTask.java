/*
 * Async loader for a chat image: the worker thread decodes the local file at 160x160, or the
 * thumbnail for a sent message, and the UI thread shows it, caches it and makes it clickable, or
 * refetches a failed message. Fields filled by loadImage are read by ImageClickListener and
 * FetchMessageTask.
 */
package com.sydenex.youche.huanxin.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sydenex.youche.huanxin.notification.ChatUtils;
import com.sydenex.youche.huanxin.notification.ImageCache;
import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

public class ImageLoadTask extends AsyncTask<Object, Object, Bitmap> {
	private ImageView imageView = null;
	EMMessage message = null;
	String thumbnailPath = null;
	String localPath = null;
	String remotePath = null;
	EMMessage.ChatType chatType;
	Activity activity;
	
	/**
	 * execute expects seven arguments in this order: local path, thumbnail path, remote path, chat
	 * type, ImageView, Activity, EMMessage; a wrong type throws ClassCastException.
	 */
	protected Bitmap loadImage(Object... params) {
		localPath = (String) params[0];
		thumbnailPath = (String) params[1];
		remotePath = (String) params[2];
		chatType = (EMMessage.ChatType) params[3];
		imageView = (ImageView) params[4];
		activity = (Activity) params[5];
		message = (EMMessage) params[6];
		
        File file = new File(localPath);
        if (file.exists()) {
            return ImageUtils.decodeScaleImage(localPath, 160, 160);
        } else if (message.direct == EMMessage.Direct.SEND) {
            return ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
        }
        return null;
    }

    protected void onImageLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			// The bitmap is cached under the local path, which is also set as the view's tag.
			ImageCache.getInstance().putBitmap(localPath, bitmap); // 缓存图片
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new ImageClickListener(this));
		} else {
            // Only a message whose status is FAIL is refetched, and only while the network is
            // available; the fetch runs on a new thread.
            if (message.status == EMMessage.Status.FAIL) {
                if (ChatUtils.isNetworkAvailable(activity)) {
                    new Thread(new FetchMessageTask(this)).start();
                }
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onImageLoaded(bitmap);
    }
}
