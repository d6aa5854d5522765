/*
 * Lets the user pick a car brand or model and hands the choice back to the caller with setResult
 * before dofinish. onCreate builds the brand list from RegionBrandData into a GoodsAdapter. It
 * then reads the "from" extra to choose a title and a mode. In "webbrand" mode it asks the server
 * for sales info on every brand. In "Modify the car" mode it shows up to three stored cars.
 * Listener objects are given this activity and drive the brand search, model loading and selection
 * methods below. selectedBrands, selectedModels and selectedModelNames are shared with the
 * adapters and the exit logic.
 */
package com.sydenex.youche.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.GoodsAdapter;
import com.sydenex.youche.adapter.SectionedListAdapter;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanGetBrandSaleINfo;
import com.sydenex.youche.network.databean.BeanGetCarModel;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.InputCallback;
import com.sydenex.youche.view.util.SeekBar_Right;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several fields and methods are package-visible, not private, so the listener and callback
 * objects built with this activity can reach them.
 */
public class ChooseCarBrandActivity extends SlidingNoAnimationActivity {

	SeekBar_Right mSideBar;
	TextView mDialogText;
	EditText mSearchEditText;
	DrawerLayout mDrawerLayout;

	List<BrandInfo> mSourceDateList;
	List<CarInfo> mDestList;	
	
	GoodsAdapter mBrandListAdapter;
	SectionedListAdapter mCarsAdapter;

	ListView mBrandListView;
	ListView mCarsListView;

	ImageView mCloseSearchImg;

	private TextView mTaslBarTitle;
	private ImageView mUpBtn;

	private TextView mRight;

	private float startX = 0.0F;
	private float startY = 0.0F;
	private float endX = 0.0F;
	private float endY = 0.0F;

	/**
	 * Built at field initialisation, but only attached to the side bar in initSideBar.
	 */
	private InputCallback rightViewListener = new CarBrandSearchListener(this);

	PromptDialog validateDialog;
	/**
	 * Replaced by a fresh list on every filterBrands call.
	 */
	ArrayList<BrandInfo> filteredList;

	private void initViews() {
		mTaslBarTitle = (TextView) findViewById(R.id.tv_title);
		mBrandListView = (ListView) findViewById(R.id.brands_list_listview);
		mCarsListView = (ListView) findViewById(R.id.cars_list_listview);
		mCloseSearchImg = (ImageView) findViewById(R.id.close_search_imageview);
		mUpBtn = (ImageView) findViewById(R.id.iv_up);
		mUpBtn.setOnClickListener(new CarBrandBackListener(this));
		mRight = (TextView) findViewById(R.id.tv_clear_brand);
		mRight.setOnClickListener(new CarBrandMoreListener(this));
		mCloseSearchImg.setVisibility(View.GONE);
		mBrandListView.setOnItemClickListener(new CarBrandItemClickListener(this));
		mCarsListView.setOnItemClickListener(new CarModelItemClickListener(this));

		mSearchEditText = (EditText) findViewById(R.id.edit_search_car);

		mSearchEditText.addTextChangedListener(new SearchTextWatcher(this));


		// 关闭搜索条件
		mCloseSearchImg.setOnClickListener(new CarBrandClearSearchListener(this));
	}	
	
	/**
	 * Builds a comma-joined list of brand ids for the inclusive index range [firstPosition,
	 * lastPosition] of mSourceDateList, skipping ids already in selectedBrands. For example, ids
	 * 3, 5 and 8 with 5 already present give "3,8," before trimTrailingComma. The split ids go to
	 * BrandsDataCallback with the request. If every id is already present, no request is sent.
	 * lastPosition must be below the list size; with an empty list, onCreate passes (0, -1) and
	 * the loop never runs.
	 */
	void requestBrandSaleInfo(int firstPosition, int lastPosition) {

		String brands = "";
		for (int i = firstPosition; i <= lastPosition; i++) {
			if (!selectedBrands.containsKey(mSourceDateList.get(i)
					.getId())) {
				brands += "" + mSourceDateList.get(i).getId() + ",";
			}
		}

		// An empty string here means nothing new to ask for, so the network call is skipped.
		if (!brands.equals("")) {
			brands = CommonUtils.trimTrailingComma(brands);
			String brandsArray[] = brands.split(",");

			BeanGetBrandSaleINfo beanGetBrandSaleINfo = new BeanGetBrandSaleINfo();
			beanGetBrandSaleINfo.setActionName("/market/api");
			beanGetBrandSaleINfo.setToken(UserPrefsHelper
					.getLastToken(context));
			beanGetBrandSaleINfo.setBrands(brands);
			// cityId is 0 unless the "webbrand" launch supplied a "cityid" extra.
			beanGetBrandSaleINfo.setCity_id(cityId + "");

			ApiRequests.sendRegixRequest(beanGetBrandSaleINfo, new BrandsDataCallback(this, brandsArray), context);
		}
	}

	private int cityId = 0;

	Context context;
	/**
	 * Keeps brands whose name contains filterStr. The match is case-sensitive, and an empty filter
	 * keeps every brand. The list view then gets a new adapter with the flag true, where
	 * loadBrands passes false, and both share the same selectedBrands map.
	 */
	void filterBrands(String filterStr) {

		filteredList = new ArrayList();
		for (int i = 0; i < mSourceDateList.size(); i++) {
			if (mSourceDateList.get(i).getName().contains(
					filterStr)) {
				filteredList.add(mSourceDateList.get(i));
			}
		}
		mBrandListAdapter = new GoodsAdapter(context, filteredList, true,
				selectedBrands);
		mBrandListView.setAdapter(mBrandListAdapter);

	}

	ArrayList selectedModels;
	/**
	 * Accepts two response shapes. With "car_sub_brand", that array holds keys into the
	 * "car_models" object, and each key maps to an array of models, which are tagged with their
	 * sub-brand. Without it, "car_models" is itself the model array. A JSONException stops
	 * parsing, keeps the models read so far, and the adapter is still rebuilt from them.
	 */
	void parseCarModels(JSONObject object) {
		
		mDestList = new ArrayList();
		try {
			if (object.has("car_sub_brand")) {
				
				JSONArray subBrands = object.getJSONArray("car_sub_brand");
				JSONObject models = object.getJSONObject("car_models");

				for (int j = 0; j < subBrands.length(); j++) {

					JSONArray brandModels = models.getJSONArray(subBrands.get(j)
							.toString());
					for (int k = 0; k < brandModels.length(); k++) {
						JSONObject modelObject = brandModels
								.getJSONObject(k);

						CarInfo brand = new CarInfo();
						brand.setCarId(modelObject.getString("car_id"));
						brand.setPicturePath(modelObject.getString("car_picture_path"));
						brand.setBrandId(modelObject.getString("car_brand_id"));
						brand.setCarName(modelObject
								.getString("car_name"));
						brand.setPrice(modelObject
								.getString("car_price"));
						brand.setSubBrand(subBrands.get(j)
								.toString());

						mDestList.add(brand);
					}
				}
			}else{
				
				JSONArray brandModels = object.getJSONArray("car_models");
				
				for (int k = 0; k < brandModels.length(); k++) {
					JSONObject modelObject = brandModels
							.getJSONObject(k);

					CarInfo brand = new CarInfo();
					brand.setCarId(modelObject.getString("car_id"));
					brand.setPicturePath(modelObject.getString("car_picture_path"));
					brand.setBrandId(modelObject.getString("car_brand_id"));
					brand.setCarName(modelObject.getString("car_name"));
					brand.setPrice(modelObject.getString("car_price"));

					mDestList.add(brand);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The adapter receives selectedModelNames, which holds car ids, so already chosen models
		// can be marked.
		mCarsAdapter = new SectionedListAdapter(context, mDestList, selectedModelNames);
		mCarsListView.setAdapter(mCarsAdapter);
	}

	/**
	 * The response is handled by BrandsResultCallback.
	 */
	final void requestCarModels(String brandId) {
		BeanGetCarModel beanGetCarModel = new BeanGetCarModel(brandId);
		beanGetCarModel.setActionName("/car/model");
		ApiRequests.sendRegixRequest(beanGetCarModel, new BrandsResultCallback(this), context);
	}

	/**
	 * Created in onCreate before loadBrands and any sales request, because both the adapters and
	 * requestBrandSaleInfo use it. Keys are brand ids.
	 */
	Map selectedBrands = null;

	/**
	 * Despite its name, this list holds car ids. It is replaced either by refreshSelectedCars or
	 * by the "model" extra.
	 */
	ArrayList selectedModelNames = new ArrayList();

	private LinearLayout selectedBar, defaultBar;

	private ImageView carImage1, carImage2, carImage3;

	private ImageView deleteImage1, deleteImage2, deleteImage3;

	/**
	 * Only runs in "Modify the car" mode. In every other mode selectedModels stays null. Shows the
	 * selected-cars bar in place of the default bar and wires the three delete buttons before the
	 * first refresh.
	 */
	private void initSelectedCars() {
		selectedModels = (ArrayList) UserPrefsHelper
				.getDetailInfo(context).getCarList();

		selectedBar = (LinearLayout) findViewById(R.id.selected_bar);
		defaultBar = (LinearLayout) findViewById(R.id.default_bar);

		selectedBar.setVisibility(View.VISIBLE);
		defaultBar.setVisibility(View.GONE);

		carImage1 = (ImageView) findViewById(R.id.car_image_selected_1);
		carImage2 = (ImageView) findViewById(R.id.car_image_selected_2);
		carImage3 = (ImageView) findViewById(R.id.car_image_selected_3);

		deleteImage1 = (ImageView) findViewById(R.id.delete_car_image_1);
		deleteImage2 = (ImageView) findViewById(R.id.delete_car_image_2);
		deleteImage3 = (ImageView) findViewById(R.id.delete_car_image_3);

		deleteImage1.setOnClickListener(new CarBrandRemoveFirstListener(this));

		deleteImage2.setOnClickListener(new CarBrandRemoveSecondListener(this));

		deleteImage3.setOnClickListener(new CarBrandRemoveThirdListener(this));

		refreshSelectedCars();
	}

	/**
	 * Resets all three slots to the default logo with the delete button hidden, then fills slot n
	 * only when selectedModels has more than n-1 entries. For example, two cars fill slots 1 and 2
	 * and leave slot 3 empty. Entries past the third are not shown. When selectedModels is
	 * non-null, selectedModelNames is rebuilt from the shown cars' ids. When it is null, the list
	 * is left untouched.
	 */
	final void refreshSelectedCars() {

		carImage1.setBackgroundResource(R.drawable.cornor_round_bg);
		carImage1.setImageResource(R.drawable.carlog_default);

		carImage2.setBackgroundResource(R.drawable.cornor_round_bg);
		carImage2.setImageResource(R.drawable.carlog_default);

		carImage3.setBackgroundResource(R.drawable.cornor_round_bg);
		carImage3.setImageResource(R.drawable.carlog_default);

		deleteImage1.setVisibility(View.GONE);
		deleteImage2.setVisibility(View.GONE);
		deleteImage3.setVisibility(View.GONE);

		if (selectedModels != null) {
			selectedModelNames = new ArrayList();

			if (selectedModels.size() > 0) {
				ImageHelper.displayImage(
						context,
						((CarInfo) selectedModels
								.get(0)).getPicturePath(),
						carImage1, true, 50, null);
				carImage1.setBackgroundResource(R.drawable.cornor_round_bg_selected);
				deleteImage1.setVisibility(View.VISIBLE);
				selectedModelNames
						.add(((CarInfo) selectedModels.get(0))
								.getCarId());
			}

			if (selectedModels.size() > 1) {
				ImageHelper.displayImage(
						context,
						((CarInfo) selectedModels
								.get(1)).getPicturePath(),
						carImage2, true, 50, null);
				carImage2.setBackgroundResource(R.drawable.cornor_round_bg_selected);
				deleteImage2.setVisibility(View.VISIBLE);
				selectedModelNames
						.add(((CarInfo) selectedModels
								.get(1)).getCarId());
			}

			if (selectedModels.size() > 2) {
				ImageHelper.displayImage(
						context,
						((CarInfo) selectedModels
								.get(2)).getPicturePath(),
						carImage3, true, 50, null);
				carImage3.setBackgroundResource(R.drawable.cornor_round_bg_selected);
				deleteImage3.setVisibility(View.VISIBLE);
				selectedModelNames
						.add(((CarInfo) selectedModels
								.get(2)).getCarId());
			}
		}
	}

	private void initSideBar() {
		// 初始化右侧点击导航栏
		mSideBar = (SeekBar_Right) findViewById(R.id.sidrbar);
		mSideBar.setOnclikViewRight(rightViewListener);
		mDialogText = (TextView) findViewById(R.id.dialog);
	}

	/**
	 * Needs context and selectedBrands to be set first, which onCreate does before calling it.
	 */
	final void loadBrands() {
		// 品牌信息
		mSourceDateList = RegionBrandData.loadBrands(context);

		mBrandListAdapter = new GoodsAdapter(this, mSourceDateList, false,
				selectedBrands);

		mBrandListView.setAdapter(mBrandListAdapter);
	}

	public void returnBrand(BrandInfo selectedBrand) {
		Intent data = new Intent();
		data.putExtra("carName", selectedBrand.getName());
		data.putExtra("carId", selectedBrand.getId());
		// -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED.
		this.setResult(-1, data);
		this.dofinish();
	}

	/**
	 * When chooseCar is false, selectedModel is never read, so callers such as onKeyDown pass
	 * null.
	 */
	public void returnModel(CarInfo selectedModel, boolean chooseCar) {
		Intent data = new Intent();
		if (chooseCar) {
			data.putExtra("carName", selectedModel.getCarName());
			data.putExtra("carId", selectedModel.getCarId());
			data.putExtra("brandId", selectedModel.getBrandId());
			this.setResult(-1, data);
		} else
			this.setResult(0, data);
		this.dofinish();
	}


	/**
	 * 结束activity 如果已选的汽车和原先已发车的相同的话，不弹dialog和不传值
	 * 否则,弹出不保存编辑的对话框(如果已有修改的情况下)或者直接更新selectedModels到发车列表.
	 * 如果没有有修改的话，直接关闭页面即可
	 */
	public void confirmExit(boolean isPressBack) {
		// Set true only when the selection has the same size as the stored list and every selected
		// id is found in it. For example, stored [A,B] and selected [B,A] count as unchanged. A
		// later miss resets the flag to false and stops the loop.
		boolean isDontSave = false;
		// A null or empty selection skips the comparison. The result then depends only on
		// isPressBack: a discard dialog, or returning the list.
		if (selectedModels != null && selectedModels.size() > 0) {
			
			List<CarInfo> carsPrev = UserPrefsHelper
					.getDetailInfo(context).getCarList();
			
			if (carsPrev != null && carsPrev.size() > 0) {

				if (carsPrev.size() == selectedModels.size()) {

					for (int i = 0; i < selectedModels.size(); i++) {
						boolean isExists = false;
						for (int j = 0; j < carsPrev.size(); j++) {
							if (((CarInfo) selectedModels.get(i)).getCarId().equals(carsPrev.get(j).getCarId())) {
								isExists = true;
								break;
							}
						}

						if (!isExists) {
							isDontSave = false;
							break;
						} else {
							isDontSave = true;
						}
					}

				}
			} else {
				// 如果没车，直接更新selectedModels到发车列表.
				if (isPressBack) {
					Intent data = new Intent();
					data.putExtra("modellist", selectedModels);
					this.setResult(-1, data);
					this.dofinish();
					return;
				}
			}
		}

		// An unchanged selection ends with RESULT_CANCELED and no data, so the caller keeps its
		// list.
		if (isDontSave) {
			setResult(0, new Intent());
			dofinish();
		} else {
			if (!isPressBack) {
				validateDialog = new PromptDialog(
						context,
						new String[] { "您确定要放弃编辑吗？", "确定", "取消" },
						new CarBrandCancelListener(this), null, false);
				validateDialog.show();
			} else {
				Intent data = new Intent();
				data.putExtra("modellist", selectedModels);
				this.setResult(-1, data);
				this.dofinish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_brand);
		context = this;
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// Must exist before loadBrands and requestBrandSaleInfo, which pass it on or call
		// containsKey on it.
		selectedBrands = new HashMap();
		
		initViews();
		initSideBar();

		loadBrands();

		Intent paraIntent = getIntent();
		if (paraIntent.hasExtra("from")) {

			if (paraIntent.getStringExtra("from").equals("webbrand")) {

				mTaslBarTitle.setText("品牌选车");
				// Read before the sales request below, which sends cityId.
				cityId = getIntent().getIntExtra("cityid", 0);
				mBrandListView
						.setOnScrollListener(new BrandScrollListener(this));

				// Requests sales info for the whole brand list at once.
				requestBrandSaleInfo(0, (mSourceDateList.size() - 1));

			} else if (paraIntent.getStringExtra("from").equals("love")) {
				mTaslBarTitle.setText("选择车系");
			} else if (paraIntent.getStringExtra("from").equals("nocar")) {
				mTaslBarTitle.setText("选择车系");
			} else if (paraIntent.getStringExtra("from").equals("webmodels")) {
				mTaslBarTitle.setText("品牌选车");
			} else if (paraIntent.getStringExtra("from").equals("sale brand")) {
				mTaslBarTitle.setText("选择在售品牌");
			} else if (paraIntent.getStringExtra("from").equals(
					"add choose molde")) {
				mRight.setVisibility(View.GONE);
				mTaslBarTitle.setText("请选择");
				// The ids supplied here become the marked models when parseCarModels later builds
				// its adapter.
				if (paraIntent.hasExtra("model")) {
					selectedModelNames = paraIntent
							.getStringArrayListExtra("model");
				}
			} else if (paraIntent.getStringExtra("from").equals("Modify the car")) {
				mTaslBarTitle.setText("我关注的车");
				initSelectedCars();
			}
		}

	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean bRtn = false;
		if (KeyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mDrawerLayout.isDrawerOpen(mCarsListView)) {
				mDrawerLayout.closeDrawers();
			} else {
				if (getIntent().hasExtra("from")) {
					if (getIntent().getStringExtra("from").equals("Modify the car")) {
						confirmExit(false);
					} else {
						returnModel(null, false);
					}
				} else {
					returnModel(null, false);
				}
			}
		} else {
			bRtn = super.onKeyDown(KeyCode, event);
		}

		return bRtn;
	}



}
