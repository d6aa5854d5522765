/*
 * Builds the settings screen, where each row opens another screen, checks for an app update,
 * clears the cache or logs out after a confirmation dialog. onCreate binds the views, then shows a
 * panel for typing a server base. A typed base or one of two fixed bases is saved through
 * AppPrefs, and the app then restarts from its launcher activity. The update check sends one
 * request; the fields dialog and myHandle are shared between that request's callback and the
 * dialog buttons.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.LoginActivity;
import com.sydenex.youche.util.ApkDownloader;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.CacheUtils;
import com.sydenex.youche.view.util.LoadingHandler;
import com.easemob.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragmentSettingActivity extends AbstractActivity{
	private RelativeLayout new_friends_remind;
	private RelativeLayout privacy_safety;
	private RelativeLayout opinion_feedback;
	private RelativeLayout examine_version;
	private RelativeLayout about_us;
	private RelativeLayout clear_cache;
	TextView clear_cache_number;
	private ImageView my_setting_main_back;
	private TextView exit;
	
	Intent mIntent;
	Context mContext;
	PromptDialog mDialog;
	LoadingHandler myHandle ;
    PromptDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fragment_setting_main);
		// mContext must be set before initRelativeLayout runs, because the cache-size lookup and
		// every listener it creates read this field.
		mContext=this;
		initRelativeLayout();
		inittemp();
	}
	/**
	 * Sends the version request and compares the reply's "version" string with the installed
	 * version name by plain equality, so any difference prompts, even "2.0" against "2.0.0". A
	 * reply without a "version" object shows nothing.
	 */
	final void getVersion(){
		// A new handler is made on each check and is also passed to ApkDownloader, so a download
		// reports through the handler of the check that started it.
		myHandle = new LoadingHandler(mContext);
		myHandle.sendEmptyMessageWhat(3);
	    Bean bean = new Bean();
	    bean.setActionName("/sys/version");
	    ApiRequests.sendRegixRequest(bean, new DataListener() {
	    @Override
	    public void getDataSucceedListener(final JSONObject jsonObject) {
	         try {
	             if (jsonObject.has("version")) {
	                 final JSONObject jsonObject1 = jsonObject.getJSONObject("version");
	                 if (!jsonObject1.getString("version").equals(UserPrefsHelper.getAppVersionName(mContext))) {
	                     // A force_update value of exactly 1 builds the dialog with no button
	                     // labels and the final flag false; any other value builds a dialog
	                     // offering "暂不更新" and "更新" with the flag true.
	                     if (jsonObject1.getInt("force_update")==1) {
	                    	 dialog = new PromptDialog(mContext, new String[]{
	                    			 "有新版本" + jsonObject1.getString("version") + "\n" + jsonObject1.getString("version_description"), null, null
	                    	    }, null, new View.OnClickListener() {
	                    	                     @Override
	                    	                     public void onClick(View view) {
	                    	                         try {
	                    	                             new ApkDownloader().download(jsonObject1.getString("download_url"), myHandle,mContext);
	                    	                         } catch (JSONException e) {
	                    	                             e.printStackTrace();
	                    	                         }
	                    	                         dialog.dismiss();
	                    	                     }
	                    	                 }, false);
	                     }else {
	                    	 dialog = new PromptDialog(mContext,new String[]{
	                    			 "有新版本" + jsonObject1.getString("version") + "\n" + jsonObject1.getString("version_description"),"暂不更新","更新"
	                    	 },null, new View.OnClickListener() {
	                    	 @Override
	                    	 public void onClick(View view) {
	                    		 try {
	                    			 new ApkDownloader().download(jsonObject1.getString("download_url"), myHandle,mContext);
	                    		 } catch (JSONException e) {
	                    			 e.printStackTrace();
	                    		 }
	                    		 dialog.dismiss();
	                    	 }
	                    	 }, true);
	                     }
	                     if(dialog!=null){
	                    	 dialog.show();
	                     }
	                 } else {
	                	 ToastUtil.showToast(mContext, "已经是最新版本", 0);
	                 }
	             }
	         } catch (JSONException e) {
	             e.printStackTrace();
	         }
	         // Message 0 is sent on both the success and error paths, so whatever message 3
	         // started is always ended, even after a JSONException.
	         myHandle.sendEmptyMessageWhat(0);
	    }
	    @Override
	    public void getDataErrorListener(String errorMsg, boolean isSessionInvalid) {
	    	myHandle.sendEmptyMessageWhat(0);
	    }
	    }, mContext);
	}
	/**关联ID*/
	private void initRelativeLayout(){
		this.new_friends_remind=(RelativeLayout)findViewById(R.id.new_friends_remind);
		this.privacy_safety=(RelativeLayout)findViewById(R.id.privacy_safety);
		this.opinion_feedback=(RelativeLayout)findViewById(R.id.opinion_feedback);
		this.examine_version=(RelativeLayout)findViewById(R.id.examine_version);
		this.about_us=(RelativeLayout)findViewById(R.id.about_us);
		this.clear_cache=(RelativeLayout)findViewById(R.id.clear_cache);
		this.clear_cache_number=(TextView)findViewById(R.id.clear_cache_number);
		try {
			// Any exception from the size lookup is caught and the label keeps its layout text.
			if (CacheUtils.getTotalCacheSize(mContext) != null) {
					this.clear_cache_number.setText(CacheUtils.getTotalCacheSize(mContext));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.exit=(TextView)findViewById(R.id.exit);
		this.my_setting_main_back=(ImageView)findViewById(R.id.my_setting_main_back);
		// Each row gets a listener holding a fixed index; MyOnClickListener maps 0 to reminders, 1
		// to safety, 2 to chat, 3 to the update check, 4 to about and 5 to cache clearing.
		new_friends_remind.setOnClickListener(new MyOnClickListener(0));
		privacy_safety.setOnClickListener(new MyOnClickListener(1));
		opinion_feedback.setOnClickListener(new MyOnClickListener(2));
		examine_version.setOnClickListener(new MyOnClickListener(3));
		about_us.setOnClickListener(new MyOnClickListener(4));
		clear_cache.setOnClickListener(new MyOnClickListener(5));
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog=new PromptDialog(mContext, new String[]{"您确定要退出？","确定","取消"}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// logout only registers a callback, so the token and login info are
						// cleared right after it returns; the move to LoginActivity happens later
						// in onSuccess.
						logout();
						UserPrefsHelper.saveToken(mContext, "", "");
						UserPrefsHelper.saveLoginInfo(mContext, "");
						mDialog.dismiss();
					}
				}, null, true);
				    mDialog.show();
			}
		});
		my_setting_main_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dofinish();
			}
		});
	}
	/**
	 * Holds the typed server base that the button in inittemp saves.
	 */
	EditText editText;
	/**
	 * Makes the testip panel visible at every start and binds its button, which saves the trimmed
	 * text through AppPrefs and restarts the app.
	 */
	private void inittemp(){
		LinearLayout ls=(LinearLayout) findViewById(R.id.testip);
		editText=(EditText) findViewById(R.id.msg);
		ls.setVisibility(View.VISIBLE);
		Button button=(Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPrefs.setIp(editText.getText().toString().trim(), mContext);
				Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());   
				// FLAG_ACTIVITY_CLEAR_TOP is added so that starting the launch intent clears the
				// activities above it and the new server base is used from a fresh start.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
				startActivity(i); 
			}
		});
	}
	/**
	 * Clears ApplicationController.flag first, then registers a callback whose success opens
	 * LoginActivity and finishes this screen. Progress and error reports are ignored, so on error
	 * the user stays here.
	 */
	final void logout() {
		ApplicationController.flag=false;
		ApplicationController.getInstance().registerCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				dofinish();
			}
			@Override
			public void onProgress(int progress, String status) {}
			@Override
			public void onError(int code, String message) {}
		});
	}
	/**
	 * The index is fixed when the listener is built; an index outside 0 to 5 falls to default and
	 * does nothing.
	 */
	class MyOnClickListener implements View.OnClickListener{
			private int index=0;
			public MyOnClickListener(int index){
				this.index=index;
			}
		@Override
		public void onClick(View view) {
			switch (this.index) {
			case 0:
				mIntent=new Intent(mContext,MyFragmentSettingRemindActivity.class);
				startActivity(mIntent);
				break;
			case 1:
				mIntent=new Intent(mContext,MyFragmentSettingSafetyActivity.class);
				startActivity(mIntent);
				break;
			case 2:
				// The "from" extra with value "sendcard" goes along with the start of
				// ChatActivity.
				mIntent=new Intent(mContext,ChatActivity.class);
				mIntent.putExtra("from", "sendcard");
				startActivity(mIntent);
				break;
			case 3:
				// Runs a fresh request on every tap, so repeated taps replace the shared dialog
				// and handler fields.
				getVersion();
				break;
			case 4:
				mIntent=new Intent(mContext,MyFragmentSeetingAboutUsAcitivity.class);
				startActivity(mIntent);
				break;
			case 5:
				// The confirm listener is attached to the second button slot, labelled "确定", while
				// the "取消" slot has none.
				mDialog=new PromptDialog(mContext, new String[]{"确定要清除吗？","取消","确定"}, null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CacheUtils.clearCache(mContext);
						// The label is set to a fixed zero text rather than being measured again
						// after clearing.
						clear_cache_number.setText("0\tK");
						mDialog.dismiss();
					}
				}, true);
			    mDialog.show();
				break;
			default:
				break;
			}
			
		}
		
	}
    
    /**
     * Stores a fixed server base and restarts from the launcher activity the same way the inittemp
     * button does; the View parameter fits a click handler declared in a layout.
     */
    public void gongwan(View view){
    	 AppPrefs.setIp("http://www.appserver.example", mContext);
 		Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());   
 		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
 		startActivity(i); 
    }
    
    /**
     * Does the same as gongwan but stores a different fixed server base.
     */
    public void neiwan(View view){
    	AppPrefs.setIp("http://192.168.0.25", mContext);
		Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());   
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
		startActivity(i); 
    }
}
