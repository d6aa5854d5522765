/*
 * Edits the user's profile fields (head image, real name, sex and location), starting from the
 * UserInfo held by UserSession. bindViews wires listener classes and fills in the current values
 * once. New picks come back through onActivityResult: 1001 for a city, 1007 for a photo. Save runs
 * hasChanges, then validateInput, then submitChanges, which copies only the changed fields into
 * submitUserData. It then either hands a new head image to FileUploadTask or calls submitToServer
 * directly. Both the back key and discard go through confirmDiscard, which asks for confirmation
 * only when hasChanges finds an edit.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.image.ImageLoader;
import com.sydenex.youche.image.ImageOptions;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.UserInfo;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.upload.FileUploadTask;
import com.sydenex.youche.util.CommonUtil;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.view.dialog.ActionSheetDialog;
import com.sydenex.youche.view.dialog.PopupDialog;
import com.sydenex.youche.view.util.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

public class MyImprovementActivityV2 extends AbstractActivity {
	Context context;
	LoadingDialog loadingDialog;
	UserInfo userInfo;

	/**
	 * One instance lives as long as the activity, so a field set during one save stays set on any
	 * later save.
	 */
	BeanSumbitUserData submitUserData = new BeanSumbitUserData();

	// title
	private TextView saveButton;
	private ImageView backView;
	// head
	private LinearLayout headLayout;
	private ImageView headImage;
	private TextView headHint;
	// name
	private EditText nameEdit;
	TextView nameHint;
	// sex
	LinearLayout sexLayout;
	TextView sexText;
	TextView sexHint;
	// location
	private LinearLayout locationLayout;
	private TextView locationText;
	TextView locationHint;

	PopupDialog popupDialog;
	private InputMethodManager inputManager;

	/**
	 * The 2.0 default is replaced in onCreate by the display density. The value is used only as an
	 * argument to FileUploadTask.
	 */
	private float density = 2.0f;

	/**
	 * Empty means no new picture has been picked. Any other value marks a change in hasChanges and
	 * sends the save through the upload branch.
	 */
	private String headImagePath = ""; // 拍照图片pathname,需重新上传
	/**
	 * -1 means unset, and validateInput rejects it.
	 */
	int sexValue = -1;// 0女,1男
	/**
	 * Example: stored codes {"20", "2001"} build "20,2001," before CommonUtil.trimComma processes
	 * it. hasChanges builds its comparison string the same way.
	 */
	private String locationCode = "";// "20"有空时由逗号拼接

	ActionSheetDialog sheetDialog;

	private boolean isSaved = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loadingDialog = new LoadingDialog(context);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The layout must be set before bindViews, because every findViewById there depends on it.
		setContentView(R.layout.my_improvement_v2);
		userInfo = UserSession.getUserInfo(context);
		bindViews();
	}

	/**
	 * 绑定组件,只执行一次
	 */
	private void bindViews() {
		saveButton = (TextView) findViewById(R.id.improvement_save);
		saveButton.setOnClickListener(new SaveClickListener(this));

		backView = (ImageView) findViewById(R.id.improvement_back);
		backView.setOnClickListener(new ImprovementBackListener(this));

		headLayout = (LinearLayout) findViewById(R.id.improvement_headlayout);
		headImage = (ImageView) findViewById(R.id.improvement_headimage);
		headHint = (TextView) findViewById(R.id.improvement_headhint);
		headLayout.setOnClickListener(new HeadClickListener(this));

		nameEdit = (EditText) findViewById(R.id.improvement_nameet);
		nameHint = (TextView) findViewById(R.id.improvement_name_hint);
		nameEdit.addTextChangedListener(new NameTextWatcher(this));

		sexLayout = (LinearLayout) findViewById(R.id.improvement_sexlayout);
		sexText = (TextView) findViewById(R.id.improvement_sexshow);
		sexHint = (TextView) findViewById(R.id.improvement_sexhint);
		sexText.addTextChangedListener(new SexTextWatcher(this));
		sexLayout.setOnClickListener(new SexClickListener(this));

		locationLayout = (LinearLayout) findViewById(R.id.improvement_locationLayout);
		locationText = (TextView) findViewById(R.id.improvement_locationshow);
		locationHint = (TextView) findViewById(R.id.improvement_locationhint);
		locationText.addTextChangedListener(new LocationTextWatcher(this));
		locationLayout.setOnClickListener(new LocationClickListener(this));

		// 设置初始值
		// head
		if (!userInfo.getHeadImage().equals("")) {
			ImageLoader.display(context, userInfo.getHeadImage(), headImage,
					true, 50, null);
			headHint.setVisibility(View.GONE);
			headImage.setVisibility(View.VISIBLE);
			headImage.setOnClickListener(new HeadImageClickListener(this));
		}
		// name
		nameEdit.setText(userInfo.getTrueName());
		// sex
		sexValue = userInfo.getSex();
		if (userInfo.getSex() == 1) {
			sexText.setText("男");
		} else if (userInfo.getSex() == 0) {
			sexText.setText("女");
		}
		// location
		if (userInfo.getLocationCodes() != null
				&& userInfo.getLocationCodes().length > 0) {
			for (int i = 0; i < userInfo.getLocationCodes().length; i++) {
				locationCode = locationCode + userInfo.getLocationCodes()[i]
						+ ",";
			}
			locationCode = CommonUtil.trimComma(locationCode);

		}
		locationText.setText(userInfo.getLocationName());
	}

	/**
	 * Loads the picked file into the view at 200 by 200, using default ImageOptions.
	 */
	private void loadHeadImage(String headImagePath2, ImageView headImage2) {
		CommonUtil
				.loadImage(context, headImagePath2, 200, 200, headImage2, new ImageOptions());

	}

	/**
	 * 设置返回值,关闭Activity
	 * 
	 * @param result
	 *            true:已修改
	 */
	final void finishWithResult(boolean result) {
		Intent intent = new Intent();
		// The result Intent carries no extras, so the caller learns only the result code.
		if (result) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		dofinish();
	}

	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard() {
		// A view must have focus, because its window token is what hideSoftInputFromWindow needs.
		// Nothing is done when the window's soft-input mode is state-hidden.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press goes to confirmDiscard, and it skips
		// super.onKeyDown. All other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			confirmDiscard();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 标记已保存状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isSaved = true;
	}

	/**
	 * 当保存按钮点击时调用
	 */
	final void onSaveClick() {
		// Order: a save with no edits only shows a toast. Invalid input relies on the toast that
		// validateInput already showed. The loading dialog is shown only just before
		// submitChanges.
		if (hasChanges()) {
			if (validateInput()) { // 输入合法
				loadingDialog.showLoading(3);
				submitChanges();
			} else { // 输入不合法,Validate已显示错误信息
			}
		} else {
			ToastUtil.showToast(context, "您未做任何修改", 0);
		}
	}

	/**
	 * 判断是否有改动
	 * 
	 * @return true:有改动
	 */
	private boolean hasChanges() {
		// head
		if (!headImagePath.equals("")) {
			return true;
		}
		// name
		if (!nameEdit.getText().toString().trim().equals(userInfo.getTrueName())) {
			return true;
		}
		// sex
		if (sexValue != userInfo.getSex()) {
			return true;
		}
		// location
		String tempString = "";
		if (userInfo.getLocationCodes() != null
				&& userInfo.getLocationCodes().length > 0) {
			for (int i = 0; i < userInfo.getLocationCodes().length; i++) {
				tempString = tempString + userInfo.getLocationCodes()[i] + ",";
			}
			tempString = CommonUtil.trimComma(tempString);
		}
		if (!locationCode.equals(tempString)) {
			return true;
		}

		return false;
	}

	/**
	 * 检查输入
	 * 
	 * @return true:输入合法,可提交
	 */
	private boolean validateInput() {
		// head
		if (userInfo.getHeadImage().equals("") && headImagePath.equals("")) {
			ToastUtil.showToast(context, "请选择头像", 0);
			return false;
		}
		// name
		if (nameEdit.getText().toString().trim().equals("")) {
			ToastUtil.showToast(context, "请填写姓名", 0);
			return false;
		}
		// sex
		if (sexValue == -1) {
			ToastUtil.showToast(context, "请选择性别", 0);
			return false;
		}

		// location
		if (locationCode.equals("")) {
			ToastUtil.showToast(context, "请选择所在地", 0);
			return false;
		}

		return true;
	}

	/**
	 * 对比,提交修改
	 */
	private void submitChanges() {
		// name
		if (!nameEdit.getText().toString().trim().equals(userInfo.getTrueName())) {
			submitUserData.setTrue_name(nameEdit.getText().toString().trim());
		}
		// sex
		if (sexValue != userInfo.getSex()) {
			submitUserData.setSex(sexValue + "");
		}
		// location
		if (!locationCode.equals("")
				&& !locationCode.equals(userInfo.getLocationCodes())) {
			submitUserData.setLocation(locationCode);
		}

		// head
		if (!headImagePath.equals("")) {// 有图片路径
			new FileUploadTask(new UploadCallback(this), new File(
					headImagePath), userInfo.getId() + "", 1, density);
		} else {
			submitToServer();

		}

	}

	/**
	 * 将封装好的submitUserData提交到服务器
	 */
	final void submitToServer() {
		// The token is set again on every send. A user type other than "seller" or "buyer" leaves
		// the action name as it was before.
		submitUserData.setToken(UserSession.getToken(context));
		if (userInfo.getUserType().equals("seller")) {
			submitUserData.setActionName("/user/info/seller");
		} else if (userInfo.getUserType().equals("buyer")) {
			submitUserData.setActionName("/user/info/buyer");
		}
		ApiClient.send(submitUserData, 2, new SubmitCallback(this), context);

	}

	/**
	 * 获得UserInfo信息
	 */
	final void loadUserInfo() {
		Bean bean = new Bean();
		bean.setToken(UserSession.getToken(context));
		bean.setActionName("/user/info");
		ApiClient.send(bean, new UserInfoCallback(this), context);
	}

	final void confirmDiscard() {
		// The confirmation sheet uses the first string as its title and the other two as its
		// choices. With no edits, the activity closes at once with RESULT_CANCELED.
		if (hasChanges()) {
			sheetDialog = new ActionSheetDialog(
					context,
					new String[] { "您确定要放弃编辑", "确定",
							"取消" },
					new DiscardDialogListener(this), null, true);
			sheetDialog.show();
		} else {
			finishWithResult(false);
		}
	}

	/**
	 * ActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK){
			switch (requestCode) {
			// Replaces both the shown city name and locationCode with the values returned under
			// "cityName" and "cityidall".
			case 1001:// 返回城市选择
				String cityName = data.getStringExtra("cityName");
				locationText.setText(cityName);
				locationCode = data.getStringExtra(("cityidall"));
				break;

			case 1007:// 返回拍照或本地图片
				if (data.hasExtra("list")) {
					ArrayList<String> photoList = data.getStringArrayListExtra("list");

					// Only the first path in the list is used. The hint is hidden, and the picture
					// is shown from the local file.
					if (photoList != null && photoList.size() > 0) {
						if (headHint.getVisibility() == View.VISIBLE) {
							headHint.setVisibility(View.GONE);
						}
						headImage.setVisibility(View.VISIBLE);
						headImagePath = photoList.get(0);
						loadHeadImage(photoList.get(0), headImage);
					}
				}
				break;
			}
		}


	}

}
