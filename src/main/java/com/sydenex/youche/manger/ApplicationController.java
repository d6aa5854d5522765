/*
 * Application object holding process-wide state: the singleton instance, the lazily built
 * ActivityStack, the Volley request queue, the image fetcher and the WeChat and QQ SDK handles,
 * plus server addresses and flags read by other screens. onCreate must run first, since
 * getInstance returns null until it sets instance. Logout flows from the listener that showDialog
 * attaches, through logout and registerCallback, into the Huanxin manager, whose success callback
 * opens the login screen.
 */
package com.sydenex.youche.manger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.sydenex.youche.huanxin.notification.HuanxinManager;
import com.sydenex.youche.image.ImageFetcher;
import com.sydenex.youche.image.ImageLoaderSetup;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.CrashHandler;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Application class. The work in onCreate only runs in the main process named
 * "com.sydenex.youche.ui"; other processes of the app return early.
 */
public class ApplicationController  extends FrontiaApplication{

	/**
	 * Only one prompt dialog is shown at a time; showDialog checks whether this one is still
	 * visible before building another.
	 */
	static PromptDialog currentDialog;
	private static ActivityStack activityManager=null;
	private RequestQueue requestQueue;// 请求队列
	private String tag;
	private long lastTime = 0;
	private static ApplicationController instance;
	public static String deviceId = null;
	/**
	 * Replaced in onCreate by the address stored in AppPrefs.
	 */
	public static String siteUrl = "http://www.oldsite.example";

	public static String serverUrl = "http://app.mainsite.example";

	// Hosts that ApiRequests sends the WeChat API and phone-area requests to.
	public static String weixinApiUrl = "https://api.weixin.qq.com";

	public static String phoneAreaUrl = "http://app.12gang.com";
	
	public static List cachedList = new ArrayList();

	private static ImageFetcher dataHelper;
	private static IWXAPI wxApi = null;
	private static Tencent tencent = null;
	/**
	 * Built on first use. initWxApi stores the new instance through setWxApi before calling back
	 * here, so the lazy check does not recurse.
	 */
	public static IWXAPI getWxApi() {
		if(wxApi == null){
			initWxApi();
		}
		return wxApi;
	}
	
	/**
	 * Scans the running processes for the given pid and returns that process's name. If
	 * PackageManager cannot resolve application info for the process name, the call throws and the
	 * entry is skipped. The result is then null when no matching entry resolves, and onCreate
	 * treats null like a non-main process.
	 */
	private String getProcessName(int pid) {  
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);   
        List<ActivityManager.RunningAppProcessInfo> i = am.getRunningAppProcesses();  
        PackageManager pm = this.getPackageManager();  
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = i.iterator();  
        while (iterator.hasNext()) {  
            ActivityManager.RunningAppProcessInfo info = iterator.next();  
              
            try {                 
                if (info.pid == pid) {  
                    pm.getApplicationLabel(pm.getApplicationInfo(  
                            info.processName, PackageManager.GET_META_DATA));  
                    return info.processName;  
                }  
            }  
            catch(Exception e) {  
                // 取不到应用信息的进程跳过
            }  
        }
        return null; 
    }
	public static void setWxApi(IWXAPI wxa) {
		wxApi = wxa;
	}
	
	public static void setTencent(Tencent t) {
		tencent = t;
	}
	
	public static Tencent getTencent() {
		if(tencent == null){
			initTencent();
		}
		return tencent;
	}

	public static synchronized ApplicationController getInstance() {
		return instance;
	}

	/**
	 * Does nothing when the stack has no activity, since the dialog needs one as its owner; only
	 * the first element of the content array is filled.
	 */
	public static void showDialog(String str) {
		if (currentDialog == null || !currentDialog.isShowing()) {
			if (getActivityManager().getTopActivity() != null) {
				String[] content = new String[3];
				content[0] = str;
				View.OnClickListener l1= new LogoutClickListener();
				currentDialog = new PromptDialog(getActivityManager()
						.getTopActivity(), content, null,
						l1, false);
				currentDialog.show();
			}
		}
	}

	public static ImageFetcher getDataHelper() {
		if (dataHelper == null) {
			// Uses the application instance as its context, so onCreate must already have run.
			dataHelper = new ImageFetcher(getInstance());
		}
		return dataHelper;
	}

	public static ActivityStack getActivityManager() {
		if (activityManager == null) {
			activityManager = ActivityStack.getInstance();
		}
		return activityManager;
	}

	public static void logout() {
		// Logs out of the chat service asynchronously; LogoutCallback then moves to the login
		// screen.
		getInstance().registerCallback(new LogoutCallback());
	}

	public static void initWxApi() {
		setWxApi(WXAPIFactory.createWXAPI(getInstance(), "YOUR_WECHAT_APP_ID", true));
		getWxApi().registerApp("YOUR_WECHAT_APP_ID");
	}
	
	public static void initTencent() {
		setTencent(Tencent.createInstance("YOUR_QQ_APP_ID", getInstance()));
	}

	public static String homeUrl = "http://app.mainsite.example";
	public static String newsUrl = "http://app.mainsite.example/carnews.html";
	public static String videoUrl = "http://a.mainsite.example/carvideo.html";
	public static String weixinUrl = "http://app.mainsite.example/weixin.html";
	public static String commissioningUrl = "http://app.mainsite.example/commissioning.html";
	public static String buyingUrl = "http://app.mainsite.example/buyingcar.html";
	public static String vehiclesUrl = "http://app.mainsite.example/vehicles.html";
	public static String extraInfo = "";
	public static int counter=0;
	public static boolean enabled =true;
	public static boolean flag = false;
	public static HuanxinManager huanxinManager = new HuanxinManager();
	public static boolean loggedIn = false;
	// The home screen checks the version once per start and asks for the contacts once per user.
	public static boolean needCheckVersion = true;
	public static String contactsAskedUserId = "";
	public static String appKey = "";
	public void setLastTime(long t) {
		lastTime = t;
	}

	public void addToRequestQueue(Request req, String tag) {
		// An empty or null tag falls back to a fixed default, so cancelAll with that default
		// cancels every request added this way without a tag; the log still shows the tag as
		// passed in.
		req.setTag(TextUtils.isEmpty(tag) ? "ApplicationController"
				: tag);
		LogUtil.logDebug("Adding request to queue: ", req.getUrl());
		LogUtil.logInfoTagged("Adding tag: ", tag);
		getRequestQueue().add(req);
	}

	public void registerCallback(EMCallBack callback) {
		huanxinManager.logout(callback);
	}

	public void cancelAll(Object tag) {
		// tag must be non-null because toString is called on it; if no queue has been built yet,
		// there is nothing to cancel.
		LogUtil.logInfoTagged("cancel tag: ", tag.toString());
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}

	public void setHuanxinUser(String userName) {
		huanxinManager.setUserName(userName);
	}
	
	public void setHuanxinPassword(String password) {
		huanxinManager.setPassword(password);
	}

	public String getHuanxinUser() {
		return huanxinManager.getUserName();
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}
	
	public String getTag() {
		return tag;
	}
	
	public long getLastTime() {
		return lastTime;
	}

	@Override
	public void onCreate() {
		 
		super.onCreate();
		// Set before anything else, so the helpers below that call getInstance receive a context.
		instance = this;
		siteUrl = AppPrefs.getIp(instance);
		// Image loader setup runs in every process, before the process check.
		ImageLoaderSetup.init(getInstance(), 200, 200);
		String processName = getProcessName(android.os.Process.myPid());
		// Main-process work: the Baidu map SDK, the chat service, the crash handler and the WeChat
		// and QQ handles are all created eagerly here, while other processes return.
		if(processName != null&&processName.equalsIgnoreCase("com.sydenex.youche.ui")){
			
			SDKInitializer.initialize(getApplicationContext());
			//聊天服务初始化
			LogUtil.logInfoTagged("ApplicationController", (huanxinManager.init(getInstance()))+"<-环信初始化结果");
			EMChat.getInstance().setDebugMode(false);
			CrashHandler.getInstance().init(getApplicationContext());
			getWxApi();
			getTencent();
		  }else{
			  //获取的进程名称为空,或者不是app主进程
			  LogUtil.logError("ApplicationController", "enter the service process!");
			  return;
		  }
	}
}
