/*
 * Wraps one HttpFileManager download as a Runnable so it can run on another thread. It downloads
 * the given remote path into the activity's localPath with the given params and reports the
 * outcome to the callback, for example an ImageDownloadCallback.
 */
package com.sydenex.youche.activity;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class FileDownloadRunnable implements Runnable {
    final DyanmicPhotoListShowActivity activity;
	private final HttpFileManager manager;
	private final String path;
	private final Map params;
	private final CloudOperationCallback callback;

	FileDownloadRunnable(DyanmicPhotoListShowActivity activity2, HttpFileManager manager, String url,
			Map params, CloudOperationCallback callback) {
		activity = activity2;
		this.manager = manager;
		this.path = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		// localPath is read when run executes, not at construction, so it must be set before the
		// task starts; ImageDownloadCallback reads the same path afterwards.
		manager.downloadFile(path, activity.localPath, params, callback);
	}
}
