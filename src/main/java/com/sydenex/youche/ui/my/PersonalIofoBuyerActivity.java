/*
 * Lets a buyer edit their profile. The screen is filled from the session's UserInfo, and each row
 * opens a picker or editor activity whose result is written back into a label and a tracking
 * field. onCreate must load userInfo and inputMethodManager before the three init methods run,
 * because those methods read both. A save runs as a chain: validation, basic fields, an optional
 * head photo upload, detailed fields, an optional driver photo upload, other fields, and finally
 * one network request carrying the shared submitData. The has*Changes checks and the submit* steps
 * compare each field with userInfo in largely the same way, and every network or upload callback
 * stops early once stateSaved is set.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.ApiResult;
import com.sydenex.youche.network.NetworkTask;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitUserData;
import com.sydenex.youche.model.CarItem;
import com.sydenex.youche.model.UserInfo;
import com.sydenex.youche.image.ImageLoader;
import com.sydenex.youche.image.ImageOptions;
import com.sydenex.youche.upload.FileUploadTask;
import com.sydenex.youche.util.CarBrandUtils;
import com.sydenex.youche.util.CommonUtil;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.view.dialog.ActionSheetDialog;
import com.sydenex.youche.view.dialog.ListPickerDialog;
import com.sydenex.youche.view.dialog.OptionPickerDialog;
import com.sydenex.youche.view.dialog.PopupDialog;
import com.sydenex.youche.view.util.LoadingDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps two copies of each profile value: the widget or tracking field the user edits, and
 * userInfo as the baseline. Request codes 1001 to 1009 tie each launched picker to its branch in
 * onActivityResult.
 */
public class PersonalIofoBuyerActivity extends AbstractActivity {
	/**基本信息布局*/
	//头像
	private LinearLayout headLayout;
	private ImageView headImage;
	private TextView headHint;
	//姓名
	private EditText nameEdit;
	TextView nameHint;
	//性别
	private LinearLayout sexLayout;
	TextView sexShow,sexHint;
	//生日
	private LinearLayout birthdayLayout;
	TextView birthdayShow;
	TextView birthdayHint;
	//所在地
	private LinearLayout locationLayout;
	private TextView locationShow;
	TextView locationHint;
	//签名
	private LinearLayout signLayout;
	TextView signShow;
	TextView signHint;
	PopupDialog popupDialog;
	/**
	 * Rebuilt on each tap of the sex row; the selection callback dismisses the dialog through this
	 * field.
	 */
	OptionPickerDialog optionPicker;
	
	/**详细信息布局*/
	//我的车
	private LinearLayout myCarLayout;
	private TextView myCarShow;
	TextView myCarHint;
	/**
	 * Brand list from CarBrandUtils, passed whole to the car selector as a Serializable extra.
	 */
	List carList;
	//喜欢的车
	private LinearLayout myLoveLayout;
	private TextView myLoveShow;
	TextView myLoveHint;
	//司机照片
	private LinearLayout myDriverLayout;
	private ImageView myDriverImage;
	private TextView myDriverHint;
	//行业
	private LinearLayout industryLayout;
	TextView industryShow;
	TextView industryHint;
	ListPickerDialog listPickerDialog;
	//单位
	private EditText companyEdit;
	TextView companyHint;
	//职位
	private EditText positionEdit;
	TextView positionHint;
	
	/**其他布局*/
	//手机号
	private TextView phoneShow;
	//qq
	private EditText qqEdit;
	TextView qqHint;
	//微信
	private EditText weixinEdit;
	TextView weixinHint;
	//邮箱
	private EditText emailEdit;
	TextView emailHint;
	//学校
	private LinearLayout schoolLayout;
	TextView schoolHint;
	private TextView schoolShow;
	//故乡
	private LinearLayout homeLayout;
	TextView homeHint;
	private TextView homeShow;
	
	//共用
	Context context;
	/**
	 * Baseline for every change check. It is read from UserSession in onCreate and replaced by
	 * loadUserInfo after a reply with code 1779.
	 */
	UserInfo userInfo;
	/**
	 * Created once per activity and filled step by step along the submit chain, so a field set
	 * during an earlier failed save is still set when the user saves again.
	 */
	BeanSumbitUserData submitData = new BeanSumbitUserData();
	private InputMethodManager inputMethodManager;
	/**标题栏布局*/
	private TextView saveButton;
	private ImageView backButton;
	
	ActionSheetDialog actionDialog;
	/**
	 * Shown when the submit chain starts and dismissed on failures and after uploads, always with
	 * the same argument 3.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Holds 2 until onCreate reads the display density; the value is passed to each
	 * FileUploadTask.
	 */
	private float density = 2;
	/**
	 * True between onSaveInstanceState and the next onResume; while it is true, network and upload
	 * callbacks return without touching the UI.
	 */
	private boolean stateSaved = false;

	//基本信息
	private String headPath = "";
	/**
	 * 1 or 0 once known; any other value fails validateRequired. It starts as the stored value.
	 */
	int sex = -1;
	long birthday = -1;
	
	//详细信息
	private String location = "";
	/**
	 * Set by the car selector reply; empty means the car was not changed here.
	 */
	private String carId = "";
	/**
	 * Liked car ids in the chosen order; each is a key into loveCarNames for its label.
	 */
	ArrayList loveCarIds = new ArrayList();
	HashMap loveCarNames = new HashMap();
	/**
	 * Local path of a newly picked driver photo; empty means none was picked.
	 */
	private String driverPhotoPath = "";
	/**
	 * Counted as a change only when non-empty and different from the stored industry.
	 */
	String industryCode = "";
	//其他信息
	ArrayList schoolList = new ArrayList();
	private String hometownId = "";
	
	/**
	 * Set false by hasOtherChanges when an edited email fails the format check, so onSaveClicked
	 * can skip its "no changes" toast.
	 */
	private boolean emailValid = true;
	
	/**
	 * Wires the head, name, sex, birthday, location and sign rows, then fills them from userInfo.
	 * The listeners are registered before the fields are filled, so the initial setText calls
	 * already update the hints.
	 */
	public void initBasicViews(){
		//头像
		headLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_basic_headlayout);
		headImage = (ImageView) findViewById(R.id.activity_my_info_buyer_editor_basic_headimage);
		headHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_headhint);
		// Opens the photo chooser for one image; the reply comes back as request 1007 and lands in
		// headPath.
		headLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(context, PhotoChoseActivity.class);
				intent.putExtra("count", 1);
				startActivityForResult(intent, 1007);
			}
		});
		
		//姓名
		nameEdit = (EditText) findViewById(R.id.activity_my_info_buyer_editor_basic_nameet);
		nameHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_name_hint);
		// Every watcher on this screen follows one rule: its hint is shown only while the matching
		// field is empty, so the hint acts as a placeholder.
		nameEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			public void afterTextChanged(Editable arg0) {
				if (!arg0.toString().equals("")) {
					nameHint.setVisibility(View.GONE);
				}else {
					nameHint.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//性别
		sexLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_basic_sexlayout);
		sexShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_sexshow);
		sexHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_sexhint);
		sexShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (sexShow.getText().toString().equals("")) {
					sexHint.setVisibility(View.VISIBLE);
				}else {
					sexHint.setVisibility(View.GONE);
				}
				
			}
		});
		sexLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Closes the keyboard so it does not cover the picker.
				inputMethodManager.hideSoftInputFromWindow(sexShow.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// A new picker is built on each tap, sized by the row width passed as a string.
				// Picking "男" sets sex to 1 and the other option sets 0, the same values used
				// below to fill the label.
				optionPicker = new OptionPickerDialog(context, R.style.dialog, R.layout.option_picker,
						new String[]{"男","女"},""+sexLayout.getWidth(), new OptionPickerDialog.OnOptionChangedListener() {
					public void onClick(String option) {
						if (option.equals("男")) {
							sex = 1;
						}else {
							sex = 0;
						}
						sexShow.setText(option);
						optionPicker.dismiss();
					}
				});
				optionPicker.show();
			}
		});
		//生日
		birthdayLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_basic_birthdayLayout);
		birthdayShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_birthdayshow);
		birthdayHint = (TextView)findViewById(R.id.activity_my_info_buyer_editor_basic_birthdayhint);
		birthdayShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (birthdayShow.getText().toString().equals("")) {
					birthdayHint.setVisibility(View.VISIBLE);
				}else {
					birthdayHint.setVisibility(View.GONE);
				}
			}
		});
		
		birthdayLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Starts the birthday screen without asking for a result and passes the head row
				// height as "popHeight", so no reply from it reaches onActivityResult.
				inputMethodManager.hideSoftInputFromWindow(birthdayShow.getWindowToken(), 0);
				Intent intent = new Intent(PersonalIofoBuyerActivity.this,SelectBirthdayActivity.class);
				intent.putExtra("popHeight", headLayout.getHeight());
				startActivity(intent);
			}
		});

		//所在地
		locationLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_basic_locationLayout);
		locationShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_locationshow);
		locationHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_locationhint);
		locationShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (!arg0.toString().equals("")) {
					locationHint.setVisibility(View.GONE);
				}else {
					locationHint.setVisibility(View.VISIBLE);
				}
				
			}
		});
		locationLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				inputMethodManager.hideSoftInputFromWindow(locationShow.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Passes the current label to the location screen; the reply comes back as 1001
				// with both the name and the id list.
				Intent intent = new Intent(PersonalIofoBuyerActivity.this,SelectLocationShowActivity.class);
				intent.putExtra("currentLocation", locationShow.getText().toString());
				startActivityForResult(intent, 1001);
			}
		});
		//签名
		signLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_basic_signlayout);
		signShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_signshow);
		signHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_basic_signhint);
		// Posted so it runs after the current setup. It offsets the hint by signShow's left
		// compound padding and top padding, plus 3 px each, so the hint sits where text would
		// start inside signShow.
		signHint.post(new Runnable() {
			
			public void run() {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) signHint.getLayoutParams();
				layoutParams.setMargins(signShow.getCompoundPaddingLeft()+3, signShow.getPaddingTop()+3, 0, 0);
				signHint.setLayoutParams(layoutParams);
			}
		});
		signShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (!arg0.toString().equals("")) {
					signHint.setVisibility(View.GONE);
				}else {
					signHint.setVisibility(View.VISIBLE);
				}
			}
		});
		
		signLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// The sign editor receives the current text and replies as 1002.
				Intent intent =  new Intent(PersonalIofoBuyerActivity.this,MyInfoSignShowActivity.class);
				intent.putExtra("content", signShow.getText().toString());
				startActivityForResult(intent, 1002);
			}
		});
		//头像
		if (!userInfo.getHeadPic().equals("")) {
			ImageLoader.loadImage(context, userInfo.getHeadPic(), headImage, true,50,null);
			headHint.setVisibility(View.GONE);
			headImage.setVisibility(View.VISIBLE);
			headImage.setOnClickListener(new OnClickListener() {
				/*如果原先有图片，点击图片可进入相册查看
				 * 
				 */
				public void onClick(View arg0) {
					Intent intent = new Intent(context, PhotoChoseActivity.class);
					intent.putExtra("firstImg", userInfo.getHeadPic());
					intent.putExtra("count", 1);
					startActivityForResult(intent, 1007);
				}
			});
		}
		//姓名
		nameEdit.setText(userInfo.getTrueName());
	  	//性别
		sex = userInfo.getSex();
		birthday = userInfo.getBirthday();
		if (userInfo.getSex() == 1) {
			sexShow.setText("男");
		}else if(userInfo.getSex() == 0){
			sexShow.setText("女");
		}
		//所在地
		if ((userInfo.getLocationIds() != null) && (userInfo.getLocationIds().length > 0)) {
			for (int i = 0; i < userInfo.getLocationIds().length; i++) {
				location+=userInfo.getLocationIds()[i]+",";
			}
			location = CommonUtil.removeLastChar(location);
		}
		//生日
		birthdayShow.setText(CommonUtil.formatDate(userInfo.getBirthday()));
		//所在地
		locationShow.setText(userInfo.getLocationName());
		//签名
		signShow.setText(userInfo.getSign());
		
	}
	
	/**
	 * Wires and fills the car, liked car, driver photo, industry, company and position rows; it
	 * needs userInfo and context to be set already.
	 */
	private void initDetailedViews(){
		//我的车
		carList = CarBrandUtils.getList(context);
		myCarLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_detailed_mycarlayout);
		myCarShow =  (TextView) findViewById(R.id.activity_my_info_buyer_editor_detailed_mycarshow);
		myCarHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_detailed_mycarhint);
		myCarShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					myCarHint.setVisibility(View.VISIBLE);
				}else {
					myCarHint.setVisibility(View.GONE);
				}
				
			}
		});
		myCarLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonalIofoBuyerActivity.this,SelectCarListActivity.class);
				// The full brand list goes to the car selector; its reply, request 1003, carries
				// the display name and carId.
				intent.putExtra("carList", (Serializable)carList);
				startActivityForResult(intent, 1003);
			}
		});
		//喜欢的车
		myLoveLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_detailed_mylovelayout);
		myLoveShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_detailed_myloveshow);
		myLoveHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_detailed_mylovehint);
		// Same placement as the sign hint: the hint goes at myLoveShow's text inset plus 3 px.
		myLoveHint.post(new Runnable() {
			
			public void run() {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myLoveHint.getLayoutParams();
				layoutParams.setMargins(myLoveShow.getCompoundPaddingLeft()+3, myLoveShow.getPaddingTop()+3, 0, 0);
				myLoveHint.setLayoutParams(layoutParams);
			}
		});
		myLoveShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					myLoveHint.setVisibility(View.VISIBLE);
				}else {
					myLoveHint.setVisibility(View.GONE);
				}
				
			}
		});
		// Reset before being refilled from userInfo below, so the liked car ids match the stored
		// list at start.
		loveCarIds = new ArrayList();
		loveCarNames = new HashMap();
		myLoveLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonalIofoBuyerActivity.this,MyInfoLoveCarActivity.class);
				// The current ids and the id-to-name map go to the liked car screen, which replies
				// as 1004 with a new map and list.
				intent.putStringArrayListExtra("carList", loveCarIds);
				intent.putExtra("carName", (Serializable)loveCarNames);
				startActivityForResult(intent, 1004);
			}
		});
		//司机照片
		myDriverLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_detailed_myDriverLayout);
		myDriverImage = (ImageView) findViewById(R.id.activity_my_info_buyer_editor_detailed_myDriverImage);
		myDriverHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_detailed_myDriverhint);
		// A stored driver picture replaces the hint with the image.
		if (!userInfo.getDriverPic().equals("")) {
			ImageLoader.loadImage(context, userInfo.getDriverPic(), myDriverImage, true,50,null);
			myDriverHint.setVisibility(View.GONE);
			myDriverImage.setVisibility(View.VISIBLE);
		}
		myDriverLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				/**没有司机照片时，点击司机照片旁边的提示语可进入相册选择照片，有照片时，点击照片可进入相册查看*/
				Intent intent = new Intent(context, PhotoChoseActivity.class);
				if (!userInfo.getDriverPic().equals("")) {
					intent.putExtra("firstImg", userInfo.getDriverPic());
				}
				intent.putExtra("count", 1);
				// Request 1008 routes the picked path into driverPhotoPath.
				startActivityForResult(intent, 1008);
			}
		});
		
		//行业
		industryLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_detailed_industry_layout);
		industryShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_detailed_industry_show);
		industryHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_detailed_industry_hint);
		industryShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					industryHint.setVisibility(View.VISIBLE);
				}else {
					industryHint.setVisibility(View.GONE);
				}
				
			}
		});
		industryLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				// Opens the industry list with request code 1009.
				Intent intent = new Intent(PersonalIofoBuyerActivity.this,MyinfoIndustryActivity.class);
				startActivityForResult(intent, 1009);
			}

		});
		//单位
		companyEdit = (EditText) findViewById(R.id.activity_my_info_buyer_editor_detiled_companyet);
		companyHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_detiled_company_hint);
		companyEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					companyHint.setVisibility(View.VISIBLE);
				}else {
					companyHint.setVisibility(View.GONE);
				}
			}
		});
		//职位
		positionEdit =  (EditText) findViewById(R.id.activity_my_info_buyer_editor_detiled_positionet);
		positionHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_detiled_position_hint);
		positionEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					positionHint.setVisibility(View.VISIBLE);
				}else {
					positionHint.setVisibility(View.GONE);
				}
			}
		});
		
		//我的车
		List list = userInfo.getMyCars();
		String carShow1 = "";
		for (int i = 0; i < list.size(); i++) {
				if (i == list.size()-1) {
					carShow1 += ((CarItem)list.get(i)).getName();
				}else {
					carShow1 += ((CarItem)list.get(i)).getName()+"|";
				}
		}
		myCarShow.setText(CommonUtil.formatCarNames(context,carShow1));
		//喜欢的车
		List list2 = userInfo.getLoveCars();
		String carShow2 = "";
		for (int i = 0; i < list2.size(); i++) {
			loveCarIds.add(((CarItem)list2.get(i)).getId());
			loveCarNames.put(((CarItem)list2.get(i)).getId(), ((CarItem)list2.get(i)).getName());
			if (i == list2.size()-1) {
				carShow2 += ((CarItem)list2.get(i)).getName();
			}else {
				carShow2 += ((CarItem)list2.get(i)).getName()+"|";
			}
		}
		myLoveShow.setText(CommonUtil.formatCarNames(context,carShow2));
		//行业
		String industryId = userInfo.getIndustry();
		// The industry label is looked up by id through CarBrandUtils.
		industryShow.setText(CarBrandUtils.getNameById(context, industryId));
		//单位
		companyEdit.setText(userInfo.getCompany());
		//职位
		positionEdit.setText(userInfo.getPosition());
	}
	
	/**
	 * Wires and fills the phone, qq, weixin, email, school and hometown rows; the phone row can
	 * only be displayed, not edited.
	 */
	private void initOtherViews(){
		phoneShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_other_phoneshow);
		qqEdit = (EditText) findViewById(R.id.activity_my_info_buyer_editor_other_qqet);
		qqHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_other_qqhint);
		qqEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					qqHint.setVisibility(View.VISIBLE);
				}else {
					qqHint.setVisibility(View.GONE);
				}
			}
		});
		
		weixinEdit = (EditText) findViewById(R.id.activity_my_info_buyer_editor_other_weixinet);
		weixinHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_other_weixinhint);
		weixinEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					weixinHint.setVisibility(View.VISIBLE);
				}else {
					weixinHint.setVisibility(View.GONE);
				}
			}
		});
		
		emailEdit = (EditText) findViewById(R.id.activity_my_info_buyer_editor_other_emailet);
		emailHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_other_emailhint);
		emailEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					emailHint.setVisibility(View.VISIBLE);
				}else {
					emailHint.setVisibility(View.GONE);
				}
			}
		});
		
		schoolLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_other_shcoolLayout);
		schoolShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_other_shcoolshow);
		schoolHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_other_shcoolhint);
		schoolShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					schoolHint.setVisibility(View.VISIBLE);
				}else {
					schoolHint.setVisibility(View.GONE);
				}
			}
		});
		// Closes the keyboard, then opens the school picker, which replies as 1006 with a list and
		// a display string.
		schoolLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				inputMethodManager.hideSoftInputFromWindow(schoolShow.getWindowToken(), 0);
				Intent intent = new Intent(PersonalIofoBuyerActivity.this,SelectSchoolActivity.class);
				startActivityForResult(intent, 1006);
			}
		});
		
		homeLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_editor_other_homeLayout);
		homeShow = (TextView) findViewById(R.id.activity_my_info_buyer_editor_other_homeshow);
		homeHint = (TextView) findViewById(R.id.activity_my_info_buyer_editor_other_homehint);
		homeShow.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}
			
			public void afterTextChanged(Editable arg0) {
				if (arg0.toString().equals("")) {
					homeHint.setVisibility(View.VISIBLE);
				}else {
					homeHint.setVisibility(View.GONE);
				}
				
			}
		});
		// Reuses the location screen for the hometown. Request code 1005 sends its reply to
		// homeShow and hometownId instead of the location fields.
		homeLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				inputMethodManager.hideSoftInputFromWindow(homeShow.getWindowToken(), 0);
				Intent intent = new Intent(PersonalIofoBuyerActivity.this,SelectLocationShowActivity.class);
				intent.putExtra("currentLocation", homeShow.getText().toString());
				startActivityForResult(intent, 1005);
			}
		});
		// Puts the phone number in front of the text the layout already gave phoneShow, then
		// styles only the number with 14 dip and the list text color. For example, an 11-digit
		// number styles characters 0 to 11 and leaves the layout suffix as it was.
		SpannableString msp = new SpannableString(userInfo.getPhone()+phoneShow.getText());
		msp.setSpan(new AbsoluteSizeSpan(14, true), 0, userInfo.getPhone().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_list_text)), 0,userInfo.getPhone().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		phoneShow.setText(msp);
		qqEdit.setText(userInfo.getQq());
		weixinEdit.setText(userInfo.getWeixin());
		emailEdit.setText(userInfo.getEmail());
		schoolShow.setText(userInfo.getSchool());
		String[] array = null;
		// A blank stored school leaves schoolList empty; otherwise "X,Y" becomes [X, Y].
		if (!userInfo.getSchool().trim().equals("")) {
			array = userInfo.getSchool().split(",");
			for (int i = 0; i < array.length; i++) {
				schoolList.add(array[i]);
			}
		}
		homeShow.setText(userInfo.getHometown());
		// Starts as the stored id, so hasOtherChanges reports no change until a 1005 reply
		// arrives.
		hometownId = userInfo.getHometownId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled, so a cancelled picker leaves every field as it was.
		// Each case writes both the label and the value that the change checks and submits read.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				String street = data.getStringExtra("cityName");
				locationShow.setText(street);
				// The full id list from the reply replaces the string built at startup.
				location = data.getStringExtra("cityidall");
				break;
			case 1002:
				signShow.setText(data.getStringExtra("sign"));
				break;
			case 1003:
				// The label comes straight from the selector; carId counts as changed when it is
				// non-empty and differs from getMyCarId.
				myCarShow.setText(data.getStringExtra("carName"));
				carId = data.getStringExtra("carId");
				break;
			case 1004:
				// Rebuilds the label in list order from the returned map. For example, ids [3, 7]
				// with map {3: A, 7: B} give "A|B".
				loveCarNames = (HashMap) data.getSerializableExtra("carName");
				loveCarIds = (ArrayList) data.getStringArrayListExtra("carlist");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < loveCarIds.size(); i++) {
					if (i == loveCarIds.size()-1) {
						sb.append((String)loveCarNames.get(loveCarIds.get(i)));
					}else {
						sb.append((String)loveCarNames.get(loveCarIds.get(i))+"|");
					}
				}
				myLoveShow.setText(CommonUtil.formatCarNames(context,sb.toString()));
				break;
			case 1005:
				homeShow.setText(data.getStringExtra("cityName"));
				hometownId = data.getStringExtra("cityid");
				break;
			case 1006:
				// Without the "schoole" extra the school row stays as it was.
				if (data.hasExtra("schoole")) {
					schoolList = data.getStringArrayListExtra("schoole");
					schoolShow.setText(data.getStringExtra("schooleshow"));
				}
				break;
			case 1007: {
				// Only the first returned path is used. Setting headPath marks the basic section
				// as changed and makes the save upload the photo.
				if (data.hasExtra("list")) {
					ArrayList<String> images = data.getStringArrayListExtra("list");
					if (images != null && images.size() > 0) {
						if (headHint.getVisibility() == View.VISIBLE) {
							headHint.setVisibility(View.GONE);
						}
						headImage.setVisibility(View.VISIBLE);
						headPath = images.get(0);
						loadHeadImage(images.get(0), headImage);
					}
				}
				break;
			}
			case 1008: {
				if (data.hasExtra("list")) {
					ArrayList<String> images = data.getStringArrayListExtra("list");
					if (images != null && images.size() > 0) {
						// Same handling for the driver photo; the path is kept in driverPhotoPath
						// for upload in submitDetailedChanges.
						driverPhotoPath = images.get(0);
						loadHeadImage(driverPhotoPath,myDriverImage);
						myDriverImage.setVisibility(View.VISIBLE);
						myDriverHint.setVisibility(View.GONE);
					}
				}
				break;
			}
			}
		}
	}
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 	// Order matters: context, loadingDialog, density, inputMethodManager and userInfo are
		 	// set before the init methods, which use them in listeners and when filling fields.
		 	super.onCreate(savedInstanceState);
		 	setContentView(R.layout.activity_my_info_buyer_editor);
		 	context = this;
		 	loadingDialog = new LoadingDialog(context);
		 	DisplayMetrics dm = new DisplayMetrics();
		 	getWindowManager().getDefaultDisplay().getMetrics(dm);
	    	// Replaces the default of 2 with the real display density used for uploads.
	    	density = dm.density;
		 	inputMethodManager  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 	userInfo = UserSession.getUserInfo(context);
		 	initTitleViews();
		 	initBasicViews();
		 	initDetailedViews();
		 	initOtherViews();

	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes to confirmExit instead of the superclass, so the default back
		// handling is not started for it; repeated presses fall through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			confirmExit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// From here on, callbacks return early until onResume clears the flag.
		stateSaved = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared on resume so callbacks may update the screen again.
		stateSaved = false;
	}
	 
	public static boolean isValidEmail(String email) {
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	/*
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		// Skips the call when the window is set to keep the keyboard hidden or nothing has focus,
		// because hiding needs the focused view's window token.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|| getCurrentFocus() == null)
			return;
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	 
	private void initTitleViews() {
		saveButton = (TextView) findViewById(R.id.activity_my_info_buyer_editor_save);
		backButton = (ImageView) findViewById(R.id.activity_my_info_buyer_editor_back);
		saveButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Closes the keyboard, then runs the same save path that the exit sheet uses.
				hideKeyboard();
				onSaveClicked();
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				confirmExit();
			}
		});
	}
	
	final void confirmExit() {
		// Short-circuits: hasOtherChanges runs only when the first two checks report nothing, and
		// it can show the email format toast by itself. With no change at all, the screen closes
		// with RESULT_CANCELED.
		if (!hasBasicChanges()&&!hasDetailedChanges()&&!hasOtherChanges()) {
			finishWithResult(false);
		}else{
			// The sheet gets three strings and two listeners: the first listener closes without
			// saving, the second runs the save.
			actionDialog = new ActionSheetDialog(
					context,
					new String[] { "是否保存修改","不保存",
							"保存" },
					new ActionSheetDialog.OnActionBtnOnclick() {
						public void onClick() {
							finishWithResult(false);
						}
					},
					new ActionSheetDialog.OnActionBtnOnclick() {
						public void onClick() {
							hideKeyboard();
							onSaveClicked();
						}
					},true);
			actionDialog.show();
		}
	}
	
	/**
	 * 基本信息是否进行了编辑
	 */
	private boolean hasBasicChanges() {
		// A new head photo path on its own counts as a change.
		if (!headPath.equals("")) {
			return true;
		}
		// Name and sign are compared after trimming, so adding only spaces is not a change.
		if (!nameEdit.getText().toString().trim().equals(userInfo.getTrueName())) {
			return true;
		}
		if (sex !=  userInfo.getSex()) {
			return true;
		}
		// A birthday of -1 is treated as unset and does not count as a change.
		if (birthday != -1 && birthday != userInfo.getBirthday()) {
			return true;
		}
		// c rebuilds the startup location string, so an untouched location compares equal.
		String c="";
		if ((userInfo.getLocationIds() != null) && (userInfo.getLocationIds().length > 0)) {
			for (int i = 0; i < userInfo.getLocationIds().length; i++) {
				c+=userInfo.getLocationIds()[i]+",";
			}
			c = CommonUtil.removeLastChar(c);
		}
		if (!location.equals(c)) {
			return true;
		}
		if (!signShow.getText().toString().trim().equals(userInfo.getSign())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast. A head photo is required
	 * only when no picture is stored. An email is checked only when it is non-empty and differs
	 * from the stored one, so the stored address is accepted as it is.
	 */
	private boolean validateRequired() {
		if (userInfo.getHeadPic().equals("")) {
			if (headPath.equals("")) {
				ToastUtil.show(context, "请选择头像", 0);
				return false;
			}
		}
		if (nameEdit.getText().toString().trim().equals("")) {
			ToastUtil.show(context, "请填写姓名", 0);
			return false;
		}
		// The sex field is the one that gates this check.
		if (sex != 1 && sex != 0) {
			ToastUtil.show(context, "请选择性别", 0);
			return false;
		}
		if (location.equals("")) {
			ToastUtil.show(context, "请选择所在地", 0);
			return false;
		}
		String email = emailEdit.getText().toString().trim();
		if (!email.equals("") && !email.equals(userInfo.getEmail()) && !isValidEmail(email)) {
			ToastUtil.show(context, "邮箱格式不正确", 0);
			return false;
		}
		return true;
	}

	/**
	 * Validates only when something changed, and shows the loading dialog before the chain starts.
	 * In the else branch all three checks have run, so emailValid reflects the current email text.
	 */
	final void onSaveClicked() {
		if (hasBasicChanges() || hasDetailedChanges() || hasOtherChanges()) {
			if (validateRequired()) {
				loadingDialog.show(3);
				submitBasicChanges();
			}
			
		}else {
             if (emailValid) {
            	 ToastUtil.show(context, "您未做任何修改",0);
			}
		}
		
	}
	
	/**
	 * Copies changed basic fields into submitData. It then either uploads the new head photo and
	 * continues from the upload callback, or calls submitDetailedChanges directly.
	 */
	private void submitBasicChanges() {
		if (!nameEdit.getText().toString().trim().equals(userInfo.getTrueName())) {
			submitData.setTrue_name(nameEdit.getText().toString().trim());
		}
		if (sex !=  userInfo.getSex()) {
			submitData.setSex(""+sex);
		}

		if (!location.equals("") && !location.equals(userInfo.getLocationIds())) {
			submitData.setLocation(location);
		}
		if (!signShow.getText().toString().trim().equals(userInfo.getSign())) {
			// An emptied field is sent as the literal "@null" instead of an empty string. Company,
			// position, qq, weixin, email, school and hometown follow the same rule below.
			if (signShow.getText().toString().trim().equals("")) {
				submitData.setSign("@null");
			}else {
				submitData.setSign(signShow.getText().toString().trim());
			}
			
		}
		if (!headPath.equals("")) {
			// On success the returned url becomes head_pic_uri and the chain moves on. On failure
			// the chain stops with a toast, unless state was saved, in which case it returns
			// first.
			new FileUploadTask(new FileUploadTask.OnUploadListener() {
				public void onSuccess(String url) {
					loadingDialog.dismiss(3);
					submitData.setHead_pic_uri(url);
					submitDetailedChanges();
				}
				
				public void onFailure() {
					if (stateSaved) {
						return;
					}
					loadingDialog.dismiss(3);
					ToastUtil.show(context, "头像上传失败",0);
				}
			},new File(headPath),userInfo.getUserId()+"",1,density);
		}else {
			submitDetailedChanges();
		}
	}
	
	/**
	 * Loads a local path into the given view at 200 by 200 through CommonUtil; both photo previews
	 * use it.
	 */
	private void loadHeadImage(String path,ImageView  imageView){
		CommonUtil.loadImage(context, path, 200, 200,imageView, new ImageOptions());
	}
	
	/**
	 * Reports a change in my car, liked cars, driver photo, industry, company or position,
	 * returning at the first one found.
	 */
	private boolean hasDetailedChanges() {
		if (!carId.equals("") && !carId.equals(userInfo.getMyCarId())) {
			return true;
		}
		// Order does not matter here: stored "3,5" with selected [5, 3] passes both the count and
		// membership checks, so it is not a change.
		if (loveCarIds.size() != userInfo.getLoveCars().size()) {
			return true;
		}
        boolean flag = false;
		// This uses the same count and membership rules as submitDetailedChanges, so the two
		// methods agree on whether love_car is sent.
		for (int i = 0; i < loveCarIds.size(); i++) {
			String[] str = userInfo.getLoveCarIds().split(",");
			flag = false;
			for (int j = 0; j < str.length; j++) {
				if (loveCarIds.get(i).equals(str[j])) {
					flag = true;
					break;
				}	
			}
			if (!flag) {
				return true;
			}
		}
		// A picked driver photo counts as a change.
		if (!driverPhotoPath.equals("")) {
			return true;
		}
		if (!industryCode.equals("") && !industryCode.equals(userInfo.getIndustry())) {
			return true;
		}
		// Company and position compare trimmed text with the stored value, so clearing a stored
		// value counts as a change.
		if (!companyEdit.getText().toString().trim().equals(userInfo.getCompany())) {
			return true;
		}
		if (!positionEdit.getText().toString().trim().equals(userInfo.getPosition())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Second link of the chain: adds detailed changes to submitData, then either uploads a new
	 * driver photo or goes straight to submitOtherChanges.
	 */
	final void submitDetailedChanges() {
		if (!carId.equals("") && !carId.equals(userInfo.getMyCarId())) {
			submitData.setMy_car(carId);
		}
		boolean changed = loveCarIds.size() != userInfo.getLoveCars().size();
		// A change is counted when the count differs or some selected id is missing from the
		// stored comma list. For example, stored "3,5" and selected [3] gives changed = true.
		for (int i = 0; i < loveCarIds.size(); i++) {
			String[] str = userInfo.getLoveCarIds().split(",");
			boolean flag = false;
			for (int j = 0; j < str.length; j++) {
				if (loveCarIds.get(i).equals(str[j])) {
					flag = true;
					break;
				}	
			}
			if (!flag) {
				changed = true;
				break;
			}
		}
		if (changed) {
			// Joins every selected id with commas, so [3, 7] gives "3,7". The whole list is sent,
			// not only the additions.
			String love_car = "";
			for (int j = 0; j < loveCarIds.size(); j++) {
				if (j == loveCarIds.size() - 1) {
					love_car+=loveCarIds.get(j);
				}else{
					love_car+=loveCarIds.get(j)+",";
				}
			}
			submitData.setLove_car(love_car);
		}
		if (!companyEdit.getText().toString().trim().equals(userInfo.getCompany())) {
			if (companyEdit.getText().toString().trim().equals("")) {
				submitData.setCompany("@null");
			}else {
				submitData.setCompany(companyEdit.getText().toString().trim());
			}
		}
		if (!positionEdit.getText().toString().trim().equals(userInfo.getPosition())) {
			if (positionEdit.getText().toString().trim().equals("")) {
				submitData.setPosition("@null");
			}else {
				submitData.setPosition(positionEdit.getText().toString().trim());
			}
		}
		if (!driverPhotoPath.equals("")) {
			// Mirrors the head upload with a different type argument; on success the url is stored
			// as driver_pic.
			new FileUploadTask(new FileUploadTask.OnUploadListener() {
				public void onSuccess(String url) {
					loadingDialog.dismiss(3);
					submitData.setDriver_pic(url);
					submitOtherChanges();
				}
				
				public void onFailure() {
					if (stateSaved) {
						return;
					}
					loadingDialog.dismiss(3);
					ToastUtil.show(context, "头像上传失败",0);
				}
			}, new File(driverPhotoPath),userInfo.getUserId()+"",0,density);
		}else {
			submitOtherChanges();
		}
	}
	
	/**
	 * Resets emailValid on each call, then checks qq, weixin, email, schools and hometown in that
	 * order, returning at the first change.
	 */
	private boolean hasOtherChanges() {
		emailValid = true;
		// qq and weixin compare trimmed text, so clearing a stored value counts as a change.
		if (!qqEdit.getText().toString().trim().equals(userInfo.getQq())) {
			return true;
		}
		if (!weixinEdit.getText().toString().trim().equals(userInfo.getWeixin())) {
			return true;
		}
		// An edited email that fails isValidEmail is not counted as a change and sets
		// emailValid to false. onSaveClicked then skips the "no changes" toast, because the format
		// toast has already been shown.
		if (!emailEdit.getText().toString().trim().equals(userInfo.getEmail())) {
			if (!isValidEmail(emailEdit.getText().toString().trim())) {
				emailValid = false;
				ToastUtil.show(context, "邮箱格式不正确", 0);
			} else {
				return true;
			}
		}
		// An emptied school list over a non-empty stored list is a change.
		if (schoolList.size() == 0 && !userInfo.getSchool().equals("") && userInfo.getSchool().split(",").length > 0) {
			return true;
		}
		
		// Each selected school must appear among the stored comma-separated names, and a removal
		// is caught by the count check.
		if (!userInfo.getSchool().trim().equals("") && schoolList.size() != userInfo.getSchool().split(",").length) {
			return true;
		}
		// For example, stored "A,B" with selected [A, C] passes the count check but returns true
		// here, because C is not found.
		for (int i = 0; i < schoolList.size(); i++) {
			String[] str = userInfo.getSchool().split(",");
			boolean flag = false;
			for (int j = 0; j < str.length; j++) {
				if (schoolList.get(i).equals(str[j])) {
					flag = true;
					break;
				}	
			}
			if (!flag) {
				return true;
			}
		}
		// A cleared hometown or any different id is a change.
		if (hometownId.equals("") && !userInfo.getHometownId().equals("")) {
			return true;
		}else if (!hometownId.equals(userInfo.getHometownId())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Last link of the chain: adds contact, school and hometown changes to submitData, then sends
	 * everything with requestUpdate.
	 */
	final void submitOtherChanges() {
		if (!qqEdit.getText().toString().trim().equals(userInfo.getQq())) {
			if (qqEdit.getText().toString().trim().equals("")) {
				submitData.setQq("@null");
			}else {
				submitData.setQq(qqEdit.getText().toString().trim());
			}
		}
		if (!weixinEdit.getText().toString().trim().equals(userInfo.getWeixin())) {
			if (weixinEdit.getText().toString().trim().equals("")) {
				submitData.setWeixin("@null");
			}else {
				submitData.setWeixin(weixinEdit.getText().toString().trim());
			}
		}
		if (!emailEdit.getText().toString().trim().equals(userInfo.getEmail())) {
			if (emailEdit.getText().toString().trim().equals("")) {
				submitData.setEmail("@null");
			}else {
				submitData.setEmail(emailEdit.getText().toString().trim());
			}
		}
			// changed starts true when the stored list is non-empty and the counts differ.
			boolean changed = !userInfo.getSchool().trim().equals("") && schoolList.size() != userInfo.getSchool().split(",").length;
			// This branch covers a non-empty selection or an empty stored value; the else branch
			// is an emptied list over stored schools, sent as "@null". With nothing stored and [A]
			// selected, "".split gives [""], A is not found, and "A" is sent.
			if (schoolList.size() !=0 || userInfo.getSchool().equals("")) {
			for (int i = 0; i < schoolList.size(); i++) {
				String[] str = userInfo.getSchool().split(",");
				boolean flag = false;
				for (int j = 0; j < str.length; j++) {
					if (schoolList.get(i).equals(str[j])) {
						flag = true;
						break;
					}	
				}
				if (!flag) {
					changed = true;
					break;
				}
			}
			if (changed) {
				String school = "";
				for (int j = 0; j < schoolList.size(); j++) {
					if (j == schoolList.size() - 1) {
						school+=schoolList.get(j);
					}else{
						school+=schoolList.get(j)+",";
					}
				}
				submitData.setSchool(school);
			}
		}else {
			submitData.setSchool("@null");
		}
		// A cleared hometown sends "@null"; a different id sends that id.
		if (hometownId.equals("") && !userInfo.getHometownId().equals("")) {
			submitData.setHometown("@null");
		}else if (!hometownId.equals(userInfo.getHometownId())) {
			submitData.setHometown(hometownId);
		}
		requestUpdate();
	}
	
	/**
	 * Reports RESULT_OK only after a successful save and RESULT_CANCELED otherwise, with an empty
	 * intent either way, then calls dofinish.
	 */
	private void finishWithResult(boolean hasChange) {
		Intent intent = new Intent();
		if (hasChange) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		dofinish();
	}
	 
    /**
     * Sends submitData with the session token to "/user/info/buyer". Code "0000" closes the screen
     * as saved; "1779" shows the server message and reloads userInfo; missing data or code, or any
     * other code, shows a failure toast. Each failure path also dismisses the loading dialog.
     */
    private void requestUpdate() {
		submitData.setToken(UserSession.getToken(context));
		submitData.setActionName("/user/info/buyer");
		ApiClient.requestWithType(submitData, 2, new NetworkTask.UICallback() {
			public void safeCallback(ApiResult result) {
				if (stateSaved) {
					return;
				}
				if (result.data == null || result.code == null) {
					loadingDialog.dismiss(3);
					ToastUtil.show(context, "保存失败",0);
				}else {
					if (result.code.equals("0000")) {
						finishWithResult(true);
					}else if (result.code.equals("1779")) {
						loadingDialog.dismiss(3);
						ToastUtil.show(context,result.msg,0);
						loadUserInfo();
					}else{
						loadingDialog.dismiss(3);
						ToastUtil.show(context, "保存失败",0);
					}
				}
			}
		}, context);
    }  
	
    /**
     * Fetches "/user/info" and, on "0000", replaces userInfo so later change checks compare
     * against the new data. The widgets are not refilled here.
     */
    final void loadUserInfo() {
		Bean request = new Bean();
		request.setToken(UserSession.getToken(context));
		request.setActionName("/user/info");
		ApiClient.request(request, new NetworkTask.UICallback() {
			public void safeCallback(ApiResult result) {
				if (stateSaved) {
					return;
				}
				if (result.data == null || result.code == null) {
					ToastUtil.show(context, "连接失败", 0);
				}else {
					if (result.code.equals("0000")) {
						userInfo = (UserInfo) result.data;
					}else {
						ToastUtil.show(context, "连接失败", 0);
					}
				}
			}
		}, context);
    }

}
