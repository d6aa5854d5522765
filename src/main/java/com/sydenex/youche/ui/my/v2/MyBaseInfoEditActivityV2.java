/*
 * An Android screen where the signed-in user edits their profile: avatar, real name, sex,
 * location, birthday and signature. onCreate loads a Product snapshot from
 * UserPrefsHelper.getDetailInfo, and initView wires the views, then calls setViewdata to fill them
 * and seed the Choose_ fields. Popups and child activities update those fields and the visible
 * text. Save runs sumbitData, then basicViewDataSumbit, which uploads a newly picked avatar first
 * if there is one. sumbitAll then posts to "/user/info" and, on status 0, stores the snapshot and
 * finishes with RESULT_OK. The back button, the back key and a right swipe all go through
 * reback(), which asks for confirmation when basicViewHaveChage reports edits.
 */
package com.sydenex.youche.ui.my.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.upload.FileUploader;
import com.sydenex.youche.upload.UploadListener;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.my.GexingqianmingActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.DatePickerPopupWindow;
import com.sydenex.youche.view.dialog.DualButtonPopupWindow;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.RegionWheelPopupWindow;
import com.sydenex.youche.view.util.LoadingHandler;
import com.sydenex.youche.view.util.PhotoManipulation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 我的界面
 * 
 * 基本信息修改界面
 * 
 */

public class MyBaseInfoEditActivityV2 extends AbstractActivity {

	// 页面内部控件

	private ImageView improvement_back;
	/**
	 * Save button; setViewFunction routes its click to sumbitData.
	 */
	private TextView save;

	private LinearLayout basic_HeadLayout;// 资料编辑界面的头像按钮组
	private ImageView basic_HeadImageview;// 资料编辑界面的头像按钮图标
	private TextView basic_HeadTextView;// 资料编辑界面的头像按钮

	private EditText basic_trueName;// 基本信息修改的真实姓名输入框
	TextView basic_trueName_hint;// 基本信息修改的真实姓名输入框提示

	LinearLayout basic_SexLayout;// 资料编辑界面的性别栏整个
	TextView basic_SexShow;// 资料编辑界面的性别栏显示
	TextView basic_SexHint;// 资料编辑界面的性别栏提示
	LinearLayout basic_LocationLayout;// 基本信息修改的所在地组
	TextView basic_LocationShow;// 基本信息修改的所在地显示
	TextView basic_LocationHint;// 基本信息修改的所在地提示
	LinearLayout basic_birthdayLayout;// 基本信息修改的生日组
	TextView basic_birthdayShow;// 基本信息修改的生日显示
	TextView basic_birthdayHint;// 基本信息修改的生日提示
	private LinearLayout basic_SignLayout;// 基本信息修改的个性签名
	TextView basic_SignShow;// 基本信息修改的个性签名显示
	TextView basic_SignHint;// 基本信息修改的个性签名提示

	/**
	 * Request bean that basicViewDataSumbit fills and sumbitAll sends; one instance serves the
	 * whole activity, and its setters for birthday, sign and portrait are only called
	 * conditionally.
	 */
	BeanSumbitUserData editorUserInfo = new BeanSumbitUserData();
	private InputMethodManager imm;
	/**
	 * Profile snapshot loaded in onCreate before initView, because setViewdata reads it at once;
	 * it is the baseline for change detection and is updated in place before being saved to prefs
	 * after a successful submit.
	 */
	Product mUserDetailsInfoDTO;
	/**
	 * Replaced in onCreate by the real screen density and passed to FileUploader.
	 */
	private float density = 2.0f;
	/**
	 * Loading indicator driven by message codes: 3 before submitting, 2 with progress text during
	 * upload, and 0 on every finish or failure path.
	 */
	LoadingHandler myHandle;
	PromptDialog newDialog;

	Context mContext;

	// 页面内部控件结束

	// 页面内部对象
	private static final int REQUEST_CODE_PHOTO_HEAD = 1007;

	/**
	 * Matched in onActivityResult, which reads "cityName" and "cityidall" from the result.
	 */
	private static final int REQUEST_CODE_LOCATION = 1001;
	/**
	 * Signature editor result; the new text comes back in the "sign" extra.
	 */
	private static final int REQUEST_CODE_SIGN = 1002;
	// 页面内部对象

	DualButtonPopupWindow popupWindow;
	RegionWheelPopupWindow cityChoosePopupWindow;
	DatePickerPopupWindow dateChoosePopupWindow;

	// ////////数据保存在这//////////
	private String Choose_headFileName = "";
	/**
	 * -1 until setViewdata copies the stored value; 1 is shown as 男 and 0 as 女, and it is sent as
	 * a string.
	 */
	int Choose_SEX = -1;

	/**
	 * Birthday in seconds, since the picker's milliseconds are divided by 1000; 0 means none, and
	 * submit skips the birthday unless it is above 0.
	 */
	long Choose_Birthday = 0;
	/**
	 * Comma-joined region ids; for stored ids {"3","45"}, setViewdata builds "3,45," and passes it
	 * through CommonUtils.trimTrailingComma.
	 */
	String Choose_Location_Id = "";

	// ////////数据保存在这//////////

	// /////////////基本信息界面///////////////////////////////////

	// 初始化第一个界面控件
	private void initView() {

		// 左上角保存按钮
		save = (TextView) findViewById(R.id.basic_editor_save);

		// 左上角返回按钮
		improvement_back = (ImageView) findViewById(R.id.basic_editor_back);

		// 资料编辑界面的头像按钮组
		basic_HeadLayout = (LinearLayout) findViewById(R.id.basic_file_head_layout);
		// 资料编辑界面的头像图标
		basic_HeadImageview = (ImageView) findViewById(R.id.basic_head_imageview);
		// 资料编辑界面的头像按钮
		basic_HeadTextView = (TextView) findViewById(R.id.basic_head_textview);

		// 真实姓名
		basic_trueName = (EditText) findViewById(R.id.personal_edittext_name);

		basic_trueName_hint = (TextView) findViewById(R.id.personal_name_hint);

		basic_SexLayout = (LinearLayout) findViewById(R.id.basic_file_sex_layout);
		basic_SexShow = (TextView) findViewById(R.id.personal_sex_show);
		basic_SexHint = (TextView) findViewById(R.id.personal_sex_hint);
		basic_LocationLayout = (LinearLayout) findViewById(R.id.basic_file_location_layout);
		basic_LocationShow = (TextView) findViewById(R.id.personal_Location_show);
		basic_LocationHint = (TextView) findViewById(R.id.personal_Location_hint);
		basic_birthdayLayout = (LinearLayout) findViewById(R.id.basic_file_birthday_layout);
		basic_birthdayShow = (TextView) findViewById(R.id.personal_birthday_show);
		basic_birthdayHint = (TextView) findViewById(R.id.personal_birthday_hint);
		basic_SignLayout = (LinearLayout) findViewById(R.id.basic_file_sign_layout);
		basic_SignShow = (TextView) findViewById(R.id.personal_sign_show);
		basic_SignHint = (TextView) findViewById(R.id.personal_sign_hint);

		// 基本信息的界面控件所有用监听函数都在这里

		// 头像点击函数函数
		basic_HeadLayout.setOnClickListener(new OnClickListener() {
			// Opens PhotoManipulation with "max" 0 and "ishead" true; the picked path arrives in
			// onActivityResult under REQUEST_CODE_PHOTO_HEAD.
			public void onClick(View v) {
				hideKeyboard();
				Intent mIntent = new Intent(mContext, PhotoManipulation.class);
				mIntent.putExtra("max", 0);
				mIntent.putExtra("ishead", true);
				startActivityForResult(mIntent, REQUEST_CODE_PHOTO_HEAD);
			}
		});

		// Shows the placeholder hint only while the field is empty; the sex, location, birthday
		// and sign rows below repeat this pattern on their display text.
		basic_trueName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					basic_trueName_hint.setVisibility(View.GONE);
				} else if (s.length() == 0) {
					basic_trueName_hint.setVisibility(View.VISIBLE);
				}
			}
		});

		basic_SexShow.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					basic_SexHint.setVisibility(View.GONE);
				} else if (s.length() == 0) {
					basic_SexHint.setVisibility(View.VISIBLE);
				}
			}
		});

		// 性别函数
		basic_SexLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
				// The first listener shows 男 and stores 1, the second shows 女 and stores 0;
				// setButtonTexts below gives the labels in the same order.
				popupWindow = new DualButtonPopupWindow(mContext, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the hint directly as well as through the watcher, then dismisses
						// the shared popupWindow field.
						basic_SexHint.setVisibility(View.GONE);
						basic_SexShow.setText("男");
						Choose_SEX = 1;
						popupWindow.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						basic_SexHint.setVisibility(View.GONE);
						basic_SexShow.setText("女");
						Choose_SEX = 0;
						popupWindow.dismiss();
					}
				});
				popupWindow.setButtonTexts("男", "女");
				popupWindow.showAtBottom(basic_SexLayout);
			}
		});

		basic_LocationShow.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					basic_LocationHint.setVisibility(View.GONE);
				} else if (s.length() == 0) {
					basic_LocationHint.setVisibility(View.VISIBLE);
				}
			}
		});

		// 所在地选择
		basic_LocationLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The region wheel is seeded with the stored location ids from the snapshot, not
				// with the pending Choose_Location_Id.
				cityChoosePopupWindow = new RegionWheelPopupWindow(mContext, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Names go to the display text and the id string replaces
						// Choose_Location_Id, which basicViewHaveChage and sumbitCheck both read.
						basic_LocationShow.setText(cityChoosePopupWindow.getSelectedNames());
						Choose_Location_Id = cityChoosePopupWindow.getSelectedIds();
						cityChoosePopupWindow.dismiss();
					}
				}, mUserDetailsInfoDTO.getLocationIds());
				cityChoosePopupWindow.showAtBottom(basic_LocationLayout);
			}
		});

		basic_birthdayShow.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					basic_birthdayHint.setVisibility(View.GONE);
				} else if (s.length() == 0) {
					basic_birthdayHint.setVisibility(View.VISIBLE);
				}
			}
		});

		basic_birthdayLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shows the birthday text and hides its hint before the picker opens.
				basic_birthdayShow.setVisibility(View.VISIBLE);
				basic_birthdayHint.setVisibility(View.GONE);
				dateChoosePopupWindow = new DatePickerPopupWindow(MyBaseInfoEditActivityV2.this, new OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						// The picker yields milliseconds and the value is kept in seconds, e.g.
						// 631152000000 becomes 631152000; the same seconds value feeds the
						// formatted label.
						basic_birthdayShow.setText(CommonUtils.formatDateWithAge(dateChoosePopupWindow.getTimeMillis() / 1000));
						Choose_Birthday = dateChoosePopupWindow.getTimeMillis() / 1000;
						dateChoosePopupWindow.dismiss();
					}
				}, Choose_Birthday * 1000);
				dateChoosePopupWindow.showAtBottom(basic_birthdayLayout);
			}
		});

		// Posted so it runs after layout, when getLineCount reflects the wrapped hint; a hint
		// spanning several lines is left-aligned.
		basic_SignHint.post(new Runnable() {
			@Override
			public void run() {
				if (basic_SignHint.getLineCount() > 1)
					basic_SignHint.setGravity(Gravity.LEFT);
			}
		});

		basic_SignShow.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					basic_SignHint.setVisibility(View.GONE);
				} else if (s.length() == 0) {
					basic_SignHint.setVisibility(View.VISIBLE);
				}
			}
		});

		// 个性签名函数
		basic_SignLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Passes the current signature so the editor starts from it.
				Intent intent = new Intent(mContext, GexingqianmingActivity.class);
				intent.putExtra("sign", basic_SignShow.getText().toString());
				startActivityForResult(intent, REQUEST_CODE_SIGN);
			}
		});

		// Runs after all watchers are attached, so the initial setText calls hide the hints
		// through them.
		setViewdata();
	}

	/**
	 * Copies the on-screen values into both the request bean and the local snapshot, then submits,
	 * with the avatar upload in between when needed.
	 */
	private void basicViewDataSumbit() {
		myHandle.sendEmptyMessageWhat(3);
		editorUserInfo.setTrue_name(basic_trueName.getText().toString().trim());
		editorUserInfo.setSex(Choose_SEX + "");
		editorUserInfo.setLocation(Choose_Location_Id);
		// The snapshot takes the name through setSaleTime, the location names through setLocation
		// and the split ids through setImages.
		mUserDetailsInfoDTO.setSaleTime(basic_trueName.getText().toString()
				.trim());
		mUserDetailsInfoDTO.setSex(Choose_SEX);
		mUserDetailsInfoDTO.setLocation(basic_LocationShow.getText().toString()
				.trim());
		// For example "3,45" splits into ["3","45"]; an empty string splits into a single empty
		// element.
		mUserDetailsInfoDTO.setImages(Choose_Location_Id.split(","));

		// A birthday of 0 is left out of both the request and the snapshot.
		if (Choose_Birthday > 0) {
			editorUserInfo.setBirthday(Choose_Birthday + "");
			mUserDetailsInfoDTO.setCreateTime(Choose_Birthday);
		}

		// Only a non-blank signature is sent, so clearing it sends nothing for sign.
		if (!basic_SignShow.getText().toString().trim().equals("")) {
			editorUserInfo.setSign(basic_SignShow.getText().toString().trim());
			mUserDetailsInfoDTO.setSign(basic_SignShow.getText().toString()
					.trim());
		}

		// With a new avatar, sumbitAll runs only from onUpLoadOverOk, so the request carries the
		// uploaded URL as portrait.
		if (!Choose_headFileName.equals("")) {
			new FileUploader(new UploadListener() {
				@Override
				public void onUpLoadOverOk(String url) {
					mUserDetailsInfoDTO.setAlias(url);
					editorUserInfo.setPortrait(url);
					sumbitAll();
				}

				@Override
				public void onUpLoadOverError(String errorString) {
					if (errorString.equals("")) {
						ToastUtil.showToast(mContext, "图片上传失败，请检查网络", Toast.LENGTH_SHORT);
					} else {
						ToastUtil.showToast(mContext, errorString, Toast.LENGTH_SHORT);
					}
					// Hides the loader; nothing is submitted after a failed upload and the screen
					// stays open.
					myHandle.sendEmptyMessageWhat(0);
				}

				@Override
				public void onProgressListener(long current, long total) {
					// Integer percent, e.g. 30720 of 102400 bytes gives 30.
					myHandle.sendMessageWithText(2, "头像上传中" + (int) (current * 100 / total) + "%");
				}
			}, new File(Choose_headFileName), mUserDetailsInfoDTO.getSaleTime() + "", 1, density);

		} else {
			sumbitAll();
		}
	}

	/**
	 * Returns true at the first difference found, using do/while(false) with break as an early
	 * exit. The checks run in order: new avatar, name against getBarcode, sex, location ids,
	 * birthday (only when above 0) and signature.
	 */
	private boolean basicViewHaveChage() {
		boolean haveChage = false;

		do {
			if (!Choose_headFileName.equals("")) {
				haveChage = true;
				break;
			} else if (!basic_trueName.getText().toString().trim().equals(mUserDetailsInfoDTO.getBarcode())) {
				haveChage = true;
				break;
			} else if (Choose_SEX != mUserDetailsInfoDTO.getSex()) {
				haveChage = true;
				break;
			}

			// Rebuilds the stored ids the same way setViewdata seeds Choose_Location_Id, so an
			// untouched selection compares equal.
			String oldLocationIdString = "";
			if (mUserDetailsInfoDTO.getLocationIds() != null && mUserDetailsInfoDTO.getLocationIds().length > 0) {
				for (int i = 0; i < mUserDetailsInfoDTO.getLocationIds().length; i++) {
					oldLocationIdString += mUserDetailsInfoDTO.getLocationIds()[i] + ",";
				}
				oldLocationIdString = CommonUtils.trimTrailingComma(oldLocationIdString);
			}

			if (!Choose_Location_Id.equals(oldLocationIdString)) {
				haveChage = true;
				break;
			} else if (Choose_Birthday > 0 && Choose_Birthday != mUserDetailsInfoDTO.getBirthday()) {
				haveChage = true;
				break;
			} else if (!basic_SignShow.getText().toString().trim().equals(mUserDetailsInfoDTO.getSign())) {
				haveChage = true;
				break;
			}
		} while (false);

		return haveChage;
	}

	/**
	 * 
	 * (设置基本信息主界面的显示数据)
	 * 
	 * void
	 */
	private void setViewdata() {
		// /////////////////////////基本信息/////////////////////////////////////////////////////

		if (!mUserDetailsInfoDTO.getSku().equals("")) {
			// A non-empty stored avatar URL from getSku is loaded into the image view, which
			// replaces the text button; tapping it opens the full image through
			// MainUtil.gotoImage.
			ImageHelper.displayImage(mContext, mUserDetailsInfoDTO.getSku(), basic_HeadImageview, true, 50, null);
			basic_HeadTextView.setVisibility(View.GONE);
			basic_HeadImageview.setVisibility(View.VISIBLE);

			basic_HeadImageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MainUtil.gotoImage(mUserDetailsInfoDTO.getSku(), mContext);
				}
			});
		}

		basic_trueName.setText(mUserDetailsInfoDTO.getBarcode());

		// Any stored value other than 1 or 0 leaves the sex text empty, so its hint stays visible.
		Choose_SEX = mUserDetailsInfoDTO.getSex();

		if (mUserDetailsInfoDTO.getSex() == 1) {
			basic_SexShow.setText("男");
		} else if (mUserDetailsInfoDTO.getSex() == 0) {
			basic_SexShow.setText("女");
		}
		if (mUserDetailsInfoDTO.getLocationIds() != null && mUserDetailsInfoDTO.getLocationIds().length > 0) {
			for (int i = 0; i < mUserDetailsInfoDTO.getLocationIds().length; i++) {
				// Appends to the field, relying on it still holding its initial empty string, so
				// this method must run only once.
				Choose_Location_Id += mUserDetailsInfoDTO.getLocationIds()[i] + ",";
			}
			Choose_Location_Id = CommonUtils.trimTrailingComma(Choose_Location_Id);
		}
		basic_LocationShow.setText(mUserDetailsInfoDTO.getLocationName());

		// Stored birthday in seconds; it becomes the baseline for the picker and the change check.
		Choose_Birthday = mUserDetailsInfoDTO.getBirthday();
		basic_birthdayShow.setText(CommonUtils.formatDateWithAge(mUserDetailsInfoDTO.getBirthday()));

		basic_SignShow.setText(mUserDetailsInfoDTO.getSign());

	}

	// 设置左上角按钮的返回功能
	private void setViewFunction() {
		// 左上角保存按钮
		save.setOnClickListener(new OnClickListener() {
			// Save runs validation and submission.
			public void onClick(View v) {
				sumbitData();
			}
		});

		// 左上角返回按钮
		improvement_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The back button takes the same confirm-if-changed path as the back key and the
				// swipe.
				reback();
			}
		});
	}

	/**
	 * Adds the saved token and the "/user/info" action, then sends with mode 2. Status 0 hides the
	 * loader, saves the snapshot to prefs and closes with RESULT_OK. Any other status, or a
	 * response without "status" (JSONException), shows a failure toast and keeps the screen open.
	 */
	final void sumbitAll() {
		editorUserInfo.setToken(UserPrefsHelper.getLastToken(mContext));
		editorUserInfo.setActionName("/user/info");
		ApiRequests.sendRequest(editorUserInfo, 2, new DataListener() {
			@Override
			public void getDataSucceedListener(JSONObject response) {
				try {
					if (response.getInt("status") == 0) {
						myHandle.sendEmptyMessageWhat(0);
						ToastUtil.showToast(mContext, "数据修改成功", Toast.LENGTH_SHORT);
						UserPrefsHelper.saveUserInfo(mContext, mUserDetailsInfoDTO);
						reback(true);
					} else {
						myHandle.sendEmptyMessageWhat(0);
						ToastUtil.showToast(mContext, "数据修改失败", Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myHandle.sendEmptyMessageWhat(0);
					ToastUtil.showToast(mContext, "数据修改失败", Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void getDataErrorListener(String errorString, boolean isNetWorkBad) {
				myHandle.sendEmptyMessageWhat(0);
				// A null or empty error falls back to the generic network message.
				if (errorString == null || errorString.equals("")) {
					ToastUtil.showToast(mContext, "数据修改失败，请检查网络", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(mContext, errorString, Toast.LENGTH_SHORT);
				}
			}
		}, mContext);
	}

	/**
	 * With unsaved edits it asks first; the confirm button closes as cancelled, and the null
	 * second listener leaves the cancel button to just dismiss.
	 */
	final void reback() {
		if (basicViewHaveChage()) {
			newDialog = new PromptDialog(mContext, new String[] { "您确定要放弃编辑", "确定", "取消" }, new OnClickListener() {
				@Override
				public void onClick(View v) {
					newDialog.dismiss();
					reback(false);
				}
			},
					null, true);
			newDialog.show();
		} else {
			reback(false);
		}
	}

	/**
	 * Returns an empty intent; RESULT_OK is set only after a successful save, and every other exit
	 * is RESULT_CANCELED.
	 */
	final void reback(boolean isEditSucceed) {
		Intent mIntent = new Intent();
		if (isEditSucceed) {
			setResult(RESULT_OK, mIntent);
		} else {
			setResult(RESULT_CANCELED, mIntent);
		}
		dofinish();
	}

	/**
	 * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
	 * focus, since the window token comes from the focused view.
	 */
	final void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * An avatar is required, either a stored URL or a new file, along with a non-blank name and a
	 * location; the first missing item shows its toast and the result is false.
	 */
	private boolean sumbitCheck() {
		boolean canSumbit = false;
		do {

			if (mUserDetailsInfoDTO.getSku().equals("") && Choose_headFileName.equals("")) {
				ToastUtil.showToast(mContext, "请选择头像", Toast.LENGTH_SHORT);
				break;
			} else if (basic_trueName.getText().toString().trim().equals("")) {
				ToastUtil.showToast(mContext, "请填写姓名", Toast.LENGTH_SHORT);
				break;
			} else if (Choose_Location_Id.equals("")) {
				ToastUtil.showToast(mContext, "请选择所在地", Toast.LENGTH_SHORT);
				break;
			}
			canSumbit = true;
		} while (false);
		return canSumbit;
	}

	/**
	 * Unchanged data only shows a toast; changed data must also pass sumbitCheck before the loader
	 * starts and submission begins.
	 */
	final void sumbitData() {
		do {
			if (!basicViewHaveChage()) {
				ToastUtil.showToast(mContext, "您未做任何修改", Toast.LENGTH_SHORT);
				break;
			} else if (sumbitCheck()) {
				myHandle.sendEmptyMessageWhat(3);
				basicViewDataSumbit();
			}
		} while (false);
	}

	/**
	 * Only RESULT_OK results change state; a cancelled editor leaves the fields as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_LOCATION:
			if (resultCode == RESULT_OK) {
				basic_LocationShow.setText(data.getStringExtra("cityName"));
				Choose_Location_Id = data.getStringExtra("cityidall");
			}
			break;
		case REQUEST_CODE_SIGN:
			if (resultCode == RESULT_OK) {
				basic_SignShow.setText(data.getStringExtra("sign"));
			}
			break;
		case REQUEST_CODE_PHOTO_HEAD:
			if (resultCode == RESULT_OK) {
				// The first path in "list" becomes the pending avatar and is previewed at 200x200;
				// a missing or empty list is ignored.
				if (data.hasExtra("list")) {
					ArrayList<String> minilistPhoto = data.getStringArrayListExtra("list");
					if (minilistPhoto != null && minilistPhoto.size() > 0) {
						if (basic_HeadTextView.getVisibility() == View.VISIBLE) {
							basic_HeadTextView.setVisibility(View.GONE);
						}
						basic_HeadImageview.setVisibility(View.VISIBLE);
						Choose_headFileName = minilistPhoto.get(0);
						fileShowImage(minilistPhoto.get(0), basic_HeadImageview);

					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void fileShowImage(String filePath, ImageView mImageView) {
		CommonUtils.displayImage(mContext, filePath, 200, 200, mImageView, new FadeInImageListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The loader needs the context, so it is created before any view work.
		myHandle = new LoadingHandler(mContext);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Replaces the 2.0f default with the device density used by the avatar upload.
		density = dm.density;
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		setContentView(R.layout.ac_my_v2_basicinfo);

		// 查找控件
		mUserDetailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		// The snapshot must be loaded before initView, since setViewdata dereferences it.
		initView();
		setViewFunction();
		// 设置控件功能

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press goes to reback, and super is skipped, so reback
		// decides whether to close; every other key reaches super.
		boolean canClose = true;

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			canClose = false;
			reback();
		}
		if (canClose) {
			return super.onKeyDown(keyCode, event);
		} else {
			return false;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Touch positions recorded on down and up for the swipe check.
	 */
	private float x1, x2, y1, y2;

	// 向右滑动返回
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// A vertical move of more than 100 px is checked first, so a right swipe counts only when
		// the vertical move stays within 100. For example, down at (50,300) and up at (220,340)
		// gives a vertical move of 40 and a rightward move of 170, so reback runs; a left swipe
		// does nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = event.getX();
			y1 = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			x2 = event.getX();
			y2 = event.getY();
			if (y1 - y2 > 100) {

			} else if (y2 - y1 > 100) {

			} else if (x1 - x2 > 100) {

			} else if (x2 - x1 > 100) {
				reback();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
