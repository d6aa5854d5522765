// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.cloud.HttpFileManager): not the real SDK.
// Downloads a file: a local path (absolute, file://, or relative to the storage) is copied; an
// http(s) URL is read with HttpURLConnection.
package com.easemob.cloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import android.content.Context;

public class HttpFileManager {

	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl;
	}

	public void downloadFile(String remoteUrl, String localPath, Map headers, CloudOperationCallback callback) {
		try {
			InputStream in;
			long total;
			if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
				URLConnection connection = new URL(remoteUrl).openConnection();
				if (headers != null) {
					for (Object key : headers.keySet()) {
						connection.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
					}
				}
				in = connection.getInputStream();
				total = connection.getContentLength();
			} else {
				String path = remoteUrl.startsWith("file://") ? remoteUrl.substring(7) : remoteUrl;
				File source = path.startsWith("/") ? new File(path) : new File(storageUrl, path);
				in = new FileInputStream(source);
				total = source.length();
			}
			File target = new File(localPath);
			target.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					if (total > 0) {
						callback.onProgress((int) (done * 100 / total));
					}
				}
			} finally {
				in.close();
				out.close();
			}
			callback.onSuccess(localPath);
		} catch (Exception e) {
			callback.onError(e.toString());
		}
	}
}
