/*
 * Lets the signed-in user edit their profile head image, real name and location, then send the
 * changes to the server. onCreate loads the stored Product through UserPrefsHelper.getDetailInfo,
 * and initView fills the form from it. The picker activities report back through onActivityResult,
 * which sets Choose_headFileName and Choose_Location_Id. Saving runs sumbitData, which checks for
 * changes and required fields, then basicViewDataSumbit, which uploads a newly chosen image first
 * and calls sumbitAll only after that upload succeeds. Edits go both into editorUserInfo for the
 * request and into mUserDetailsInfoDTO, which is written back to preferences only after the server
 * answers status 0.
 */
package com.sydenex.youche.ui.my.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseAreaSelectionCityActivity;
import com.sydenex.youche.upload.FileUploader;
import com.sydenex.youche.upload.UploadListener;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.DualButtonPopupWindow;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.LoadingHandler;
import com.sydenex.youche.view.util.PhotoManipulation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class MyImprovementActivityV2 extends AbstractActivity {
	/**
	 * Request body. basicViewDataSumbit sets only the fields that differ from the stored profile,
	 * and sumbitAll adds the token and action name.
	 */
	BeanSumbitUserData editorUserInfo = new BeanSumbitUserData();
	/**
	 * Loading handler driven by message codes: 3 is sent before submitting, 2 carries upload
	 * progress text, and 0 is sent on every upload failure and on every outcome of sumbitAll.
	 */
	LoadingHandler myHandle;
	Context mContext;
	Product mUserDetailsInfoDTO;
	TextView basic_LocationHint, basic_trueName_hint;
	private ImageView improvement_back;
	private TextView save;
	private LinearLayout basic_HeadLayout, basic_LocationLayout;
	private ImageView basic_HeadImageview;
	private TextView basic_HeadTextView, basic_LocationShow;
	private EditText basic_trueName;
	PromptDialog newDialog;
	/**
	 * Starts at 2 and is replaced in onCreate by the display's real density, which is passed to
	 * FileUploader.
	 */
	private float density = 2;
	// 图片
	private String Choose_headFileName = "";

	private int Choose_SEX = -1;
	/**
	 * Comma-joined location ids, built from the stored profile in initView and replaced by the
	 * picker's cityidall extra.
	 */
	private String Choose_Location_Id = "";
	private InputMethodManager imm;
	private static final int REQUEST_CODE_PHOTO_HEAD = 1007; // 头像
	private static final int REQUEST_CODE_LOCATION = 1001; // 所在地区选择
	private DualButtonPopupWindow popupWindow;

	final void hideKeyboard() {
		Window w = getWindow();
		// Asks to hide the keyboard only when the window is not already in the hidden soft-input
		// state and some view has focus, because the window token is taken from the focused view.
		if (w.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			View current_focus = getCurrentFocus();
			if (current_focus != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 初始换view
	 */
	private void initView() {
		save = (TextView) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sumbitData();
			}
		});
		improvement_back = (ImageView) findViewById(R.id.improvement_back);
		improvement_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reback();
			}
		});
		basic_HeadLayout = (LinearLayout) findViewById(R.id.basic_headlinearlayout);
		basic_HeadImageview = (ImageView) findViewById(R.id.basic_headimage);
		basic_HeadTextView = (TextView) findViewById(R.id.basic_headtextview);
		basic_HeadLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				Intent intent = new Intent(mContext, PhotoManipulation.class);
				intent.putExtra("max", 0);
				intent.putExtra("ishead", true);
				startActivityForResult(intent, REQUEST_CODE_PHOTO_HEAD);
			}
		});
		basic_trueName = (EditText) findViewById(R.id.basic_name_et);
		basic_trueName_hint = (TextView) findViewById(R.id.basic_name_hint);
		basic_trueName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The hint label acts as a placeholder: it is hidden once any text exists and
				// shown again when the field is emptied.
				if (s.length() > 0) {
					basic_trueName_hint.setVisibility(View.GONE);
				} else if (s.length() == 0) {
					basic_trueName_hint.setVisibility(View.VISIBLE);
				}
			}
		});
		// 所在地点同城市
		basic_LocationLayout = (LinearLayout) findViewById(R.id.basic_locationlayout);
		basic_LocationShow = (TextView) findViewById(R.id.basic_location_tv);
		basic_LocationHint = (TextView) findViewById(R.id.basic_location_hint);
		basic_LocationShow.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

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
		basic_LocationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent messageIntent = new Intent(mContext,
						ChooseAreaSelectionCityActivity.class);
				messageIntent.putExtra("isbrand", false);
				startActivityForResult(messageIntent, REQUEST_CODE_LOCATION);
			}
		});

		// A non-empty getSku value is the stored head image. It is displayed, the text prompt is
		// hidden, and tapping the image opens it through MainUtil.gotoImage.
		if (!mUserDetailsInfoDTO.getSku().equals("")) {// 设置头像
			ImageHelper.displayImage(mContext, mUserDetailsInfoDTO.getSku(),
					basic_HeadImageview, true, 50, null);
			basic_HeadTextView.setVisibility(View.GONE);
			basic_HeadImageview.setVisibility(View.VISIBLE);
			basic_HeadImageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					MainUtil.gotoImage(mUserDetailsInfoDTO.getSku(), mContext);
				}
			});
		}

		basic_trueName.setText(mUserDetailsInfoDTO.getBarcode());
		Choose_SEX = mUserDetailsInfoDTO.getSex();

		if (mUserDetailsInfoDTO.getLocationIds() != null
				&& mUserDetailsInfoDTO.getLocationIds().length > 0) {
			// Joins the stored ids with commas; for example, ids 3 and 17 give "3,17," before
			// trimTrailingComma. basicViewHaveChage builds its comparison string the same way, so
			// an untouched location compares equal.
			for (int i = 0; i < mUserDetailsInfoDTO.getLocationIds().length; i++) {
				Choose_Location_Id += mUserDetailsInfoDTO.getLocationIds()[i]
						+ ",";
			}
			Choose_Location_Id = CommonUtils.trimTrailingComma(Choose_Location_Id);
		}
		basic_LocationShow.setText(mUserDetailsInfoDTO.getLocationName());
	}

	/**
	 * 将头像文件显示在界面上
	 */
	private void fileShowImage(String filename, ImageView ivpath) {
		CommonUtils.displayImage(mContext, filename, 200, 200, ivpath,
				new FadeInImageListener());
	}

	/**
	 * back提交后退
	 */
	final void reback() {
		// With unsaved changes, the listener given to PromptDialog dismisses the dialog and leaves
		// with RESULT_CANCELED. With no changes, the screen leaves at once.
		if (basicViewHaveChage()) {// 提示编辑结果
			newDialog = new PromptDialog(mContext, new String[] { "您确定要放弃编辑", "确定", "取消"},
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							newDialog.dismiss();
							reback(false);
						}
					}, null,true);
			newDialog.show();
		} else {
			reback(false);
		}
	}

	/**
	 * Sets RESULT_OK only when flag is true, which only sumbitAll passes after status 0. Every
	 * other exit reports RESULT_CANCELED, and dofinish is called either way.
	 */
	final void reback(boolean flag) {
		Intent result = new Intent();
		if (flag) {
			setResult(Activity.RESULT_OK, result);
		} else {
			setResult(Activity.RESULT_CANCELED, result);
		}
		dofinish();
	}

	/**
	 * 获取界面填写信息
	 */

	private void basicViewDataSumbit() {
		// Only a changed, trimmed name is put on the request and into the local Product.
		if (!basic_trueName.getText().toString().trim().equals(mUserDetailsInfoDTO.getBarcode())) {
			editorUserInfo.setTrue_name(basic_trueName.getText().toString().trim());
			mUserDetailsInfoDTO.setSaleTime(basic_trueName.getText().toString().trim());
		}
		if (!Choose_Location_Id.equals("")&&!Choose_Location_Id.equals(mUserDetailsInfoDTO.getLocationIds())) {
				editorUserInfo.setLocation(Choose_Location_Id);
				mUserDetailsInfoDTO.setLocationName(basic_LocationShow.getText().toString().trim());
				mUserDetailsInfoDTO.setImages(Choose_Location_Id.split(","));
		}
		// With a new image, sumbitAll runs from onUpLoadOverOk after the uploaded file name is
		// stored as the portrait; without one, it runs right away. Either way the request never
		// goes out before the upload has finished.
		if (!Choose_headFileName.equals("")) {// 选择的有头像
			new FileUploader(new UploadListener() {
				@Override
				public void onUpLoadOverOk(String fileName) {
					editorUserInfo.setPortrait(fileName);
					mUserDetailsInfoDTO.setAlias(fileName);
					sumbitAll();
				}

				@Override
				public void onUpLoadOverError(String errorMsg) {
					// An empty error message falls back to a generic network hint. In both cases
					// message 0 ends the loading state.
					if (errorMsg.equals(""))
						ToastUtil.showToast(mContext, "图片上传失败，请检查网络", Toast.LENGTH_SHORT);
					else
						ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
					myHandle.sendEmptyMessageWhat(0);
				}

				@Override
				public void onProgressListener(long doneSize, long allSize) {
					// Progress is shown as a whole percent; for example, 512 of 2048 bytes gives
					// 512*100/2048 = 25. Multiplying first keeps integer division from rounding
					// the value down to 0.
					myHandle.sendMessageWithText(2, "头像上传中"
							+ (int) (doneSize * 100 / allSize) + "%");
				}
			}, new File(Choose_headFileName), mUserDetailsInfoDTO.getSaleTime()
					+ "", 1, density);

		} else {
			sumbitAll();
		}
	}

	/**
	 * Sends the collected fields; on status 0 saves the edited profile locally and returns
	 * RESULT_OK. Other statuses and errors end the loading state and show a message.
	 */
	final void sumbitAll() {
		// The token is read from UserPrefsHelper at send time, not when the screen opened.
		editorUserInfo.setToken(UserPrefsHelper.getLastToken(mContext));
		editorUserInfo.setActionName("/user/info");
		ApiRequests.sendRequest(editorUserInfo, 2,
				new DataListener() {
					@Override
					public void getDataSucceedListener(JSONObject json) {
						try {
							if (json.getInt("status") == 0) {
								myHandle.sendEmptyMessageWhat(0);
								ToastUtil.showToast(mContext, "数据修改成功", Toast.LENGTH_SHORT);
								// The edited Product is saved to preferences only after status 0,
								// so a rejected request leaves the stored profile unchanged.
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
					public void getDataErrorListener(String errorInfo, boolean errorType) {
						myHandle.sendEmptyMessageWhat(0);
						ToastUtil.showToast(mContext, "数据修改失败，请检查网络", Toast.LENGTH_SHORT);
					}
				}, mContext);
	}

	/**
	 * 提交非空验证
	 */
	private boolean sumbitCheck() {// 基本信息检测
		// Checks run in the order image, name, location, and stop at the first gap with a single
		// toast. An existing stored image passes the image check without a new pick.
		boolean flag = false;
		if (mUserDetailsInfoDTO.getSku().equals("") && (Choose_headFileName.equals(""))) {
			ToastUtil.showToast(mContext, "请选择头像", Toast.LENGTH_SHORT);
		} else if (basic_trueName.getText().toString().trim().equals("")) {
			ToastUtil.showToast(mContext, "请填写姓名", Toast.LENGTH_SHORT);
		} else if (Choose_Location_Id.equals("")) {
			ToastUtil.showToast(mContext, "请选择所在地", Toast.LENGTH_SHORT);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 提交后台判断更新
	 */
	final void sumbitData() {
		// The change test runs before the required-field test, so an untouched form only reports
		// that nothing was changed.
		if (!basicViewHaveChage()) {
			ToastUtil.showToast(mContext, "您未做任何修改", Toast.LENGTH_SHORT);
		} else if (sumbitCheck()) {
			myHandle.sendEmptyMessageWhat(3);
			basicViewDataSumbit();
		}
	}

	/**
	 * 判断页面是否更新
	 */
	private boolean basicViewHaveChage() {
		boolean flag = false;
		// Tests new image, name, sex and then location in that order. The first difference
		// decides, and the location strings are built and compared only when everything else
		// matches.
		if (!Choose_headFileName.equals("")) {// 头像修改
			flag = true;
		} else if (!basic_trueName.getText().toString().trim().equals(mUserDetailsInfoDTO.getBarcode())) {// 真实姓名
			flag = true;
		} else if (Choose_SEX != mUserDetailsInfoDTO.getSex()) {
			flag = true;
		} else {// 所在地址修改
			String locationCID = "";
			if (mUserDetailsInfoDTO.getLocationIds() != null && mUserDetailsInfoDTO.getLocationIds().length > 0) {
				for (int i = 0; i < mUserDetailsInfoDTO.getLocationIds().length; i++) {
					locationCID += mUserDetailsInfoDTO.getLocationIds()[i] + ",";
				}
				locationCID = CommonUtils.trimTrailingComma(locationCID);
			}
			if (!Choose_Location_Id.equals(locationCID)) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers are ignored, so the previous choice stays in place.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PHOTO_HEAD:
				// Only the first returned path is used; a missing or empty list leaves the current
				// head image unchanged.
				if (data.hasExtra("list")) {
					ArrayList<String> uploadList = data
							.getStringArrayListExtra("list");
					if (uploadList != null && uploadList.size() > 0) {
						if (basic_HeadTextView.getVisibility() == View.VISIBLE) {
							basic_HeadTextView.setVisibility(View.GONE);
						}
						basic_HeadImageview.setVisibility(View.VISIBLE);
						Choose_headFileName = uploadList.get(0);
						fileShowImage(uploadList.get(0), basic_HeadImageview);
					}
				}
				break;
			case REQUEST_CODE_LOCATION:
				// The location picker returns both the display name and the comma-joined ids, and
				// they are stored together so the shown text and the submitted ids stay in step.
				basic_LocationShow.setText(data.getStringExtra("cityName"));
				Choose_Location_Id = data.getStringExtra("cityidall");
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The handler, density and imm are set before initView wires the listeners that use them.
		// The stored Product must be loaded before initView reads it.
		myHandle = new LoadingHandler(mContext);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setContentView(R.layout.layout_my_improvement);
		mUserDetailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press goes through reback so unsaved edits get the confirm dialog.
		// super.onKeyDown is skipped for it, so the default back action does not also close the
		// screen; repeated presses still fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reback();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
