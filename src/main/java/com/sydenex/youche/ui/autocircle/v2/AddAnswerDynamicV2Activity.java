package com.sydenex.youche.ui.autocircle.v2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.b.a.d;
import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.activity.ChooseImageActivity;
import com.sydenex.youche.activity.ImageZoomActivity;
import com.sydenex.youche.adapter.DrawableSpinnerAdapter;
import com.sydenex.youche.adapter.ViewPagerAdapter;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.AreaDto;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.ResponseListener;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitDynamic;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.upload.FileUploader;
import com.sydenex.youche.upload.Observer;
import com.sydenex.youche.util.AbstractLocationChangeListener;
import com.sydenex.youche.util.AppConfig;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.AddPhotoImageView;
import com.sydenex.youche.view.ExpandGridView;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.TextPopupWindow;
import com.sydenex.youche.view.dialog.TextpopupListener;
import com.sydenex.youche.view.util.LoadingHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddAnswerDynamicV2Activity extends AbstractActivity {
	Context mContext;
	EditText textInput;
	AddPhotoImageView dynamicActivity;
	TextView buttonSumbit, imageNumber, textNumber,loactionshow;
	private InputMethodManager manager;
	private ScrollView scr_adddquestion;
	private ImageView reback_iv;
	ImageView loaction_iv_show;
	private LinearLayout faceLayout,imageLayout, locationLayout;
	LinearLayout emojiIconContainer,ll_addface,ll_addphoto;
	private ViewPager expressionViewpager;
	private FrameLayout frLayout;
	List carModelDTOs;
	String Tag = "AddDynamicActivity";
	d animateFirstListener = new FadeInImageListener();
	ArrayList urlPathList = new ArrayList();
	private final static int REQUEST_CODE_PHOTO = 1001, REQUEST_CODE_CHOOSEMODEL = 1002,
			REQUEST_CODE_PREVIEWMODEL = 1003;
	private float density = 1;
	int selfMoney = 0;
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	int showGuideIndex = 0;
	private RelativeLayout rlLayout;
	private ImageView face_iv;
	
	
	private TextView rewardChoosetext;//编辑悬赏--是否显示编辑
	private ImageView rewardChoose;//编辑悬赏
	private EditText rewardEditText;//悬赏编辑
	TextView rewardSelfMoney;//余额
	private boolean rewardIsShow=false;
	private ImageButton rewardAdd;//悬赏编辑加钮_加
	private ImageButton rewardMinus;//悬赏编辑加钮_减
	private TextView rewardCarmodelChoose1Text;//车型选择btn
	private ImageView rewardCarmodelChoose1Del;//车型选择btnDel
	private TextView rewardCarmodelChoose2Text;//车型选择btn
	private ImageView rewardCarmodelChoose2Del;//车型选择btnDel
	private TextView rewardCarmodelChoose3Text;//车型选择btn
	private ImageView rewardCarmodelChoose3Del;//车型选择btnDel
	
	
	TextPopupWindow window;
	int MAX_NUMBER = 600;
	LoadingHandler myHandle = new LoadingHandler(this);
	String imageNetPath = "";/* 服务器端路径 */
	List imageNetPathList = new ArrayList();
	AnswerV2DTO dynamicDTO;
	int loactionId;
	PromptDialog newDialog;
	RelativeLayout answerDynamicGuide_frist_main,
					answerDynamicGuide_Last_main;
	private LinearLayout answerDynamicGuide_layout1;
	private TextView answerDynamicGuide_button;
	TextView answerDynamicGuide_main;
	private RelativeLayout answerDynamicGuide_layout2;
	private ImageView answerDynamicGuide_Image1,answerDynamicGuide_Image2;
	private LocationHelper loaction;
	private BeanSumbitDynamic dynamic;
	boolean OnLoadSumbit = true;
	private TextView titleText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddynamic2);
		mContext = this;
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initguide();
		initView();
		initFace();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		carModelDTOs=new ArrayList();
		density = dm.density;
		setInitView();
		initV2View();
		// A car model passed in by the caller fills the first of the three slots;
		// showChooseRewardCarmodel at the end of onCreate draws it.
		if(getIntent().hasExtra("carmodel")){
			carModelDTOs.add((CarInfo)getIntent().getSerializableExtra("carmodel"));
		}
		// Only the text and the photo paths are restored after recreation; the car models, reward
		// and location are rebuilt from scratch.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("adddynamiccoment")) {
				String dynamic = savedInstanceState.getString("adddynamiccoment");
				textInput.setText(dynamic);
			}

			if (savedInstanceState.containsKey("adddynamicimage")) {
				urlPathList = savedInstanceState.getStringArrayList("adddynamicimage");
				imageNumber.setText(urlPathList.size() + "/9");
				dynamicActivity.setImageList(urlPathList,animateFirstListener);
				
				
				if(urlPathList.size()>0){
					ll_addphoto.setVisibility(View.GONE);
					dynamicActivity.setVisibility(View.VISIBLE);
				}else{
					ll_addphoto.setVisibility(View.VISIBLE);
					dynamicActivity.setVisibility(View.GONE);			
				}
			}
		}
		// The two-step guide appears only until the user closes it once; the seen flag is stored
		// in user prefs.
		if(!UserPrefsHelper.isAddDynamicSeen(mContext)){
			showguide(0);
		}
		
		getEnergyMoneyValue();
		showChooseRewardCarmodel();
	}
	
	private void initguide(){
		answerDynamicGuide_main=(TextView) findViewById(R.id.answerDynamicGuide_main);
		answerDynamicGuide_layout1=(LinearLayout) findViewById(R.id.answerDynamicGuide_layout1);
		answerDynamicGuide_layout2=(RelativeLayout) findViewById(R.id.answerDynamicGuide_layout2);
		answerDynamicGuide_Image1=(ImageView) findViewById(R.id.answerDynamicGuide_Image1);
		answerDynamicGuide_Image2=(ImageView) findViewById(R.id.answerDynamicGuide_Image2);
		answerDynamicGuide_Last_main=(RelativeLayout) findViewById(R.id.answerDynamicGuide_Last_main);
		answerDynamicGuide_frist_main=(RelativeLayout) findViewById(R.id.answerDynamicGuide_frist_main);
		answerDynamicGuide_button=(TextView) findViewById(R.id.answerDynamicGuide_button);
		
		
		// The guide layout has its own photo view under this id. initView later replaces the field
		// with the real photo view, so only the last lookup is used after setup.
		dynamicActivity=(AddPhotoImageView) findViewById(R.id.answerDynamicGuide_pictureImage);
		dynamicActivity.setImageList(urlPathList,animateFirstListener);
		
		answerDynamicGuide_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap on the guide moves to step 1 and the second tap closes it and
				// stores the seen flag.
				if(showGuideIndex<1){
					showguide(1);
				}else{
					answerDynamicGuide_frist_main.setVisibility(View.GONE);
					answerDynamicGuide_main.setVisibility(View.GONE);
					UserPrefsHelper.setIsAddDynamicSeen(true, mContext);;
				}
			}
		});
		
		answerDynamicGuide_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				answerDynamicGuide_frist_main.setVisibility(View.GONE);
				answerDynamicGuide_main.setVisibility(View.GONE);
				UserPrefsHelper.setIsAddDynamicSeen(true, mContext);;
			}
		});
	}

	private void getLoactionData(){
		locationLayout.setVisibility(View.VISIBLE);
		imageLayout.setVisibility(View.VISIBLE);
		loactionshow.setText("无法获取位置信息");
		loaction_iv_show.setImageResource(R.drawable.loc_fail);
		// The failure text and icon are shown first and stay until a result arrives; a null area
		// resets the city id to 0. Location stops after the first callback.
		loaction=new LocationHelper(mContext, new AbstractLocationChangeListener(){

			@Override
			public void onLocationChange(AreaDto areaDto) {
				if (areaDto != null){
					locationLayout.setVisibility(View.VISIBLE);
					imageLayout.setVisibility(View.VISIBLE);	
					// The tag marks that a location was found at least once; nothing shown here
					// reads it.
					locationLayout.setTag(true);
					loactionshow.setText(areaDto.getName());
					loactionId=areaDto.getAreaId();
					loaction_iv_show.setImageResource(R.drawable.loc_success);
				}else{
					locationLayout.setVisibility(View.VISIBLE);
					imageLayout.setVisibility(View.VISIBLE);	
					loactionId=0;
					loactionshow.setText("无法获取位置信息");
					loaction_iv_show.setImageResource(R.drawable.loc_fail);
				}
				loaction.cancalLocation();
			}
			
		});
		loaction.startLocation();
	}
	private void initView() {
		scr_adddquestion = (ScrollView) findViewById(R.id.scr_adddquestion);
		titleText = (TextView) findViewById(R.id.title_textview);
		imageNumber = (TextView) findViewById(R.id.imageNumber);
		textNumber = (TextView) findViewById(R.id.texNumber);
		loactionshow=(TextView) findViewById(R.id.locationshow);
		loaction_iv_show=(ImageView) findViewById(R.id.loaction_iv_show);
		textInput = (EditText) findViewById(R.id.EditContent);
		dynamicActivity=(AddPhotoImageView)findViewById(R.id.addPhotoImageView);
		dynamicActivity.setImageList(urlPathList,animateFirstListener);
		buttonSumbit = (TextView) findViewById(R.id.ButtonSumbit);
	    locationLayout=(LinearLayout) findViewById(R.id.locationLayout);
	    imageLayout=(LinearLayout) findViewById(R.id.ImageHolder);
		reback_iv = (ImageView) findViewById(R.id.reback_iv);
		faceLayout = (LinearLayout) findViewById(R.id.ll_addface);
		frLayout=(FrameLayout) findViewById(R.id.answerDynamicGuide_main_layout);
		rlLayout=(RelativeLayout)findViewById(R.id.system_title_layout);
		ll_addphoto=(LinearLayout)findViewById(R.id.ll_addphoto);

		frLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reBack();
				
			}
		});
		rlLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reBack();
			}
		});
		
		reback_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reBack();
			}
		});

		textInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (emojiIconContainer.getVisibility() == View.VISIBLE) {
					hideFace();
				}
			}
		});

		textNumber.setText("0/" + MAX_NUMBER);
		textInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the full length even above the limit; the cursor is only moved
				// to the limit, and checkDynamicData rejects posts that are too long.
				textNumber.setText(s.length() + "/" + MAX_NUMBER);
				if (s.length() > MAX_NUMBER) {
					Selection.setSelection(s, MAX_NUMBER);
				} else {
					return;
				}
			}
		});

		dynamicActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The preview screen gets the full path list and can return a new list, which then
				// replaces urlPathList in onActivityResult.
				Intent intent = new Intent(mContext, ImageZoomActivity.class);
				intent.putExtra(ImageZoomActivity.INTENT_IMAGE_LIST, urlPathList);
				intent.putExtra(ImageZoomActivity.INTENT_IMAGE_STARTINDEX, position);
				startActivityForResult(intent, REQUEST_CODE_PREVIEWMODEL);
			}
		});

		buttonSumbit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				checkDynamicData();

			}
		});
		
	
		ll_addphoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChooseImageActivity.class);
				startActivityForResult(intent, REQUEST_CODE_PHOTO);
			}
		});
	}
	
	
	/**
	 * V2 初始化控件数据
	 */
	private void initV2View(){
		rewardChoose=(ImageView) findViewById(R.id.rewardChoose);
		rewardChoosetext=(TextView) findViewById(R.id.rewardChoosetext);
		rewardEditText=(EditText) findViewById(R.id.rewardEditText);
		rewardAdd=(ImageButton) findViewById(R.id.rewardAdd) ;
		rewardMinus=(ImageButton)findViewById(R.id.rewardMinus) ;
		rewardSelfMoney=(TextView) findViewById(R.id.rewardSelfMoney);
		
		rewardCarmodelChoose1Del=(ImageView) findViewById(R.id.rewardCarmodelChoose1Del);
		rewardCarmodelChoose1Text=(TextView) findViewById(R.id.rewardCarmodelChoose1Text);
		
		rewardCarmodelChoose2Text=(TextView) findViewById(R.id.rewardCarmodelChoose2Text);
		rewardCarmodelChoose2Del=(ImageView) findViewById(R.id.rewardCarmodelChoose2Del);
		
		rewardCarmodelChoose3Text=(TextView) findViewById(R.id.rewardCarmodelChoose3Text);
		rewardCarmodelChoose3Del=(ImageView) findViewById(R.id.rewardCarmodelChoose3Del);

		
		
		rewardSelfMoney.setText("您有"+selfMoney+"文");
		rewardSelfMoney.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getEnergyMoneyValue();
			}
		});
		rewardChoose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rewardChooseChage();
				
			}
		});
		rewardChoosetext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					rewardChooseChage();
				
			}
		});
		rewardAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetEditText(1);
				
			}
		});
		rewardMinus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetEditText(0);
			}
		});
		
		
		rewardEditText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		rewardEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			
				resetEditText(2);
			}
		
		});
		
		
		
		// Each delete button removes the car model at its own slot, and showChooseRewardCarmodel
		// redraws the slots so the later ones move up.
		rewardCarmodelChoose1Del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				carModelDTOs.remove(0);
				showChooseRewardCarmodel();
			}
		});
		rewardCarmodelChoose2Del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				carModelDTOs.remove(1);
				showChooseRewardCarmodel();
			}
		});
		rewardCarmodelChoose3Del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				carModelDTOs.remove(2);
				showChooseRewardCarmodel();
			}
		});
		
	}
	
	/**
	 * V2功能
	 * 悬赏数量控制
	 */
	final void rewardChooseChage(){
		if(selfMoney<5){
			Toast.makeText(mContext, "您铜钱不足", Toast.LENGTH_SHORT).show();
		}else
		if(!rewardIsShow){
			rewardIsShow=true;
			rewardChoose.setBackgroundResource(R.drawable.y_shangjin_btn01);
			rewardEditText.setEnabled(true);
		}else{
			rewardIsShow=false;
			rewardChoose.setBackgroundResource(R.drawable.y_shangjin_btn);
			rewardEditText.setEnabled(false);
		}
	}
	/**
	 * Clamps the reward to a range and sets the focusability of the plus and minus buttons. The
	 * value is capped at 999 first, then raised to at least 5, then lowered to the balance. A
	 * balance under 5 leaves the field untouched.
	 */
	private void showRewardFunction(int reward){
		if(reward>999){
			reward=999;
		}
		if(selfMoney<5){
			rewardAdd.setFocusable(false);
			rewardMinus.setFocusable(false);
		}else{	
		rewardAdd.setFocusable(true);
		rewardMinus.setFocusable(true);
				// Only one branch runs. A value under 5 becomes 5 and the later balance check is
				// skipped for that pass.
				if(reward==5 ){
					rewardMinus.setFocusable(false);
				}else if(reward<5){
					rewardMinus.setFocusable(false);
					reward=5;
				}else if(reward==selfMoney){
					rewardAdd.setFocusable(false);
				}else if(reward>selfMoney){
					reward=selfMoney;
				}
			// The text is written back only when it differs, because setText fires the text
			// watcher, which calls back in here. Rewriting equal text would loop without end.
			if(!rewardEditText.getText().toString().equals(reward+"")){
				rewardEditText.setText(reward+"");
			}
		}
	}
	/**
	 * Type 0 lowers the reward by one, type 1 raises it by one, and type 2 re-checks typed text.
	 * Text that is empty or not a number counts as 5, e.g. "" gives 5.
	 */
	final void resetEditText(int type){
		int reward =5;
		try {
			reward=Integer.parseInt(rewardEditText.getText().toString());
		} catch (Exception e) {
		}
		switch (type) {
		case 0:
			// Minus stops at 5 and plus stops at the balance, so the buttons alone never leave the
			// range 5 to balance.
			if(reward>5 ){
				reward--;
			}
			showRewardFunction(reward);
			break;
		case 1:
			if(reward<selfMoney){
				reward++;
			}
			showRewardFunction(reward);
			break;
		case 2:
			showRewardFunction(reward);
			break;	
		}
		// Any edit of the reward turns reward mode on through the toggle; with a balance under 5
		// the toggle only shows the low-funds toast.
		if(!rewardIsShow){
			rewardChooseChage();
		}
	}
	final void poPupshows(int types){
		window=new TextPopupWindow(mContext, new TextpopupListener() {

			@Override
			public void click(int type) {
				getEnergyMoneyValue();
			}
		}, getString(R.string.costing));
		window.showAtLocation(findViewById(R.id.answerDynamicGuide_main_layout), Gravity.CENTER, 0, 0);
		
		
	}

	
	
	boolean queryBalance=false;
	private void getEnergyMoneyValue(){
		rewardSelfMoney.setText("余额查询中…");
		queryBalance=true;
		Bean bean = new Bean();
		bean.setActionName("/mine/experience");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(bean, new ResponseListener(){
		
			@Override
			public void success(Bean bean) {
				queryBalance=false;
				// The balance comes back as a string in the extend map. The label shows the
				// failure text when it is missing, but parseInt still runs on it.
				String value=(String)bean.getExtend().get("myExperience");
				if(value!=null){
					rewardSelfMoney.setText(bean.getExtend().get("myExperience")+"文");
				}else{
					rewardSelfMoney.setText("查询错误");
				}
				// selfMoney drives every reward limit, so until this reply comes back it stays 0
				// and reward mode cannot be turned on.
				selfMoney=Integer.parseInt((String) bean.getExtend().get("myExperience"));
				
			}

			@Override
			public void fail(String code, String errMsg) {
				queryBalance=false;
				rewardSelfMoney.setText("查询错误");
			}
			
		}, mContext);
	}
	
	
	final void showguide(int index){
		answerDynamicGuide_frist_main.setVisibility(View.VISIBLE);
		showGuideIndex=index;
		answerDynamicGuide_main.setVisibility(View.VISIBLE);
		// Step 0 hides the reward toggle under the guide, and step 1 shows it with the second
		// hint.
		switch (index) {
		case 0:
			rewardChoose.setVisibility(View.INVISIBLE);
			rewardChoosetext.setVisibility(View.INVISIBLE);
			answerDynamicGuide_layout1.setVisibility(View.VISIBLE);
			answerDynamicGuide_layout2.setVisibility(View.INVISIBLE);
			answerDynamicGuide_Image1.setVisibility(View.VISIBLE);
			answerDynamicGuide_Image2.setVisibility(View.GONE);
			break;
		case 1:
			rewardChoose.setVisibility(View.VISIBLE);
			rewardChoosetext.setVisibility(View.VISIBLE);
			answerDynamicGuide_layout1.setVisibility(View.INVISIBLE);
			answerDynamicGuide_layout2.setVisibility(View.VISIBLE);
			answerDynamicGuide_Image1.setVisibility(View.GONE);
			answerDynamicGuide_Image2.setVisibility(View.VISIBLE);
			break;
		}
		
	}
	private void setInitView() {
		titleText.setText(getString(R.string.add_question_title));
		textInput.setHint(getString(R.string.add_question_hint));
		getLoactionData();
	}

	private void initFace() {
		ll_addface=(LinearLayout)findViewById(R.id.ll_addface);
		emojiIconContainer = (LinearLayout) findViewById(R.id.emojiIconContainer);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		face_iv=(ImageView)findViewById(R.id.face_iv);
		// 60 names ee_1 to ee_60 fill three pages of 20 in getGridChildView; every page adds a
		// delete key at the end.
		reslist = getExpressionRes(60);
		List views = new ArrayList();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		expressionViewpager.setAdapter(new ViewPagerAdapter(views));
		face_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scr_adddquestion.setVisibility(View.VISIBLE);
				ll_addface.setVisibility(View.VISIBLE);
				return;
			}
		});
	}

	
	
	/* 表情图标 **************** START **************** */
	private List reslist;

	private View getGridChildView(int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List list = new ArrayList();
		if (i == 1) {
			// Pages 1 and 2 take fixed ranges of 20; page 3 takes everything from 40 on, so a list
			// shorter than 40 would throw here.
			List list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			List list2 = reslist.subList(20, 40);
			list.addAll(list2);
		} else if (i == 3) {
			List list3 = reslist.subList(40, reslist.size());
			list.addAll(list3);
		}
		list.add("delete_expression");
		final DrawableSpinnerAdapter expressionAdapter = new DrawableSpinnerAdapter(mContext,
				1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = (String) expressionAdapter.getItem(position);
				try {
					if (!filename.contains("delete_expression")) {

						// The chosen name is looked up as a drawable of this package, so each name
						// in reslist needs a matching drawable resource.
						int resId = mContext.getResources().getIdentifier(filename, "drawable",
								mContext.getPackageName());

						Bitmap bitmap = null;
						if (Build.VERSION.SDK_INT > 7) {
							Drawable drawable = mContext.getResources().getDrawable(resId);
							if (drawable instanceof BitmapDrawable)
								bitmap = ((BitmapDrawable) drawable).getBitmap();
							else
								bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);

						} else {
							bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
						}

						ImageSpan imageSpan = new ImageSpan(mContext, bitmap);

						// The span covers the name without its first three characters, e.g.
						// "ee_12" gives "12", so the image replaces that text.
						String str = filename.substring(3);

						SpannableString spannableString = new SpannableString(str);

						spannableString.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						textInput.append(spannableString);
					} else {
						// Delete sends one backspace key event. If the text starts with "[e", the
						// field is cleared first.
						if (!textInput.getText().toString().isEmpty()) {
							KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
							if (textInput.getText().toString().startsWith("[e")) {

								textInput.setText("");

							}

							textInput.dispatchKeyEvent(event);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	public List getExpressionRes(int getSum) {
		List list = new ArrayList();
		for (int i = 1; i <= getSum; i++) {
			String filename = "ee_" + i;
			list.add(filename);
		}
		return list;
	}

	public void hideFace() {
		titleText.requestFocus();
		emojiIconContainer.setVisibility(View.GONE);
		ll_addface.setVisibility(View.GONE);

	}

	final void showFace() {
		emojiIconContainer.setVisibility(View.VISIBLE);
		hideKeyboard();
	}

	/* 表情图标 **************** END **************** */
	final void reBack(){
		// Leaving without a prompt happens only when the text is blank and no photos are picked;
		// otherwise a confirm dialog asks first.
		if(textInput.getText().toString().trim().equals("") && (urlPathList==null || urlPathList.size()<=0)){
			reback(false);
		}else{
			newDialog=new PromptDialog(
					mContext,
					new String[] { "您确认要退出此次编辑？", "取消", "确定" },
					null,
					new ResponseListener() {

						@Override
						public void success(Bean bean) {
							// Only the positive button leaves the screen; both buttons close the
							// dialog.
							if ((Integer) bean.get("which") == DialogInterface.BUTTON_POSITIVE) {
								reback(false);
							}
							newDialog.cancel();
						}

						@Override
						public void fail(String code, String errMsg) {

						}
					}, true);
			newDialog.show();
		}
	}
	/**
	 * A submit returns the new answer to the caller when opened with "main add"; otherwise it goes
	 * to the home screen with it. A non-submit always finishes with RESULT_CANCELED.
	 */
	final void reback(boolean isSumbit) {
		Intent result = new Intent();
		if (isSumbit) {
			if(getIntent().hasExtra("main add")){
				result.putExtra("info", dynamicDTO);
				setResult(Activity.RESULT_OK, result);
				dofinish();
			}else{
				MainUtil.showHomeActivity(dynamicDTO);
			}
		} else {
			setResult(Activity.RESULT_CANCELED, result);
			dofinish();
		}
	}
	
	final void gotoChooseCarModel() {
		Intent intent = new Intent(mContext, ChooseCarBrandActivity.class);
		intent.putExtra("from", "add choose molde");
		List modelids=new ArrayList();
		for (int i = 0; i < carModelDTOs.size(); i++) {
			modelids.add(((CarInfo)carModelDTOs.get(i)).getCarId());
		}
		// The ids of car models already chosen are passed on to the chooser screen.
		intent.putExtra("model", (ArrayList<String>) modelids);
		startActivityForResult(intent, REQUEST_CODE_CHOOSEMODEL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// Only the first press of back is handled here, through the same exit prompt as the back
		// button; key repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reBack();
			return false;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	final void hideKeyboard() {
		Window win = getWindow();
		if (win.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null)
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code here expects RESULT_OK and a data intent; a canceled result changes
		// nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		ArrayList photlist;
		switch (requestCode) {
		case REQUEST_CODE_PHOTO:// return picture
			// New photos are added after the current ones; the count label shows them out of 9.
			if (data.hasExtra("list")) {
				photlist = data.getStringArrayListExtra("list");
				if (photlist != null) {
					for (int i = 0; i < photlist.size(); i++) {
						urlPathList.add((String) photlist.get(i));
					}
					imageNumber.setText(urlPathList.size() + "/9");
					dynamicActivity.setImageList(urlPathList,animateFirstListener);
					if(urlPathList.size()>0){
						ll_addphoto.setVisibility(View.GONE);
						dynamicActivity.setVisibility(View.VISIBLE);				
					}else{
						ll_addphoto.setVisibility(View.VISIBLE);
						dynamicActivity.setVisibility(View.GONE);			
					}
				}
			}
			break;
		case REQUEST_CODE_PREVIEWMODEL:
			if (data.hasExtra("photolist")) {
				photlist = data.getStringArrayListExtra("photolist");
				if (photlist != null) {
					urlPathList.clear();
					for (int i = 0; i < photlist.size(); i++) {
						urlPathList.add((String) photlist.get(i));
					}
					imageNumber.setText(urlPathList.size() + "/9");
					dynamicActivity.setImageList(urlPathList,animateFirstListener);
					if(urlPathList.size()>0){
						ll_addphoto.setVisibility(View.GONE);
						dynamicActivity.setVisibility(View.VISIBLE);				
					}else{
						ll_addphoto.setVisibility(View.VISIBLE);
						dynamicActivity.setVisibility(View.GONE);			
					}
				}
			}
			break;
		case REQUEST_CODE_CHOOSEMODEL:
		
			// Each model picked from the chooser is added as a new slot; the slot drawing handles
			// up to three.
			CarInfo carInfo=new CarInfo();
			carInfo.setCarName(data.getStringExtra("carName"));
			carInfo.setCarId(data.getStringExtra("carId"));
			carInfo.setBrandId(data.getStringExtra("brandId"));
			carModelDTOs.add(carInfo);
			showChooseRewardCarmodel();

			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("adddynamiccoment", textInput.getText().toString());
		outState.putStringArrayList("adddynamicimage", urlPathList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Blank text is rejected and so is text longer than MAX_NUMBER. Otherwise the loading dialog
	 * is shown and any photos upload first, which leads on to the post.
	 */
	public void checkDynamicData() {
		String content = textInput.getText().toString();
		if (content.trim().equals("")) {
			ToastUtil.showToast(mContext, "发布内容不能为空", Toast.LENGTH_SHORT);
		} else if (content.length() == 0 && content.trim().equals("")) {
			ToastUtil.showToast(mContext, "发布内容不能为空", Toast.LENGTH_SHORT);
		} else if (content.length() > MAX_NUMBER) {
			ToastUtil.showToast(mContext, "最多可输入" + MAX_NUMBER + "个文字", Toast.LENGTH_SHORT);
		} else {
			myHandle.sendEmptyMessageWhat(1);
			if (urlPathList.size() > 0)
				sumbitImage(0);
			else
				sumbitDynamic();
		}
	}

	/**
	 * 发布动态信息
	 */
	public void sumbitDynamic() {
		dynamic = new BeanSumbitDynamic();
		dynamicDTO=new AnswerV2DTO();
		// From here the loading dialog can no longer be dismissed, so the post request cannot be
		// cut off halfway the way an upload can.
		myHandle.setDismissListener(null);
		myHandle.setCancelable(false);
		Product detailInfo =UserPrefsHelper.getDetailInfo(mContext);
		// The text is trimmed and runs of blank lines are collapsed before it goes both to the
		// server and into the local answer object.
		String content = reLinefeed(textInput.getText().toString().trim());
		dynamic.setToken(UserPrefsHelper.getLastToken(mContext));
		// A city id of 0 means no location was found, and it is sent as an empty string.
		dynamic.setCity_id(loactionId > 0 ? loactionId + "" : "");
		dynamic.setActionName("/msg/qa");
		// A reward is sent only while reward editing is switched on. Text that fails to parse is
		// sent as 0.
		if(rewardIsShow){
			int reward=0;
			try {
				reward=Integer.parseInt(rewardEditText.getText().toString());
			} catch (Exception e) {
			}
			dynamic.setReward(reward+"");
			dynamicDTO.setRw(reward);
		}
		String brands="";
		String cars="";
		for (int i = 0; i < carModelDTOs.size(); i++) {
			brands+=((CarInfo)carModelDTOs.get(i)).getBrandId()+",";
			cars+=((CarInfo)carModelDTOs.get(i)).getCarId()+",";
		}
		// The ids are built as "a,b," and the trailing comma is removed; with no car models both
		// fields become empty strings.
		dynamic.setBrands(CommonUtils.trimTrailingComma(brands));
		dynamic.setCars(CommonUtils.trimTrailingComma(cars));
		dynamicDTO.setIr(false);
		
		
		dynamicDTO.setPr(detailInfo.getSku());
		dynamicDTO.setIs(detailInfo.getGtin().equals("seller") ? 1 : 0);
		dynamicDTO.setC_counts(0);
		dynamicDTO.setS_counts(0);
		dynamicDTO.setI(imageNetPathList);
		dynamicDTO.setV(detailInfo.getWidth());
		dynamicDTO.setP(android.os.Build.MODEL);
		dynamicDTO.setS(detailInfo.getS());
		dynamicDTO.setSid(-1);
		dynamicDTO.setUn(detailInfo.getBarcode());
		dynamicDTO.setUid(detailInfo.getSaleTime());
		
		// Car brand and name come from the first car in the user's own list, and only when that
		// list is not empty.
		if (detailInfo.getCarList()!=null&&detailInfo.getCarList().size() > 0) {
			dynamicDTO.setCarbi(RegionBrandData.getBrand(mContext,((CarInfo) detailInfo.getCarList().get(0)).getBrandId()).getCarbi());
			dynamicDTO.setCarname(((CarInfo) detailInfo.getCarList().get(0)).getCarName());
		}
		
		// The location name is copied from the label only when a city id was found; otherwise the
		// label holds the failure text.
		dynamicDTO.setCn(loactionId>0?loactionshow.getText()+"":"");
		dynamicDTO.setCv(detailInfo.getDepth());
		dynamicDTO.setC(content);
		dynamicDTO.setCs(carModelDTOs);
		dynamic.setImages(imageNetPath);
		dynamic.setContent(content);
		ApiRequests.sendRequest(dynamic, 1, new ResponseListener() {

			@Override
			public void success(Bean bean) {
				

		OnLoadSumbit=true;
		// The server's qa_id becomes the id of the local answer object passed back to the caller
		// or to the home screen.
		dynamicDTO.setId(bean.getExtend().get("qa_id")+"");
		dynamicDTO.setUpvoted(false);
		dynamicDTO.setCertified(true);
		dynamicDTO.setCertify("");
		dynamicDTO.setAvator(UserPrefsHelper.getAttribute(mContext, AppConfig.AVATAR_IMAGE));
		dynamicDTO.setNn(UserPrefsHelper.getAttribute(mContext, AppConfig.USER_CARNICK));


				ToastUtil.showToast(mContext, "发布成功", Toast.LENGTH_LONG);
				titleText.requestFocus();
				myHandle.sendMessageWithText(0, "发布成功");
				reback(true);	
			
				
			}

			@Override
			public void fail(String code, String errMsg) {
				// On failure the screen closes as a cancel, so the typed text and photos are not
				// kept.
				myHandle.sendMessageWithText(0, "发布失败");
				reback(false);
						}

		}, mContext);
	}

	public void sumbitImage(final int index) {
		// The shown count is the number of photos already finished, so the first photo shows as 0
		// of the total.
		myHandle.sendMessageWithText(2, "图片上传中(" + index + "/" + urlPathList.size() + ")");
		// Only the first call of a chain resets the joined path string, the path list and the
		// dismiss listener; later calls append to what earlier uploads built.
		if(index==0){
			OnLoadSumbit=true;
			imageNetPath = "";/* 服务器端路径 */
			imageNetPathList=new ArrayList();
			// Dismissing the loading dialog during uploads stops the chain through OnLoadSumbit.
			// sumbitDynamic clears this listener before it sends the post request.
			myHandle.setDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					OnLoadSumbit=false;					
				}
			});
		}
		new FileUploader(new Observer() {

			@Override
			public void onUploadSuccess(String arg0) {
				// OnLoadSumbit turns false once the loading dialog is dismissed during an upload,
				// so a late upload callback is dropped instead of carrying on the chain.
				if(!OnLoadSumbit){
					return;
				}
				if (index == 0) {
					// 判断是否是第一张图
					imageNetPath = arg0;
				} else {
					// Later uploads are appended after a comma, e.g. "a" then "a,b", giving the
					// images field posted in sumbitDynamic.
					imageNetPath += "," + arg0;
				}
				imageNetPathList.add(arg0);
				// Index is the position of the photo just uploaded; when it reaches the last one
				// (size 3 means index 2), the question is posted, otherwise the next photo
				// uploads. Uploads run one at a time, so the comma-joined paths keep the order of
				// urlPathList.
				if (index >= urlPathList.size()-1) {
					sumbitDynamic();
				} else {
					sumbitImage((index + 1));
				}
			}

			@Override
			public void onUploadSError(String content) {
				if(!OnLoadSumbit){
					return;
				}
				myHandle.sendMessageWithText(0, "图片上传失败,发布失败");
				reback(false);
			}
		}
				, new File((String) urlPathList.get(index))
				, UserPrefsHelper.getLoginInfo(mContext).getId() + ""
				, 2
				, density);
	}
	
	
	
	/**
	 * 显示已经选着的车型信息
	 */
	final void showChooseRewardCarmodel(){
		if(carModelDTOs==null){
			carModelDTOs=new ArrayList();
		}
		switch (carModelDTOs.size()) {
		case 0:
			rewardCarmodelChoose1Del.setVisibility(View.GONE);
			rewardCarmodelChoose2Del.setVisibility(View.GONE);
			rewardCarmodelChoose3Del.setVisibility(View.GONE);
			rewardCarmodelChoose2Text.setBackgroundResource(R.drawable.btn_autotest_nor);
			rewardCarmodelChoose3Text.setBackgroundResource(R.drawable.btn_autotest_nor);
			rewardCarmodelChoose1Text.setText(R.string.add_car_model_add);
			rewardCarmodelChoose2Text.setText("");
			rewardCarmodelChoose3Text.setText("");
			rewardCarmodelChoose1Text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoChooseCarModel();
				}
			});
			rewardCarmodelChoose2Text.setOnClickListener(null);
			rewardCarmodelChoose3Text.setOnClickListener(null);
			break;
		case 1:
			rewardCarmodelChoose1Del.setVisibility(View.VISIBLE);
			rewardCarmodelChoose2Del.setVisibility(View.GONE);
			rewardCarmodelChoose3Del.setVisibility(View.GONE);
			rewardCarmodelChoose1Text.setBackgroundResource(R.drawable.btn_autotest_hl);
			rewardCarmodelChoose2Text.setBackgroundResource(R.drawable.btn_autotest_hl);
			rewardCarmodelChoose3Text.setBackgroundResource(R.drawable.btn_autotest_nor);
			rewardCarmodelChoose2Text.setText(R.string.add_car_model_add);
			rewardCarmodelChoose3Text.setText("");
			rewardCarmodelChoose2Text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoChooseCarModel();
				}
			});
			rewardCarmodelChoose1Text.setOnClickListener(null);
			rewardCarmodelChoose3Text.setOnClickListener(null);
			break;
		case 2:
			rewardCarmodelChoose1Del.setVisibility(View.VISIBLE);
			rewardCarmodelChoose2Del.setVisibility(View.VISIBLE);
			rewardCarmodelChoose3Del.setVisibility(View.GONE);
			rewardCarmodelChoose1Text.setBackgroundResource(R.drawable.btn_autotest_hl);
			rewardCarmodelChoose2Text.setBackgroundResource(R.drawable.btn_autotest_hl);
			rewardCarmodelChoose3Text.setBackgroundResource(R.drawable.btn_autotest_hl);
			rewardCarmodelChoose3Text.setText(R.string.add_car_model_add);
			rewardCarmodelChoose3Text.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoChooseCarModel();
				}
			});
			rewardCarmodelChoose2Text.setOnClickListener(null);
			rewardCarmodelChoose1Text.setOnClickListener(null);
			break;
		case 3:
			rewardCarmodelChoose1Del.setVisibility(View.VISIBLE);
			rewardCarmodelChoose2Del.setVisibility(View.VISIBLE);
			rewardCarmodelChoose3Del.setVisibility(View.VISIBLE);
			rewardCarmodelChoose1Text.setBackgroundResource(R.drawable.btn_autotest_hl);
			rewardCarmodelChoose2Text.setBackgroundResource(R.drawable.btn_autotest_hl);
			rewardCarmodelChoose3Text.setBackgroundResource(R.drawable.btn_autotest_hl);
			rewardCarmodelChoose1Text.setOnClickListener(null);
			rewardCarmodelChoose2Text.setOnClickListener(null);
			rewardCarmodelChoose3Text.setOnClickListener(null);
			break;
		}
		
		for (int i = 0; i < carModelDTOs.size(); i++) {
			if(i==0){
				rewardCarmodelChoose1Text.setText(((CarInfo)carModelDTOs.get(i)).getCarName());
			}else if(i==1){
				rewardCarmodelChoose2Text.setText(((CarInfo)carModelDTOs.get(i)).getCarName());
			}else if(i==2){
				rewardCarmodelChoose3Text.setText(((CarInfo)carModelDTOs.get(i)).getCarName());
			}
		}
	}
	
	
 
	/**
	 * Collapses three or more newlines in a row into two, then strips leading and trailing
	 * newlines, e.g. "\n\na\n\n\n\nb\n" becomes "a\n\nb".
	 */
	private String reLinefeed(String content) {
		while (content.contains("\n\n\n")) {
			content = content.replace("\n\n\n", "\n\n");
		}
		while (content.startsWith("\n")) {
			content = content.replaceFirst("\n", "");
		}
		while (content.endsWith("\n")) {
			content = content.substring(0, content.length() - 1);
		}
		return content;
	}
}
