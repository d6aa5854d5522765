/*
 * Shows a screen where a friend asks the current user to help add the V mark, and reports the
 * user's answer back to the calling screen. onCreate reads the friend id and list position from
 * the intent extras, binds the views, and requests the friend's profile. On success,
 * initDataToview fills the views from the parsed Product. Accepting posts status 1 to /mine/vip
 * and, if the server confirms, finishes with RESULT_OK carrying the position. The back icon, the
 * decline button and the back key all finish with RESULT_CANCELED.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBacklogHelpAddVipActivity extends SlidingNoAnimationActivity{

	/**
	 * Created in onCreate; receives what 3 before the profile request and what 0 after it, on both
	 * success and error.
	 */
	LoadingHandler handle;

	/**
	 * Both values come from the intent extras in onCreate. position is only passed back through
	 * reback on success.
	 */
	long friends_id;
	int position;
	Product mUserDetailsInfoDTO;//用户信息
	private ImageView add_v_title_back;
	private TextView  invite_title;
    private TextView  add_v_ok;
    private TextView  add_v_no;
    private ImageView friends_touxiang;
	private TextView  friends_name;
	private ImageView friends_sexshow;
	private ImageView friends_vshow;
	private ImageView buycar_image;
	private TextView  buy_car_info;
	private LinearLayout buycar_layout;
	private ProgressBar friends_touxiang_bar;

	/**
	 * Set to this in onCreate before the handler and requests use it.
	 */
	Context mContext;

	private void getUserInfo(long id) {
		// An id of 0 or less sends no request, so the views keep their layout defaults.
		if (id > 0) {
			handle.sendEmptyMessageWhat(3);
			Bean bean = new Bean();
			bean.setToken(UserPrefsHelper.getLastToken(mContext));
			bean.setActionName("/user/info/"+id);
			ApiRequests.sendRegixRequest(bean, new DataListener() {
				@Override
				public void getDataSucceedListener(JSONObject data) {
					try {
						JSONObject datas = data.getJSONObject("userinfo");
						// If parsing throws, initDataToview is skipped, but what 0 is still sent
						// below.
						mUserDetailsInfoDTO = UserPrefsHelper.parseUserInfo(datas);
						initDataToview();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handle.sendEmptyMessageWhat(0);
				}
				
				@Override
				public void getDataErrorListener(String data, boolean isShowtoast) {
					handle.sendEmptyMessageWhat(0);
				}
			}, mContext);
		}
	}
	
	/**
	 * Does nothing while the profile is null, so it is safe to call only after getUserInfo
	 * succeeds.
	 */
	final void initDataToview(){
		if(mUserDetailsInfoDTO!=null){
			invite_title.setText(mUserDetailsInfoDTO.getBarcode()+"\t邀请您帮TA加v");
			ImageHelper.displayImage(mContext,mUserDetailsInfoDTO.getSku(), friends_touxiang,true,50,friends_touxiang_bar);
			friends_name.setText(mUserDetailsInfoDTO.getBarcode());
			// Sex 0 shows the women icon, 1 shows the men icon, and any other value hides the
			// icon.
			if(mUserDetailsInfoDTO.getSex()==0){
				friends_sexshow.setVisibility(View.VISIBLE);
				friends_sexshow.setImageResource(R.drawable.icon_women_dis);
			}else if(mUserDetailsInfoDTO.getSex()==1){
				friends_sexshow.setVisibility(View.VISIBLE);
				friends_sexshow.setImageResource(R.drawable.icon_men_dis);
			}else{
				friends_sexshow.setVisibility(View.GONE);
			}
			// The V icon shows only when getWidth() returns exactly 1.
			if(mUserDetailsInfoDTO.getWidth()==1){
				friends_vshow.setVisibility(View.VISIBLE);
			}else{
				friends_vshow.setVisibility(View.GONE);
			}
           // Only the first entry of the car list is shown; its brand image is looked up through
           // RegionBrandData by brandId.
           if(mUserDetailsInfoDTO.getBuyCars()!=null&&mUserDetailsInfoDTO.getBuyCars().size()>0){
        	   buycar_layout.setVisibility(View.VISIBLE);
        	   buy_car_info.setText(mUserDetailsInfoDTO.getBuyCars().get(0).getCarDescription());
        	   buycar_image.setVisibility(View.VISIBLE);
        	   ImageHelper.displayImage(mContext,RegionBrandData.getBrand(mContext,mUserDetailsInfoDTO.getBuyCars().get(0).getBrandId()).getImageUrl(), buycar_image,false,0,null);
           }else{
        	   buycar_layout.setVisibility(View.GONE);
           }
		}
	}
	
	private void initView(){
		friends_touxiang_bar = (ProgressBar) findViewById(R.id.friends_touxiang_bar);
		add_v_title_back =(ImageView) findViewById(R.id.add_v_title_back);
		invite_title =(TextView) findViewById(R.id.invite_title);
		add_v_ok =(TextView) findViewById(R.id.add_v_ok);
		add_v_no =(TextView) findViewById(R.id.add_v_no);
		friends_touxiang =(ImageView) findViewById(R.id.friends_touxiang);
		friends_name =(TextView) findViewById(R.id.friends_name);
		friends_sexshow =(ImageView) findViewById(R.id.friends_sexshow);
		friends_vshow =(ImageView) findViewById(R.id.friends_vshow);
		buycar_image =(ImageView) findViewById(R.id.buycar_image);
		buy_car_info =(TextView) findViewById(R.id.buy_car_info);
		buycar_layout =(LinearLayout) findViewById(R.id.buycar_layout);
	}

	// Sends the answer to the friend's request to help add the V mark
	final void putHelpAddV(long friend_id,int status){
		BeanPostFriend bean = new BeanPostFriend();
		bean.setActionName("/mine/vip");
		bean.setFriend_id(friend_id+"");
		bean.setStatus(status+"");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		// The toast and reback run only when the response has status 0. Any other status, a
		// JSONException or an error callback leaves the screen open with no message.
		ApiRequests.sendRequest(bean, 2, new DataListener() {
						@Override
						public void getDataSucceedListener(JSONObject data) {
							try {
								if(data.getInt("status")==0){
									ToastUtil.showToast(mContext, "帮忙加v成功", 0);
									reback(true, position);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void getDataErrorListener(String data, boolean isShowtoast) {
						}
		}, mContext);
    }
	
    /**
     * posstion is stored under the extra key "possion" only for RESULT_OK. The cancelled result
     * carries an empty intent.
     */
    final void reback(boolean isOk,int posstion){
	Intent mIntent = new Intent();
	if(isOk){
	mIntent.putExtra("possion", posstion);
	this.setResult(RESULT_OK, mIntent);
	}else{
	this.setResult(RESULT_CANCELED, mIntent);
	}
	dofinish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen finishes only when both extras are missing. If just one is present, the other
		// reads as the Bundle default 0, and a friends_id of 0 makes getUserInfo send no request.
		if(!this.getIntent().hasExtra("friends_id")&&!this.getIntent().hasExtra("position")){
			dofinish();
			return;
		}
		this.setContentView(R.layout.activity_message_add_v);
		mContext = this;
		handle = new LoadingHandler(mContext);
		friends_id= this.getIntent().getExtras().getLong("friends_id");
		position= this.getIntent().getExtras().getInt("position");
		initView();
		// Sent after initView, because the success path writes into the bound views.
		getUserInfo(friends_id);
		add_v_title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reback(false, -1);
			}
		});
		add_v_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // 1 is the status sent for accepting; declining sends nothing to the server.
                putHelpAddV(friends_id, 1);
			}
		});
		add_v_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reback(false, -1);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back event (repeat count 0) finishes with a cancelled result and returns
		// false. Repeated back events and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reback(false,-1);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
