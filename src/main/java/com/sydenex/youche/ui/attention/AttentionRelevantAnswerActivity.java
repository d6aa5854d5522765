/*
 * Shows answer lists in one container, picking the layout from the "relevant_type" intent extra.
 * For buyers, up to three of the stored user's cars appear as slots, and tapping a slot swaps in
 * that car's answer view. Sellers and shops get a single answer view under index 3. Each answer
 * view comes from a new AnswerFragmentV2 and is cached in viewList by index, so a given index is
 * built and refreshed once and later selections reuse the same View. onCreate must load
 * detailsInfoDTO before initView, because the buyer path reads it.
 */
package com.sydenex.youche.ui.attention;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.autocircle.v2.AnswerFragmentV2;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen opened with "relevant_type" set to one of the Relevant_Type_* constants;
 * AttentionSellerFragment opens it with Relevant_Type_Seller.
 */
public class AttentionRelevantAnswerActivity extends AbstractActivity {

	public static final int Relevant_Type_Buyer = 1;
	public static final int Relevant_Type_Seller = 2;
	public static final int Relevant_Type_Shop = 3;

	private int relevant_type;
	private LoadingHandler myHandle;
	Context mContext;
	private TextView titleName;
	private LinearLayout buyer_releant_answer_ll;
	private LinearLayout relevant_show_ll;// 显示View数据

	private ImageView relevant_one_car_iv;
	private ImageView relevant_two_car_iv;
	private ImageView relevant_three_car_iv;
	private TextView relevant_one_car_tv;
	private TextView relevant_two_car_tv;
	private TextView relevant_three_car_tv;
	private TextView attention_add_answer;
	private ImageView relevant_select_one_car_iv;
	private ImageView relevant_select_two_car_iv;
	private ImageView relevant_select_three_car_iv;
	private ImageView back;
	Product detailsInfoDTO;
	/**
	 * Index values passed to initShowView and loadView; they also form the cache keys "temp0" to
	 * "temp2", and Relevant_Seller_Car gives "temp3".
	 */
	public static final int Relevant_One = 0;
	public static final int Relevant_Two = 1;
	public static final int Relevant_Three = 2;
	/** 车系的类型 */
	public static final int Relevant_Seller_Car = 3;
	/** 车系类型 */
	private int car_type = 0;
	/** 缓存View. */
	private Map viewList;

	/**
	 * Always builds the fragment with Relevant_One, whatever slot is being shown; the slot index
	 * reaches the fragment only through loadView in initShowView.
	 */
	private AnswerFragmentV2 getRelevantAnswerFragment() {
		AnswerFragmentV2 relevantAnswerFragment = new AnswerFragmentV2(mContext,
				myHandle, Relevant_One);
		relevantAnswerFragment.setController(6, null);
		return relevantAnswerFragment;
	}

	/**
	 * @Description: 初始化用户的车
	 */
	private void initBuyerViewData() {
		// Only the first three cars are shown; a longer list fills the three slots.
		if (detailsInfoDTO.getCarList() != null && detailsInfoDTO.getCarList().size() > 0) {
			// Math.min caps the case at 3, so a list of five cars takes case 3 and shows cars 0 to
			// 2. An empty or null list skips everything here: no slot gets a listener and no
			// answer view is added.
			switch (Math.min(detailsInfoDTO.getCarList().size(), 3)) {
			// With one car, slots two and three get grey placeholders and only slot one shows an
			// image and name.
			case 1:
				relevant_two_car_iv
						.setBackgroundResource(R.drawable.img_default_bg_grey);
				relevant_three_car_iv
						.setBackgroundResource(R.drawable.img_default_bg_grey);

				relevant_one_car_tv
						.setBackgroundResource(R.drawable.add_car_blue);
				relevant_one_car_tv.setText(detailsInfoDTO.getCarList().get(0).getName());
				relevant_two_car_tv
						.setBackgroundResource(R.drawable.add_car_grey);
				relevant_three_car_tv
						.setBackgroundResource(R.drawable.add_car_grey);

				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList()
						.get(0).getImageUrl(), relevant_one_car_iv, true, 0,
						null);
				
				break;
			case 2:
				relevant_one_car_tv
						.setBackgroundResource(R.drawable.add_car_blue);
				relevant_two_car_tv
						.setBackgroundResource(R.drawable.add_car_blue);

				relevant_three_car_iv
						.setBackgroundResource(R.drawable.img_default_bg_grey);
				relevant_three_car_tv
						.setBackgroundResource(R.drawable.add_car_grey);

				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList()
						.get(0).getImageUrl(), relevant_one_car_iv, true, 0,
						null);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList()
						.get(1).getImageUrl(), relevant_two_car_iv, true, 0,
						null);
				relevant_one_car_tv.setText(detailsInfoDTO.getCarList().get(0).getName());
				relevant_two_car_tv.setText(detailsInfoDTO.getCarList().get(1).getName());
				break;
			case 3:
				relevant_one_car_tv
						.setBackgroundResource(R.drawable.add_car_blue);
				relevant_two_car_tv
						.setBackgroundResource(R.drawable.add_car_blue);
				relevant_three_car_tv
						.setBackgroundResource(R.drawable.add_car_blue);

				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList()
						.get(0).getImageUrl(), relevant_one_car_iv, true, 0,
						null);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList()
						.get(1).getImageUrl(), relevant_two_car_iv, true, 0,
						null);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList()
						.get(2).getImageUrl(), relevant_three_car_iv, true, 0,
						null);
				
				relevant_one_car_tv.setText(detailsInfoDTO.getCarList().get(0).getName());
				relevant_two_car_tv.setText(detailsInfoDTO.getCarList().get(1).getName());
				relevant_three_car_tv.setText(detailsInfoDTO.getCarList().get(2).getName());
				break;
			default:
				break;
			}

			// Slot one needs no size check, because this block only runs when the list has at
			// least one car.
			relevant_one_car_iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					initSelect_Car(0);
					initShowView(AttentionRelevantAnswerActivity.Relevant_One);
				}
			});
			relevant_two_car_iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Slots drawn grey because the list is too short ignore taps, so no answer
					// view is built for a car that does not exist.
					if (detailsInfoDTO.getCarList().size() >= 2) {
						initSelect_Car(1);
						initShowView(AttentionRelevantAnswerActivity.Relevant_Two);
					}

				}
			});
			relevant_three_car_iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (detailsInfoDTO.getCarList().size() >= 3) {
						initSelect_Car(2);
						initShowView(AttentionRelevantAnswerActivity.Relevant_Three);
					}

				}
			});

			// The starting slot comes from the "car_type" extra, which is 0 when absent, so the
			// first car is shown and marked by default.
			initShowView(car_type);
			initSelect_Car(car_type);
		}
	}

	/**
	 * @Description: 只显示所选车的选中标记
	 */
	final void initSelect_Car(int two) {
		// Shows exactly one selection marker for indexes 0 to 2. Any other value leaves all three
		// markers as they were.
		switch (two) {
		case 0:
			relevant_select_one_car_iv.setVisibility(View.VISIBLE);
			relevant_select_two_car_iv.setVisibility(View.GONE);
			relevant_select_three_car_iv.setVisibility(View.GONE);
			break;
		case 1:
			relevant_select_one_car_iv.setVisibility(View.GONE);
			relevant_select_two_car_iv.setVisibility(View.VISIBLE);
			relevant_select_three_car_iv.setVisibility(View.GONE);
			break;
		case 2:
			relevant_select_one_car_iv.setVisibility(View.GONE);
			relevant_select_two_car_iv.setVisibility(View.GONE);
			relevant_select_three_car_iv.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 初始化显示View
	 */
	final void initShowView(int car_one) {
		// Clearing first keeps exactly one answer view in the container when switching slots.
		relevant_show_ll.removeAllViews();
		// A cached view is re-added as is, with no new refresh, so switching back to a slot keeps
		// its loaded data.
		if (viewList != null && viewList.containsKey("temp" + car_one)) {
			relevant_show_ll.addView((View) viewList.get("temp" + car_one));
		} else {
			AnswerFragmentV2 relevant_answer_fragment = getRelevantAnswerFragment();
			View view = relevant_answer_fragment.loadView(car_one);
			relevant_show_ll.addView(view);
			// For shops, the "carmodelid" extra is set after loadView but before onRefresh, so the
			// model id is in place when the first refresh runs.
			if (relevant_type == AttentionRelevantAnswerActivity.Relevant_Type_Shop) {
				relevant_answer_fragment.setCarModelId(getIntent()
						.getStringExtra("carmodelid"));
			}
			relevant_answer_fragment.onRefresh();
			// Cached only after the refresh starts; the next call with the same index takes the
			// branch above.
			viewList.put("temp" + car_one, view);
		}
	}

	private void initView() {
		// Created before any initShowView call, since that method reads and writes the cache.
		viewList = new HashMap();
		titleName = (TextView) findViewById(R.id.tv_title);
		relevant_show_ll = (LinearLayout) findViewById(R.id.relevant_show_view_ll);
		buyer_releant_answer_ll = (LinearLayout) findViewById(R.id.buyer_releant_answer_ll);
		back = (ImageView) findViewById(R.id.btn_back);
		attention_add_answer = (TextView) findViewById(R.id.attention_add_answer);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
		attention_add_answer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves to the add screen only when LoginGuard.checkLoginForPublish returns true.
				if (LoginGuard.checkLoginForPublish(mContext, true)) {
					MainUtil.gotoAddDynamic(mContext, false);
				}
			}
		});
		// The car slot views are looked up only in this branch, so for seller and shop types those
		// fields stay null and initBuyerViewData and initSelect_Car are not reached.
		if (relevant_type == AttentionRelevantAnswerActivity.Relevant_Type_Buyer) {
			buyer_releant_answer_ll.setVisibility(View.VISIBLE);
			relevant_one_car_iv = (ImageView) findViewById(R.id.relevant_one_car_iv);
			relevant_two_car_iv = (ImageView) findViewById(R.id.relevant_two_car_iv);
			relevant_three_car_iv = (ImageView) findViewById(R.id.relevant_three_car_iv);
			relevant_one_car_tv = (TextView) findViewById(R.id.relevant_one_car_tv);
			relevant_two_car_tv = (TextView) findViewById(R.id.relevant_two_car_tv);
			relevant_three_car_tv = (TextView) findViewById(R.id.relevant_three_car_tv);

			relevant_select_one_car_iv = (ImageView) findViewById(R.id.relevant_select_one_car_iv);
			relevant_select_two_car_iv = (ImageView) findViewById(R.id.relevant_select_two_car_iv);
			relevant_select_three_car_iv = (ImageView) findViewById(R.id.relevant_select_three_car_iv);

			initBuyerViewData();

		}

		else if (relevant_type == AttentionRelevantAnswerActivity.Relevant_Type_Seller) {
			buyer_releant_answer_ll.setVisibility(View.GONE);
			initShowView(AttentionRelevantAnswerActivity.Relevant_Seller_Car);
		}

		else if (relevant_type == AttentionRelevantAnswerActivity.Relevant_Type_Shop) {
			buyer_releant_answer_ll.setVisibility(View.GONE);
			initShowView(AttentionRelevantAnswerActivity.Relevant_Seller_Car);
			if(getIntent().hasExtra("carmodelname"))
			titleName.setText("问答－"+getIntent().getStringExtra("carmodelname"));
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		myHandle = new LoadingHandler(mContext);
		setContentView(R.layout.activity_attention_relevant_answer);
		// Without the "relevant_type" extra the layout is shown but initView never runs, so no
		// listeners or answer views are set up.
		if (getIntent().hasExtra("relevant_type")) {
			relevant_type = getIntent().getIntExtra("relevant_type", -1);
			if (getIntent().hasExtra("car_type"))
				car_type = getIntent().getIntExtra("car_type", -1);
			detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
			initView();
		}

	}

}
