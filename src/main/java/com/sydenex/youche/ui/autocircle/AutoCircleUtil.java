/*
 * Helpers for the circle screens. Two static checks compare an id with values from the user
 * profile returned by UserPrefsHelper.getDetailInfo. An instance method fetches a shared post's
 * details and opens its detail screen. The instance keeps a LoadingHandler built from the
 * constructor's Context; the handler is sent message 3 before the request and message 0 when the
 * response is handled, and the same Context is used to parse the data and start the activity.
 */
package com.sydenex.youche.ui.autocircle;

import android.content.Context;
import android.content.Intent;

import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetNotificationParticulars;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsActivtiyV2;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.util.CrashHandler;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 圈子相关的工具类
 */
public class AutoCircleUtil {
	/** UI界面用的Handler*/
	LoadingHandler myHandle;
	/** Context */
	Context mContext;
	/**界面跳转的Intent*/
	Intent mIntent;
    public AutoCircleUtil(Context mContext) {
        this.mContext = mContext;
    	myHandle = new LoadingHandler(mContext);

	}
	/** 日志标签 */
	private static final String Tag = "Util-AutoCircleUtil";
	
	/**
	 * 判断传入的地址是否是本地
	 * @param context
	 * @param id  传入的地址id
	 * @return 是否是本地  
	 */
	public static boolean isNativeLocation(Context context,int id){
		Product detail_info = UserPrefsHelper.getDetailInfo(context);
		int locality_id = -1;
		try {
			// The locality id is the second element of the location parts. A null profile, a short
			// array or a non-numeric value is swallowed and leaves -1, so an id of -1 then also
			// compares equal.
			locality_id = Integer.parseInt(detail_info.getLocationParts()[1]);
		} catch (Exception e) {
		}
		
		if(locality_id!=id){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 判断传入的品牌是否喜爱品牌
	 * @param context
	 * @param id  传入的品牌id
	 * @return 是否是喜爱品牌  
	 */
	public static boolean islikeBrand(Context context,int id){
		Product detail_info = UserPrefsHelper.getDetailInfo(context);
		int serial_id  = -1;
		try {
			List<BrandInfo> variants = detail_info.getVariants();
			if(variants.size()>0){
				// Only the first variant's brand id is compared; an empty list or any parse
				// failure keeps -1.
				serial_id = Integer.parseInt(variants.get(0).getBrandId());
			}
		} catch (Exception e) {
		}
		if(serial_id!=id){
			return false;
		}else{
			return true;
		}
	}
	
	
	/**
	 * 跳转到动态详情界面
	 * @param type  0：问车
	 * @param id  动态id
	 */
	public void GotoDynamincParticulars(final int type,long id){
		myHandle.sendEmptyMessageWhat(3);//打开
		BeanGetNotificationParticulars regixBeandata = new BeanGetNotificationParticulars();
		switch (type) {
		// Only type 0 sets an action name; any other type sends the bean without one, and the
		// success switch opens nothing for it.
		case 0:
			regixBeandata.setActionName("/share/2.0/qa/"+id);
			break;
		}
		
		ApiRequests.sendRegixRequest(regixBeandata, new DataListener() {
			
			@Override
			public void getDataSucceedListener(JSONObject result) {
				if (result.has("msg")) {
					switch (type) {
					case 0:
						AnswerV2DTO detail2dto = null;
						try {
							// Parsing happens only when the result carries a msg object; a
							// JSONException is logged and leaves detail2dto null, so no screen is
							// started.
							detail2dto = AutoCircleDTOParser.parsingShareWendaData(mContext, result.getJSONObject("msg"));
						} catch (JSONException e) {
							 LogUtil.logError(Tag, "动态数据解析出错\n" + CrashHandler.stackTraceToString(e));
						}
						if (detail2dto!=null) {
							mIntent = new Intent(mContext, AnswerParticularsActivtiyV2.class);
							mIntent.putExtra("caranswer", detail2dto);
							// NEW_TASK is set because mContext need not be an Activity, and
							// starting an activity from a non-Activity context requires that flag.
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(mIntent);
						}
						break;
					default:
						break;
					}
					
					myHandle.sendEmptyMessageWhat(0);//关闭
				}
			}
			
			@Override
			public void getDataErrorListener(String message, boolean requestStatus) {
				myHandle.sendEmptyMessageWhat(0);//关闭
			}
		}, mContext);
	}

}
