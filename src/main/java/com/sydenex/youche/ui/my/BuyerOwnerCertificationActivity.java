/*
 * Runs the car-owner certification screen, where the user picks a car model and photos of the
 * vehicle licence and the plate, then submits them. sumbitData checks the input and starts the
 * loading message, sumbitPlate and the upload callbacks chain the photo uploads, and sumbitAll
 * posts the collected fields to "/user/cert/owner". Uploaded URLs gather in editorUserInfo. Images
 * left unchanged fall back to the old_* values fetched by getAmendcarData when the "amendcar"
 * extra is present. onSaveInstanceState and onCreate carry the picked paths and car across
 * recreation under matching keys.
 */
package com.sydenex.youche.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.upload.FileUploader;
import com.sydenex.youche.upload.UploadListener;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.LoadingHandler;
import com.sydenex.youche.view.util.PhotoManipulation;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.ui.MainUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主认证
 * 
 */
public class BuyerOwnerCertificationActivity extends SlidingNoAnimationActivity{ 
	/**
	 * Holds the activity itself, so the anonymous listeners and callbacks can use it as their
	 * Context.
	 */
	Context mContext;

	// Layout
	private TextView hint_1;// 行驶证
	private TextView hint_2;// 车牌
	TextView car_renzheng_ing_text;//认证中的动画view
	
	//数据信息
	Product detailsInfoDTO;//车主信息

	// 选择的信息
	private String choose_carId = "";

	/**
	 * Local path of a newly picked vehicle licence photo. Empty means none was picked, and the
	 * server's old_vehicle_license URL is sent instead.
	 */
	private String choose_driverImage = "";

	/**
	 * Local path of a newly picked plate photo. Empty means the old_plate URL is kept.
	 */
	private String choose_plateImage = "";

	// 判定手机信息
	private float density = 2;//屏幕像素密度

	// 事件
	private float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	/**
	 * Slides the in-progress label from 100 px above its place down to its place.
	 */
	private TranslateAnimation renzheng_ing_animation;
	
	PromptDialog dialog;

	/**
	 * The three request codes tell onActivityResult which picker returned.
	 */
	private static final int REQUEST_CODE_MYCAR = 1001;
	private static final int REQUEST_CODE_PHOTO_DERIVER = 1007;
	private static final int REQUEST_CODE_PHOTO_CAR = 1008;
	/**
	 * Message 3 starts the loading state, 2 replaces its text with upload progress, and 0 ends it.
	 * Every finished or failed request sends 0.
	 */
	LoadingHandler myHandle = new LoadingHandler(this);

	/**
	 * Reused across submit attempts. The upload callbacks fill in the image URLs, and sumbitAll
	 * adds the token, car id and action.
	 */
	BeanSumbitUserData editorUserInfo = new BeanSumbitUserData();

	/**
	 * These stay empty unless the "amendcar" fetch succeeds. sumbitData and sumbitAll then treat
	 * the server's images as already supplied.
	 */
	private String old_my_car = "";
	private String old_vehicle_license = "";
	private String old_plate = "";

	private ImageView choose_deriverPhoto;// 行驶证上传
	private ImageView choose_platePhoto;// 车牌上传

	private LinearLayout choose_mycarLayout;// 选择的车型
	private TextView choose_car;
	private LinearLayout choose_deriverPhotoLayout;// 行驶证上传
	private LinearLayout choose_carPhotoLayout;// 选择的车牌上传

	private ScrollView mScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.owercertification);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The real screen density replaces the default of 2 before any upload passes it to
		// FileUploader.
		density = dm.density;
		if (getIntent().hasExtra("amendcar")) {
			getAmendcarData();
		}
		// Must be loaded before initView, which reads the depth, car list and car id from it.
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		initView();
		// Runs after initView, so the restored car name and id override the ones initView built
		// from the stored profile.
		if (savedInstanceState != null) {
				if (savedInstanceState.containsKey("infodriver")) {
					choose_driverImage = savedInstanceState.getString("infodriver");
					fileShowImage(choose_driverImage, choose_deriverPhoto);
				}

				if (savedInstanceState.containsKey("infoplate")) {
					choose_plateImage = savedInstanceState.getString("infoplate");
					fileShowImage(choose_plateImage, choose_platePhoto);
				}

				if (savedInstanceState.containsKey("infoidcard")) {
					choose_car.setText(savedInstanceState.getString("infoidcard"));
				}

				if (savedInstanceState.containsKey("infoidcardid")) {
					choose_carId = savedInstanceState.getString("infoidcardid");
				}
		}
	}

	private void fileShowImage(String file, ImageView view) {
		// Shows the local file scaled to 200 by 200 with a fade-in.
		CommonUtils.displayImage(mContext, file, 200, 200, view, new FadeInImageListener());
	}

	private ImageView back;

	/**
	 * Used after a first-time submission. It refreshes the stored profile from "/user/info", then
	 * shows a prompt with no buttons whose click closes the page with RESULT_OK. A failed request
	 * also closes with RESULT_OK, because the certification itself was already accepted.
	 */
	final void getNetUserInfo() {
		Bean bean = new Bean();
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setActionName("/user/info");
		ApiRequests.sendRegixRequest(bean, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject json) {
				try {
					myHandle.sendEmptyMessageWhat(0);
					JSONObject object = json.getJSONObject("userinfo");
					UserPrefsHelper.saveDetailInfo(mContext, object.toString());
					// 只有提示文字，无按钮文字
					dialog = new PromptDialog(mContext, new String[] {"您的认证信息已提交,我们会在1-2个工作日内审核,请关注车小秘通知查看审核结果", null, null}, null, new OnClickListener() {
						public void onClick(View v) {
							reback(true);
							dialog.dismiss();
						}
					}, false);
					dialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataErrorListener(String error, boolean isNet) {
				myHandle.sendEmptyMessageWhat(0);
				reback(true);
			}
		}, mContext);
	}

	/**
	 * my_car is optional, but a missing "plate" or "vehicle_license" key throws JSONException to
	 * the caller, which only logs it. Each non-blank image is shown from its trimmed URL, stored
	 * untrimmed, and its hint is hidden.
	 */
	final void initData(JSONObject  jsonObject) throws JSONException {
		if (jsonObject.has("my_car"))
			old_my_car = jsonObject.getString("my_car");

		if (!jsonObject.getString("plate").trim().equals("")) {
			ImageHelper.displayImage(mContext, jsonObject.getString("plate").trim(), choose_platePhoto,true,50,null);
			old_plate = jsonObject.getString("plate");
			hint_2.setVisibility(View.GONE);
		}

		if (!jsonObject.getString("vehicle_license").trim().equals("")) {
			ImageHelper.displayImage(mContext, jsonObject.getString("vehicle_license").trim(), choose_deriverPhoto,true,50,null);
			old_vehicle_license = jsonObject.getString("vehicle_license");
			hint_1.setVisibility(View.GONE);
		}
	}

	/**
	 * view 初始化
	 */
	private void initView() {
		// Depth 1 or 3 also selects the confirm-before-resubmit path in the submit button and the
		// refresh-and-close path in sumbitAll.
		renzheng_ing_animation = new TranslateAnimation(0, 0, -100, 0);
		car_renzheng_ing_text = (TextView) findViewById(R.id.car_renzheng_ing_text);
		if (detailsInfoDTO.getDepth() == 1 || detailsInfoDTO.getDepth() == 3) {
			car_renzheng_ing_text.setVisibility(View.VISIBLE);
			renzheng_ing_animation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					car_renzheng_ing_text.setVisibility(View.VISIBLE);
				}
			});
			renzheng_ing_animation.setDuration(1000);
			car_renzheng_ing_text.setAnimation(renzheng_ing_animation);
			renzheng_ing_animation.startNow();
		}else {
			car_renzheng_ing_text.setVisibility(View.GONE);
		}

		choose_car = (TextView) findViewById(R.id.choose_car);
		choose_deriverPhoto = (ImageView) findViewById(R.id.choose_deriverPhoto);
		choose_platePhoto = (ImageView) findViewById(R.id.choose_platePhoto);
		List<CarInfo> carInfos=detailsInfoDTO.getCarInfoList();
		String carText="";
		// Joins the car names with commas and no trailing comma, so cars "A" and "B" give "A,B".
		// An empty list gives "".
		for (int i = 0; i < carInfos.size(); i++) {
			if (i ==carInfos.size()-1) {
				carText=carText+carInfos.get(i).getName();
			}else {
				carText=carText+carInfos.get(i).getName()+",";
			}
		}
		// Preloading the profile's car id lets a user who already has a car submit without picking
		// one again.
		choose_carId = detailsInfoDTO.getCarId();
		choose_car.setText(carText);
		choose_deriverPhotoLayout = (LinearLayout) findViewById(R.id.choose_deriverPhotoLayout);
		choose_carPhotoLayout = (LinearLayout) findViewById(R.id.choose_carPhotoLayout);
		// 设置选择行驶证图片
		choose_deriverPhotoLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoManipulation.class);
				// The picked paths come back in the "list" extra, handled in onActivityResult.
				intent.putExtra("max", 0);
				startActivityForResult(intent, REQUEST_CODE_PHOTO_DERIVER);
			}
		});

		// 设置选择车牌图片
		choose_carPhotoLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoManipulation.class);
				intent.putExtra("max", 0);
				startActivityForResult(intent, REQUEST_CODE_PHOTO_CAR);
			}
		});

		// 设置选择车型
		choose_mycarLayout = (LinearLayout) findViewById(R.id.choose_mycarLayout);
		choose_mycarLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ChooseCarBrandActivity.class);
				startActivityForResult(intent, REQUEST_CODE_MYCAR);
			}
		});

		sumbitButton = (TextView) findViewById(R.id.sumbitButton);
		// 设置提交事件
		sumbitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Asks for confirmation first, because a resubmission overwrites the previous
				// certification data.
				if (detailsInfoDTO.getDepth() == 1 || detailsInfoDTO.getDepth() == 3) {
					dialog = new PromptDialog(mContext, new String[] {"您确定要重新提交认证信息吗？提交后将覆盖您上次提交的信息。",
							"确定", "取消"}, new OnClickListener() {
						public void onClick(View v) {
							sumbitData();
							dialog.dismiss();
						}
					}, null, true);
					dialog.show();
				} else {
					sumbitData();
				}
			}
		});

		// 设置返回事件
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				reback(false);
			}
		});

		showHint();
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
	}

	private TextView sumbitButton;

	/**
	 * 返回事件处理
	 * 
	 * @param ok
	 *            为true时返回RESULT_OK，为false时返回RESULT_CANCELED
	 */
	final void reback(boolean ok) {
		// No extras are returned; the caller sees only the result code.
		Intent intent = new Intent();
		if (ok)
			setResult(Activity.RESULT_OK, intent);
		else
			setResult(Activity.RESULT_CANCELED, intent);
		dofinish();
	}

	/**
	 * Shows each hint while no new local photo is picked. initData can hide a hint separately when
	 * the server already has that image.
	 */
	private void showHint() {
		hint_1 = (TextView) findViewById(R.id.hint_bo_1);
		hint_2 = (TextView) findViewById(R.id.hint_bo_2);
		if (choose_driverImage.equals("")) {
			hint_1.setVisibility(View.VISIBLE);
		} else {
			hint_1.setVisibility(View.GONE);
		}

		if (choose_plateImage.equals("")) {
			hint_2.setVisibility(View.VISIBLE);
		} else {
			hint_2.setVisibility(View.GONE);
		}
	}

	/**
	 * 执行提交数据
	 */
	final void sumbitAll() {
		editorUserInfo.setToken(UserPrefsHelper.getLastToken(mContext));
		// An upload in this attempt fills these fields. Otherwise the old URLs are sent, and they
		// are still empty when nothing was fetched.
		if (editorUserInfo.getVehicle_license() == null || editorUserInfo.getVehicle_license().equals("")) {
			editorUserInfo.setVehicle_license(old_vehicle_license);
		}
		if (editorUserInfo.getPlate() == null || editorUserInfo.getPlate().equals("")) {
			editorUserInfo.setPlate(old_plate);
		}
		editorUserInfo.setMy_car(choose_carId);
		editorUserInfo.setActionName("/user/cert/owner");
		// Only status 0 counts as success. Any other status, and a network error, end the loading
		// state and show a toast without closing the page.
		ApiRequests.sendRequest(editorUserInfo, 2, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject json) {
				try {
					if (json.getInt("status") == 0) {// success
						// For depth 1 or 3 the stored info is refreshed and the page closes with
						// RESULT_OK. Other depths go through getNetUserInfo, which shows the
						// review prompt first. A non-zero status dismisses the loading message
						// and shows a toast.
						if (detailsInfoDTO.getDepth() == 1 || detailsInfoDTO.getDepth() == 3) {
							MainUtil.updateUserInfo(mContext);
							myHandle.sendEmptyMessageWhat(0);
							ToastUtil.showToast(mContext, "认证信息修改成功", Toast.LENGTH_SHORT);
							reback(true);
						} else {
							getNetUserInfo();
						}
					} else {
						myHandle.sendEmptyMessageWhat(0);
						ToastUtil.showToast(mContext, "认证信息提交失败", Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataErrorListener(String error, boolean isNet) {
				myHandle.sendEmptyMessageWhat(0);
				ToastUtil.showToast(mContext, "认证信息提交失败，请检查网络", Toast.LENGTH_SHORT);
			}
		}, mContext);
	}
	
	/**
	 * 提交数据数据
	 */
	final void sumbitData() {
		// The checks run in order: a car is required, then a licence photo (new or old). A plate
		// photo is optional.
		if (choose_carId.equals("")) {
			ToastUtil.showToast(mContext, "请选择您的座驾信息", Toast.LENGTH_SHORT);
		} else if (choose_driverImage.equals("") && old_vehicle_license.equals("")) {
			ToastUtil.showToast(mContext, "请上传您的行驶证照片", Toast.LENGTH_SHORT);
		} else {
			if (getIntent().hasExtra("amendcar")) {
				// When amending, the same car and no new photos means nothing would change, so no
				// request is sent.
				if (choose_carId.equals(old_my_car) && choose_driverImage.equals("") && choose_plateImage.equals("")) {
					ToastUtil.showToast(mContext, "没有任何修改", Toast.LENGTH_SHORT);
					return;
				}
			}
			// Message 3 is sent before any upload or request starts. Every error path, including
			// the sumbitAll error callback, sends 0 afterwards.
			myHandle.sendEmptyMessageWhat(3);
			// The upload chain runs as follows. With both photos new: licence upload, then
			// sumbitPlate, then plate upload, then sumbitAll. With only a plate photo, it starts
			// at sumbitPlate. With no new photo, sumbitAll runs directly.
			if (!choose_driverImage.equals("")) {
				new FileUploader(new UploadListener() {

					@Override
					public void onUpLoadOverOk(String url) {
						editorUserInfo.setVehicle_license(url);
						sumbitPlate();
					}

					@Override
					public void onUpLoadOverError(String error) {
						// An empty error string gets a generic network message. Any other error
						// text is shown as given.
						if (error.equals(""))
							ToastUtil.showToast(mContext, "图片上传失败，请检查网络", Toast.LENGTH_SHORT);
						else
							ToastUtil.showToast(mContext, error, Toast.LENGTH_SHORT);
						myHandle.sendEmptyMessageWhat(0);
					}

					@Override
					public void onProgressListener(long process, long count) {
						// The percentage uses integer math, so 512 of 2048 bytes gives 25.
						myHandle.sendMessageWithText(2, "行驶证照片上传中" + (int) (100 * process / count) + "%");
					}
				}, new File(choose_driverImage), detailsInfoDTO.getSaleTime() + "", 0, density);
			} else {
				if (!choose_plateImage.equals("")) {
					sumbitPlate();
				} else {
					sumbitAll();
				}
			}
		}
	}

	/**
	 * 执行上传车牌照片
	 */
	final void sumbitPlate() {
		// Also the entry point when only the plate photo is new. Without a plate photo it goes
		// straight to sumbitAll.
		if (!choose_plateImage.equals("")) {
			new FileUploader(new UploadListener() {

				@Override
				public void onUpLoadOverOk(String url) {
					editorUserInfo.setPlate(url);
					sumbitAll();
				}

				@Override
				public void onUpLoadOverError(String error) {

					if (error.equals(""))
						ToastUtil.showToast(mContext, "图片上传失败，请检查网络", Toast.LENGTH_SHORT);
					else
						ToastUtil.showToast(mContext, error, Toast.LENGTH_SHORT);
					myHandle.sendEmptyMessageWhat(0);
				}

				@Override
				public void onProgressListener(long process, long count) {
					myHandle.sendMessageWithText(2, "牌照照片上传中" + (int) (100 * process / count) + "%");
				}
			}, new File(choose_plateImage), detailsInfoDTO.getSaleTime() + "", 1, density);
		} else {
			sumbitAll();
		}
	}

	/**
	 * 修改认证信息，得到数据
	 */
	public void getAmendcarData() {
		// Called from onCreate before initView. The loading state covers the fetch, and message 0
		// ends it on every path.
		myHandle.sendEmptyMessageWhat(3);
		Bean bean = new Bean();
		bean.setActionName("/user/cert/buyer");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(bean, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject json) {
				try {
					// A non-zero status leaves the old_* values empty, so the page then behaves
					// like a first submission for the fallback checks.
					if (json.getInt("status") == 0) {
						JSONObject jsonObject = json.getJSONObject("cert");
						initData(jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				myHandle.sendEmptyMessageWhat(0);
			}

			@Override
			public void getDataErrorListener(String error, boolean isNet) {
				myHandle.sendEmptyMessageWhat(0);
				ToastUtil.showToast(mContext, "获取认证信息失败，请检查网络", Toast.LENGTH_SHORT);
			}
		}, mContext);
	}

	/**
	 * 事件返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers leave the current choices untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_MYCAR:
				// ChooseCarBrandActivity returns the display name and the id in separate extras;
				// only the id is submitted.
				choose_car.setText(data.getStringExtra("carName"));
				choose_carId = data.getStringExtra("carId");// 设置车辆id
				break;
			case REQUEST_CODE_PHOTO_DERIVER:
				if (data.hasExtra("list")) {
					ArrayList<String> stringArrayList=data.getStringArrayListExtra("list");
					// Only the first returned path is used. An empty list keeps the previous pick
					// but still refreshes the hints.
					if (stringArrayList != null&& stringArrayList.size()>0) {
						
						choose_driverImage = stringArrayList.get(0);
						fileShowImage(choose_driverImage, choose_deriverPhoto);
					}
					showHint();
				}
				break;
			case REQUEST_CODE_PHOTO_CAR:
				if (data.hasExtra("list")) {
					ArrayList<String> stringArrayList=data.getStringArrayListExtra("list");
					if(stringArrayList!=null&&stringArrayList.size()>0){
						choose_plateImage = stringArrayList.get(0);
						fileShowImage(choose_plateImage, choose_platePhoto);
					}
					showHint();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 键盘响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes with RESULT_CANCELED through reback and returns false.
		// Repeated key events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reback(false);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 数据保存恢复，横竖屏切换时会调用这个函数
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Empty paths are not saved, so restoring leaves those fields at their empty defaults. The
		// car name and id are always saved.
		if (choose_driverImage != null && !choose_driverImage.equals("")) {
			outState.putString("infodriver", choose_driverImage);
		}
		if (choose_plateImage != null && !choose_plateImage.equals("")) {
			outState.putString("infoplate", choose_plateImage);
		}
		outState.putString("infoidcard", choose_car.getText().toString());
		outState.putString("infoidcardid", choose_carId);
	}
}
