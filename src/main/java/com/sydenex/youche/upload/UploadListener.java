package com.sydenex.youche.upload;

/**
 * 文件上传的回调（回调在主线程中执行）
 */
public interface UploadListener {
	/**
	 * 上传成功，参数为服务器端的文件路径
	 */
	public void onUpLoadOverOk(String result);

	/**
	 * 上传进度：已发送的字节数，总字节数
	 */
	public void onProgressListener(long transferredSize, long totalSize);

	/**
	 * 上传失败，参数为空字符串时表示网络错误
	 */
	public void onUpLoadOverError(String error);
}
