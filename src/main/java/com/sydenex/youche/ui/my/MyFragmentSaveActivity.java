/*
 * Lists the categories of saved items; tapping a row opens MySaveShowActivity with that category's
 * code in the "mysave_type" extra. onCreate reads stored user info to decide whether the
 * seller-only tribe row is shown, then initView wires up the rows. Each row gets its own
 * MyOnClickListener holding a fixed code, which it writes into the activity's type field just
 * before launching.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.util.UserPrefsHelper;

public class MyFragmentSaveActivity extends AbstractActivity {

	Context mContext;
	/**
	 * The last category code chosen by a row tap, written by MyOnClickListener right before it
	 * builds the intent.
	 */
	int type;
	Intent mIntent;
	private boolean isSeller = false;
	private RelativeLayout my_save_shiming_rl;
	private RelativeLayout my_save_niming_rl;
	private RelativeLayout my_save_car_answer_rl;
	private RelativeLayout my_save_tribe_rl;
	private RelativeLayout my_save_che_hang_rl;
	private RelativeLayout my_save_che_xi_rl;
	private RelativeLayout my_save_che_xing_rl;
	private ImageView my_save_back;

	/**
	 * 初始化
	 */
	private void initView() {
		my_save_shiming_rl = (RelativeLayout) findViewById(R.id.my_save_shiming_rl);
		my_save_niming_rl = (RelativeLayout) findViewById(R.id.my_save_niming_rl);
		my_save_car_answer_rl = (RelativeLayout) findViewById(R.id.my_save_car_answer_rl);
		my_save_tribe_rl = (RelativeLayout) findViewById(R.id.my_save_tribe_rl);
		my_save_che_hang_rl = (RelativeLayout) findViewById(R.id.my_save_che_hang_rl);
		my_save_che_xi_rl = (RelativeLayout) findViewById(R.id.my_save_che_xi_rl);
		my_save_che_xing_rl = (RelativeLayout) findViewById(R.id.my_save_che_xing_rl);
		// The tribe row is shown only for sellers, and no click listener is attached to it here.
		if (isSeller) {
			my_save_tribe_rl.setVisibility(View.VISIBLE);
		}
		// Each listener carries its own code; for example, the che_hang row carries 4, so tapping
		// it sends mysave_type=4.
		my_save_car_answer_rl.setOnClickListener(new MyOnClickListener(
				MyFragmentSaveActivity.this, MyOnClickListener.SavePos_CAR_Q));
		my_save_che_hang_rl.setOnClickListener(new MyOnClickListener(
				MyFragmentSaveActivity.this, MyOnClickListener.SavePos_CHE_HANG));
		my_save_che_xi_rl.setOnClickListener(new MyOnClickListener(
				MyFragmentSaveActivity.this, MyOnClickListener.SavePos_CHE_XI));
		my_save_che_xing_rl.setOnClickListener(new MyOnClickListener(
				MyFragmentSaveActivity.this, MyOnClickListener.SavePos_CHE_XING));
		my_save_back = (ImageView) findViewById(R.id.my_save_back);
		my_save_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friend_save);
		mContext = this;
		Product detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		if (detailsInfoDTO.getGtin().equals("seller")) {
			isSeller = true;
		}
		initView();
	}

	/**
	 * 跳转界面
	 */
	public static class MyOnClickListener implements View.OnClickListener {
		/**
		 * These codes are sent unchanged as the mysave_type extra.
		 */
		public static final int SavePos_CAR_Q = 0;
		public static final int SavePos_CHE_HANG = 4;
		public static final int SavePos_CHE_XI = 5;
		public static final int SavePos_CHE_XING = 6;
		/**
		 * Fixed at construction, so it identifies which row this listener serves.
		 */
		private int index = 0;
		private final MyFragmentSaveActivity activity;

		public MyOnClickListener(MyFragmentSaveActivity activity, int i) {
			this.activity = activity;
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Copies index into type only for the four known codes; for any other index, type
			// keeps its previous value, which starts at 0.
			switch (index) {
			case SavePos_CAR_Q:
				activity.type = SavePos_CAR_Q;
				break;
			case SavePos_CHE_HANG:
				activity.type = SavePos_CHE_HANG;
				break;
			case SavePos_CHE_XI:
				activity.type = SavePos_CHE_XI;
				break;
			case SavePos_CHE_XING:
				activity.type = SavePos_CHE_XING;
				break;
			default:
				break;
			}
			// Builds the intent from the activity's own context and stores it in the activity's
			// mIntent field, replacing any earlier one.
			activity.mIntent = new Intent(activity.mContext,
					MySaveShowActivity.class);
			activity.mIntent.putExtra("mysave_type", activity.type);
			activity.startActivity(activity.mIntent);
		}

	}
}
