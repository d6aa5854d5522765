package com.sydenex.youche.ui.my.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.upload.FileUploader;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.LoadingHandler;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seller certification form: ID card photo, business card photo, company, company address and sold
 * brand. With from == edit it pre-fills from /user/cert/seller, and checkIsChangeAndGenerateBean
 * compares the form against those values.
 */
public class PerfectionProfileSaleActivityV2 extends AbstractActivity {

	private ImageView backButton;
	private TextView submitButton;
	Context mContext;
	/**
	 * One bean is reused. checkIsChangeAndGenerateBean overwrites its form fields, and
	 * submitUserInfoData sets the token and action each time.
	 */
	BeanSumbitUserData beanSumbitUserData = new BeanSumbitUserData();
	/**
	 * Request code for the brand picker. The photo pickers use 1007 for the ID card and 1008 for
	 * the business card, and onActivityResult tells the three apart by these values.
	 */
	private final int brandRequestCode = 11;

	TextView brandText, company;
	private TextView idCardPhoneHint, businessCardHint;
	TextView seller_renzheng_ing_text;
	private ImageView idCardPhotoView, idCardPhoneIcon, businessCardIcon, businessCardPhotoView;
	EditText companyEt, companyEt_address;
	ImageView companyIv, brandShowIcon, brandIcon;

	/**
	 * Each stays null until a photo is picked or restored, and the delete icons set it back to
	 * null.
	 */
	File mCurrentPhotoFile_idcard, mCurrentPhotoFile_businesscard;
	/**
	 * Screen density passed to the image uploads. 2.0 is only the starting value; onCreate
	 * replaces it with the real display density before any upload can start.
	 */
	private float density = 2.0f;

	InputMethodManager imm;

	/** Values loaded from the server in edit mode, compared on submit to see what changed. */
	String old_company = "", old_address = "", old_saleCarId = "";
	/**
	 * These stay empty unless edit mode loads them, so a new certification compares against empty
	 * strings.
	 */
	String old_idcardUrl = "", old_businessUrl = "";
	/**
	 * This is null until a brand is picked, loaded or restored. The brand delete icon sets it to
	 * "".
	 */
	String saleCarId;
	private String carName;

	Product detailsInfoDTO;
	PromptDialog dialog;
	LoadingHandler handle = new LoadingHandler(this);

	/**
	 * Edit mode only. This loads the seller's existing certification data and pre-fills the form
	 * with it. A parse exception is only logged, so the form stays empty and editable.
	 */
	private void requestSellerCert() {
		// Both the success and the error callback send 0, so message 3 is always followed by 0.
		handle.sendEmptyMessageWhat(3);
		Bean bean = new Bean();
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		bean.setActionName("/user/cert/seller");
		ApiRequests.sendRegixRequest(bean, new DataListener() {
			@Override
			public void getDataSucceedListener(JSONObject json) {
				handle.sendEmptyMessageWhat(0);
				try {
					// Any status other than 0 leaves the form empty.
					if (json.getInt("status") == 0) {
						fillFromJson(json.getJSONObject("cert"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getDataErrorListener(String error, boolean isNet) {
				handle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}

	/**
	 * Type 0 shows the picked ID card photo and any other value shows the business card photo. If
	 * the file is missing on disk, nothing changes and the placeholder hint stays visible.
	 */
	private void loadPhoto(int type) {
		if (type == 0) {
			// Callers set the file field right before calling this, so it is not null here.
			if (mCurrentPhotoFile_idcard.exists()) {
				CommonUtils.displayImage(mContext, mCurrentPhotoFile_idcard.getAbsolutePath(), 200, 200, idCardPhotoView,
						new FadeInImageListener());
				idCardPhotoView.setVisibility(View.VISIBLE);
				idCardPhoneIcon.setVisibility(View.VISIBLE);
				idCardPhoneHint.setVisibility(View.GONE);
			}
		} else {
			if (mCurrentPhotoFile_businesscard.exists()) {
				CommonUtils.displayImage(mContext, mCurrentPhotoFile_businesscard.getAbsolutePath(), 200, 200, businessCardPhotoView,
						new FadeInImageListener());
				businessCardPhotoView.setVisibility(View.VISIBLE);
				businessCardIcon.setVisibility(View.VISIBLE);
				businessCardHint.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * This has an effect only when the activity was opened with from == "edit". Each non-blank
	 * server value is copied into its backing field and shown with its hint hidden.
	 */
	private void fillFromJson(JSONObject json) throws JSONException {

		if (getIntent().hasExtra(Parameter.Value_From) && getIntent().getStringExtra(Parameter.Value_From).equals(Parameter.From_EditInfo)) {
			if (!json.optString("id_card").trim().equals("")) {
				// optString does the blank check, and getString reads the value that is then known
				// to exist.
				old_idcardUrl = json.getString("id_card").trim();
				ImageHelper.displayImage(mContext, json.getString("id_card").trim(), idCardPhotoView, true, 50, null);
				idCardPhotoView.setVisibility(View.VISIBLE);
				idCardPhoneIcon.setVisibility(View.VISIBLE);
				idCardPhoneHint.setVisibility(View.GONE);
			}
			if (!json.optString("company").trim().equals("")) {
				old_company = json.getString("company");
				companyEt.setText(json.getString("company"));
				// A company loaded from the server shows in the locked EditText with its edit
				// icon, and the plain label is hidden. The address below stays editable.
				companyEt.setEnabled(false);
				companyIv.setVisibility(View.VISIBLE);
				companyEt.setVisibility(View.VISIBLE);
				company.setVisibility(View.INVISIBLE);

			}
			if (!json.optString("company_address").trim().equals("")) {
				old_address = json.getString("company_address");
				companyEt_address.setText(old_address);
			}
			// brand_name is an array, but only its first entry is used. Each entry has the id
			// under "i" and the name under "n". An empty array leaves carName as it was.
			if (json.has("brand_name")) {
				brandText.setVisibility(View.VISIBLE);
				brandIcon.setVisibility(View.VISIBLE);
				brandShowIcon.setVisibility(View.GONE);
				JSONArray jsonArray = json.getJSONArray("brand_name");
				for (int i = 0; i < jsonArray.length(); i++) {
					if (i == 0) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						saleCarId = jsonObject.getString("i").trim();
						carName = jsonObject.getString("n").trim();
						// old_saleCarId mirrors the loaded id, so keeping the same brand does not
						// count as a change.
						old_saleCarId = saleCarId;
					}
				}
				brandText.setText(carName);
			}

			if (!json.optString("business_card").trim().equals("")) {
				ImageHelper.displayImage(mContext, json.getString("business_card").trim(), businessCardPhotoView, true, 50, null);
				// Kept so the submit sends this URL unless a newly picked card is uploaded.
				old_businessUrl = json.getString("business_card").trim();
				businessCardPhotoView.setVisibility(View.VISIBLE);
				businessCardIcon.setVisibility(View.VISIBLE);
				businessCardHint.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Returns RESULT_OK to the caller and closes the screen.
	 */
	final void reback() {
		Intent intent = new Intent();
		// The intent carries no extras. The caller only learns RESULT_OK.
		setResult(RESULT_OK, intent);
		dofinish();
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.perfection_sale_message_regist_back);
		backButton.setOnClickListener(new FinishClickListener(this));
		seller_renzheng_ing_text = (TextView) findViewById(R.id.seller_renzheng_ing_text);
		idCardPhotoView = (ImageView) findViewById(R.id.perfection_sale_message_idcard_phone_et);
		idCardPhoneIcon = (ImageView) findViewById(R.id.perfection_sale_message_idcard_phone_iamge);
		idCardPhoneHint = (TextView) findViewById(R.id.perfection_sale_message_idcard_phone);
		idCardPhoneIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the local file lets the submit check fall back to old_idcardUrl. A URL
				// loaded from the server is kept, so the submit check still passes after this tap.
				mCurrentPhotoFile_idcard = null;
				idCardPhotoView.setVisibility(View.GONE);
				idCardPhoneIcon.setVisibility(View.GONE);
				idCardPhoneHint.setVisibility(View.VISIBLE);
			}
		});
		idCardPhoneHint.setOnClickListener(new PhotoPickClickListener(this));
		idCardPhotoView.setOnClickListener(new ViewIdCardClickListener(this));
		company = (TextView) findViewById(R.id.perfection_sale_message_company);
		companyEt = (EditText) findViewById(R.id.perfection_sale_message_company_et);
		companyIv = (ImageView) findViewById(R.id.perfection_sale_message_company_iamge);
		companyEt_address = (EditText) findViewById(R.id.perfection_sale_message_company_address_et);
		company.setOnClickListener(new CompanyEditClickListener(this));
		companyEt.setOnFocusChangeListener(new CompanyFocusChangeListener(this));
		companyIv.setOnClickListener(new CompanyIconClickListener(this));

		brandShowIcon = (ImageView) findViewById(R.id.perfection_sale_message_sale_brand_show);
		brandText = (TextView) findViewById(R.id.perfection_sale_message_sale_brand_et);
		brandIcon = (ImageView) findViewById(R.id.perfection_sale_message_sale_brand_iamge);
		brandIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// saleCarId becomes "" while old_saleCarId keeps the loaded id, so clearing a
				// loaded brand counts as a change.
				brandText.setText("");
				saleCarId = "";
				brandText.setVisibility(View.GONE);
				brandIcon.setVisibility(View.GONE);
				brandShowIcon.setVisibility(View.VISIBLE);
			}
		});
		brandShowIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ChooseCarBrandActivity.class);
				intent.putExtra("from", "sale brand");
				startActivityForResult(intent, brandRequestCode);
			}
		});

		brandText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty brand hides the picker icon. Clearing the text does not show it
				// again; the brand delete icon does that.
				if (!"".equals(brandText.getText().toString().trim())) {
					brandShowIcon.setVisibility(View.GONE);
				}

			}
		});

		businessCardPhotoView = (ImageView) findViewById(R.id.perfection_sale_message_businesscard_et);
		businessCardIcon = (ImageView) findViewById(R.id.perfection_sale_message_businesscard_iamge);
		businessCardHint = (TextView) findViewById(R.id.perfection_sale_message_businesscard);
		businessCardIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// As with the ID card, old_businessUrl is kept for the submit.
				mCurrentPhotoFile_businesscard = null;
				businessCardPhotoView.setVisibility(View.GONE);
				businessCardIcon.setVisibility(View.GONE);
				businessCardHint.setVisibility(View.VISIBLE);
			}
		});
		businessCardHint.setOnClickListener(new BusinessCardPickClickListener(this));
		businessCardPhotoView.setOnClickListener(new ViewBusinessCardClickListener(this));
		submitButton = (TextView) findViewById(R.id.perfection_sale_message_submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));

	}

	/**
	 * Fills beanSumbitUserData from the form and tells whether anything differs from the values
	 * loaded from the server (a newly picked photo counts as a change).
	 */
	final boolean checkIsChangeAndGenerateBean() {
		String companyText = companyEt.getText().toString().trim();
		String addressText = companyEt_address.getText().toString().trim();
		beanSumbitUserData.setCompany(companyText);
		beanSumbitUserData.setCompany_address(addressText);
		beanSumbitUserData.setBrand(saleCarId);
		// The old URLs go in first. The upload listeners replace them with new URLs before the
		// submit.
		beanSumbitUserData.setBusiness_card(old_businessUrl);
		beanSumbitUserData.setId_card(old_idcardUrl);
		// A photo counts as changed only while its file still exists on disk.
		return !companyText.equals(old_company) || !addressText.equals(old_address) || !saleCarId.equals(old_saleCarId)
				|| (mCurrentPhotoFile_businesscard != null && mCurrentPhotoFile_businesscard.exists())
				|| (mCurrentPhotoFile_idcard != null && mCurrentPhotoFile_idcard.exists());
	}

	/**
	 * Uploads the ID card file under the current user's id; IdCardUploadListener stores the URL
	 * and submits.
	 */
	final void uploadImageIdCard() {
		handle.sendMessageWithText(2, "身份证上传中");
		// detailsInfoDTO and density must already be set by onCreate.
		new FileUploader(new IdCardUploadListener(this), mCurrentPhotoFile_idcard, detailsInfoDTO.getSaleTime() + "", 0, density);
	}

	/**
	 * Uploads the business card file; BusinessCardUploadListener stores the URL and goes on with
	 * the ID card or the submit.
	 */
	final void uploadImageBusinessCard() {
		handle.sendMessageWithText(2, "名片上传中");
		new FileUploader(new BusinessCardUploadListener(this), mCurrentPhotoFile_businesscard, detailsInfoDTO.getSaleTime() + "", 0, density);
	}

	/**
	 * Sends beanSumbitUserData with PUT; the reply goes to SubmitResultListener.
	 */
	final void submitUserInfoData() {
		handle.sendMessageWithText(2, "资料提交中");
		beanSumbitUserData.setToken(UserPrefsHelper.getLastToken(mContext));
		beanSumbitUserData.setActionName("/user/cert/seller");
		ApiRequests.sendRequest(beanSumbitUserData, 2, new SubmitResultListener(this), mContext);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as the user backing out of a picker, leave the form
		// unchanged. The data intent is not null-checked inside the OK branch.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1007:
					if (data.hasExtra("list")) {
						ArrayList<String> photos = data.getStringArrayListExtra("list");
						// Only the first returned path is used because each slot holds one photo.
						if (photos != null && photos.size() > 0) {
							mCurrentPhotoFile_idcard = new File(photos.get(0));
							loadPhoto(0);
						}
					}
					break;
				case 1008:
					if (data.hasExtra("list")) {
						ArrayList<String> photos = data.getStringArrayListExtra("list");
						if (photos != null && photos.size() > 0) {
							mCurrentPhotoFile_businesscard = new File(photos.get(0));
							loadPhoto(1);
						}
					}
					break;
				// brandRequestCode is a final int with a constant initializer, so it can serve as
				// a case label.
				case brandRequestCode:
					brandText.setVisibility(View.VISIBLE);
					brandIcon.setVisibility(View.VISIBLE);
					brandShowIcon.setVisibility(View.GONE);
					// The brand picker returns "carName" and "carId".
					carName = data.getStringExtra("carName");
					saleCarId = data.getStringExtra("carId");
					brandText.setText(carName);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfection_profile_sales);
		mContext = this;
		// This must be loaded before the review-state check below and before any upload reads it.
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The real display density overrides the 2.0 default that the uploads use.
		density = dm.density;
		// Views are bound before requestSellerCert and the state restore, because both write into
		// them.
		bindViews();
		if (getIntent().hasExtra(Parameter.Value_From) && getIntent().getStringExtra(Parameter.Value_From).equals(Parameter.From_EditInfo)) {
			requestSellerCert();
		}
		// States 1 and 3 have a submission under review: the notice fades in.
		if (detailsInfoDTO.getQuality() == 1 || detailsInfoDTO.getQuality() == 3) {
			Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
			animation.setAnimationListener(new RenzhengAnimationListener(this));
			seller_renzheng_ing_text.startAnimation(animation);
		}

		// Restore runs after bindViews. In edit mode a later server reply can still overwrite
		// these values.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("infoidcardphoto")) {
				// The path pointed to a real file when saved. loadPhoto checks again, since the
				// file may have gone since.
				mCurrentPhotoFile_idcard = new File(savedInstanceState.getString("infoidcardphoto"));
				loadPhoto(0);
			}
			if (savedInstanceState.containsKey("infobuscardphoto")) {
				mCurrentPhotoFile_businesscard = new File(savedInstanceState.getString("infobuscardphoto"));
				loadPhoto(1);
			}
			if (savedInstanceState.containsKey("infocompany")) {
				companyEt.setText(savedInstanceState.getString("infocompany"));

			}
			if (savedInstanceState.containsKey("infocompanyaddress")) {
				companyEt_address.setText(savedInstanceState.getString("infocompanyaddress"));
			}

			if (savedInstanceState.containsKey("infocarbrand")) {
				// Setting this text fires the TextWatcher, which hides the picker icon when the
				// text is non-empty.
				brandText.setText(savedInstanceState.getString("infocarbrand"));
			}
			if (savedInstanceState.containsKey("infocarbrandid")) {
				saleCarId = savedInstanceState.getString("infocarbrandid");
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event is handled, so auto-repeat is ignored. It leaves the same
		// way as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dofinish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Photo paths are saved only while they still point to a real file, so a restore never
		// builds a File for a missing path.
		if (mCurrentPhotoFile_idcard != null && mCurrentPhotoFile_idcard.isFile()) {
			outState.putString("infoidcardphoto", mCurrentPhotoFile_idcard.getAbsolutePath());
		}
		if (mCurrentPhotoFile_businesscard != null && mCurrentPhotoFile_businesscard.isFile()) {
			outState.putString("infobuscardphoto", mCurrentPhotoFile_businesscard.getAbsolutePath());
		}
		// Text fields are saved even when empty, so restore brings them back as empty strings.
		outState.putString("infocompany", companyEt.getText().toString());
		outState.putString("infocompanyaddress", companyEt_address.getText().toString());
		outState.putString("infocarbrand", brandText.getText().toString());
		// saleCarId can be null here. A null value is stored as null under the key, and
		// containsKey still reports the key as present on restore.
		outState.putString("infocarbrandid", saleCarId);
	}

}
