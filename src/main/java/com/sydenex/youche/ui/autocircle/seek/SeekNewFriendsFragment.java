/*
 * Builds the find-new-friends view for a SeekActivity. The view has two parts: a section that
 * shows the user's car or a prompt to add one, and rows of recommended brand icons. loadView reads
 * the screen density and the stored detail info, wires the views, then asks the server for
 * recommended brands; the success callback parses them and calls initBrandList. Tapping the car or
 * a brand icon opens SeekNewFriendsResult with infotype 2 or 3 once the seller login check passes.
 * refreshCar re-reads the detail info and redraws the car section.
 */
package com.sydenex.youche.ui.autocircle.seek;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.my.BuyerOwnerCertificationActivity;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 找新友
 * 
 */
public class SeekNewFriendsFragment {
	SeekActivity mContext;
	Product mDetailsInfoDTO;
	CarInfo myCarInfo;
	private LinearLayout layoutBuyer;
	private LinearLayout myCarLayout_Nohave;
	private TextView myCarLayout_Have;
	private Button add_car_message;
	private LayoutInflater inflater;
	/**
	 * Row containers for the brand icons; initBrandList replaces this list on each call and always
	 * adds icons to its last entry.
	 */
	private List brandLinearLayouts;
	private LinearLayout sellerBrandlayout;
	private TextView moreBrand;

	/**
	 * Pixels per dp; starts at 2 until loadView replaces it with the display density, and it
	 * scales the row margins.
	 */
	private float density = 2;

	/**
	 * Filled only by the success callback of getRecommendedBrand, one BrandInfo per item in the
	 * response.
	 */
	List recommendedBrand;

	/**
	 * Appends a new row with 5 dp top and bottom margins to both brandLinearLayouts and
	 * sellerBrandlayout, so the list's last entry is the row being filled.
	 */
	private void addModels_brand() {
		LinearLayout ll = new LinearLayout(
				mContext.getApplicationContext());
		LayoutParams mLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayoutParams.setMargins(0, (int) (5 * density), 0,
				(int) (5 * density));
		ll.setLayoutParams(mLayoutParams);
		brandLinearLayouts.add(ll);
		sellerBrandlayout.addView(ll);
	}

	/**
	 * Sends the saved token to /mine/recommended/brand; the error callback does nothing, and a
	 * reply without key "b" leaves the brands unchanged.
	 */
	private void getRecommendedBrand() {
		Bean bean = new Bean();
		bean.setActionName("/mine/recommended/brand");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));

		ApiRequests.sendRegixRequest(bean, new DataListener() {

			public void getDataSucceedListener(JSONObject result) {
				boolean flag = result.has("b");

				try {
					if (flag) {
						JSONArray carArray = result.getJSONArray("b");
						recommendedBrand = new ArrayList();
						for (int i = 0; i < carArray.length(); i++) {
							JSONObject item = carArray.getJSONObject(i);

							// Only "n" and "i" (turned into a string) are read; a missing key
							// throws JSONException, which stops the loop and skips initBrandList.
							BrandInfo brand = new BrandInfo(
									"",
									item.getString("n"),
									"", item.getInt("i") + "");

							recommendedBrand.add(brand);
						}
						initBrandList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataErrorListener(String msg, boolean flag) {

			}

		}, mContext);
	}

	private void initDataToView() {// 初始化view，并将数据填充入view
		layoutBuyer.setVisibility(View.VISIBLE);
		// The car section needs at least one car and a depth of 2; only the first car is shown.
		if (mDetailsInfoDTO.getCarInfos() != null
				&& mDetailsInfoDTO.getCarInfos().size() > 0
				&& mDetailsInfoDTO.getDepth() == 2) {
			myCarInfo = mDetailsInfoDTO.getCarInfos().get(0);
			myCarLayout_Have.setVisibility(View.VISIBLE);
			myCarLayout_Nohave.setVisibility(View.GONE);
			myCarLayout_Have.setText(myCarInfo.getCarName());
			myCarLayout_Have.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LoginGuard.checkLoginForSeller(mContext)) {
						Intent intent = new Intent(mContext,
								SeekNewFriendsResult.class);
						intent.putExtra("infotype", 2);
						intent.putExtra("autonymseek_mlist",
								myCarInfo.getSeriesName());
						intent.putExtra("showname", myCarInfo.getCarName());
						mContext.startActivity(intent);
					}
				}
			});
		} else {
			myCarLayout_Nohave.setVisibility(View.VISIBLE);
			myCarLayout_Have.setVisibility(View.GONE);
			add_car_message.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if (LoginGuard.checkPhoneAndProfile(mContext)) {
						// Depths 1 and 3 send amendcar set to 1; any other depth opens the
						// certification page without that extra.
						if (mDetailsInfoDTO.getDepth() == 1
								|| mDetailsInfoDTO.getDepth() == 3) {

							Intent intent = new Intent(mContext,
									BuyerOwnerCertificationActivity.class);
							intent.putExtra("amendcar", 1);
							mContext.startActivity(intent);
						} else {

							Intent intent = new Intent(mContext,
									BuyerOwnerCertificationActivity.class);
							mContext.startActivity(intent);
						}
					}

				}
			});
		}
	}

	private void initView(View root) {
		
		add_car_message = (Button) root
				.findViewById(R.id.seek_car_friend_addMycar);
		layoutBuyer = (LinearLayout) root.findViewById(R.id.my_buy_car_message);
		myCarLayout_Nohave = (LinearLayout) root
				.findViewById(R.id.my_car_have_nomessage);
		myCarLayout_Have = (TextView) root.findViewById(R.id.my_car_have_message);

		sellerBrandlayout = (LinearLayout) root
				.findViewById(R.id.seller_brand_list);

		moreBrand = (TextView) root.findViewById(R.id.main_seller_more_brand);
		
		
		
			moreBrand.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(LoginGuard.checkLoginForSeller(mContext)){
					Intent it = new Intent(mContext,
							ChooseCarBrandActivity.class);
					it.putExtra("from", "seek");
					// Started through the SeekActivity with request code 2003, so the choice comes
					// back to SeekActivity's result handling.
					mContext.startActivityForResult(it, 2003);
					}
				}

			});
		
		
		
		
		
		
		// Runs last because it reads mDetailsInfoDTO, which loadView loads before calling
		// initView.
		initDataToView();
	}
	
	

	public void initBrandList() {
		sellerBrandlayout.removeAllViews();
		brandLinearLayouts = new ArrayList();
		if(recommendedBrand!=null){
			for (int i = 0; i < recommendedBrand.size(); ++i) {
				// Starts a new row at every fifth brand; for example, 12 brands give rows at
				// indexes 0, 5 and 10, holding 5, 5 and 2 icons.
				if (i == 0 || (i % 5) == 0) {
					addModels_brand();
				}
				
				// The image URL and name come from the RegionBrandData lookup by the server-given
				// id, not from the parsed entry.
				final BrandInfo brand = RegionBrandData.getBrand(mContext,
						((BrandInfo) recommendedBrand.get(i)).getBrandId());
	
				View convertView = inflater
						.inflate(R.layout.cm_gv_item_manufacturer, null);
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.imgview_cm_gv_item_manufacturers);
	
				ImageHelper.displayImage(mContext, brand.getImageUrl(), iv, false,
						0, null);
				
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(LoginGuard.checkLoginForSeller(mContext)){
							Intent intent = new Intent(mContext,
									SeekNewFriendsResult.class);
							intent.putExtra("infotype", 3);
							intent.putExtra("autonymseek_mlist", brand.getBrandId());
							
							intent.putExtra("showname", brand.getBrandName());
							mContext.startActivity(intent);
							}
					}
				});
				
				// Adds the icon to the newest row that addModels_brand created.
				LinearLayout ll = (LinearLayout) brandLinearLayouts.get(brandLinearLayouts
						.size() - 1);
				ll.addView(convertView);
	
			}
		}
	}

	public View loadView(SeekActivity mContext, int type) {
		this.mContext = mContext;
		DisplayMetrics dp = new DisplayMetrics();
		this.mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(dp);
		// Set before the brand request is sent, so rows built in its callback use the real density
		// for margins.
		density = dp.density;
		inflater = LayoutInflater.from(this.mContext);
		mDetailsInfoDTO = UserPrefsHelper.getDetailInfo(this.mContext);
		
		
		LayoutInflater mInflater = LayoutInflater.from(this.mContext);
		View root = mInflater.inflate(R.layout.fragment_new_friends_seek, null);
		initView(root);
		getRecommendedBrand();
		return root;

	}

	/**
	 * Depends on loadView having set mContext and the car section views.
	 */
	public void refreshCar() {
		mDetailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		initDataToView();
	}

}
