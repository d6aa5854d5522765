/*
 * Downloads a file over HTTP on a background thread into the app's data directory, then posts an
 * install step. The run method records the total length, running byte count and formatted progress
 * text on fields of the shared downloader, and posts UI work through the LoadingHandler: a
 * no-SD-card toast, a progress update per chunk, and the install runnable. A file that already
 * exists with exactly the expected size is not downloaded again. Any HTTP or IO error sends
 * message 0 to the handler.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.os.Environment;

import com.sydenex.youche.image.ImageFileUtils;
import com.sydenex.youche.view.util.LoadingHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
	final ApkDownloader downloader;
	private final String url;
	private final LoadingHandler progressView;
	private final String fileName;
	private final Context context;

	DownloadThread(ApkDownloader downloader, String url, LoadingHandler progressView, String fileName, Context context) {
		this.downloader = downloader;
		this.url = url;
		this.progressView = progressView;
		this.fileName = fileName;
		this.context = context;
	}

	public void run() {
		HttpClient client = new DefaultHttpClient();
		org.apache.http.client.methods.HttpGet get = new HttpGet(url);
		HttpResponse response;
		try {
			response = client.execute(get);
			HttpEntity entity = response.getEntity();

			long length = entity.getContentLength();
			// Stored before the check below, so a failed size lookup still leaves its value on the
			// downloader.
			downloader.totalLength = length;
			// An unknown length (-1) or zero length goes through the IOException handler and sends
			// message 0.
			if (length <= 0)
				throw new IOException("无法获知文件大小 ");

			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				progressView.post(new NoSdCardToastRunnable(progressView, context));
			} else {

				File file = new File(ImageFileUtils.getDataDir() + fileName);
				// Only an exact byte-size match counts as a finished earlier download; any other
				// size is overwritten.
				if (file.exists() && file.length() == length) {

					LogUtil.logDebug("文件下载", "文件存在");
				} else {

					new File(file.getParent()).mkdirs();

					file.createNewFile();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						float count = 0;
						while ((ch = is.read(buf)) != -1) {
							// Dismissing the loading dialog acts as cancellation: the method
							// returns and no install is posted.
							if (!progressView.loadingDialog.isShowing()) {
								LogUtil.logDebug("文件下载", "取消下载");
								return;
							}
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							downloader.progress = count;

							// 传过来的length是字节
							// count 的单位是b，这里转化要注意
							String progressText = "";
							// Example: length 5,242,880 bytes is 5.0 M, so the total shows in M;
							// at count 524,288 (0.5 M) the kb branch gives "512.00kb/5.0M".
							if ((length / 1024 / 1024f) > 1) {
								if ((count / 1024 / 1024) > 1) {
									progressText = new StringBuilder().append(
											new DecimalFormat("#.00").format(Math.round(((count / 1024 / 1024)) * 100) / 100f))
											.append("M").append("/").append((Math.round(length / 1024 / 1024f * 100) / 100f))
											.append("M").toString();
								} else {
									progressText = new StringBuilder()
											.append(new DecimalFormat("#.00").format(Math.round(((count / 1024)) * 100) / 100f)).append("kb")
											.append("/").append((Math.round(length / 1024 / 1024f * 100) / 100f)).append(
													"M").toString();
								}
							} else {

								// Files of 1 M or less show both values in kb.
								progressText = new StringBuilder()
										.append(new DecimalFormat("#.00").format(Math.round(((count / 1024)) * 100) / 100f)).append("kb")
										.append("/").append((Math.round(length / 1024f * 100) / 100f)).append("kb")
										.toString();
							}
							downloader.progressText = progressText;
							// Posted through the handler because this loop runs off the UI thread.
							progressView.post(new DownloadProgressRunnable(progressView, progressText, context));

						}
					}

					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				}

				// 安装
				progressView.post(new InstallApkRunnable(progressView, context));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			progressView.sendEmptyMessageWhat(0);
		} catch (IOException e) {
			e.printStackTrace();
			progressView.sendEmptyMessageWhat(0);
		}
	}
}
