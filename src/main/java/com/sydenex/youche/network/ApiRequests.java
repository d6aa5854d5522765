/*
 * Sends the app's API calls through the shared Volley queue and turns each reply into one
 * DataListener callback. Each send method first reads the saved network type. An empty value means
 * offline: the method shows a toast, calls the error callback with an empty description and false,
 * and queues nothing. Otherwise it joins a base address with the action name or Regix path, wraps
 * it in a request subclass that adds buildCommonHeaders, and queues it with a single-attempt retry
 * policy. checkStatus and checkFlag decide which replies reach the caller.
 */
package com.sydenex.youche.network;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsActivtiyV2;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类中的函数是用来发送一个请求。<br>
 * 接受的参数是请求的描述。<br>
 * 返回的数据类型统一为JSONObject。<br>
 */
public class ApiRequests {
	/**
	 * Per-attempt timeout in milliseconds, as DefaultRetryPolicy expects, so 60000 is 60 seconds.
	 */
	private static final int TIMEOUT_MS = 60000;

	/**
	 * Sends to siteUrl with the given method. Body parameters come from ParamsStringRequest, and
	 * only replies that checkStatus accepts reach the success callback.
	 */
	public static void sendRequest(final Bean bean, int requestMethod,
			final DataListener listener, final Context context) {
		// The offline error callback runs synchronously, before this method returns, so callers
		// must not expect it to arrive later.
		if (UserPrefsHelper.getNetworkType(context).equals("")) {
			ToastUtil.showToast(context, "未连接网络，请检查网络设置", Toast.LENGTH_SHORT);
			listener.getDataErrorListener("", false);
			return;
		}
		LogUtil.logInfo("调用网络请求，请求的接口为－>" + bean.getActionName());
		LogUtil.logInfo("请求的URL为->" + ApplicationController.siteUrl
				+ bean.getActionName());
		String url = "";
		// DELETE requests carry their parameters in the URL
		if (requestMethod != Request.Method.DELETE) {
			url = ApplicationController.siteUrl + bean.getActionName();
		} else {
			// The Regix path replaces the bare action name because Volley writes no form body for
			// DELETE, so getParams would not be sent.
			Regix regix = new Regix();
			url = ApplicationController.siteUrl + regix.geturl(bean);
		}
		// Network failures, such as a timeout or an HTTP error, are passed to the caller's error
		// callback.
		StringRequest requset = new ParamsStringRequest(requestMethod, url,
				new ApiResponseListener(bean, context, listener),
				notifyingErrorListener(listener), bean, context);
		
		


		// With zero retries, a request that times out fails once after 60 seconds. The backoff
		// multiplier only matters if retries are raised.
		requset.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,

		0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(requset,
				bean.getActionName());
	}

	/**
	 * Shared failure handler for sendRequest and sendRequestToAltHost. Every VolleyError gets the
	 * same empty description and false as the offline case, so callers cannot tell the two apart.
	 */
	private static Response.ErrorListener notifyingErrorListener(
			final DataListener listener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.getDataErrorListener("", false);
			}
		};
	}

	/**
	 * Issues a GET, the method of the three-argument StringRequest constructor, with no body.
	 * StatusResponseListener applies checkStatus, and StatusErrorListener logs failures first.
	 */
	public static void sendRegixRequest(Bean bean, DataListener listener,
			Context context) {
		if (UserPrefsHelper.getNetworkType(context).equals("")) {
			ToastUtil.showToast(context, "未连接网络，请检查网络设置",
					Toast.LENGTH_SHORT);
			listener.getDataErrorListener("", false);
			return;
		}
		Regix regix = new Regix();
		StringRequest requset = new StatusStringRequest(
				ApplicationController.siteUrl + regix.geturl(bean),
				new StatusResponseListener(context, listener, bean),
				new StatusErrorListener(bean, listener), context);

		requset.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,

		0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(requset,
				bean.getActionName());

	}

	/**
	 * Builds a new map on each call, so values reflect the preferences at the moment Volley asks
	 * for headers. Spaces are stripped from the version and model strings, so "AB 12" becomes
	 * "AB12".
	 */
	static Map buildCommonHeaders(Context context) {
		Map map = new HashMap();
		map.put("dev", "Android");
		map.put("Imei", CommonUtils.getDeviceId2(context));
		map.put("dev-name", android.os.Build.MODEL.replace(" ", ""));
		map.put("uid", UserPrefsHelper.getLastUserId(context));
		map.put("os-ver",
				android.os.Build.VERSION.RELEASE.replace(" ", ""));
		map.put("client-ver",
				UserPrefsHelper.getAppVersionName(context).replace(" ", ""));
		map.put("network",
				UserPrefsHelper.getNetworkType(context));
		return map;
	}

	/**
	 * Same flow as sendRequest, but against serverUrl with AltHostParamsRequest.
	 * FlagResponseListener accepts replies by their boolean flag through checkFlag rather than by
	 * a status code.
	 */
	public static void sendRequestToAltHost(final Bean bean, int requestMethod,
			final DataListener listener, final Context context) {
		if (UserPrefsHelper.getNetworkType(context).equals("")) {
			ToastUtil.showToast(context, "未连接网络，请检查网络设置", Toast.LENGTH_SHORT);
			listener.getDataErrorListener("", false);
			return;
		}
		LogUtil.logInfo("调用网络请求，请求的接口为－>" + bean.getActionName());
		LogUtil.logInfo("请求的URL为->" + ApplicationController.serverUrl
				+ bean.getActionName());
		String url = "";
		if (requestMethod != Request.Method.DELETE) {
			url = ApplicationController.serverUrl + bean.getActionName();
		} else {
			Regix regix = new Regix();
			url = ApplicationController.serverUrl + regix.geturl(bean);
		}

		StringRequest requset = new AltHostParamsRequest(requestMethod, url,
				new FlagResponseListener(bean, context, listener),
				notifyingErrorListener(listener), bean, context);

		requset.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,

		0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(requset,
				bean.getActionName());
	}

	/**
	 * GET to weixinApiUrl plus the Regix path. Any JSON reply is forwarded with no status or flag
	 * check.
	 */
	public static void sendWeixinRequest(Bean bean,
			final DataListener listener, final Context context) {
		if (UserPrefsHelper.getNetworkType(context).equals("")) {
			ToastUtil.showToast(context, "未连接网络，请检查网络设置",
					Toast.LENGTH_SHORT);
			listener.getDataErrorListener("", false);
			return;
		}
		Regix regix = new Regix();
		String url = ApplicationController.weixinApiUrl + regix.geturl(bean);
		LogUtil.logInfo("微信请求，URL为->" + url);
		StringRequest requset = new WeixinStringRequest(url,
				new WeixinResponseListener(listener), new LogErrorListener(bean, listener), context);
		requset.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
		0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(requset,
				bean.getActionName());
	}

	/**
	 * GET to phoneAreaUrl plus the Regix path. PhoneAreaErrorListener logs failures before the
	 * error callback.
	 */
	public static void sendPhoneAreaRequest(Bean bean,
			final DataListener listener, final Context context) {
		if (UserPrefsHelper.getNetworkType(context).equals("")) {
			ToastUtil.showToast(context, "未连接网络，请检查网络设置",
					Toast.LENGTH_SHORT);
			listener.getDataErrorListener("", false);
			return;
		}
		Regix regix = new Regix();
		String url = ApplicationController.phoneAreaUrl + regix.geturl(bean);
		LogUtil.logInfo("获取手机归属地请求，URL为->" + url);
		StringRequest requset = new PhoneAreaStringRequest(url,
				new PhoneAreaListener(listener), new PhoneAreaErrorListener(
						bean, listener), context);
		requset.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
		0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(requset,
				bean.getActionName());
	}

	/**
	 * Returns true for status 0 and for any code not listed below. Returns false for the listed
	 * codes, after showing a dialog or toast, and false when status is absent or cannot be read as
	 * an int. For example, {"status":45012} shows the ID-number toast and returns false.
	 */
	static boolean checkStatus(JSONObject data, Context context) {
		if (data.has("status")) {
			try {
				int retCode = data.getInt("status");
				switch (retCode) {
				case 0:
					LogUtil.logInfoTagged("data", data.toString());
					return true;
				case 42011:
					ApplicationController.showDialog("您长时间未操作，请重新登录");
					return false;
				case 405:
					ToastUtil.showToast(ApplicationController.getInstance(),
							"没有该方法", Toast.LENGTH_LONG);
					ApplicationController.showDialog("您长时间未操作，请重新登录");
					return false;
				case 45011:
				case 45012:
					ToastUtil.showToast(ApplicationController.getInstance(),
							"您填写的身份证号码已被使用。如有疑问，请联系消息－车小秘。", Toast.LENGTH_LONG);
					return false;
				case 41040:
					ToastUtil.showToast(ApplicationController.getInstance(),
							"抱歉，就在刚刚，动态的主人删除了这条动态，再看看其它动态吧", Toast.LENGTH_LONG);
					// Only a request sent from an AnswerParticularsActivtiyV2 closes that activity
					// through dofinish. Other callers see only the toast.
					if(context instanceof AnswerParticularsActivtiyV2) {
						AnswerParticularsActivtiyV2 activityV2 = (AnswerParticularsActivtiyV2) context;
						activityV2.dofinish();
					}
					return false;

				default:
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * Returns false when the flag key is missing or cannot be read as a boolean, so
	 * FlagResponseListener drops such replies. A false flag shows the whole reply text as a long
	 * toast.
	 */
	static boolean checkFlag(JSONObject data, Context context) {
		if (data.has("flag")) {
			try {
				if (data.getBoolean("flag")) {
					LogUtil.logInfoTagged("data", data.toString());
					return true;
				} else {
					ToastUtil.showToast(context, data.toString(),
							Toast.LENGTH_LONG);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return false;
	}
}
