package com.sydenex.youche.network;

import org.json.JSONObject;

/**
 *歌数据使用统一的接口去接受返回 。<br>
 * （这个接口的两个函数使用的时候必须要定义）<br>
 * 
 * 
 */
public interface DataListener {
	/**
	 * 此函数用于处理Succeed的情况
	 */
	public void getDataSucceedListener(JSONObject data);

	/**
	 * 此函数用于处理Error情况
	 */
	public void getDataErrorListener(String errorDesc,boolean errorCode);
}
