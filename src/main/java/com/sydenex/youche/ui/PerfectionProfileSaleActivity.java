package com.sydenex.youche.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.MessageCreator;
import com.sydenex.youche.network.HttpMethodAdapter;
import com.sydenex.youche.network.ResultCallback;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanCertSellerModel;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.util.UserInfoStore;
import com.sydenex.youche.view.dialog.ActSheetWeiboBackListener;
import com.sydenex.youche.view.util.ProgressHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerfectionProfileSaleActivity extends AbstractActivity {

	private ImageView backButton;
	private TextView submitButton;
	Context context;
	BeanSumbitUserData submitData;
	/**
	 * Request codes for the area and brand pickers. The photo pickers use 1007 for the ID card and
	 * 1008 for the business card, and onActivityResult tells the four apart by these values.
	 */
	private final int areaRequestCode = 10, brandRequestCode = 11;

	TextView sexShow, nameHint, areaText, brandText, companyHint, idCardHint;
	private TextView sexHint, idCardPhoneHint, businessCardHint;
	private ImageView sexIcon, idCardPhotoView, idCardPhoneIcon, tempSexView, businessCardIcon, businessCardPhotoView;
	EditText nameEdit, idCardEdit, companyEdit;
	ImageView nameIcon, idCardIcon, companyIcon, areaArrow, areaIcon, brandShowIcon, brandIcon;

	com.sydenex.youche.view.dialog.PhotoActionSheet actionSheet;

	File idCardFile, businessCardFile;
	/**
	 * Screen density passed to the image uploads. 2.0 is only the starting value; onCreate
	 * replaces it with the real display density before any upload can start.
	 */
	private float density = 2.0f;

	/**
	 * Both sexSelection and sex use -1 for nothing chosen, 0 for female and 1 for male.
	 * sexSelection is what gets saved across recreation; sex is what submit checks.
	 */
	int sexSelection = -1;
	com.sydenex.youche.view.dialog.OptionActionSheet sexDialog;

	String cityId = "";

	InputMethodManager inputMethodManager;

	String trueName = "", idCardNo = "", company = "", location = "", brandId = "";
	String idCardPhotoUrl = "", businessCardUrl = "";
	String carId;
	private String carName;

	int sex = -1;

	/**
	 * Edit mode only. This loads the seller's existing certification data and pre-fills the form
	 * with it. A failed reply shows the server's error message, and a parse exception is only
	 * logged, so the form stays empty and editable.
	 */
	private void requestSellerCert() {
		progressHelper.show(3);
		Bean bean = new Bean();
		bean.setToken(UserInfoStore.getToken(context));
		bean.setActionName("/user/cert/seller");
		com.sydenex.youche.network.NetworkHelper.sendRequest(bean, new ResultCallback<BeanCertSellerModel>() {
			@Override
			public void onDone(BeanCertSellerModel bean) {
				progressHelper.dismiss();
				try {
					if (bean.isSucess()) {

						JSONObject jsob = bean.getJSONObject("result");
						submitData = com.sydenex.youche.helper.UserDataParser.parse(jsob);
						fillFromJson(jsob);
					} else {
						bean.showErrorMessage(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
					com.sydenex.youche.common.LogUtil.logError(e.toString());
				}
			}
		}, context);
	}

	/**
	 * Type 0 shows the picked ID card photo and any other value shows the business card photo. If
	 * the file is missing on disk, nothing changes and the placeholder hint stays visible.
	 */
	private void loadPhoto(int type) {
		if (type == 0) {
			if (idCardFile.exists()) {
				com.sydenex.youche.util.LocalImageUtil.loadImage(context, idCardFile.getAbsolutePath(), 200, 200, idCardPhotoView,
						new com.sydenex.youche.image.DefaultImageLoadListener());
				idCardPhotoView.setVisibility(View.VISIBLE);
				idCardPhoneIcon.setVisibility(View.VISIBLE);
				idCardPhoneHint.setVisibility(View.GONE);
			}
		} else {
			if (businessCardFile.exists()) {
				com.sydenex.youche.util.LocalImageUtil.loadImage(context, businessCardFile.getAbsolutePath(), 200, 200, businessCardPhotoView,
						new com.sydenex.youche.image.DefaultImageLoadListener());
				businessCardPhotoView.setVisibility(View.VISIBLE);
				businessCardIcon.setVisibility(View.VISIBLE);
				businessCardHint.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * This has an effect only when the activity was opened with from == "edit". Each non-blank
	 * server value is copied into its backing field and shown in a locked view with its hint
	 * hidden. getString throws JSONException when a key is missing, which aborts the rest of the
	 * fill.
	 */
	private void fillFromJson(JSONObject json) throws JSONException {

		if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("edit")) {
			// A negative sex value leaves the sex field unset. Only 0 and 1 are shown.
			if (json.getInt("sex") >= 0) {
				sex = json.getInt("sex");
				if (sex == 0) {
					showSexField();
					sexShow.setText("女");

				} else if (sex == 1) {
					showSexField();
					sexShow.setText("男");

				}
			}
			if (!json.getString("true_name").trim().equals("")) {
				trueName = json.getString("true_name");
				nameEdit.setText(json.getString("true_name"));
				nameEdit.setEnabled(false);
				nameEdit.setVisibility(View.VISIBLE);
				nameHint.setVisibility(View.INVISIBLE);
				nameIcon.setVisibility(View.VISIBLE);
			}
			if (!json.getString("id_card_no").trim().equals("")) {
				idCardNo = json.getString("id_card_no");
				idCardEdit.setText(json.getString("id_card_no"));
				idCardEdit.setEnabled(false);
				idCardEdit.setVisibility(View.VISIBLE);
				idCardHint.setVisibility(View.INVISIBLE);
				idCardIcon.setVisibility(View.VISIBLE);

			}

			if (!json.getString("id_card").trim().equals("")) {
				idCardPhotoUrl = json.getString("id_card").trim();
				com.sydenex.youche.image.NetImageLoader.loadImage(context, json.getString("id_card").trim(), idCardPhotoView, true, 50, null);
				idCardPhotoView.setVisibility(View.VISIBLE);
				idCardPhoneIcon.setVisibility(View.VISIBLE);
				idCardPhoneHint.setVisibility(View.GONE);
			}
			if (!json.getString("company").trim().equals("")) {
				company = json.getString("company");
				companyEdit.setText(json.getString("company"));
				companyEdit.setEnabled(false);
				companyIcon.setVisibility(View.VISIBLE);
				companyEdit.setVisibility(View.VISIBLE);
				companyHint.setVisibility(View.INVISIBLE);

			}
			// optString returns "" for a missing key, so an absent location is skipped here rather
			// than throwing.
			if (!json.optString("location").equals("")) {
				areaText.setVisibility(View.VISIBLE);
				areaIcon.setVisibility(View.VISIBLE);
				areaArrow.setVisibility(View.INVISIBLE);
				location = json.optString("location");
				cityId = json.optString("location");
				areaText.setText(json.optString("location_name"));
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
						carId = jsonObject.getString("i").trim();
						carName = jsonObject.getString("n").trim();
						brandId = carId;
					}
				}
				brandText.setText(carName);
			}

			if (!json.getString("business_card").trim().equals("")) {
				com.sydenex.youche.image.NetImageLoader.loadImage(context, json.getString("business_card").trim(), businessCardPhotoView, true, 50, null);
				businessCardUrl = json.getString("business_card").trim();
				businessCardPhotoView.setVisibility(View.VISIBLE);
				businessCardIcon.setVisibility(View.VISIBLE);
				businessCardHint.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * In edit mode this returns RESULT_OK when finish is true and RESULT_CANCELED when it is false
	 * to the caller. In every other mode it opens HomeActivityV2 instead. dofinish runs in both
	 * cases.
	 */
	private void finishWithResult(boolean finish) {
		if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("edit")) {
			Intent intent = new Intent();
			if (finish) {
				setResult(RESULT_OK, intent);
			} else {
				setResult(RESULT_CANCELED, intent);
			}
		} else {
			Intent intent = new Intent(context, HomeActivityV2.class);
			// The literal compared here includes a trailing space.
			if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("new ")) {
				intent.putExtra("hxlogin", false);
			}
			startActivity(intent);
		}
		dofinish();
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.perfection_sale_message_regist_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult(false);
			}
		});
		sexHint = (TextView) findViewById(R.id.activity_my_info_seller_editor_basic_sexhint);
		sexShow = (TextView) findViewById(R.id.activity_my_info_seller_editor_basic_sexshow);
		sexIcon = (ImageView) findViewById(R.id.perfection_sale_message_sex_iamge);
		tempSexView = (ImageView) findViewById(R.id.temp_view_03_sex);
		sexHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexDialog();
			}
		});
		sexIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSexDialog();
			}
		});
		nameHint = (TextView) findViewById(R.id.perfection_sale_message_name);
		nameEdit = (EditText) findViewById(R.id.perfection_sale_message_name_et);
		nameIcon = (ImageView) findViewById(R.id.perfection_sale_message_name_iamge);
		nameHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameEdit.requestFocus();
				// The input method manager can be null if the system service was unavailable, so
				// focus still moves but no keyboard is forced.
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(nameEdit, 0);
					inputMethodManager.restartInput(nameEdit);
				}
			}
		});
		// The hint overlays the edit box. It hides on focus and reappears on blur only if the text
		// is blank.
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					nameHint.setVisibility(View.GONE);
				} else {
					if (nameEdit.getText().toString().trim().equals("")) {
						nameHint.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		nameIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nameEdit.setText("");
				nameHint.setVisibility(View.VISIBLE);
			}
		});
		idCardHint = (TextView) findViewById(R.id.perfection_sale_message_idcard);
		idCardEdit = (EditText) findViewById(R.id.perfection_sale_message_idcard_et);
		idCardIcon = (ImageView) findViewById(R.id.perfection_sale_message_idcard_iamge);
		idCardHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idCardEdit.requestFocus();
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(idCardEdit, 0);
					inputMethodManager.restartInput(idCardEdit);
				}
			}
		});
		idCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					idCardHint.setVisibility(View.GONE);
				} else {
					if (idCardEdit.getText().toString().trim().equals("")) {
						idCardHint.setVisibility(View.VISIBLE);
					}
				}
			}

		});
		idCardIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				idCardEdit.setText("");
				idCardHint.setVisibility(View.VISIBLE);
			}
		});
		idCardPhotoView = (ImageView) findViewById(R.id.perfection_sale_message_idcard_phone_et);
		idCardPhoneIcon = (ImageView) findViewById(R.id.perfection_sale_message_idcard_phone_iamge);
		idCardPhoneHint = (TextView) findViewById(R.id.perfection_sale_message_idcard_phone);
		idCardPhoneIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clearing the local file lets the submit check fall back to idCardPhotoUrl. A URL
				// loaded from the server is kept, so the submit check still passes after this tap.
				idCardFile = null;
				idCardPhotoView.setVisibility(View.GONE);
				idCardPhoneIcon.setVisibility(View.GONE);
				idCardPhoneHint.setVisibility(View.VISIBLE);
			}
		});
		idCardPhoneHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// Both buttons start PhotoUpdateChoiceActivity for result 1007. The first
					// button also asks for single-photo mode without the editor. dismiss is called
					// again after the switch, so any other button id also closes the sheet.
					actionSheet = new com.sydenex.youche.view.dialog.PhotoActionSheet(PerfectionProfileSaleActivity.this, null, MultiPhotoSelectorActivity.TYPE_ONE,
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									switch (arg0.getId()) {
										case R.id.cus_actionsheet_btn1:
											actionSheet.dismiss();
											Intent photoPickerIntent = new Intent(context, PhotoUpdateChoiceActivity.class);
											photoPickerIntent.putExtra(MultiPhotoSelectorActivity.INTENT_EXTRA_KEY_TYPE, MultiPhotoSelectorActivity.TYPE_ONE);
											photoPickerIntent.putExtra(MultiPhotoSelectorActivity.INTENT_EXTRA_KEY_EDITOR, false);
											startActivityForResult(photoPickerIntent, 1007);
											break;
										case R.id.cus_actionsheet_btn2:
											actionSheet.dismiss();
											Intent intent = new Intent();
											intent.setClass(context, PhotoUpdateChoiceActivity.class);
											startActivityForResult(intent, 1007);
											break;
									}
									actionSheet.dismiss();
								}
							});
					actionSheet.show(PerfectionProfileSaleActivity.this.findViewById(R.id.activity_perfection_profil_sales_main));
				}
		});
		idCardPhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
						actionSheet = new com.sydenex.youche.view.dialog.PhotoActionSheet(PerfectionProfileSaleActivity.this, null, MultiPhotoSelectorActivity.TYPE_ONE,
								new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										switch (arg0.getId()) {
											case R.id.cus_actionsheet_btn1:
												actionSheet.dismiss();
												Intent photoPickerIntent = new Intent(context, PhotoUpdateChoiceActivity.class);
												photoPickerIntent.putExtra(MultiPhotoSelectorActivity.INTENT_EXTRA_KEY_TYPE, MultiPhotoSelectorActivity.TYPE_ONE);
												photoPickerIntent.putExtra(MultiPhotoSelectorActivity.INTENT_EXTRA_KEY_EDITOR, false);
												startActivityForResult(photoPickerIntent, 1007);
												break;
											case R.id.cus_actionsheet_btn2:
												actionSheet.dismiss();
												Intent intent = new Intent();
												intent.setClass(context, PhotoUpdateChoiceActivity.class);
												startActivityForResult(intent,
														1007);
												break;
										}
										actionSheet.dismiss();
									}
								});
						actionSheet.show(PerfectionProfileSaleActivity.this.findViewById(R.id.activity_perfection_profil_sales_main));
				}
		});
		companyHint = (TextView) findViewById(R.id.perfection_sale_message_company);
		companyEdit = (EditText) findViewById(R.id.perfection_sale_message_company_et);
		companyIcon = (ImageView) findViewById(R.id.perfection_sale_message_company_iamge);
		companyHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				companyEdit.requestFocus();
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(companyEdit, 0);
					inputMethodManager.restartInput(companyEdit);
				}
			}
		});
		companyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					companyHint.setVisibility(View.GONE);
				} else {
					if (companyEdit.getText().toString().trim().equals("")) {
						companyHint.setVisibility(View.VISIBLE);
					}
				}
			}

		});
		companyIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				companyEdit.setText("");
				companyHint.setVisibility(View.VISIBLE);
			}
		});
		areaArrow = (ImageView) findViewById(R.id.perfection_sale_message_area);
		areaText = (TextView) findViewById(R.id.perfection_sale_message_area_et);
		areaIcon = (ImageView) findViewById(R.id.perfection_sale_message_area_iamge);
		areaIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				areaText.setText("");
				areaText.setVisibility(View.GONE);
				areaIcon.setVisibility(View.GONE);
				areaArrow.setVisibility(View.VISIBLE);
			}
		});

		areaArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PerfectionProfileSaleActivity.this, ChooseAreaActivity.class);
				startActivityForResult(intent, areaRequestCode);

			}
		});

		// Any non-blank area text hides companyHint.
		areaText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!"".equals(areaText.getText().toString().trim())) {
					companyHint.setVisibility(View.GONE);
				}

			}
		});

		brandShowIcon = (ImageView) findViewById(R.id.perfection_sale_message_sale_brand_show);
		brandText = (TextView) findViewById(R.id.perfection_sale_message_sale_brand_et);
		brandIcon = (ImageView) findViewById(R.id.perfection_sale_message_sale_brand_iamge);
		brandIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				brandText.setText("");
				brandText.setVisibility(View.GONE);
				brandIcon.setVisibility(View.GONE);
				brandShowIcon.setVisibility(View.VISIBLE);
			}
		});
		brandShowIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, BrandChooseMultiActivity.class);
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
				if (!"".equals(brandText.getText().toString().trim())) {
					companyHint.setVisibility(View.GONE);
				}

			}
		});

		businessCardPhotoView = (ImageView) findViewById(R.id.perfection_sale_message_businesscard_et);
		businessCardIcon = (ImageView) findViewById(R.id.perfection_sale_message_businesscard_iamge);
		businessCardHint = (TextView) findViewById(R.id.perfection_sale_message_businesscard);
		businessCardIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				businessCardFile = null;
				businessCardPhotoView.setVisibility(View.GONE);
				businessCardIcon.setVisibility(View.GONE);
				businessCardHint.setVisibility(View.VISIBLE);
			}
		});
		businessCardHint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the same sheet as the ID card photo picker but with request code 1008,
				// so the result lands in the business card branch.
				actionSheet = new com.sydenex.youche.view.dialog.PhotoActionSheet(PerfectionProfileSaleActivity.this, null, MultiPhotoSelectorActivity.TYPE_ONE,
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								switch (arg0.getId()) {
									case R.id.cus_actionsheet_btn1:
										actionSheet.dismiss();
										Intent photoPickerIntent = new Intent(context, PhotoUpdateChoiceActivity.class);
										photoPickerIntent.putExtra(MultiPhotoSelectorActivity.INTENT_EXTRA_KEY_TYPE, MultiPhotoSelectorActivity.TYPE_ONE);
										photoPickerIntent.putExtra(MultiPhotoSelectorActivity.INTENT_EXTRA_KEY_EDITOR, false);
										startActivityForResult(photoPickerIntent, 1008);
										break;
									case R.id.cus_actionsheet_btn2:
										actionSheet.dismiss();
										Intent intent = new Intent();
										intent.setClass(context, PhotoUpdateChoiceActivity.class);
										startActivityForResult(intent, 1008);
										break;
								}
								actionSheet.dismiss();
							}
						});
				actionSheet.show(PerfectionProfileSaleActivity.this.findViewById(R.id.activity_perfection_profil_sales_main));

			}
		});
		businessCardPhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheet = new com.sydenex.youche.view.dialog.PhotoActionSheet(PerfectionProfileSaleActivity.this, null, MultiPhotoSelectorActivity.TYPE_ONE,
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								switch (arg0.getId()) {
									case R.id.cus_actionsheet_btn1:
										actionSheet.dismiss();
										Intent photoPickerIntent = new Intent(context, PhotoUpdateChoiceActivity.class);
										photoPickerIntent.putExtra(MultiPhotoSelectorActivity.INTENT_EXTRA_KEY_TYPE, MultiPhotoSelectorActivity.TYPE_ONE);
										photoPickerIntent.putExtra(MultiPhotoSelectorActivity.INTENT_EXTRA_KEY_EDITOR, false);
										startActivityForResult(photoPickerIntent, 1008);
										break;
									case R.id.cus_actionsheet_btn2:
										actionSheet.dismiss();
										Intent intent = new Intent();
										intent.setClass(context, PhotoUpdateChoiceActivity.class);
										startActivityForResult(intent,
												1008);
										break;
								}
								actionSheet.dismiss();
							}
						});
				actionSheet.show(PerfectionProfileSaleActivity.this.findViewById(R.id.activity_perfection_profil_sales_main));

			}
		});
		submitButton = (TextView) findViewById(R.id.perfection_sale_message_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean canSubmit = true;
				StringBuilder msg = new StringBuilder();
				// A non-empty trueName means the value came from the server and the field is
				// locked, so the edit box is read only when trueName is still empty. The same
				// pattern applies to idCardNo and company below.
				if (trueName.equals("")) {
					if (nameEdit.getText().toString().equals("")) {
						canSubmit = false;
						msg.append("真实姓名不能为空");
						msg.append("\n");
					} else {
						trueName = nameEdit.getText().toString();
					}
				}
				if (idCardNo.equals("")) {
					if (idCardEdit.getText().toString().equals("")) {
						canSubmit = false;
						msg.append("身份证号不能为空");
						msg.append("\n");
					} else {
						idCardNo = idCardEdit.getText().toString();
					}
				}
				// A photo counts as present either as a newly picked local file or as a URL loaded
				// from the server in edit mode.
				if (idCardFile == null && idCardPhotoUrl.equals("")) {
					canSubmit = false;
					msg.append("请上传身份证照片");
					msg.append("\n");
				}
				if (company.equals("")) {
					if (companyEdit.getText().toString().equals("")) {
						canSubmit = false;
						msg.append("所在公司不能为空");
						msg.append("\n");
					} else {
						company = companyEdit.getText().toString();
					}
				}

				if (brandId.equals("")) {
					canSubmit = false;
					msg.append("主营品牌不能为空");
					msg.append("\n");

				}
				// The area picker only updates cityId, so location falls back to it when the
				// server gave no location.
				if (location.equals("")) {
					location = cityId;
				}
				if (sex == -1) {
					canSubmit = false;
					msg.append("性别不能为空");
					msg.append("\n");
				}

				if (businessCardFile == null && businessCardUrl.equals("")) {
					canSubmit = false;
					msg.append("请上传名片照");
					msg.append("\n");
				}
				if (canSubmit) {
					// A non-empty idCardPhotoUrl means the ID photo is already on the server, so
					// the chain skips straight to the business card upload or to the final submit.
					if (idCardPhotoUrl.equals("")) {
						// The submit flow is a chain: ID photo upload, then business card upload
						// if a local file exists, then submitProfile. Each step starts the next
						// only from its success callback, so an upload error stops the chain and
						// nothing is submitted.
						uploadIdCard();
					} else {
						if (businessCardFile != null) {
							uploadBusinessCard();
						} else {
							submitProfile();
						}
					}
				} else {
					dialogTip(msg.toString());
				}
			}
		});

	}

	ProgressHelper progressHelper = new ProgressHelper(this);

	/**
	 * Uploads idCardFile under the current user's id. This must only be called when idCardFile is
	 * non-null, which the submit check ensures when idCardPhotoUrl is empty. On success the
	 * returned URL replaces idCardPhotoUrl so a retry will not upload again.
	 */
	final void uploadIdCard() {
		progressHelper.showMessage(2, "身份证上传中");
		new com.sydenex.youche.upload.ImageUploadTask(new HttpMethodAdapter() {

			@Override
			public void success(String url, String data) {
				progressHelper.dismiss();
				idCardPhotoUrl = url;
				// Only a freshly picked local business card file is uploaded; a card already known
				// by URL from the server goes straight to submitProfile.
				if (businessCardFile != null) {
					uploadBusinessCard();
				} else {
					submitProfile();
				}
			}

			@Override
			public void error(String url, String errorCode, String errorMsg) {
				progressHelper.dismiss();
				MessageCreator.sendEmptyMessage(PerfectionProfileSaleActivity.this, MessageCreator.MSGTYPE_TIP, errorMsg);
			}
		}, idCardFile, UserInfoStore.getUserInfo(context).getUserId() + "", 0, density);
	}

	/**
	 * Uploads businessCardFile and stores the returned URL, then submits. On error the progress
	 * dialog is dismissed and the error text is shown as a tip.
	 */
	final void uploadBusinessCard() {
		progressHelper.showMessage(2, "名片上传中");
		new com.sydenex.youche.upload.ImageUploadTask(new HttpMethodAdapter() {

			@Override
			public void success(String url, String data) {
				progressHelper.dismiss();
				businessCardUrl = url;
				submitProfile();
			}

			@Override
			public void error(String url, String errorCode, String errorMsg) {
				progressHelper.dismiss();
				MessageCreator.sendEmptyMessage(PerfectionProfileSaleActivity.this, MessageCreator.MSGTYPE_TIP, errorMsg);
			}
		}, businessCardFile, UserInfoStore.getUserInfo(context).getUserId() + "", 0, density);
	}

	/**
	 * This sends submitData, which is filled only by requestSellerCert in edit mode. The extra
	 * argument 2 is passed through unchanged. On success the returned user info is stored locally
	 * and the screen closes with RESULT_OK.
	 */
	final void submitProfile() {
		progressHelper.showMessage(2, "资料提交中");
		com.sydenex.youche.network.NetworkHelper.submitUserData(submitData, 2, new ResultCallback<BeanCertSellerModel>() {
			@Override
			public void onDone(BeanCertSellerModel bean) {
				progressHelper.dismiss();
				try {
					// The result object is read before isSucess is checked. A reply that makes
					// this throw is only logged, and the progress dialog was already dismissed
					// above.
					JSONObject jsob = bean.getJSONObject("result");
					if (bean.isSucess()) {

						UserInfoStore.saveUserInfo(context, jsob);
						finishWithResult(true);
					}

					else {
						bean.showErrorMessage(context);
					}
				} catch (Exception e) {
					com.sydenex.youche.common.LogUtil.logError(e.toString());
				}
			}
		}, context);
	}

	final void showSexDialog() {
		// The positive dialog listener selects male (1), and the back listener selects female (0).
		// This matches the option order set below.
		sexDialog = new com.sydenex.youche.view.dialog.OptionActionSheet(context, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				sexSelection = 1;
				sex = sexSelection;
				showSexField();
				sexShow.setText("男");
			}
		}, new ActSheetWeiboBackListener() {
			@Override
			public void onClick(View view) {
				sexSelection = 0;
				sex = sexSelection;
				showSexField();
				sexShow.setText("女");
			}
		});
		sexDialog.setOptions("男", "女");
		sexDialog.show(findViewById(R.id.activity_perfection_profil_sales_main));
	}

	final void showSexField() {
		sexShow.setVisibility(View.VISIBLE);
		sexHint.setVisibility(View.GONE);
		tempSexView.setVisibility(View.GONE);
		sexIcon.setVisibility(View.VISIBLE);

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
							idCardFile = new File(photos.get(0));
							loadPhoto(0);
						}
					}
					break;
				case 1008:
					if (data.hasExtra("list")) {
						ArrayList<String> photos = data.getStringArrayListExtra("list");
						if (photos != null && photos.size() > 0) {
							businessCardFile = new File(photos.get(0));
							loadPhoto(1);
						}
					}
					break;
				case areaRequestCode:
					areaText.setVisibility(View.VISIBLE);
					areaIcon.setVisibility(View.VISIBLE);
					areaArrow.setVisibility(View.GONE);
					// The picker returns the city id under "cityidall" and the display name under
					// "cityName".
					cityId = data.getStringExtra("cityidall");
					areaText.setText(data.getStringExtra("cityName"));
					break;
				case brandRequestCode:
					brandText.setVisibility(View.VISIBLE);
					brandIcon.setVisibility(View.VISIBLE);
					brandShowIcon.setVisibility(View.GONE);
					carName = data.getStringExtra("carName");
					carId = data.getStringExtra("carId");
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
		context = this;
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The real display density overrides the 2.0 default that the uploads use.
		density = dm.density;
		bindViews();
		if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("edit")) {
			requestSellerCert();
		} else {
			backButton.setImageResource(R.drawable.icon_close_profile);
		}

		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("infoname")) {
				nameEdit.setText(savedInstanceState.getString("infoname"));
			}
			// Restoring from saved state runs after the edit-mode request is sent, so fields
			// restored here are set before the server reply arrives and fillFromJson may overwrite
			// them when it does.
			if (savedInstanceState.containsKey("infosex")) {
				if (savedInstanceState.getInt("infosex") == 0) {
					sexShow.setText("女");
				} else if (savedInstanceState.getInt("infosex") == 1) {
					sexShow.setText("男");
				}
			}
			if (savedInstanceState.containsKey("infoidcardphoto")) {
				idCardFile = new File(savedInstanceState.getString("infoidcardphoto"));
				loadPhoto(0);
			}
			if (savedInstanceState.containsKey("infobuscardphoto")) {
				businessCardFile = new File(savedInstanceState.getString("infobuscardphoto"));
				loadPhoto(1);
			}
			if (savedInstanceState.containsKey("infoidcard")) {
				idCardEdit.setText(savedInstanceState.getString("infoidcard"));

			}
			if (savedInstanceState.containsKey("infocompany")) {
				companyEdit.setText(savedInstanceState.getString("infocompany"));

			}

			if (savedInstanceState.containsKey("infocity")) {
				areaText.setText(savedInstanceState.getString("infocity"));
			}
			if (savedInstanceState.containsKey("infocityid")) {
				cityId = savedInstanceState.getString("infocityid");
			}

			if (savedInstanceState.containsKey("infocarbrand")) {
				brandText.setText(savedInstanceState.getString("infocarbrand"));
			}
			if (savedInstanceState.containsKey("infocarbrandid")) {
				carId = savedInstanceState.getString("infocarbrandid");
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back-key event is handled, so auto-repeat is ignored. It leaves the same
		// way as the back button, and returning false lets the system continue processing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithResult(false);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("infoname", nameEdit.getText().toString());

		outState.putInt("infosex", sexSelection);
		// Photo paths are saved only while they still point to a real file, so a restore never
		// builds a File for a missing path.
		if (idCardFile != null && idCardFile.isFile()) {
			outState.putString("infoidcardphoto", idCardFile.getAbsolutePath());
		}
		if (businessCardFile != null && businessCardFile.isFile()) {
			outState.putString("infobuscardphoto", businessCardFile.getAbsolutePath());
		}
		outState.putString("infoidcard", idCardEdit.getText().toString());
		outState.putString("infocompany", companyEdit.getText().toString());
		outState.putString("infocity", areaText.getText().toString());
		outState.putString("infocityid", cityId);
		outState.putString("infocarbrand", brandText.getText().toString());
		// carId can be null here. A null value is stored as null under the key, and containsKey
		// still reports the key as present on restore.
		outState.putString("infocarbrandid", carId);
	}

}
