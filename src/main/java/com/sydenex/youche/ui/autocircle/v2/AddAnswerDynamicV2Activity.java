/*
 * Builds the screen for writing and posting a question, with text, emoji icons, local photos, a
 * detected location, an optional coin reward and car models shown in three slots. onCreate binds
 * the views in a fixed order, starts the location lookup and the balance query, and restores saved
 * text and photo paths. Posting starts in checkDynamicData, which checks the text and then either
 * uploads the photos one index at a time through sumbitImage or goes straight to sumbitDynamic.
 * sumbitDynamic builds the request bean for "/msg/qa" and a matching AnswerV2DTO that reback hands
 * on after a post. urlPathList holds local photo paths, imageNetPath and imageNetPathList hold the
 * server-side values read at submit time, and carModelDTOs drives the car model slots. Picked
 * photos and car models come back through onActivityResult, while clicks, network replies and
 * upload progress go to separate listener classes that receive this activity.
 */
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

import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.adapter.DrawableSpinnerAdapter;
import com.sydenex.youche.adapter.ViewPagerAdapter;
import com.sydenex.youche.image.FadeInImageListener;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanSumbitDynamic;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.upload.FileUploader;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.AddPhotoImageView;
import com.sydenex.youche.view.ExpandGridView;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.TextPopupWindow;
import com.sydenex.youche.view.util.LoadingHandler;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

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
	/**
	 * Chosen car models as CarInfo entries. onCreate creates this list before it adds the intent's
	 * "carmodel" extra, and the list size picks the layout in showChooseRewardCarmodel.
	 */
	List carModelDTOs;
	String Tag = "AddDynamicActivity";
	ImageLoadingListener animateFirstListener = new FadeInImageListener();
	/**
	 * Local paths of the picked photos, in display order. onSaveInstanceState saves them,
	 * onActivityResult extends or replaces them, and sumbitImage uploads them by index.
	 */
	ArrayList urlPathList = new ArrayList();
	/**
	 * Request codes that onActivityResult switches on: photo picking appends paths, preview
	 * replaces them, and car model choice adds a CarInfo.
	 */
	private final static int REQUEST_CODE_PHOTO = 1001, REQUEST_CODE_CHOOSEMODEL = 1002,
			REQUEST_CODE_PREVIEWMODEL = 1003;
	/**
	 * Stays 1 until onCreate reads the display metrics, and is passed to every FileUploader.
	 */
	private float density = 1;
	/**
	 * Coin balance checked by the reward controls. While it is below 5, the reward switch cannot
	 * turn on and the plus and minus buttons are made unfocusable.
	 */
	int selfMoney = 0;
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	/**
	 * Current guide step stored by showguide. Only steps 0 and 1 change which panels are shown.
	 */
	int showGuideIndex = 0;
	private RelativeLayout rlLayout;
	private ImageView face_iv;
	
	
	private TextView rewardChoosetext;//编辑悬赏--是否显示编辑
	private ImageView rewardChoose;//编辑悬赏
	private EditText rewardEditText;//悬赏编辑
	TextView rewardSelfMoney;//余额
	/**
	 * True while a reward is attached. sumbitDynamic sends the reward field only when this is set.
	 */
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
	/**
	 * Text limit shown in the counter label and enforced by checkDynamicData, which rejects longer
	 * content.
	 */
	int MAX_NUMBER = 600;
	/**
	 * Drives the loading dialog: what 1 is sent before posting, and what 2 carries the upload
	 * progress text.
	 */
	LoadingHandler myHandle = new LoadingHandler(this);
	String imageNetPath = "";/* 服务器端路径 */
	/**
	 * Server-side image values gathered during upload. sumbitImage replaces this list with a new
	 * one when a run starts at index 0, and sumbitDynamic hands it to the DTO.
	 */
	List imageNetPathList = new ArrayList();
	/**
	 * Local copy of the posted question, filled by sumbitDynamic and returned to the caller by
	 * reback(true).
	 */
	AnswerV2DTO dynamicDTO;
	/**
	 * Any value above 0 makes sumbitDynamic send this as the city id and copy the shown place
	 * text; otherwise both are sent empty.
	 */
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
	/**
	 * Set to true whenever an upload run starts at index 0.
	 */
	boolean OnLoadSumbit = true;
	private TextView titleText;
	/**
	 * The binding order matters. initguide, initView and initFace look up views, and setInitView
	 * then starts the location lookup. initV2View must run before showChooseRewardCarmodel and the
	 * balance query, because both write to the reward views.
	 */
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
		// The list is created before the intent extra is added, so the slot refresh at the end of
		// onCreate sees any car model passed in.
		carModelDTOs=new ArrayList();
		density = dm.density;
		setInitView();
		initV2View();
		// A car model passed by the caller under "carmodel" becomes the first chosen model.
		if(getIntent().hasExtra("carmodel")){
			carModelDTOs.add((CarInfo)getIntent().getSerializableExtra("carmodel"));
		}
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("adddynamiccoment")) {
				String dynamic = savedInstanceState.getString("adddynamiccoment");
				textInput.setText(dynamic);
			}

			if (savedInstanceState.containsKey("adddynamicimage")) {
				// The restored list replaces the field's initial list, so the counter and the
				// photo grid are rebound to it here.
				urlPathList = savedInstanceState.getStringArrayList("adddynamicimage");
				imageNumber.setText(urlPathList.size() + "/9");
				dynamicActivity.setImageList(urlPathList,animateFirstListener);
				
				
				// With no photos, the add-photo button is shown instead of the grid.
				// onActivityResult repeats the same toggle.
				if(urlPathList.size()>0){
					ll_addphoto.setVisibility(View.GONE);
					dynamicActivity.setVisibility(View.VISIBLE);
				}else{
					ll_addphoto.setVisibility(View.VISIBLE);
					dynamicActivity.setVisibility(View.GONE);			
				}
			}
		}
		// The guide overlay opens at step 0 only for users who have not seen it yet.
		if(!UserPrefsHelper.isAddDynamicSeen(mContext)){
			showguide(0);
		}
		
		getEnergyMoneyValue();
		showChooseRewardCarmodel();
	}
	
	/**
	 * Binds the guide overlay views and gives dynamicActivity the guide's sample picture view
	 * first. initView runs next in onCreate and points the same field at the real photo grid, so
	 * later code works on the grid.
	 */
	private void initguide(){
		answerDynamicGuide_main=(TextView) findViewById(R.id.answerDynamicGuide_main);
		answerDynamicGuide_layout1=(LinearLayout) findViewById(R.id.answerDynamicGuide_layout1);
		answerDynamicGuide_layout2=(RelativeLayout) findViewById(R.id.answerDynamicGuide_layout2);
		answerDynamicGuide_Image1=(ImageView) findViewById(R.id.answerDynamicGuide_Image1);
		answerDynamicGuide_Image2=(ImageView) findViewById(R.id.answerDynamicGuide_Image2);
		answerDynamicGuide_Last_main=(RelativeLayout) findViewById(R.id.answerDynamicGuide_Last_main);
		answerDynamicGuide_frist_main=(RelativeLayout) findViewById(R.id.answerDynamicGuide_frist_main);
		answerDynamicGuide_button=(TextView) findViewById(R.id.answerDynamicGuide_button);
		
		
		dynamicActivity=(AddPhotoImageView) findViewById(R.id.answerDynamicGuide_pictureImage);
		dynamicActivity.setImageList(urlPathList,animateFirstListener);
		
		answerDynamicGuide_main.setOnClickListener(new GuideNextClickListener(this));
		answerDynamicGuide_button.setOnClickListener(new GuideSkipClickListener(this));
	}

	private void getLoactionData(){
		// Makes both the location row and the image holder visible before the lookup starts.
		locationLayout.setVisibility(View.VISIBLE);
		imageLayout.setVisibility(View.VISIBLE);
		loactionshow.setText("无法获取位置信息");
		loaction_iv_show.setImageResource(R.drawable.loc_fail);
		// The failure text and icon are shown first and stay until LocationSelectedListener gets a
		// location.
		loaction=new LocationHelper(mContext, new LocationSelectedListener(this));
		loaction.startLocation();
	}
	/**
	 * Binds the editor views and attaches the click and text listeners. Separate
	 * BackButtonListener instances go on the guide frame, the title bar and the back icon.
	 */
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

		frLayout.setOnClickListener(new BackButtonListener(this));
		rlLayout.setOnClickListener(new BackButtonListener(this));
		reback_iv.setOnClickListener(new BackButtonListener(this));
		textInput.setOnClickListener(new HideFaceClickListener(this));

		// The counter starts at 0 of MAX_NUMBER, and ContentTextWatcher receives later text
		// changes.
		textNumber.setText("0/" + MAX_NUMBER);
		textInput.addTextChangedListener(new ContentTextWatcher(this));
		dynamicActivity.setOnItemClickListener(new PhotoItemClickListener(this));
		buttonSumbit.setOnClickListener(new SubmitClickListener(this));
		ll_addphoto.setOnClickListener(new AddPhotoClickListener(this));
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
		// Tapping the balance label sends the balance query again.
		rewardSelfMoney.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getEnergyMoneyValue();
			}
		});
		rewardChoose.setOnClickListener(new RewardChangeClickListener(this));
		rewardChoosetext.setOnClickListener(new RewardChangeButtonListener(this));
		// Plus and minus both go through resetEditText, which parses the field and clamps the new
		// value.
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
		
		
		// Returning false leaves the touch unconsumed, so normal editing still happens.
		rewardEditText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Every edit runs resetEditText(2), including the edits made by showRewardFunction itself.
		// The equality check in showRewardFunction stops the loop once the text already holds the
		// clamped value.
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
		
		
		
		// Each delete icon gets its own listener, one each for the first, second and third chosen
		// car model.
		rewardCarmodelChoose1Del.setOnClickListener(new RemoveFirstCarModelListener(this));
		rewardCarmodelChoose2Del.setOnClickListener(new RemoveSecondCarModelListener(this));
		rewardCarmodelChoose3Del.setOnClickListener(new RemoveThirdCarModelListener(this));
		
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
	 * Clamps a reward and writes it back. Values over 999 become 999 first. With at least 5 coins:
	 * exactly 5 disables minus, below 5 becomes 5, equal to the balance disables plus, and above
	 * the balance becomes the balance. Only the first matching branch runs; for example, with 120
	 * coins, 3 becomes 5 and 300 becomes 120.
	 */
	private void showRewardFunction(int reward){
		if(reward>999){
			reward=999;
		}
		// With fewer than 5 coins, both buttons lose focusability and the text is left as it is.
		if(selfMoney<5){
			rewardAdd.setFocusable(false);
			rewardMinus.setFocusable(false);
		}else{	
		rewardAdd.setFocusable(true);
		rewardMinus.setFocusable(true);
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
			// The text is rewritten only when it differs, because setText runs the watcher again.
			if(!rewardEditText.getText().toString().equals(reward+"")){
				rewardEditText.setText(reward+"");
			}
		}
	}
	/**
	 * Type 0 steps down, type 1 steps up and type 2 only re-clamps. A field that cannot be parsed,
	 * such as an empty one, counts as 5. Minus stops at 5, plus stops at the balance, and
	 * showRewardFunction then clamps and writes the value. For example, a field of "7" with 10
	 * coins and type 1 gives 8.
	 */
	final void resetEditText(int type){
		int reward =5;
		try {
			reward=Integer.parseInt(rewardEditText.getText().toString());
		} catch (Exception e) {
		}
		switch (type) {
		case 0:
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
		// If the reward is still off, any change here switches it on, or shows the low-balance
		// toast when the balance is under 5.
		if(!rewardIsShow){
			rewardChooseChage();
		}
	}
	/**
	 * Shows the cost prompt popup centred on the guide layout, with a RemovePhotoClickListener
	 * that receives the types value.
	 */
	final void poPupshows(int types){
		window=new TextPopupWindow(mContext, new RemovePhotoClickListener(this, types), getString(R.string.costing));
		window.showAtLocation((View) findViewById(R.id.answerDynamicGuide_main_layout), Gravity.CENTER, 0, 0);
		
		
	}

	
	
	/**
	 * Set to true each time a balance query is sent.
	 */
	boolean queryBalance=false;
	/**
	 * Shows a waiting text in the balance label and posts the "/mine/experience" request with the
	 * stored token. BalanceDataListener handles the reply.
	 */
	private void getEnergyMoneyValue(){
		rewardSelfMoney.setText("余额查询中…");
		queryBalance=true;
		Bean bean = new Bean();
		bean.setActionName("/mine/experience");
		bean.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(bean, new BalanceDataListener(this), mContext);
	}
	
	
	/**
	 * Shows the guide overlay at the given step. Step 0 hides the reward switch and shows the
	 * first panel and image; step 1 shows the reward switch with the second panel and image. Any
	 * other index only makes the overlay visible and stores the index.
	 */
	final void showguide(int index){
		answerDynamicGuide_frist_main.setVisibility(View.VISIBLE);
		showGuideIndex=index;
		answerDynamicGuide_main.setVisibility(View.VISIBLE);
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
	/**
	 * Sets the question title and hint, then starts the location lookup.
	 */
	private void setInitView() {
		titleText.setText(getString(R.string.add_question_title));
		textInput.setHint(getString(R.string.add_question_hint));
		getLoactionData();
	}

	/**
	 * Loads 60 icon names and builds three grid pages for the emoji pager.
	 */
	private void initFace() {
		ll_addface=(LinearLayout)findViewById(R.id.ll_addface);
		emojiIconContainer = (LinearLayout) findViewById(R.id.emojiIconContainer);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		face_iv=(ImageView)findViewById(R.id.face_iv);
		reslist = getExpressionRes(60);
		List views = new ArrayList();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		expressionViewpager.setAdapter(new ViewPagerAdapter(views));
		face_iv.setOnClickListener(new ShowFaceListener(this));
	}

	
	
	/* 表情图标 **************** START **************** */
	private List reslist;

	/**
	 * Page 1 holds names 0 to 19, page 2 holds 20 to 39 and page 3 holds 40 to the end, so the
	 * list needs at least 40 names. Each page ends with a "delete_expression" entry, which gives
	 * 21 cells per page with the 60 names loaded here.
	 */
	private View getGridChildView(int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List list = new ArrayList();
		if (i == 1) {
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
		// The item listener receives this page's adapter along with the activity.
		gv.setOnItemClickListener(new ExpressionItemClickListener(this, expressionAdapter));
		return view;
	}

	/**
	 * Builds names from "ee_1" up to "ee_" + getSum, in order; for example, getSum 3 gives ee_1,
	 * ee_2 and ee_3.
	 */
	public List getExpressionRes(int getSum) {
		List list = new ArrayList();
		for (int i = 1; i <= getSum; i++) {
			String filename = "ee_" + i;
			list.add(filename);
		}
		return list;
	}

	/**
	 * Moves focus to the title before hiding the emoji container and its row.
	 */
	public void hideFace() {
		titleText.requestFocus();
		emojiIconContainer.setVisibility(View.GONE);
		ll_addface.setVisibility(View.GONE);

	}

	/**
	 * Shows the emoji panel and hides the soft keyboard, so the two are not open at the same time.
	 */
	final void showFace() {
		emojiIconContainer.setVisibility(View.VISIBLE);
		hideKeyboard();
	}

	/* 表情图标 **************** END **************** */
	final void reBack(){
		if(textInput.getText().toString().trim().equals("") && (urlPathList==null || urlPathList.size()<=0)){
			reback(false);
		}else{
			newDialog=new PromptDialog(
					mContext,
					new String[] { "您确认要退出此次编辑？", "取消", "确定" },
					null,
					new DiscardConfirmListener(this), true);
			newDialog.show();
		}
	}
	/**
	 * After a post, a caller that passed the "main add" extra gets RESULT_OK with the DTO under
	 * "info", and the screen finishes. Without that extra, the DTO goes to
	 * MainUtil.showHomeActivity and this method does not finish. Without a post, the result is
	 * RESULT_CANCELED and the screen finishes.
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
	
	/**
	 * Sends the ids of the models already chosen as the "model" list. The reply arrives in
	 * onActivityResult under REQUEST_CODE_CHOOSEMODEL.
	 */
	final void gotoChooseCarModel() {
		Intent intent = new Intent(mContext, ChooseCarBrandActivity.class);
		intent.putExtra("from", "add choose molde");
		List modelids=new ArrayList();
		for (int i = 0; i < carModelDTOs.size(); i++) {
			modelids.add(((CarInfo)carModelDTOs.get(i)).getCarId());
		}
		// The cast holds because modelids is built as an ArrayList.
		intent.putExtra("model", (ArrayList<String>) modelids);
		startActivityForResult(intent, REQUEST_CODE_CHOOSEMODEL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		// The first back press goes to reBack and skips super.onKeyDown, so the default back
		// handling is not started. Repeat events from a held key, and all other keys, go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reBack();
			return false;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * Asks the input method to hide only when the window is not set to a hidden soft input state
	 * and some view has focus, because the window token comes from the focused view.
	 */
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
		// Any result other than OK returns here, so the cases below never see a cancelled reply.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		ArrayList photlist;
		switch (requestCode) {
		case REQUEST_CODE_PHOTO:// return picture
			// Picked photos are appended after the existing ones.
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
					// The preview result replaces the whole list, so photos removed in the preview
					// are dropped here.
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
		
			// The picker's carName, carId and brandId extras become a new CarInfo, which is
			// appended to the chosen models before the slots are redrawn.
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
		// Only the text and the photo paths are saved, and onCreate restores them from these two
		// keys.
		outState.putString("adddynamiccoment", textInput.getText().toString());
		outState.putStringArrayList("adddynamicimage", urlPathList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Rejects text that is empty after trimming, or longer than MAX_NUMBER characters counted
	 * before trimming. Otherwise it shows the loading dialog and starts with the first photo
	 * upload, or posts directly when no photos are picked.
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
		// Builds two objects side by side: the request bean sent to "/msg/qa", and the AnswerV2DTO
		// that reback hands on after a post.
		dynamic = new BeanSumbitDynamic();
		dynamicDTO=new AnswerV2DTO();
		// Removes the upload cancel listener set by sumbitImage and makes the dialog
		// non-cancelable while the post is sent.
		myHandle.setDismissListener(null);
		myHandle.setCancelable(false);
		Product detailInfo =UserPrefsHelper.getDetailInfo(mContext);
		// Trims the text and collapses long runs of blank lines before it goes into both objects.
		String content = reLinefeed(textInput.getText().toString().trim());
		dynamic.setToken(UserPrefsHelper.getLastToken(mContext));
		dynamic.setCity_id(loactionId > 0 ? loactionId + "" : "");
		dynamic.setActionName("/msg/qa");
		// A reward is sent only while it is switched on; text that cannot be parsed gives 0.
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
		// Brand and car ids are joined in selection order with a comma after each, for example
		// "12,34," for two models. The result is then passed through
		// CommonUtils.trimTrailingComma.
		for (int i = 0; i < carModelDTOs.size(); i++) {
			brands+=((CarInfo)carModelDTOs.get(i)).getBrandId()+",";
			cars+=((CarInfo)carModelDTOs.get(i)).getCarId()+",";
		}
		dynamic.setBrands(CommonUtils.trimTrailingComma(brands));
		dynamic.setCars(CommonUtils.trimTrailingComma(cars));
		dynamicDTO.setIr(false);
		
		
		dynamicDTO.setPr(detailInfo.getSku());
		// Set to 1 when the stored profile value equals "seller", otherwise 0.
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
		
		// The brand icon data and the car name come from the first car in the stored profile, when
		// it has any.
		if (detailInfo.getCarList()!=null&&detailInfo.getCarList().size() > 0) {
			dynamicDTO.setCarbi(RegionBrandData.getBrand(mContext,detailInfo.getCarList().get(0).getBrandId()).getCarbi());
			dynamicDTO.setCarname(detailInfo.getCarList().get(0).getCarName());
		}
		
		dynamicDTO.setCn(loactionId>0?loactionshow.getText()+"":"");
		dynamicDTO.setCv(detailInfo.getDepth());
		dynamicDTO.setC(content);
		dynamicDTO.setCs(carModelDTOs);
		// imageNetPath is read here as it stands after the uploads.
		dynamic.setImages(imageNetPath);
		dynamic.setContent(content);
		// DynamicSubmitListener handles the server reply.
		ApiRequests.sendRequest(dynamic, 1, new DynamicSubmitListener(this), mContext);
	}

	/**
	 * Uploads the photo at index in urlPathList and shows progress, for example "(0/3)" for the
	 * first of three photos. Index 0 starts a run: it resets the server-side path values and
	 * OnLoadSumbit and installs the cancel dismiss listener. Calls with a higher index keep the
	 * values gathered so far, and ImageUploadListener receives the index for the reply.
	 */
	public void sumbitImage(final int index) {
		myHandle.sendMessageWithText(2, "图片上传中(" + index + "/" + urlPathList.size() + ")");
		if(index==0){
			OnLoadSumbit=true;
			imageNetPath = "";/* 服务器端路径 */
			imageNetPathList=new ArrayList();
			myHandle.setDismissListener(new CancelUploadDismissListener(this));
		}
		// The uploader gets the local file, the logged-in user's id as text, the value 2 and the
		// screen density.
		new FileUploader(new ImageUploadListener(this, index)
				, new File((String) urlPathList.get(index))
				, UserPrefsHelper.getLoginInfo(mContext).getId() + ""
				, 2
				, density);
	}
	
	
	
	/**
	 * 显示已经选着的车型信息
	 */
	final void showChooseRewardCarmodel(){
		// A null list is replaced with an empty one, so the size switch falls into case 0.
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
			rewardCarmodelChoose1Text.setOnClickListener(new ChooseCarModelClickListener(this));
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
			rewardCarmodelChoose2Text.setOnClickListener(new ChooseCarModelTextListener(this));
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
			rewardCarmodelChoose3Text.setOnClickListener(new ChooseCarModelButtonListener(this));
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
	 * Collapses every run of three or more newlines to two, then strips leading and trailing
	 * newlines. For example, "a\n\n\n\nb\n" becomes "a\n\n\nb\n", then "a\n\nb\n", and finally
	 * "a\n\nb".
	 */
	private String reLinefeed(String content) {
		// The loop repeats because one replace pass can leave a new run of three, as happens with
		// four newlines in a row.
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
