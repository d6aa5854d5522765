/*
 * Lets a seller edit their profile in three groups of fields: basic, company and other. Each field
 * is compared against the UserInfo read from the session when the screen opens. Saving runs a
 * fixed chain of calls. saveInfo checks the email and whether anything changed. submitChanges
 * fills submitData with basic fields, then either starts an avatar upload or calls
 * collectCompanyData, which calls collectOtherData, which calls uploadInfo to post the request. A
 * field cleared to empty is sent as "@null". When authStatus is non-zero, the name and company
 * name appear as read-only text, and the company location and brand rows get different click
 * listeners.
 */
package com.sydenex.youche.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.model.CarBrand;
import com.sydenex.youche.model.UserInfo;
import com.sydenex.youche.image.ImageLoader;
import com.sydenex.youche.image.ImageOptions;
import com.sydenex.youche.upload.FileUploadTask;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.CommonUtil;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.view.dialog.ActionSheetDialog;
import com.sydenex.youche.view.dialog.OptionPickerDialog;
import com.sydenex.youche.view.dialog.PopupDialog;
import com.sydenex.youche.view.util.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalIofoSellerActivity extends AbstractActivity {
	Context context;
	UserInfo userInfo;
	LoadingDialog loadingHelper;
	/**
	 * Created once and only ever filled through setters for changed fields; no method here
	 * replaces it, so values set by an earlier save attempt stay in it.
	 */
	BeanSumbitUserData submitData = new BeanSumbitUserData();
	private InputMethodManager inputMethodManager;
	ActionSheetDialog authDialog;
	ActionSheetDialog exitDialog;
	OptionPickerDialog pickerDialog;
	/**
	 * Copied from userInfo in onCreate. 0 keeps the name and company as editable EditTexts; any
	 * other value switches them to read-only TextViews with their own click listeners.
	 */
	int authStatus;
	PopupDialog popupDialog;
	private ImageView backButton;
	private TextView saveButton;

	private LinearLayout headLayout;
	private ImageView headImage;
	private TextView headHint;
	private TextView nameShow;
	private EditText nameEt;
	TextView nameHint;
	private LinearLayout sexLayout;
	TextView sexShow;
	TextView sexHint;
	private LinearLayout signLayout;
	TextView signShow;
	TextView signHint;

	private LinearLayout companyFromLayout;
	private TextView companyFromShow;
	TextView companyFromHint;
	private TextView companyNameShow;
	private EditText companyNameEt;
	TextView companyNameHint;
	private EditText addressEt;
	TextView addressHint;
	private LinearLayout brandLayout;
	private TextView brandShow;
	TextView brandHint;

	private TextView phoneShow;
	private EditText qqEt;
	TextView qqHint;
	private EditText weixinEt;
	TextView weixinHint;
	private EditText emailEt;
	TextView emailHint;
	private LinearLayout schoolLayout;
	private TextView schoolShow;
	TextView schoolHint;
	LinearLayout birthLayout;
	TextView birthShow;
	TextView birthHint;
	private LinearLayout homeLayout;
	private TextView homeShow;
	TextView homeHint;

	/**
	 * Empty means no new avatar was picked; onActivityResult sets it for request 1007, and a
	 * non-empty value makes hasBasicChanges report a change.
	 */
	private String headImagePath = "";
	/**
	 * -1 marks an untouched value; sex and birthday are compared with the stored ones only when
	 * they differ from -1.
	 */
	int sex = -1;
	long birthday = -1;
	/**
	 * Comma-joined location ids, e.g. ids {5, 12} become "5,12"; replaced by the picker's
	 * "cityidall" extra on request 1008.
	 */
	private String companyLocation = "";
	private String brandId = "";
	private String brandName = "";
	/**
	 * School names, seeded by splitting the stored comma list and replaced wholesale by the picker
	 * result on request 1006.
	 */
	ArrayList schools = new ArrayList();
	private String hometownId = "";
	/**
	 * Set false by hasOtherChanges when a changed email fails the format check; saveInfo then
	 * skips its "no changes" toast, since the email toast was already shown.
	 */
	private boolean schoolValid = true;
	/**
	 * The default is replaced by the display density in onCreate and passed to FileUploadTask with
	 * the avatar.
	 */
	private float density = 2.0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_seller_editor);
		context = this;
		loadingHelper = new LoadingDialog(context);
		// userInfo is the baseline that every change check and every collect method compares
		// against, so it must be loaded before the init methods run.
		userInfo = UserSession.getUserInfo(this.context);
		authStatus = userInfo.getAuthStatus();
		DisplayMetrics dm = new DisplayMetrics();
		   getWindowManager().getDefaultDisplay().getMetrics(dm);
		   density = dm.density;
		// "input_method" is the value of Context.INPUT_METHOD_SERVICE; the manager is needed by
		// hideSoftKeyboard.
		inputMethodManager = ((InputMethodManager) getSystemService("input_method"));
		// The init methods read userInfo and authStatus, so they must come after those
		// assignments.
		initTopButtons();
		initBasicViews();
		initCompanyViews();
		initOtherViews();
	}
	
	/**
	 * Sets RESULT_OK or RESULT_CANCELED with an empty Intent before closing through dofinish, so
	 * the caller can tell whether a save happened.
	 */
	private void finishWithResult(boolean result){
		Intent intent = new Intent();
		if(result){
			setResult(Activity.RESULT_OK, intent);
		}else{
			setResult(Activity.RESULT_CANCELED, intent);
		}
		dofinish();
	}

	// 判断 是否是邮箱
	public static boolean isValidEmail(String email) {
		boolean isValid = false;
		String expression = "^([a-zA-Z0-9_\\-\\.]+)@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		CharSequence inputStr = email;
		Pattern pattern = java.util.regex.Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	final void hideSoftKeyboard() {
		// The value 2 matches SOFT_INPUT_STATE_HIDDEN; the focus check is needed because the
		// window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != 2
				&& getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 2);
	}

	private void initTopButtons() {
		saveButton = ((TextView) findViewById(R.id.activity_my_info_seller_editor_save));
		backButton = ((ImageView) findViewById(R.id.activity_my_info_seller_editor_back));
		saveButton.setOnClickListener(new SaveClickListener2(this));
		backButton.setOnClickListener(new BackClickListener(this));

	}

	/**
	 * Finishes at once with RESULT_CANCELED when nothing changed; otherwise it asks whether to
	 * save, and the two listeners decide what follows. Because of short-circuiting,
	 * hasOtherChanges (which can show the email toast) runs only when the basic and company checks
	 * find nothing.
	 */
	final void confirmExit() {
		if (!hasBasicChanges() && !hasCompanyChanges() && !hasOtherChanges()) {
			finishWithResult(false);
		} else {
			exitDialog = new ActionSheetDialog(context, new String[] {
					"是否保存修改", "不保存", "保存" }, new ExitDialogItemListener(this),
					new ExitDialogCancelListener(this), true);
			exitDialog.show();
	
		}
	}

	private boolean hasBasicChanges() {
		// Birthday is not checked here; hasOtherChanges covers it. When authStatus is non-zero,
		// nameEt is hidden but still holds the stored name, so the name test stays false.
		if (!headImagePath.equals("")
				|| !nameEt.getText().toString().trim()
						.equals(userInfo.getTrueName())
				|| (sex != -1 && sex != userInfo.getSex())
				|| !signShow.getText().toString().trim()
						.equals(userInfo.getSign())) {
			return true;
		}
		return false;
	}

	/**
	 * Copies only the basic fields that differ from userInfo into submitData. The rest of the
	 * chain continues either through the upload callback or directly via collectCompanyData.
	 */
	private void submitChanges() {
		// 处理基础信息修改
		if (!nameEt.getText().toString().trim().equals(userInfo.getTrueName())) {
			if (nameEt.getText().toString().trim().equals("")) {
				// "@null" tells the server to clear a value, as opposed to leaving it out, which
				// keeps the stored value.
				submitData.setTrue_name("@null");
			} else {
				submitData.setTrue_name(nameEt.getText().toString().trim());
			}
		}
		if (sex != -1 && sex != userInfo.getSex()) {
			// Sent as text, e.g. sex 1 becomes "1".
			submitData.setSex(sex + "");
		}
		// Birthday is sent with the basic fields, although hasOtherChanges is where its change is
		// detected.
		if (birthday != -1 && birthday != userInfo.getBirthday()) {
			submitData.setBirthday(birthday + "");
		}
		if (!signShow.getText().toString().trim().equals(userInfo.getSign())) {
			if (signShow.getText().toString().trim().equals("")) {
				submitData.setSign("@null");
			} else {
				submitData.setSign(signShow.getText().toString().trim());
			}
		}
		if (!headImagePath.equals("")) {
			// The upload gets the picked file, the user id as a string, 1 and the screen density;
			// continuing after the upload is left to UploadCallback2.
			new FileUploadTask(new UploadCallback2(this),
					new File(headImagePath), userInfo.getUserId() + "", 1, density);
		} else {
			collectCompanyData();
		}
	}

	/**
	 * Binds the company group. Text watchers are attached before the stored values are set below,
	 * so they also react to the initial fill.
	 */
	private void initCompanyViews() {
		companyFromLayout = ((LinearLayout) findViewById(R.id.activity_my_info_seller_editor_compay_fromlayout));
		companyFromShow = ((TextView) findViewById(R.id.activity_my_info_seller_editor_compay_fromshow));
		companyFromHint = ((TextView) findViewById(R.id.activity_my_info_seller_editor_compay_fromhint));
		companyFromShow.addTextChangedListener(new CompanyFromTextWatcher(this));
		// With a non-zero authStatus the location row gets CompanyFromClickListener instead of the
		// fallback listener.
		if (authStatus != 0) {
			companyFromLayout
					.setOnClickListener(new CompanyFromClickListener(this));
		} else {
			companyFromLayout
					.setOnClickListener(new CompanyFromFallbackClickListener(
							this));
		}
		companyNameShow = ((TextView) findViewById(R.id.activity_my_info_seller_editor_detailed_companytv));
		companyNameEt = ((EditText) findViewById(R.id.activity_my_info_seller_editor_detailed_companyet));
		if (authStatus != 0) {
			companyNameShow.setVisibility(View.VISIBLE);
			companyNameEt.setVisibility(View.GONE);
			companyNameShow
					.setOnClickListener(new CompanyNameClickListener(this));
		}
		companyNameHint = ((TextView) findViewById(R.id.activity_my_info_seller_editor_detailed_companyhint));
		companyNameEt
				.addTextChangedListener(new CompanyNameTextWatcher(this));
		addressEt = ((EditText) findViewById(R.id.activity_my_info_seller_editor_detailed_addresset));
		addressHint = ((TextView) findViewById(R.id.activity_my_info_seller_editor_detailed_addresshint));
		addressEt
				.addTextChangedListener(new CompanyAddressTextWatcher(this));
		brandLayout = ((LinearLayout) findViewById(R.id.activity_my_info_seller_editor_detailed_brandlayout));
		brandShow=((TextView) findViewById(R.id.activity_my_info_seller_editor_detailed_brandshow));
		brandHint =((TextView) findViewById(R.id.activity_my_info_seller_editor_detailed_brandhint));
		brandShow.addTextChangedListener(new BrandTextWatcher(this));
		if (authStatus != 0) {
			brandLayout.setOnClickListener(new BrandClickListener(this));
		} else {
			brandLayout.setOnClickListener(new BrandFallbackClickListener(this));
		}
		companyFromShow.setText(userInfo.getLocationName());
		// Rebuilds the id list as a comma string with the trailing comma removed, e.g. [5, 12]
		// gives "5,12," and then "5,12"; null or empty ids leave companyLocation "".
		if ((userInfo.getLocationIds() != null)
				&& (userInfo.getLocationIds().length > 0)) {
			for (int i = 0; i < userInfo.getLocationIds().length; i++) {
				this.companyLocation = (this.companyLocation
						+ userInfo.getLocationIds()[i] + ",");
			}
			this.companyLocation = CommonUtil.removeTrailingComma(this.companyLocation);
		}
		companyNameShow.setText(userInfo.getCompany());
		companyNameEt.setText(userInfo.getCompany());
		addressEt.setText(userInfo.getCompanyAddress());
		// Only the first brand is kept, since the loop body acts only at i == 0; an empty list
		// leaves brandId and brandName as "".
		List list = userInfo
				.getBrands();
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				this.brandName = ((CarBrand) list.get(i))
						.getName();
				this.brandId = ((CarBrand) list.get(i))
						.getId();
			}
		}
		brandShow.setText(this.brandName);
	}

	/**
	 * Builds the stored location string the same way initCompanyViews does, so an unchanged pick
	 * compares equal. The checks are an else-if chain: the first difference found decides.
	 */
	private boolean hasCompanyChanges() {
		boolean result = false;
		String companyLocationBack = "";
		if ((userInfo.getLocationIds() != null)
				&& (userInfo.getLocationIds().length > 0)) {
			for (int i = 0; i < userInfo.getLocationIds().length; i++) {
				companyLocationBack += userInfo.getLocationIds()[i] + ",";
			}
			companyLocationBack = CommonUtil.removeTrailingComma(companyLocationBack);
		}
		if (!companyLocation.equals(companyLocationBack)) {
			result = true;
		} else if (!companyNameEt.getText().toString().trim()
				.equals(userInfo.getCompany())) {
			result = true;
		} else if (!addressEt.getText().toString().trim()
				.equals(userInfo.getCompanyAddress())) {
			result = true;
		} else if (((userInfo.getBrandId().equals("")) && (!this.brandId.equals("")))
				|| ((!userInfo.getBrandId().equals("")) && (!this.brandId
						.equals(userInfo.getBrandId())))) {
			result = true;
		}
		return result;
	}

	/**
	 * Fills the company part of submitData, then always hands on to collectOtherData, so this must
	 * run after the basic fields are set.
	 */
	final void collectCompanyData() {
		if (!companyNameEt.getText().toString().trim()
				.equals(userInfo.getCompany())) {
			if (companyNameEt.getText().toString().trim().equals("")) {
				submitData.setCompany("@null");
			} else {
				submitData.setCompany(companyNameEt.getText().toString()
						.trim());
			}
		}
		if ((!this.companyLocation.equals(""))
				&& (!this.companyLocation.equals(userInfo.getLocationIds()))) {
			submitData.setLocation(this.companyLocation);
		}
		if (!addressEt.getText().toString().trim()
				.equals(userInfo.getCompanyAddress())) {
			if (addressEt.getText().toString().trim().equals("")) {
				submitData.setCompany_address("@null");
			} else {
				submitData.setCompany_address(addressEt.getText().toString()
						.trim());
			}
		}
		// A stored brand cleared locally is sent as "@null"; a new or different id is sent as is;
		// an unchanged id adds nothing.
		if ((!userInfo.getBrandId().equals(""))
				&& (this.brandId.equals(""))) {
			submitData.setBrand("@null");
		} else if (((userInfo.getBrandId().equals("")) && (!this.brandId
				.equals("")))
				|| ((!userInfo.getBrandId().equals("")) && (!this.brandId
						.equals(userInfo.getBrandId())))) {
			submitData.setBrand(this.brandId);
		}
		collectOtherData();
	}

	/**
	 * Binds the other group and fills it from userInfo; as in the company group, watchers are
	 * added before the initial values are set.
	 */
	private void initOtherViews() {
		phoneShow = ((TextView)findViewById(R.id.activity_my_info_seller_editor_other_phoneshow));
		qqEt = ((EditText)findViewById(R.id.activity_my_info_seller_editor_other_qqet));
		qqHint = ((TextView)findViewById(R.id.activity_my_info_seller_editor_other_qqhint));
		qqEt.addTextChangedListener(new QqTextWatcher(this));
		weixinEt = ((EditText)findViewById(R.id.activity_my_info_seller_editor_other_weixinet));
		weixinHint = ((TextView)findViewById(R.id.activity_my_info_seller_editor_other_weixinhint));
		weixinEt.addTextChangedListener(new WeixinTextWatcher(this));
		emailEt = ((EditText)findViewById(R.id.activity_my_info_seller_editor_other_emailet));
		emailHint = ((TextView)findViewById(R.id.activity_my_info_seller_editor_other_emailhint));
		emailEt.addTextChangedListener(new EmailTextWatcher(this));
		schoolLayout=((LinearLayout)findViewById(R.id.activity_my_info_seller_editor_other_shcoolLayout));
		schoolShow = ((TextView)findViewById(R.id.activity_my_info_seller_editor_other_shcoolshow));
		schoolHint=((TextView)findViewById(R.id.activity_my_info_seller_editor_other_shcoolhint));
		schoolShow
				.addTextChangedListener(new SchoolTextWatcher(this));
		schoolLayout.setOnClickListener(new SchoolClickListener(this));
		birthLayout=((LinearLayout)findViewById(R.id.activity_my_info_seller_editor_other_brithLayout));
		birthShow = ((TextView)findViewById(R.id.activity_my_info_seller_editor_other_brithshow));
		birthHint= ((TextView)findViewById(R.id.activity_my_info_seller_editor_other_brithhint));
		birthShow.addTextChangedListener(new BirthTextWatcher(this));
		birthLayout.setOnClickListener(new BirthClickListener(this));
		homeLayout=((LinearLayout)findViewById(R.id.activity_my_info_seller_editor_other_homeLayout));
		homeShow=((TextView)findViewById(R.id.activity_my_info_seller_editor_other_homeshow));
		homeHint=((TextView)findViewById(R.id.activity_my_info_seller_editor_other_homehint));
	
		homeShow.addTextChangedListener(new HomeTextWatcher(this));
		homeLayout.setOnClickListener(new HomeClickListener(this));
		// The text is the phone number followed by whatever phoneShow already held from the
		// layout. The size span (14 in dip units, per the true flag) covers only the phone digits.
		SpannableString span = new SpannableString(userInfo.getPhone()
				+ phoneShow.getText());
		span.setSpan(new AbsoluteSizeSpan(14, true), 0, userInfo.getPhone()
				.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.my_list_text)), 0, 11,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneShow.setText(span);
		qqEt.setText(userInfo.getQq());
		weixinEt.setText(userInfo.getWeixin());
		emailEt.setText(userInfo.getEmail());
		// A blank stored school leaves schools empty; otherwise "A,B" seeds the list as [A, B].
		if (!userInfo.getSchool().trim()
				.equals("")) {
			String[] schoolA = userInfo.getSchool().split(
					",");
			for (int i = 0; i < schoolA.length; i++) {
				this.schools.add(schoolA[i]);
			}
		}
		// Only the formatted text is shown; the birthday field stays -1 until a new date is
		// picked.
		birthShow.setText(CommonUtil
				.formatDate(userInfo.getBirthday()));
		schoolShow.setText(userInfo.getSchool());
		this.hometownId = userInfo
				.getHometownId();
		homeShow.setText(userInfo.getHometownName());
	}

	/**
	 * Returns at the first changed field in the order qq, weixin, email, then schools, birthday
	 * and hometown. A changed but invalid email shows a toast, clears schoolValid and leaves the
	 * result false for that branch.
	 */
	private boolean hasOtherChanges() {
		boolean reluslt = false;
		// Reset on every call, so an earlier rejected email doesn't suppress the next "no changes"
		// toast.
		schoolValid = true;
		if (!qqEt.getText().toString().trim().equals(userInfo.getQq())) {
			reluslt = true;
		} else if (!weixinEt.getText().toString().trim()
				.equals(userInfo.getWeixin())) {
			reluslt = true;
		} else if (!emailEt.getText().toString().trim().equals(userInfo.getEmail())) {
			if (!isValidEmail(emailEt.getText().toString().trim())) {
				schoolValid = false;
				ToastUtil.show(context, "邮箱格式不正确", Toast.LENGTH_SHORT);
			} else {
				reluslt = true;
			}
		} else if ((schools.size() != 0) || (userInfo.getSchool().equals(""))
				|| (userInfo.getSchool().split(",").length <= 0)) {
			// With a non-blank stored value, a different count is a change, e.g. stored "A,B" and
			// picked [B].
			if (!userInfo.getSchool().trim().equals("") && schools.size() != userInfo.getSchool().split(",").length) {
				return true;
			}
			for (int i = 0; i < schools.size(); i++) {
				if (userInfo.getSchool().split(",").length > 0) {
					String[] schoolBack = userInfo.getSchool()
							.split(",");
					boolean schoolExist = false;
					int i2 = 0;
					// Linear search for schools[i] in the stored list; one missing name makes the
					// whole list count as changed.
					for (;;) {
						if (i2 < schoolBack.length) {
							if (schools.get(i).equals(schoolBack[i2])) {
								schoolExist = true;
								break;
							} else {
								i2++;
								continue;
							}
						} else {
							break;
						}
					}
					if (!schoolExist) {
						return true;
					}
					continue;
				} else {
					return true;
				}
			}
			// Reached only when the school list matches, e.g. stored "A,B" and picked [B, A], so
			// birthday and hometown are checked last.
			if ((birthday != -1)
					&& (birthday != userInfo
							.getBirthday())) {
				return true;
			}
			if (this.hometownId != null) {
				// A null hometownId skips the check; a local "" against a stored "9" is a change.
				if ((this.hometownId.equals("")) && (!userInfo.getHometownId().equals(""))) {
					return true;
				}
				if (!this.hometownId.equals(userInfo.getHometownId())) {
					return true;
				}
			}
		} else {
			// Reached when the local list is empty while a school is stored, i.e. every school was
			// removed.
			reluslt = true;
		}
		return reluslt;
	}

	private void collectOtherData() {
		if (!qqEt.getText().toString().trim().equals(userInfo.getQq())) {
			if (qqEt.getText().toString().trim().equals("")) {
				submitData.setQq("@null");
			} else {
				submitData.setQq(qqEt.getText().toString().trim());
			}
		}
		if (!weixinEt.getText().toString().trim().equals(userInfo.getWeixin())) {
			if (weixinEt.getText().toString().trim().equals("")) {
				submitData.setWeixin("@null");
			} else {
				submitData.setWeixin(weixinEt.getText().toString().trim());
			}
		}
		if (!emailEt.getText().toString().trim().equals(userInfo.getEmail())) {
			if (emailEt.getText().toString().trim().equals("")) {
				submitData.setEmail("@null");
			} else {
				submitData.setEmail(emailEt.getText().toString().trim());
			}
		}
		// The schools are rebuilt and sent when their count differs or a picked school is missing
		// from the stored comma list. For example, stored "A,B" and picked [A,C] sends "A,C", and
		// picked [A] sends "A". An empty pick with a non-empty stored value sends "@null".
		if ((schools.size() != 0) || (userInfo.getSchool().equals(""))) {
			boolean updateSchool = !userInfo.getSchool().trim().equals("") && schools.size() != userInfo.getSchool().split(",").length;
			for (int i = 0; i < schools.size(); i++) {
				String[] schoolBack = userInfo.getSchool()
						.split(",");
				boolean schoolExist = false;
				for (int i2 = 0; i2 < schoolBack.length; i2++) {
					if (schools.get(i).equals(schoolBack[i2])) {
						schoolExist = true;
						break;
					}
				}
				if (!schoolExist) {
					updateSchool = true;
					break;
				}
			}
			if (updateSchool) {
				String schoolsStr = "";
				for (int i = 0; i < schools.size(); i++) {
					if (i == schools.size() - 1) {
						schoolsStr += (String) schools.get(i);
					} else {
						schoolsStr += (String) schools.get(i) + ",";
					}
				}
				submitData.setSchool(schoolsStr);
			}
		} else {
			submitData.setSchool("@null");
		}
		// Hometown cleared to "" against a stored id sends "@null"; any other differing id is
		// sent; null adds nothing.
		if (this.hometownId != null) {
			if ((this.hometownId.equals(""))
					&& (!userInfo.getHometownId().equals(""))) {
				submitData.setHometown("@null");
			} else if (!this.hometownId.equals(userInfo.getHometownId())) {
				submitData.setHometown(this.hometownId);
			}
		}
		uploadInfo();
	}

	/**
	 * Starts a save. A changed, non-empty email must pass isValidEmail first, but an emptied email
	 * is allowed through this check. The loading dialog is shown with 3 before the chain starts.
	 */
	final void saveInfo() {
		String email = emailEt.getText().toString().trim();
		if (!email.equals(userInfo.getEmail()) && !email.equals("")
				&& !isValidEmail(email)) {
			ToastUtil.show(context, "邮箱格式不正确", Toast.LENGTH_SHORT);
			return;
		}
		// The check order here is basic, other, company; the first one that finds a change stops
		// the rest.
		if (hasBasicChanges() || hasOtherChanges() || hasCompanyChanges()) {
			loadingHelper.show(3);
			submitChanges();
		} else if(this.schoolValid){
			ToastUtil.show(context, "您未做任何修改",Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Adds the session token and action path at the very end, so the request carries every field
	 * collected earlier; SubmitCallback2 handles the reply.
	 */
	private void uploadInfo() {
		submitData.setToken(UserSession.getToken(context));
		submitData.setActionName("/user/info/seller");
		ApiClient.send(submitData, 2, new SubmitCallback2(this),
				context);
	}

	/**
	 * Requests the profile with only the token set; what happens with the reply is left to
	 * UserInfoCallback2.
	 */
	final void loadUserInfo() {
		Bean bean = new Bean();
		bean.setToken(UserSession.getToken(context));
		bean.setActionName("/user/info");
		ApiClient.request(bean, new UserInfoCallback2(this),
				context);
	}

	/**
	 * The message depends on authStatus: 2 gives one wording, any other value the "in progress"
	 * wording. AuthDialogListener goes in the slot where confirmExit passes its cancel listener,
	 * with null as the item listener.
	 */
	final void showAuthStatusDialog() {
		authDialog = new ActionSheetDialog(
				context,
				new String[] {
						"您的信息"
								+ (authStatus == 2 ? "已认证" : "正在认证中")
								+ "，如需修改认证信息，请提交修改申请。", "取消", "申请修改"
				}, null, new AuthDialogListener(this), false);
		authDialog.show();
	}

	/**
	 * Binds the basic group the same way as the other groups, switching the name to a read-only
	 * TextView when authStatus is non-zero.
	 */
	public void initBasicViews() {
		headLayout=((LinearLayout)findViewById(R.id.activity_my_info_seller_editor_basic_headlayout));
		headImage=((ImageView)findViewById(R.id.activity_my_info_seller_editor_basic_headimage));
		headHint=((TextView)findViewById(R.id.activity_my_info_seller_editor_basic_headhint));
		headLayout.setOnClickListener(new HeadClickListener2(this));
		nameShow = ((TextView)findViewById(R.id.activity_my_info_seller_editor_basic_nametv));
		nameEt = ((EditText)findViewById(R.id.activity_my_info_seller_editor_basic_nameet));
		if (authStatus != 0) {
			nameShow.setVisibility(View.VISIBLE);
			nameEt.setVisibility(View.GONE);
			nameShow.setOnClickListener(new NameClickListener(this));
		}
		nameHint = ((TextView)findViewById(R.id.activity_my_info_seller_editor_basic_name_hint));
		nameEt.addTextChangedListener(new NameTextWatcher2(this));
		sexLayout=((LinearLayout)findViewById(R.id.activity_my_info_seller_editor_basic_sexlayout));
		sexShow = ((TextView)findViewById(R.id.activity_my_info_seller_editor_basic_sexshow));
		sexHint = ((TextView)findViewById(R.id.activity_my_info_seller_editor_basic_sexhint));
		sexShow.addTextChangedListener(new SexTextWatcher2(this));
		sexLayout.setOnClickListener(new SexClickListener2(this));
		signLayout=((LinearLayout)findViewById(R.id.activity_my_info_seller_editor_basic_signlayout));
		signShow = ((TextView)findViewById(R.id.activity_my_info_seller_editor_basic_signshow));
		signHint = ((TextView)findViewById(R.id.activity_my_info_seller_editor_basic_signhint));
		// post queues the runnable on the view's message loop, so it runs after onCreate has
		// returned.
		signHint.post(new SignPostRunnable(this));
		signShow.addTextChangedListener(new SignTextWatcher(this));
		signLayout.setOnClickListener(new SignClickListener(this));
		// The stored avatar is shown, and the image gets its own click listener, only when its URL
		// is non-empty; otherwise the hint stays visible.
		if (!userInfo.getAvatar().equals("")) {
			ImageLoader.displayImage(context, userInfo.getAvatar(),
					headImage, true, 50, null);
			headHint.setVisibility(View.GONE);
			headImage.setVisibility(View.VISIBLE);
			headImage
					.setOnClickListener(new HeadImageClickListener2(this));
		}
		nameShow.setText(userInfo.getTrueName());
		nameEt.setText(userInfo.getTrueName());
		// Sex 1 and 0 map to the two labels; any other stored value leaves the text empty.
		if (userInfo.getSex() == 1) {
			sexShow.setText("男");
		} else if (userInfo.getSex() == 0) {
			sexShow.setText("女");
		}
		signShow.setText(userInfo.getSign());
	}

	/**
	 * Loads a locally picked file at 200 by 200 into the head image.
	 */
	private void loadHeadImage(String imagePath, ImageView imageView) {
		CommonUtil.loadImage(context, imagePath, 200, 200,
				imageView, new ImageOptions());
	}

	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent arg2) {
		// Results that are not RESULT_OK are ignored, so a cancelled picker leaves every field as
		// it was.
		if(resultCode == Activity.RESULT_OK){
			switch (arg0) {
			// 修改签名
			case 1002:
				signShow.setText(arg2.getStringExtra("sign"));
				break;
			// 选择汽车品牌
			case 1003:
				brandName = arg2.getStringExtra("carName");
				brandId = arg2.getStringExtra("carId");
				brandShow.setText(brandName);
				break;
			// 选择家乡
			case 1005:
				homeShow.setText(arg2.getStringExtra("cityName"));
				hometownId = arg2.getStringExtra("cityid");
				break;
			// 选择毕业院校
			case 1006:
				if (arg2.hasExtra("schoole")) {
					schools = arg2.getStringArrayListExtra("schoole");
					String schoolName = arg2.getStringExtra("schooleshow");
					schoolShow.setText(schoolName);
				}
				break;
			// 选择头像
			case 1007:
				// Only the first chosen path is used; setting headImagePath makes hasBasicChanges
				// report a change and routes submitChanges through the upload.
				if (arg2.hasExtra("list")) {
					ArrayList<String> chosedImage = arg2
							.getStringArrayListExtra("list");
					if ((chosedImage != null) && (chosedImage.size() > 0)) {
						if (headHint.getVisibility() == View.VISIBLE) {
							headHint.setVisibility(View.GONE);
						}
						headImage.setVisibility(View.VISIBLE);
						headImagePath = ((String) chosedImage.get(0));
						loadHeadImage((String) chosedImage.get(0), headImage);
					}
				}
				break;
			// 选择公司地址
			case 1008:
				companyFromShow.setText(arg2.getStringExtra("cityName"));
				// Replaces the whole comma id string, which hasCompanyChanges then compares with
				// the stored ids.
				companyLocation = arg2.getStringExtra("cityidall");
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes through confirmExit instead of finishing; repeats of a held
		// back key and other keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			confirmExit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
