/*
 * Reacts to a download into the activity's localPath. Each event moves to the UI thread through
 * runOnUiThread: progress updates the loading dialog text, success decodes and shows the file, and
 * an error first removes any partial file and then shows the default image.
 */
package com.sydenex.youche.activity;

import android.util.Log;

import com.sydenex.youche.R;
import uk.co.senab.photoview.PhotoView;
import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

/**
 * Callback for HttpFileManager download file.
 * 
 */
class ImageDownloadCallback implements CloudOperationCallback {
	final DyanmicPhotoListShowActivity activity;

	private final PhotoView photoView;

	ImageDownloadCallback(DyanmicPhotoListShowActivity activity, PhotoView photoView) {
		this.activity = activity;
		this.photoView = photoView;
	}

	@Override
	public void onError(String msg) {
			Log.e("###", "offline file transfer error:" + msg);

		// Removing the file on error leaves no incomplete image at localPath.
		File file = new File(activity.localPath);
		if (file.exists() && file.isFile())
			file.delete();
		activity.runOnUiThread(new ImageLoadFailedRunnable(this, photoView));
	}

	@Override
	public void onProgress(int progress) {
		 Log.d("ease", "Progress: " + progress);
		// The string is looked up here and passed in, so the runnable only has to set the dialog
		// text.
		final String str = activity.getResources().getString(R.string.Download_the_pictures_new);
			activity.runOnUiThread(new DownloadProgressRunnable(this, str, progress));
		
	}

	@Override
	public void onSuccess(String url) {
		activity.runOnUiThread(new ImageLoadedRunnable(this, photoView));
	}

}
