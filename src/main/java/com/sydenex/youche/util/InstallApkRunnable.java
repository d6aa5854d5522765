/*
 * Finishes an APK download: marks the dialog done and sends message 0 to the loading handler. It
 * then opens the system installer only if the file's signing certificates equal the running app's;
 * otherwise the file is deleted and nothing is installed.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sydenex.youche.image.ImageFileUtils;
import com.sydenex.youche.view.util.LoadingHandler;

import java.io.File;
import java.util.Arrays;

class InstallApkRunnable implements Runnable {
	private final LoadingHandler progressView;
	private final Context context;

	InstallApkRunnable(LoadingHandler progressView, Context context) {
		this.progressView = progressView;
		this.context = context;
	}

	@Override
	public void run() {

		progressView.loadingDialog.setMessage("完成");
		progressView.sendEmptyMessageWhat(0);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String appPath = ImageFileUtils.getDataDir();
		File apkFile = new File(appPath + "/选车顾问.apk");
		if (!hasSameSignatures(context, apkFile.getAbsolutePath())) {
			apkFile.delete();
			return;
		}
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		// Needed to start an activity from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static boolean hasSameSignatures(Context context, String archivePath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// getPackageArchiveInfo returns null when the file is missing or cannot be parsed, and
			// that counts as a mismatch.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			// Arrays.equals needs the same certificates in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
