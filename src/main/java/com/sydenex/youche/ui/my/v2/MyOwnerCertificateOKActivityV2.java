/*
 * Shows the car-owner certification result. The names of the cars in the stored user details are
 * joined with commas into my_car_tv, and the back image calls dofinish. commit_ok reopens
 * BuyerOwnerCertificationActivity with the extra amendcar set to 1, then calls dofinish.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.ui.my.BuyerOwnerCertificationActivity;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.List;

public class MyOwnerCertificateOKActivityV2 extends SlidingNoAnimationActivity {

	private ImageView ok_back;
	private TextView commit_ok;
	private TextView my_car_text;
	Context mContext;
	private Product detailsInfoDTO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_mycar_okcertification);
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		initOKView();
	}

	private void initOKView() {
		ok_back = (ImageView) findViewById(R.id.okimage_back);
		my_car_text = (TextView) findViewById(R.id.my_car_tv);
		commit_ok = (TextView) findViewById(R.id.commit_ok);

		// The car list comes from the Product loaded in onCreate, so initOKView must run after
		// detailsInfoDTO is set.
		List<CarInfo> carListData = detailsInfoDTO.getCarInfos();
		String carNameText="";
		for(int i=0;i<carListData.size();i++){
			// The last name gets no trailing comma: cars A, B and C give "A,B,C", and an empty
			// list leaves the text empty.
			if(i==carListData.size()-1){
				carNameText=carNameText+carListData.get(i).getCarName();
			}else{
				carNameText=carNameText+carListData.get(i).getCarName()+",";
			}
		}
		my_car_text.setText(carNameText);
		ok_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
		commit_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,BuyerOwnerCertificationActivity.class);
				mIntent.putExtra("amendcar", 1);
				startActivity(mIntent);
				dofinish();
			}
		});
		
	}

}
