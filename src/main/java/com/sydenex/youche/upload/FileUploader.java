package com.sydenex.youche.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传一个图片文件到服务器（POST siteUrl/upload/file，multipart：uid、type、file），
 * 服务器返回 {"status":0,"url":"服务器端路径"}。构造时即开始上传。
 * type：0 车辆照片，1 头像，2 动态图片。图片长边大于 640*density 像素时先缩小。
 */
public class FileUploader {
	private static final String BOUNDARY = "----youcheUploadBoundary";
	private final UploadListener listener;
	private final File file;
	private final String userId;
	private final int type;
	private final float density;
	/**
	 * Every callback is posted to the main looper, so listeners run on the UI thread while upload
	 * runs on a worker.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public FileUploader(UploadListener listener, File file, String userId, int type, float density) {
		this.listener = listener;
		this.file = file;
		this.userId = userId;
		this.type = type;
		this.density = density;
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload();
			}
		}).start();
	}

	private byte[] readImage() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the size; no pixels are allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		// Sample doubles until the long side fits: density 2 gives max 1280, and a 4000px side
		// needs sample 4 (4000/4 = 1000).
		int max = (int) (640 * density);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > max) {
			sample *= 2;
		}
		// Fresh options so inJustDecodeBounds is off and the second decode returns pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Always re-encoded as JPEG at quality 85, which is why the file part is named .jpg.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		bitmap.recycle();
		return out.toByteArray();
	}

	private void upload() {
		try {
			if (!file.exists()) {
				postError("图片文件不存在");
				return;
			}
			byte[] data = readImage();
			if (data == null) {
				postError("图片读取失败");
				return;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(ApplicationController.siteUrl
					+ "/upload/file").openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			writeField(out, "uid", userId);
			writeField(out, "type", type + "");
			// Drops the last extension and adds .jpg: a.b.png becomes a.b.jpg, noext becomes
			// noext.jpg.
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName().replaceAll("\\.[^.]*$", "") + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			final long total = data.length;
			int sent = 0;
			// Written in 8192-byte chunks with one progress post each: 20000 bytes report 8192,
			// 16384, then 20000.
			while (sent < data.length) {
				int n = Math.min(8192, data.length - sent);
				out.write(data, sent, n);
				sent += n;
				// Copied into a final local because the posted Runnable runs later, after sent has
				// moved on.
				final long done = sent;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onProgressListener(done, total);
					}
				});
			}
			// The closing boundary ends with "--" to end the multipart body.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			// in is null-checked below because getErrorStream may return null.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while (in != null && (len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			conn.disconnect();
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			// Only status 0 counts as success; a missing status is read as -1.
			if (reply.optInt("status", -1) == 0) {
				final String url = reply.getString("url");
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onUpLoadOverOk(url);
					}
				});
			} else {
				postError(reply.optString("msg", "图片上传失败"));
			}
		} catch (Exception e) {
			LogUtil.logInfo("图片上传失败：" + e);
			postError("");
		}
	}

	private void writeField(DataOutputStream out, String name, String value) throws Exception {
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
	}

	private void postError(final String error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onUpLoadOverError(error);
			}
		});
	}
}
