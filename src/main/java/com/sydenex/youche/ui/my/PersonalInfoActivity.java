/*
 * Shows a user profile page, either the signed-in user's own (no "userid" extra) or another
 * user's, fetched from "/user/info/{id}" and answered through UserInfoCallback. The shared state
 * is the UserInfo in user, plus isSelf and userRole. The init methods bind views and set their
 * visibility by role and relation; the show methods then fill them with data, so the init methods
 * must run first. Greeting actions chain remind, addStranger or sendHello, and the separate
 * callback classes get this activity back. The back key reports RESULT_OK to the caller only after
 * an edit screen returned OK under request code 0.
 */
package com.sydenex.youche.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.dao.ContactDao;
import com.sydenex.youche.model.CarBrand;
import com.sydenex.youche.model.CarItem;
import com.sydenex.youche.model.UserInfo;
import com.sydenex.youche.image.ImageLoader;
import com.sydenex.youche.util.AppLog;
import com.sydenex.youche.util.CarBrandUtils;
import com.sydenex.youche.util.CommonUtil;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.util.task.TaskMarkHelper;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanGetFriends;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.network.databean.BeanPutTaskStatus;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.view.dialog.ActionSheetDialog;
import com.sydenex.youche.view.dialog.FilterPopup;
import com.sydenex.youche.view.util.LoadingDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @explain 个人资料页
 */
public class PersonalInfoActivity extends AbstractActivity{
	//通用
	private LinearLayout buyerHeadLayout,sellerHeadLayout,buyerDetailLayout;
	/**
	 * Shared by both roles: bound in initInfoLayout after the role-specific headers, and filled
	 * from user.getSign() in showUserInfo.
	 */
	private TextView signText;
	
	//通用
	private RelativeLayout titleInfoLayout , titleOtherLayout;
	
	//自己的设置
	private ImageView editButton,backButton;
	
	//别人的设置
	private ImageView otherBackButton;
	/**
	 * Set to the viewed user's name followed by "的资料", both in initTitleAndLayout and again in
	 * initOtherTitle when a "username" extra is present.
	 */
	private TextView titleNameText;
	private LinearLayout otherFunctionLayout,otherCircleLayout;
	private RelativeLayout salerShopLayout,circleInfoLayout;
	private TextView sendButton;
	private TextView addButton;
	private TextView blacklistText;
	private View otherLine;
	/**
	 * Starts as user.getName() on the other-user path, and is replaced by a non-empty "username"
	 * extra, or by "TA" when that extra is empty.
	 */
	private String userName;
	//====================买家================================
	//头像部分
	private ImageView buyerAvatar,buyerVerifiedIcon,buyerSexIcon,buyerArrowIcon;
	/**
	 * Shown only when the viewed user has an empty name, has not been reminded yet and is not the
	 * viewer; a tap hands off to BuyerRemindClickListener.
	 */
	ImageView buyerDawdlerIcon;
	private LinearLayout buyerBrandsLayout;
	private TextView buyerNameText,buyerEnergyText,buyerLocationText,buyerPhoneText,buyerBrandLabelText,buyerBrandText,buyerLoveText,buyerCertifyText,buyerPrivacyText,buyerCertStatusText;
	/**
	 * Always gets a share listener in initBuyerHead, whoever is viewing.
	 */
	TextView buyerShareText;
	private View buyerFunctionLine;
	
	//详细部分
	private TextView buyerBirthdayText,buyerDriverText,buyerIndustryText,buyerCompanyText,buyerPositionText;
	private ImageView buyerDriverImage;
	private LinearLayout buyerCompanyLayout,buyerPositionLayout;
	
	//======================卖家=============================
	//头像部分
	private ImageView sellerAvatar,sellerVerifiedIcon,sellerSexIcon,sellerArrowIcon;
	ImageView sellerDawdlerIcon;
	private LinearLayout sellerBrandsLayout;
	private TextView sellerNameText,sellerEnergyText,sellerBrandText,sellerCompanyText,sellerCompanyAddressText,sellerPrivacyText,sellerPhoneText,sellerCertifyText,sellerCertStatusText;
	private View sellerFunctionLine;
	private LinearLayout sellerLocationLayout;
	TextView sellerShareText;
	private TextView sellerLocationText;
	//公开信息部分
	private TextView qqText,weixinText,mailText,schoolText,homeText,timeText,birthText;
	private LinearLayout birthLayout,qqLayout,weixinLayout,youxianLayout;
	
	//本人号码
	private TextView sellerPhoneLabelText;
	private LinearLayout phoneLayout;
	
	//========================================================
	private boolean isSelf = true;			//是否是自己查看自己
	Context context;
	/**
	 * Opened in onCreate and closed in onDestroy, so it lives exactly as long as the activity.
	 */
	ContactDao resourceManager;
	private LayoutInflater inflater;
	FilterPopup filterPopup;
	ActionSheetDialog shareDialog;
	/**
	 * Overwritten from user.getRole() in initTitleAndLayout; only "buyer" or "seller" selects a
	 * header, and any other value leaves both headers unbound.
	 */
	String userRole="buyer";
	
	/**
	 * Each network or chat action (loadUserInfo, sendHello, addStranger, sendNamelessNotice,
	 * loadNoviceTask) calls setState(3) on it before sending.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Set only in onActivityResult; finishWithResult turns it into RESULT_OK, otherwise
	 * RESULT_CANCELED.
	 */
	boolean resultChanged = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_main);
		
		context = this;
		resourceManager = new ContactDao(context);
		inflater = LayoutInflater.from(context);
		loadingDialog = new LoadingDialog(context);
		
		// On the other-user path no view is bound here; layout and display wait for the server
		// reply. The default of -1, or any id ≤ 0, sends no request at all.
		if(getIntent().hasExtra("userid")){
			isSelf = false;
			loadUserInfo(getIntent().getLongExtra("userid", -1));
		}else{
			// The self path has the user at once from the session, so it can bind and fill views
			// straight away.
			user = UserSession.getUser(context);
			initTitleAndLayout();
			showUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resourceManager.close();
	}

	/**
	 * 初始化title和布局
	 */
	final void initTitleAndLayout(){
		// Needs user to be set already; it reads the role first because initInfoLayout branches on
		// userRole.
		userRole = user.getRole();
		if(getIntent().hasExtra("userid")){		//如果是从别人那进来
			titleNameText = (TextView) findViewById(R.id.mymessageactivity_other_title_name);
			// This default is overridden inside initOtherTitle when the intent also carries a
			// "username" extra.
			userName = user.getName();
			titleNameText.setText(user.getName()+"的资料");
			initOtherTitle();
		}else{
			initSelfTitle();
		}
		initInfoLayout();
	}
	
	/**
	 * 获取用户详细信息
	 */
	private void loadUserInfo(long userId){
		// Ids ≤ 0 are ignored, so the loading dialog is not shown and no callback ever fires.
		if(userId>0){
			loadingDialog.setState(3);
			Bean detailBean = new Bean();
			detailBean.setToken(UserSession.getToken(context));
			// The id goes into the path; for example, userId 42 becomes "/user/info/42".
			detailBean.setActionName("/user/info/"+userId);
			ApiClient.request(detailBean, new UserInfoCallback(this), context);
		}
	}
	

	/**
	 * 打招呼。陌生人or好友，提醒or搭话，dialog or nodialog
	 * 
	 * @param isShowDialog
	 * @param isStrangerOrTips
	 */
	final void sendHello(final boolean isShowDialog,final boolean isStrangerOrTips){
		loadingDialog.setState(3);
		
		// The conversation is keyed by the chat id that CommonUtil derives from the viewed user's
		// id, the same id used as the receipt below.
		EMConversation conversation = EMChatManager.getInstance().getConversation(CommonUtil.toChatId(user.getUserId()+""));
		EMMessage message = EMMessage.createSendMessage(Type.TXT);
		// With isStrangerOrTips true the body is "陌生人" and the message carries type
		// "info_stranger"; with false it becomes the reminder about the missing name and gets no
		// type attribute.
		String messageString = "陌生人";
		if(!isStrangerOrTips){
			messageString = "你好，你的名字还没有完善呢～，提醒一下";
		}else{
			message.setAttribute("type", "info_stranger");
		}
		TextMessageBody txtBody = new TextMessageBody(messageString);
		message.addBody(txtBody);
		message.setReceipt(CommonUtil.toChatId(user.getUserId()+""));
		// The message is added to the local conversation before sending, so it is in the chat
		// history whether or not the send succeeds.
		conversation.addMessage(message);
		// Both flags travel to RemindMessageCallback, which decides what to do after the send.
		EMChatManager.getInstance().sendMessage(message, new RemindMessageCallback(this, isStrangerOrTips, isShowDialog));
	}
	
	/**
	 * 发送提醒，非好友时先添加为陌生人
	 */
	final void remind(boolean isSuccess){
		AppLog.d("我的个人资料", "开始发送提醒");
		// Relation 0 means no friendship: the chat id is kept in the temporary list and the server
		// link is created before any message. Any other relation sends the reminder text at once.
		if(user.getRelation() == 0){		//不是好友关系
			AppLog.d("我的个人资料", "非好友，保存到临时列表");
			UserSession.saveTempChat(CommonUtil.toChatId(user.getUserId()+""), context);
			AppLog.d("我的个人资料", "非好友，添加为陌生人");
			addStranger(isSuccess);
		}else{
			AppLog.d("我的个人资料", "已经有好友关系，发送提醒");
			// The incoming flag is passed as isShowDialog, and false selects the reminder text
			// rather than the stranger greeting.
			sendHello(isSuccess,false);
		}
	}

	/**
	 * Used only on the self path, where the edit and back buttons sit in the self title bar.
	 */
	private void initSelfTitle(){
		titleInfoLayout = (RelativeLayout) findViewById(R.id.mymessageactivity_title_info_layout);
		titleInfoLayout.setVisibility(View.VISIBLE);
		
		editButton = (ImageView) findViewById(R.id.mymessageactivity_iv_xiugai);
		editButton.setOnClickListener(new EditClickListener(this));
		backButton = (ImageView) findViewById(R.id.mymessageactivity_iv_back);
		backButton.setOnClickListener(new BackClickListener(this));
	}
	
	/**
	 * 发送名字未完善的提醒
	 */
	final void sendNamelessNotice(boolean flag){
		loadingDialog.setState(3);
		BeanGetFriends getfriendbean = new BeanGetFriends();
		getfriendbean.setToken(UserSession.getToken(context));
		getfriendbean.setActionName("/mine/notice/nameless");
		// The viewed user's id is sent as the person to remind; the request goes through
		// requestWithMethod with method code 1.
		getfriendbean.setReminder_id(user.getUserId()+"");
		ApiClient.requestWithMethod(getfriendbean, 1,new NamelessNoticeCallback(this, flag), context);
	}

	private void initOtherTitle(){
		titleOtherLayout = (RelativeLayout) findViewById(R.id.mymessageactivity_title_other_layout);
		titleOtherLayout.setVisibility(View.VISIBLE);
		
		titleNameText = (TextView) findViewById(R.id.mymessageactivity_other_title_name);
		// Holds the send and add buttons plus the blacklist text; showUserInfo later hides or
		// shows them by relation.
		otherFunctionLayout = (LinearLayout) findViewById(R.id.activity_my_info_function_layout);
		otherFunctionLayout.setVisibility(View.VISIBLE);
		sendButton = (TextView) findViewById(R.id.my_page_my_message_other_send);
		addButton = (TextView) findViewById(R.id.my_page_my_message_other_add);
		otherLine = findViewById(R.id.my_page_my_message_other_line);
		blacklistText = (TextView) findViewById(R.id.my_page_my_message_other_heimingdan);
		
		if(getIntent().hasExtra("username")){
			userName = getIntent().getStringExtra("username");
			// An empty extra falls back to "TA", so the title reads "TA的资料".
			if(userName.equals("")){
				userName = "TA";
			}
			titleNameText.setText(userName+"的资料");
		}

		otherBackButton = (ImageView) findViewById(R.id.mymessageactivity_other_iv_back);
		otherBackButton.setOnClickListener(new OtherBackClickListener(this));
		
		otherCircleLayout = (LinearLayout) findViewById(R.id.activity_my_info_other_circleinfo_main);
		otherCircleLayout.setVisibility(View.VISIBLE);
		salerShopLayout = (RelativeLayout) findViewById(R.id.activity_my_info_other_circleinfo_saler_shop_layout);
		// The shop entry is shown and clickable only when the seller certification status is 2,
		// whatever the viewed user's role.
		if(user.getSellerCertStatus()==2){
			salerShopLayout.setVisibility(View.VISIBLE);
			if(userRole.equals("seller")){
				salerShopLayout.setVisibility(View.VISIBLE);
			}
			salerShopLayout.setOnClickListener(new SellerShopClickListener(this));
		}
		circleInfoLayout = (RelativeLayout) findViewById(R.id.activity_my_info_other_circleinfo_info_layout);
		circleInfoLayout.setOnClickListener(new CircleInfoClickListener(this));	
		sendButton.setOnClickListener(new SendMessageClickListener(this));
		addButton.setOnClickListener(new AddFriendClickListener(this));
		
	}
	
	/**
	 * 添加为陌生人
	 */
	private void addStranger(final boolean isShowDialog){
		loadingDialog.setState(3);
		BeanPostFriend postfriend = new BeanPostFriend();
		postfriend.setToken(UserSession.getToken(context));
		postfriend.setActionName("/user/friend/stranger");
		postfriend.setFriend_id(user.getUserId()+"");
		// StrangerFriendCallback receives isShowDialog to carry the flag on once the stranger link
		// is made.
		ApiClient.requestWithMethod(postfriend, 1,new StrangerFriendCallback(this, isShowDialog), context);
		
	}
	
	/**
	 * 获取新手任务
	 */
	final void loadNoviceTask(final boolean isShowDialog){
		loadingDialog.setState(3);
		Bean bean = new Bean();
		bean.setActionName("/mine/task/novice");
		bean.setToken(UserSession.getToken(context));
		// A plain request to "/mine/task/novice"; NoviceTaskCallback receives the dialog flag.
		ApiClient.request(bean, new NoviceTaskCallback(this, isShowDialog), context);
	}
	
	private void initInfoLayout(){
		buyerHeadLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_head_Layout);
		sellerHeadLayout = (LinearLayout) findViewById(R.id.activity_my_info_seller_head_Layout);
		buyerDetailLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_detailed_Layout);
		
		// Only buyers get the detail section and the phone row; sellers get just their header.
		// Each role leaves the other role's views unbound, so the show methods must branch on the
		// same role.
		if(userRole.equals("buyer")){
			buyerHeadLayout.setVisibility(View.VISIBLE);
			buyerDetailLayout.setVisibility(View.VISIBLE);
			
			initBuyerHead();
			initBuyerDetail();
			initPhone();
		}else if(userRole.equals("seller")){
			sellerHeadLayout.setVisibility(View.VISIBLE);
			initSellerHead();
		}
		
		signText = (TextView) findViewById(R.id.activity_my_info_buyer_head_sign_show);
		// For another user, empty fields show the "not filled" hint instead of staying blank.
		if(!isSelf){
			signText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
		}
		initPublicInfo();
	}
	
	/**
	 * 显示用户信息
	 */
	final void showUserInfo(){
		// Can run again after an edit (from onActivityResult), reusing the views already bound;
		// the brand rows are cleared before refilling so icons are not duplicated.
		if(userRole.equals("buyer")){
			showBuyerHead();
			showBuyerDetail();
			
			showPhone();
		}else if(userRole.equals("seller")){
			showSellerHead();
		}
		
		// Relation 1 hides only the add button; relation 3 hides add and send and shows the
		// blacklist text; other values leave the buttons as bound.
		if(!isSelf){
			if(user.getRelation()==1){
				addButton.setVisibility(View.GONE);
				otherLine.setVisibility(View.GONE);
			}else if(user.getRelation()==3){
				addButton.setVisibility(View.GONE);
				sendButton.setVisibility(View.GONE);
				otherLine.setVisibility(View.GONE);
				blacklistText.setVisibility(View.VISIBLE);
			}
		}
			
		signText.setText(user.getSign());
		showPublicInfo();
	}
	
	/**
	 * 设置公开信息
	 */
	private void showPublicInfo(){
		// A QQ value of "-1" is shown as empty text.
		qqText.setText(user.getQq().equals("-1")?"":user.getQq());
		weixinText.setText(user.getWeixin());
		mailText.setText(user.getMail());
		schoolText.setText(user.getSchool());
		homeText.setText(user.getHometown());
		birthText.setText(CommonUtil.formatDate(user.getBirthday()));
		
		SimpleDateFormat simple=new SimpleDateFormat("yyyy年MM月dd日");

	    // The registration time is in seconds; multiplying by the long 1000L keeps the product in
	    // long range, for example 1,500,000,000 s becomes 1,500,000,000,000 ms. The format uses
	    // the device's default time zone.
	    Date date=new Date(user.getRegisterTime()*1000L);
		timeText.setText(simple.format(date));
		
	}

	
	/**
	 * 设置买家的头部
	 */
	private void initBuyerHead(){
		buyerAvatar = (ImageView) findViewById(R.id.activity_my_info_buyer_head_touxiang);
		buyerNameText = (TextView) findViewById(R.id.activity_my_info_buyer_head_name);
		buyerVerifiedIcon = (ImageView) findViewById(R.id.activity_my_info_buyer_head_vshow);
		buyerBrandsLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_head_show_brands);
		buyerSexIcon = (ImageView) findViewById(R.id.activity_my_info_buyer_head_sexshow);
		buyerEnergyText = (TextView) findViewById(R.id.activity_my_info_buyer_head_energyshow);
		buyerLocationText = (TextView) findViewById(R.id.activity_my_info_buyer_head_suozaidi);
		buyerPhoneText = (TextView) findViewById(R.id.activity_my_info_buyer_head_phone);
		buyerBrandLabelText = (TextView) findViewById(R.id.activity_my_info_buyer_head_mybrand_text);
		buyerBrandText = (TextView) findViewById(R.id.activity_my_info_buyer_head_mybrand);
		buyerLoveText = (TextView) findViewById(R.id.activity_my_info_buyer_head_mylove);
		buyerCertifyText = (TextView) findViewById(R.id.activity_my_info_buyer_head_tocertification);
		buyerArrowIcon = (ImageView) findViewById(R.id.activity_my_info_buyer_head_arrow);
		buyerShareText = (TextView) findViewById(R.id.activity_my_info_buyer_head_function_share);
		buyerFunctionLine = findViewById(R.id.activity_my_info_buyer_head_function_line);
		buyerPrivacyText = (TextView) findViewById(R.id.activity_my_info_buyer_head_function_privacy);
		buyerCertStatusText = (TextView) findViewById(R.id.activity_my_info_buyer_head_weirenzheng_or_yirenzheng);
		buyerDawdlerIcon = (ImageView) findViewById(R.id.activity_my_info_buyer_head_dawdler);
		// Only the owner gets the privacy action; for others it and its divider become INVISIBLE,
		// so they keep their space in the layout.
		if(isSelf){
			buyerPrivacyText.setOnClickListener(new BuyerPrivacyClickListener(this));
		}else{
			buyerBrandLabelText.setText(getString(R.string.my_page_my_message_other_car));
			buyerPrivacyText.setVisibility(View.INVISIBLE);
			buyerFunctionLine.setVisibility(View.INVISIBLE);
		}
		
		buyerShareText.setOnClickListener(new BuyerShareClickListener(this));
	}

	/**
	 * 设置买家的头部
	 */
	private void showBuyerHead(){
		// With no avatar the default icon is shown and no tap listener is attached, so there is
		// nothing to enlarge.
		if(!user.getAvatar().equals("")){
			ImageLoader.loadImage(context, user.getAvatar(), buyerAvatar, true,50, null);
			buyerAvatar.setOnClickListener(new BuyerAvatarClickListener(this));
		}else{
			buyerAvatar.setImageResource(R.drawable.icon_message_user_def);
		}
		
		// This test uses the untrimmed name, while the label below trims it. A whitespace-only
		// name therefore gets the placeholder label but no remind icon.
		if(user.getName().equals("")&&!user.reminded&&!isSelf){
			buyerDawdlerIcon.setVisibility(View.VISIBLE);
			buyerDawdlerIcon.setOnClickListener(new BuyerRemindClickListener(this));
		}else{
			buyerDawdlerIcon.setVisibility(View.GONE);
		}
		
		// A blank name reads "待完善" to its owner and "懒人" to anyone else.
		buyerNameText.setText(user.getName().trim().equals("")?(isSelf?"待完善":"懒人"):user.getName());
		
		// The badge is only set for status 1 and never reset, so a refresh after the status drops
		// keeps the old images.
		if(user.getVipStatus()==1){
			buyerVerifiedIcon.setBackgroundResource(R.drawable.my_icon_showv_bg_yellow);
			buyerVerifiedIcon.setImageResource(R.drawable.my_icon_showv_text);
		}
		// 0 selects the female icon and 1 the male icon; any other value leaves the icon as it
		// was.
		if(user.getSex()==0){
			buyerSexIcon.setVisibility(View.VISIBLE);
			buyerSexIcon.setImageResource(R.drawable.my_icon_show_women);
		}else if(user.getSex()==1){
			buyerSexIcon.setVisibility(View.VISIBLE);
			buyerSexIcon.setImageResource(R.drawable.my_icon_show_man);
		}
		
		// Owner certification 2 shows the certified background and hides all status views, 1 shows
		// "车主认证中", and 0 offers the certify action to the owner or a "车主未认证" notice to others.
		if(user.getOwnerCertStatus()==2){
			buyerHeadLayout.setBackgroundResource(R.drawable.my_info_buyer_show);
			buyerCertStatusText.setVisibility(View.GONE);
			buyerArrowIcon.setVisibility(View.GONE);
			buyerCertifyText.setVisibility(View.GONE);
		}else if(user.getOwnerCertStatus()==1){
			buyerHeadLayout.setBackgroundResource(R.drawable.renzhengzhong);
			buyerCertStatusText.setVisibility(View.VISIBLE);
			buyerCertStatusText.setText("车主认证中");
			buyerCertStatusText.setTextColor(getResources().getColor(R.color.ziti_yellow_line));
			buyerCertifyText.setVisibility(View.GONE);
		}else if(user.getOwnerCertStatus()==0){
			buyerHeadLayout.setBackgroundResource(R.drawable.weirenzheng);
			if(isSelf){
				buyerCertifyText.setVisibility(View.VISIBLE);
				buyerCertStatusText.setVisibility(View.GONE);
				buyerCertifyText.setOnClickListener(new BuyerCertifyClickListener(this));
			}else{
				buyerCertStatusText.setVisibility(View.VISIBLE);
				buyerCertStatusText.setText("车主未认证");
				buyerCertStatusText.setTextColor(getResources().getColor(R.color.bule_inapp_shallow_focus));
				buyerCertifyText.setVisibility(View.GONE);
			}
		}
		
		if(user.getOwnedCars()!=null){
			buyerBrandsLayout.removeAllViews();
			// 循环设置车系
			List<CarItem> brands = user.getOwnedCars();
			
			for (int i = 0; i < brands.size(); i++) {
				// Each owned car is looked up by brand id to get its logo, and one small image row
				// is inflated per car.
				CarBrand carBrand = CarBrandUtils.getBrand(context, brands.get(i).getBrandId());
				View view = inflater.inflate(R.layout.activity_car_brand_imagview, null);
				ImageView image = (ImageView) view.findViewById(R.id.activity_car_brand_image);
				ImageLoader.loadImage(context, carBrand.getLogo(),image, false, 0, null);
				buyerBrandsLayout.addView(view);
			}
		}
		buyerEnergyText.setText(user.getEnergy()>0?(user.getEnergy()+""):"");
		buyerLocationText.setText(user.getLocation());
		buyerPhoneText.setText(user.getPhone());
		

		
		// The names are joined with "|" and no trailing separator, e.g. A, B, C become "A|B|C"; an
		// empty or null list gives "".
		List<CarItem> brands = user.getOwnedCars();
		String text="";
		for (int i = 0; brands != null && i < brands.size(); i++) {
			if(i==brands.size()-1){
				text+=brands.get(i).getName();
			}else{
				text+=brands.get(i).getName()+"|";
			}
		}
		// The joined names go through CommonUtil.formatBrandText before display.
		buyerBrandText.setText(CommonUtil.formatBrandText(context, text));
		
		// Favorite cars are joined the same way, for example A and B become "A|B".
		List<CarItem> loves = user.getFavoriteCars();
		String love="";
		for (int i = 0; i < loves.size(); i++) {
			if(i==loves.size()-1){
				love+=loves.get(i).getName();
			}else{
				love+=loves.get(i).getName()+"|";
			}
		}
		buyerLoveText.setText(CommonUtil.formatBrandText(context, love));
	}

	private void initBuyerDetail(){
		buyerBirthdayText = (TextView) findViewById(R.id.activity_my_info_buyer_detailed_brithdat);
		buyerDriverText = (TextView) findViewById(R.id.activity_my_info_buyer_detailed_driver);
		buyerIndustryText = (TextView) findViewById(R.id.activity_my_info_buyer_detailed_industry);
		buyerCompanyText = (TextView) findViewById(R.id.activity_my_info_buyer_detailed_company);
		buyerPositionText = (TextView) findViewById(R.id.activity_my_info_buyer_detailed_position);
		buyerDriverImage = (ImageView) findViewById(R.id.activity_my_info_buyer_detailed_driver_image);
		buyerCompanyLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_detailed_company_layout);
		buyerPositionLayout = (LinearLayout) findViewById(R.id.activity_my_info_buyer_detailed_position_layout);
		
		// For others, company and position stay hidden here and are shown in showBuyerDetail only
		// for relation 1; the owner always sees them.
		if(!isSelf){
			buyerBirthdayText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			buyerDriverText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			buyerIndustryText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			buyerCompanyText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			buyerPositionText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
		}else{
			buyerCompanyLayout.setVisibility(View.VISIBLE);
			buyerPositionLayout.setVisibility(View.VISIBLE);
		}
		
	}

	private void showBuyerDetail(){
		if(!isSelf){
			if(user.getRelation()==1){
				buyerCompanyLayout.setVisibility(View.VISIBLE);
				buyerPositionLayout.setVisibility(View.VISIBLE);
			}
		}
		
			
		// A birthday of 0 or less shows as empty, so the hint for other users appears instead.
		buyerBirthdayText.setText(user.getBirthday()>0?CommonUtil.formatDate(user.getBirthday()):"");;
		// Driver certification 2, 1 and 0 map to certified, in review and unauthorized; any other
		// value leaves the previous text.
		if(user.getDriverCertStatus()==2){
			buyerDriverText.setText(getString(R.string.certified));
		}else if(user.getDriverCertStatus()==1){
			buyerDriverText.setText(getString(R.string.inthereview));
		}else if(user.getDriverCertStatus()==0){
			buyerDriverText.setText(getString(R.string.unauthorized));
		}
		buyerIndustryText.setText(CarBrandUtils.getIndustryName(context, user.getIndustry()));;
		buyerCompanyText.setText(user.getCompany()+"");
		buyerPositionText.setText(user.getPosition()+"");
		
	}
	
	/**
	 * Only binds views. Unlike the buyer header, the privacy and share listeners are attached
	 * later in showSellerHead.
	 */
	private void initSellerHead(){
		sellerAvatar = (ImageView) findViewById(R.id.activity_my_info_seller_head_touxiang);
		sellerNameText = (TextView) findViewById(R.id.activity_my_info_seller_head_name);
		sellerVerifiedIcon = (ImageView) findViewById(R.id.activity_my_info_seller_head_vshow);
		sellerBrandsLayout = (LinearLayout) findViewById(R.id.activity_my_info_seller_head_show_brands);
		sellerSexIcon = (ImageView) findViewById(R.id.activity_my_info_seller_head_sexshow);
		sellerEnergyText = (TextView) findViewById(R.id.activity_my_info_seller_head_energyshow);
		sellerPhoneText = (TextView) findViewById(R.id.activity_my_info_seller_head_phone);
		sellerCompanyText = (TextView) findViewById(R.id.activity_my_info_seller_head_company);
		sellerCompanyAddressText = (TextView) findViewById(R.id.activity_my_info_seller_head_company_address);
		sellerBrandText = (TextView) findViewById(R.id.activity_my_info_seller_head_brand);
		sellerArrowIcon = (ImageView) findViewById(R.id.activity_my_info_seller_head_arrow);
		sellerDawdlerIcon = (ImageView) findViewById(R.id.activity_my_info_seller_head_dawdler);
		sellerPrivacyText = (TextView) findViewById(R.id.activity_my_info_seller_head_function_privacy_setting);
		sellerFunctionLine = findViewById(R.id.activity_my_info_seller_head_function_line);
		sellerShareText = (TextView) findViewById(R.id.activity_my_info_seller_head_function_share);
		sellerCertifyText = (TextView) findViewById(R.id.activity_my_info_seller_head_tocertification);
		
		// The seller's location views come from the public-info section, which is why
		// showSellerHead makes that row visible itself.
		sellerLocationLayout = (LinearLayout) findViewById(R.id.activity_my_info_public_suozaidi_layout);
		sellerLocationText = (TextView) findViewById(R.id.activity_my_info_public_suozaidi);
		
		sellerCertStatusText = (TextView) findViewById(R.id.activity_my_info_seller_head_weirenzheng_or_yirenzheng);
		
	}

	/**
	 * 显示卖家界面
	 */
	private void showSellerHead(){
		sellerLocationLayout.setVisibility(View.VISIBLE);
		sellerLocationText.setText(user.getLocation());
		// Unlike the buyer header, this checks for a null avatar before comparing it with "".
		if(user.getAvatar()!=null&&!user.getAvatar().equals("")){
			ImageLoader.loadImage(context, user.getAvatar(), sellerAvatar, true,50, null);
			sellerAvatar.setOnClickListener(new SellerAvatarClickListener(this));
		}else{
			sellerAvatar.setImageResource(R.drawable.icon_message_user_def);
		}
		
		if(user.getName().equals("")&&!user.reminded&&!isSelf){
			sellerDawdlerIcon.setVisibility(View.VISIBLE);
			sellerDawdlerIcon.setOnClickListener(new SellerRemindClickListener(this));
		}else{
			sellerDawdlerIcon.setVisibility(View.GONE);
		}
		
		sellerNameText.setText(user.getName().trim().equals("")?(isSelf?"待完善":"懒人"):user.getName());
		
		if(user.getSex()==0){
			sellerSexIcon.setVisibility(View.VISIBLE);
			sellerSexIcon.setImageResource(R.drawable.my_icon_show_women);
		}else if(user.getSex()==1){
			sellerSexIcon.setVisibility(View.VISIBLE);
			sellerSexIcon.setImageResource(R.drawable.my_icon_show_man);
		}else{
			sellerSexIcon.setVisibility(View.GONE);
		}
		
		if(user.getVipStatus()==1){
			sellerVerifiedIcon.setBackgroundResource(R.drawable.my_icon_showv_bg_yellow);
			sellerVerifiedIcon.setImageResource(R.drawable.my_icon_showv_text);
		}
		// Seller status 2 is certified, 0 is uncertified (certify action for the owner, notice for
		// others), and both 1 and 3 show "汽销员认证中".
		if(user.getSellerCertStatus()==2){
			sellerHeadLayout.setBackgroundResource(R.drawable.my_info_sale_show);
			sellerArrowIcon.setVisibility(View.GONE);
			sellerCertStatusText.setVisibility(View.GONE);
		}else if(user.getSellerCertStatus()==0){
			sellerHeadLayout.setBackgroundResource(R.drawable.weirenzheng);
			if(isSelf){
				sellerCertStatusText.setVisibility(View.GONE);
				sellerCertifyText.setVisibility(View.VISIBLE);
				sellerCertifyText.setOnClickListener(new SellerCertifyClickListener(this));
			}else{
				sellerCertStatusText.setVisibility(View.VISIBLE);
				sellerCertStatusText.setText("汽销员未认证");
				sellerCertStatusText.setTextColor(getResources().getColor(R.color.bule_inapp_shallow_focus));
				sellerCertifyText.setVisibility(View.GONE);
			}
			
		}else if(user.getSellerCertStatus()==1||user.getSellerCertStatus()==3){
			sellerHeadLayout.setBackgroundResource(R.drawable.renzhengzhong);
			sellerCertStatusText.setVisibility(View.VISIBLE);
			sellerCertStatusText.setText("汽销员认证中");
			sellerCertStatusText.setTextColor(getResources().getColor(R.color.renzhengzhong_text));
			sellerCertifyText.setVisibility(View.GONE);
		}
		
		// Stays "" when there are no seller brands; otherwise it is built in the same loop as the
		// logos, for example X and Y become "X|Y".
		String seller = "";
		if(user.getSellerBrands()!=null){
			sellerBrandsLayout.removeAllViews();
			// 循环设置车系
			List<CarBrand> brands = user.getSellerBrands();
			
			for (int i = 0; i < brands.size(); i++) {
				CarBrand carBrand = CarBrandUtils.getBrand(context, brands.get(i).getBrandId());
				View view = inflater.inflate(R.layout.activity_car_brand_imagview, null);
				ImageView image = (ImageView) view.findViewById(R.id.activity_car_brand_image);
				ImageLoader.loadImage(context, carBrand.getLogo(), image, false, 0, null);
				sellerBrandsLayout.addView(view);
				
				if(i==brands.size()-1){
					seller = seller+brands.get(i).getName();
				}else{
					seller = seller+brands.get(i).getName()+"|";
				}
			}
		}
		sellerBrandText.setText(CommonUtil.formatBrandText(context, seller));
		sellerEnergyText.setText(user.getEnergy()>0?user.getEnergy()+"":"");
		sellerCompanyText.setText(user.getCompany());
		sellerPhoneText.setText(user.getPhone());
		sellerCompanyAddressText.setText(user.getCompanyAddress());
		sellerBrandText.setText(CommonUtil.formatBrandText(context, seller));
		
		// The owner gets the privacy listener; for others the action and its divider turn
		// INVISIBLE.
		if(isSelf){
			sellerPrivacyText.setOnClickListener(new SellerPrivacyClickListener(this));
		}else{
			sellerPrivacyText.setVisibility(View.INVISIBLE);
			sellerFunctionLine.setVisibility(View.INVISIBLE);
		}
		
		sellerShareText.setOnClickListener(new SellerShareClickListener(this));
	}

	private void initPublicInfo(){
		qqText = (TextView) findViewById(R.id.activity_my_info_public_qq);
		weixinText = (TextView) findViewById(R.id.activity_my_info_public_weixin);
		mailText = (TextView) findViewById(R.id.activity_my_info_public_mail);
		schoolText = (TextView) findViewById(R.id.activity_my_info_public_school);
		homeText = (TextView) findViewById(R.id.activity_my_info_public_home);
		timeText = (TextView) findViewById(R.id.activity_my_info_public_time);
		birthText = (TextView) findViewById(R.id.activity_my_info_public_birth);
		
		birthLayout = (LinearLayout) findViewById(R.id.activity_my_info_public_birth_layout);
		qqLayout = (LinearLayout) findViewById(R.id.activity_my_info_public_qq_layout);
		weixinLayout = (LinearLayout) findViewById(R.id.activity_my_info_public_weixin_layout);
		youxianLayout = (LinearLayout) findViewById(R.id.activity_my_info_public_youxian_layout);
		
		// For others as sellers, all four rows are visible; for others as buyers, QQ, WeChat and
		// the youxian row appear only at relation 1, and birth never does. The owner always sees
		// those three, and sees birth only as a seller.
		if(!isSelf){
			qqText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			weixinText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			mailText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			schoolText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			homeText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			timeText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			birthText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			
			if(user.getRole().equals("seller")){
				birthLayout.setVisibility(View.VISIBLE);
				qqLayout.setVisibility(View.VISIBLE);
				weixinLayout.setVisibility(View.VISIBLE);
				youxianLayout.setVisibility(View.VISIBLE);
			}else{
				if(user.getRelation()==1){
					qqLayout.setVisibility(View.VISIBLE);
					weixinLayout.setVisibility(View.VISIBLE);
					youxianLayout.setVisibility(View.VISIBLE);
				}
			}
				
				
		}else{
			qqLayout.setVisibility(View.VISIBLE);
			weixinLayout.setVisibility(View.VISIBLE);
			youxianLayout.setVisibility(View.VISIBLE);
			if(user.getRole().equals("seller")){
				birthLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press, with repeat count 0, finishes through finishWithResult; returning
		// false there skips the default back handling, and held-key repeats fall through to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishWithResult();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	final void finishWithResult(){
		Intent intent = new Intent();
		// The result intent carries no extras; the caller learns only whether the profile changed.
		if(resultChanged){
			this.setResult(Activity.RESULT_OK, intent);
		}else{
			this.setResult(Activity.RESULT_CANCELED, intent);
		}
		dofinish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request code 0 is the only one handled: the profile is re-read from the session,
				// marked as changed and redrawn in place.
				case 0:
					user = UserSession.getUser(context);
					resultChanged = true;
					showUserInfo();
					break;
			}
		}
	}
	
	/**
	 * Called only for buyers; the phone row is always shown to the owner, and to others only at
	 * relation 1.
	 */
	private void initPhone(){
		sellerPhoneLabelText = (TextView) findViewById(R.id.activity_my_info_seller_phone);
		phoneLayout = (LinearLayout) findViewById(R.id.activity_my_info_public_phonelayout);
		
		if(!isSelf){
			sellerPhoneLabelText.setHint(getString(R.string.my_page_my_message_muyoutianxie));
			if(user.getRelation()==1){
				phoneLayout.setVisibility(View.VISIBLE);
			}
		}else{
			phoneLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void showPhone(){
		sellerPhoneLabelText.setText(user.getPhone());
	}
	
	/**
	 * The profile every init and show method reads. It is set in onCreate on the self path and
	 * again after an edit returns, and it must be non-null before any init method runs.
	 */
	UserInfo user;

	/**
	 * 更新新手任务状态
	 */
	public void updateTaskStatus(boolean b){
		
		//发送token
		BeanPutTaskStatus bean = new BeanPutTaskStatus();
		bean.setActionName("/mine/task/novice");
		
		// 第5位任务标记为已完成
		char [] taskMarks =TaskMarkHelper.getTaskMark(context).toCharArray();		
		// Needs a mark string of at least five characters, or this index throws; for example
		// "00000" becomes "00001".
		taskMarks[4] = '1';
		bean.setTask_mark(String.valueOf(taskMarks));
		
		String token = UserSession.getToken(context);
		bean.setToken(token);
		// Sent with method code 2; TaskStatusCallback gets the flag b passed to this method.
		ApiClient.requestWithMethod(bean, 2, new TaskStatusCallback(this, b), context);
	}
}
