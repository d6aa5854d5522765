/*
 * Connects a WebView page to native picker screens and a photo upload. Each constructor registers
 * three JavaScript bridge objects under the names "app", "choose" and "function". Calls from the
 * page hand their work to myHandle, which starts a picker with a request code. The host must
 * forward each result to doActivityResult, which replies to the page by loading a javascript: URL.
 * For photos, choosePhoto records in photoChooseFunction whether a head photo was asked for, and
 * the result later reads that field to pick the upload type and the page callback.
 */
package com.sydenex.youche.ui.webview;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.sydenex.youche.activity.ChooseAreaSelectionCityActivity;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.upload.FileUploader;
import com.sydenex.youche.upload.UploadListener;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;
import com.sydenex.youche.view.util.PhotoManipulation;

import java.io.File;
import java.util.ArrayList;

public class WebJSUtilActivity {

	/**
	 * Used both to run bridge calls through post() and to send the what codes 3 and 0 around an
	 * upload.
	 */
	LoadingHandler myHandle;
	WebView mShoppingWebView;
	private static final int REQUEST_CODE_CHOOSEAREA = 1018;// 城市
	private static final int REQUEST_CODE_CHOOSEBRAND = 1019;// 品牌
	private static final int REQUEST_CODE_CHOOSEMODELS = 1020;// 车系
	// 图片选择
	private static final int REQUEST_CODE_PHOTO = 1008;
	Context mContext;
	private static final int PHOTO_photoChooseFunction_Driver = 1;// 实际照片选择
	private static final int PHOTO_photoChooseFunction_Head = 0;// 实际照片选择
	/**
	 * Set by choosePhoto before the picker starts and read when its result comes back, so it stays
	 * Driver until the page asks for a photo.
	 */
	int photoChooseFunction = PHOTO_photoChooseFunction_Driver;
	/**
	 * Stays 1 until a constructor reads the display metrics; it is passed on to FileUploader.
	 */
	private float density = 1;// 分辨率
	/**
	 * Only the fragment constructor sets this to false; it decides whether gotoActivity uses
	 * mActivity or mFragment.
	 */
	boolean IsAcivity = true;

	// 将选择结果回调
	public void doActivityResult(int requestCode, Intent data) {
		// data must not be null, because every case reads extras from it directly; unknown request
		// codes are ignored.
		switch (requestCode) {
		case REQUEST_CODE_PHOTO:
			if (data.hasExtra("list")) {
				ArrayList<String> list = data.getStringArrayListExtra("list");
				// Only the first returned path is uploaded, even if the list holds more.
				if (list != null && list.size() > 0)// 照片回来在这里
				{
					if (photoChooseFunction == PHOTO_photoChooseFunction_Head) {
						uploadImage(list.get(0), true);
					} else {
						uploadImage(list.get(0), false);
					}
				}
			}
			break;

		case REQUEST_CODE_CHOOSEAREA: // 选择城市
			if (data.hasExtra("cityid")) {
				// A missing cityid would give -1, and the name goes through jsString, so id 12
				// gives setCityInfo(12,'...').
				mShoppingWebView.loadUrl("javascript: setCityInfo("
						+ data.getIntExtra("cityid", -1) + ","
						+ jsString(data.getStringExtra("cityname")) + ")");
			}
			break;
		case REQUEST_CODE_CHOOSEBRAND:// 选择品牌
			if (data.hasExtra("carId")) {
				// "42" is passed as setBrandId(42), while a non-numeric id is passed as a quoted
				// string.
				mShoppingWebView.loadUrl("javascript: setBrandId("
						+ jsNumberOrString(data.getStringExtra("carId")) + ")");;
			}
			break;
		case REQUEST_CODE_CHOOSEMODELS:// 选择车系
			if (data.hasExtra("carId")) {
				mShoppingWebView.loadUrl("javascript: setCarId("
						+ jsNumberOrString(data.getStringExtra("carId")) + ")");;
			}
			break;
		}
	}

	/**
	 * 生成 JavaScript 字符串字面量，非字母数字字符以 \\uXXXX 形式输出
	 */
	private static String jsString(String value) {
		// A null value becomes the text "null", so the page receives 'null' instead of an error.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * 整数按数字输出，其他内容按字符串字面量输出
	 */
	private static String jsNumberOrString(String value) {
		if (value != null) {
			try {
				// " 42 " gives 42 and "007" gives 7; a blank value, text, or a number that
				// overflows a long throws and falls through to the quoted form.
				return String.valueOf(Long.parseLong(value.trim()));
			} catch (NumberFormatException e) {
			}
		}
		return jsString(value);
	}

	/**
	 * 活动中的跳转
	 * 
	 * @param data
	 * @param requestCode
	 */
	final void gotoActivity(Intent data, int requestCode) {
		// The component that starts the picker is the one whose onActivityResult receives the
		// result, so this must match the constructor that was used.
		if (IsAcivity) {
			mActivity.startActivityForResult(data, requestCode);
		} else {
			mFragment.startActivityForResult(data, requestCode);
		}
	}

	AbstractActivity mActivity;
	private Fragment mFragment;

	/**
	 * The fragment must already be attached, since getActivity() is dereferenced at once for the
	 * context, handler and metrics.
	 */
	public WebJSUtilActivity(Fragment context, WebView webview) {
		IsAcivity = false;
		mShoppingWebView = webview;
		mContext = context.getActivity();
		mFragment = context;
		myHandle = new LoadingHandler(context.getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		context.getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		density = dm.density;

		// These names are the objects that page scripts call, for example app.back() or
		// choose.chooseArea().
		mShoppingWebView.addJavascriptInterface(new GetHtmlObject(this), "app");
		mShoppingWebView.addJavascriptInterface(new gotoChooseActivity(this),
				"choose");// 选择照片
		mShoppingWebView.addJavascriptInterface(new JsFunctionToActivity(
				myHandle, context.getActivity(), mShoppingWebView), "function");// 功能函数
	}

	public WebJSUtilActivity(AbstractActivity context, WebView webview) {
		mShoppingWebView = webview;
		mContext = context;
		mActivity = context;
		myHandle = new LoadingHandler(context);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		mShoppingWebView.addJavascriptInterface(new GetHtmlObject(this), "app");
		mShoppingWebView.addJavascriptInterface(new gotoChooseActivity(this),
				"choose");
		mShoppingWebView.addJavascriptInterface(
				new JsFunctionToActivity(myHandle, context, mShoppingWebView),
				"function");
	}

	/**
	 * isHead 为 true 时上传头像(类型 1)，否则上传车的照片(类型 0)
	 */
	private void uploadImage(final String str, final boolean isHead) {
		// Code 3 is sent before the upload starts, and code 0 is sent on both the success and the
		// error path.
		myHandle.sendEmptyMessageWhat(3);
		new FileUploader(new UploadListener() {

			@Override
			public void onUpLoadOverOk(final String result) {
				myHandle.sendEmptyMessageWhat(0);
				// An empty result reaches neither callback; a non-empty path is quoted by jsString
				// before it is handed to the page.
				if (!result.equals("")) {
					if (isHead) {
						mShoppingWebView.loadUrl("javascript: setHeadPath("
								+ jsString(result) + ")");
					} else {
						mShoppingWebView.loadUrl("javascript: setImagePath("
								+ jsString(result) + ")");
					}
				}
			}

			@Override
			public void onProgressListener(long totalByte, long sendByte) {
			}

			@Override
			public void onUpLoadOverError(String reason) {
				myHandle.sendEmptyMessageWhat(0);
				if (isHead) {
					// On error the callback is called with no argument, so the page receives
					// undefined.
					mShoppingWebView.loadUrl("javascript: setHeadPath()");
				} else {
					mShoppingWebView.loadUrl("javascript: setImagePath()");
				}
			}
		}, new File(str),
				String.valueOf(UserPrefsHelper.getLoginInfo(mContext).getUserId()),
				isHead ? 1 : 0, density);
	}

	public static class GetHtmlObject {

		public GetHtmlObject(WebJSUtilActivity context) {
			this.activity = context;
		}

		final WebJSUtilActivity activity;

		@JavascriptInterface
		public void back() {
			// In fragment mode the runnable does nothing, so back() has no effect there.
			activity.myHandle.post(new Runnable() {

				@Override
				public void run() {
					if (activity.IsAcivity)
						activity.mActivity.dofinish();
				}
			});

		}
	}

	public static class gotoChooseActivity {

		final WebJSUtilActivity activity;

		public gotoChooseActivity(WebJSUtilActivity activity) {
			this.activity = activity;
		}

		/**
		 * 城市选择
		 */
		@JavascriptInterface
		public void chooseArea() {
			activity.myHandle.post(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(activity.mContext,
							ChooseAreaSelectionCityActivity.class);
					// Tells the city picker it was opened from the web page, for a city rather
					// than a brand.
					intent.putExtra("web", true);
					intent.putExtra("isbrand", false);
					activity.gotoActivity(intent,
							WebJSUtilActivity.REQUEST_CODE_CHOOSEAREA);
				}
			});
		}

		/**
		 * 品牌选择
		 */
		@JavascriptInterface
		public void chooseBrand(final String cityId) {
			activity.myHandle.post(new Runnable() {

				@Override
				public void run() {
					try {
						Intent intent = new Intent(activity.mContext,
								ChooseCarBrandActivity.class);
						intent.putExtra("from", "webbrand");
						// A cityId that is null or not an int, such as "abc", throws here, and the
						// catch shows a toast instead of opening the picker.
						intent.putExtra("cityid", Integer.parseInt(cityId));
						activity.gotoActivity(intent,
								WebJSUtilActivity.REQUEST_CODE_CHOOSEBRAND);
					} catch (Exception e) {
						ToastUtil.showToast(activity.mContext, "参数转换失败",
								Toast.LENGTH_SHORT);
					}
				}
			});
		}

		/**
		 * 车系选择
		 */
		@JavascriptInterface
		public void chooseModels() {
			activity.myHandle.post(new Runnable() {

				@Override
				public void run() {
					// Unlike chooseBrand, no city id is passed here; only the "webmodels" source
					// is set.
					Intent intent = new Intent(activity.mContext,
							ChooseCarBrandActivity.class);
					intent.putExtra("from", "webmodels");
					activity.gotoActivity(intent,
							WebJSUtilActivity.REQUEST_CODE_CHOOSEMODELS);
				}
			});
		}

		/**
		 * 选择照片
		 * 
		 * @param type
		 *            0为司机，1为车辆
		 */
		@JavascriptInterface
		public void choosePhoto(final String type) {
			activity.myHandle.post(new Runnable() {

				@Override
				public void run() {
					try {
						Intent intent = new Intent(activity.mContext,
								PhotoManipulation.class);
						// Passes 0 under the "max" key to the photo picker.
						intent.putExtra("max", 0);// 照片的张数
						// "0" selects Head and adds the ishead extra, and any other integer such
						// as "1" selects Driver. Non-numeric input leaves photoChooseFunction
						// unchanged and shows a toast.
						if (Integer.parseInt(type) == 0) {
							activity.photoChooseFunction = WebJSUtilActivity.PHOTO_photoChooseFunction_Head;// 实际照片选择
							intent.putExtra("ishead", true);// 头像
						} else {
							activity.photoChooseFunction = WebJSUtilActivity.PHOTO_photoChooseFunction_Driver;// 实际照片选择
						}

						activity.gotoActivity(intent,
								WebJSUtilActivity.REQUEST_CODE_PHOTO);
					} catch (Exception e) {
						ToastUtil.showToast(activity.mContext, "参数转换失败",
								Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}
}
