package com.sydenex.youche.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.sydenex.youche.R;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.util.AppPrefs;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.huanxin.notification.HuanxinManager;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanGetMineCircleNew;
import com.sydenex.youche.network.databean.BeanUpContacts;
import com.sydenex.youche.push.PushCounter;
import com.sydenex.youche.push.PushHelper;
import com.sydenex.youche.ui.attention.AttentionMainFragment;
import com.sydenex.youche.ui.autocircle.AutoCircleUtil;
import com.sydenex.youche.ui.autocircle.v2.AnswerParticularsActivtiyV2;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.ui.autocircle.v2.WenDaMainFragmentV2;
import com.sydenex.youche.ui.found.FoundFragment;
import com.sydenex.youche.ui.information.InformationMainFragment;
import com.sydenex.youche.ui.message.MessageBacklogActivity;
import com.sydenex.youche.ui.message.MessageFragment;
import com.sydenex.youche.ui.my.MyFragmentV2;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.CommentPanel;
import com.sydenex.youche.view.util.LoadingHandler;
import com.sydenex.youche.view.util.ReplyCallback;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.List;

public class HomeActivityV2 extends AbstractActivity {

	public HomeActivityV2() {
		LogUtil.logInfo("进入主页页面");
	}
	
	/**
	 * 问答/关注：车圈标签下显示哪一页，inSetGzFragment() 之后显示关注页
	 */
	boolean gzFragment=false;

	void inSetGzFragment(){
		gzFragment=true;
		// 当前就在车圈标签时直接换成关注页
		if(currentTab==2){
			currentTab=-1;
			fragmentViewChanges(2);
		}
	}
	
	public void showReply(int type,AnswerV2DTO item,ReplyCallback replyListener,CarDetail comment){
		
		replyPanel.setReplyMode(type);
		replyPanel.setAnswer(item);
		replyPanel.setReplyTarget(comment);
		
		replyPanel.setCallback(new ReplyCallbackWrapper(this,replyListener));
		showReplyLayout();
		
	}
	
	
	void loginhx(final String name){
		
		hxloginIn=true;
		
		EMChatManager.getInstance().login(name, name, new HuanxinLoginListener(this, name));
		
		
	}
	
	
	
	
	
	private FoundFragment foundFragment;
	
	
	private InformationMainFragment informationFragment;
	
	
	
	 LoadingHandler myHandle;
	 Context mContext;
	 private FragmentManager fragmentManager;
	 private CommentPanel replyPanel;
	 private FrameLayout contentFrame;
	WenDaMainFragmentV2 wenDaFragment;
	AttentionMainFragment attentionFragment;
	 MessageFragment messageFragment;
	
	MyFragmentV2 myFragment;
	
	 TextView autocircleMenu;
	 TextView messageMenu;
	 TextView foundMenu;
	
	TextView myMenu;
	TextView wealthMenu;
	TextView wendaSub,attentionSub;
	
	 private LinearLayout replyLayout,menuLayout;
	
	
	private InputMethodManager inputMethodManager;
	
	 private RelativeLayout autocircleLayout;
	 private RelativeLayout messageLayout;
	 private RelativeLayout foundLayout;
	 private RelativeLayout myLayout;
	 private RelativeLayout wealthLayout;
	 View menu_found_layout,menu_attention;
	 private LinearLayout subLayout;

	 // 首次引导：关注页（买家/卖家）与"我的"页的遮罩
	 View activity_buyer_attention_guide_fl,activity_seller_attention_guide_fl;
	 View v2_fragment_my_main_layout_yd1,v2_fragment_my_main_layout_yd2;
	 View buyer_animation_iv_1,buyer_animation_iv_2,buyer_animation_iv_3,buyer_animation_iv_4,buyer_animation_iv_5;
	 View buyer_animation_tv_1,buyer_animation_tv_2,buyer_animation_tv_3,buyer_animation_tv_4,buyer_animation_tv_5;
	 View seller_animation_iv_1,seller_animation_iv_2,seller_animation_iv_3,seller_animation_iv_4,seller_animation_iv_5;
	 View seller_animation_tv_1,seller_animation_tv_2,seller_animation_tv_3,seller_animation_tv_4,seller_animation_tv_5;
	 View buyer_click,seller_click;
	 int Animation_TempIndex=1;
	 Runnable runnable_GuideAnimation=new GuideAnimationRunnable(this);
	 PromptDialog dialog;
	
	 private ImageView autocircleTag;
	 private ImageView foundTag;
	 private ImageView myTag;
	private TextView autocircleBadge;
	private TextView messageBadge;
	
	private TextView foundText;
	 private TextView myText;
	
	private int currentTab=-1;
	 private boolean needRefresh=false;
	
	 final void submitContacts(int type,String newName,String newNumber){
		 
		 BeanUpContacts bean=new BeanUpContacts();
		 
		 if(type==0){
			 AppPrefs.setUpContactCount(1, mContext);
			 bean.setIs_contact("0");
		 }else{
			  if(newNumber.equals("")){
				  LogUtil.logInfoTagged("上传通讯录", "没有更新");
				  return;
			  }else{
				  bean.setIs_contact("1");
				  bean.setNew_c(newNumber);
				  bean.setNew_n(newName);
			  }
		 }
		 
		 
		 bean.setActionName("/mine/contacts");
		 bean.setToken(UserPrefsHelper.getLastToken(mContext));
		 
		 
		 
		 ApiRequests.sendRequest(bean, 1, new StatusListener(this), mContext);
	 }
	
	 private void hideFragments(FragmentTransaction transaction) {
		 if (wenDaFragment != null) {
			 transaction.hide(wenDaFragment);
			
		}
		 if (attentionFragment != null) {
			 transaction.hide(attentionFragment);
			
		}
		
		 if (messageFragment != null) {
			 transaction.hide(messageFragment);
		
		}
		
		 if (informationFragment != null) {

				transaction.hide(informationFragment);
			
		 }
		 
		 if (foundFragment != null) {

				transaction.hide(foundFragment );
			
		 }
		 
		 if (myFragment != null) {
			 transaction.hide(myFragment);
		
		 }

	}
	
	 
	 void getLoction(Product info){
		 if(!UserPrefsHelper.getLoginInfo(mContext).getRole().equals("buyer")&&info.getQuality()==2){
			 
			 LocationHelper lh= new LocationHelper(mContext, new LocationCallback(this));
			 
			 lh.startLocation();
			 
		 }
		 
	 }
	
	 
	 
	 void setNetWorkInfo(boolean netWorkState){
		 
		 if(informationFragment!=null){
			 if(netWorkState){
				 informationFragment.hideNoNetWorkPage();
			 }else{
				 informationFragment.showNoNetWorkPage();
			 }
		 }
		 
	 }
	 
	 
	 
	 /**
	  * 关注页首次打开时的引导动画（买家1-6，卖家7-12）
	  */
	 private void showAttentionGuide(){
		 if(UserPrefsHelper.getLoginInfo(mContext).getRole().equals("seller")){
			 if(!UserPrefsHelper.isSellerAttentionSeen(mContext)){
				 activity_seller_attention_guide_fl.setVisibility(View.VISIBLE);
				 Animation_TempIndex=7;
				 myHandle.post(runnable_GuideAnimation);
			 }
		 }else if(!UserPrefsHelper.isBuyerAttentionSeen(mContext)){
			 activity_buyer_attention_guide_fl.setVisibility(View.VISIBLE);
			 Animation_TempIndex=1;
			 myHandle.post(runnable_GuideAnimation);
		 }
	 }
	 
	 public void showChehangyingdao(){
		 if(!UserPrefsHelper.isChehangSeen(mContext)){
			 v2_fragment_my_main_layout_yd1.setVisibility(View.VISIBLE);
		 }
	 }
	 
	 final void fragmentViewChanges(int position){
			
			
			
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			
			
			if(position!=currentTab){
				hideFragments(transaction);
				subLayout.setVisibility(View.GONE);
			}
			switch (position) {

			case 1:
				if(position!=currentTab){
					if (foundFragment == null) {
						foundFragment = new FoundFragment();
						transaction.add(R.id.activity_home_content_frame,
							foundFragment);
					} else {
						transaction.show(foundFragment);
						
					}
					
				}
				
				
				
				break;

			case 2:
				subLayout.setVisibility(View.VISIBLE);
				if(position!=currentTab){
					if(gzFragment){
						attentionSub.setTextColor(getResources().getColor(R.color.meun_text_pressed));
						wendaSub.setTextColor(getResources().getColor(R.color.meun_text));
						if (attentionFragment == null) {
							attentionFragment = new AttentionMainFragment();
							transaction.add(R.id.activity_home_content_frame,
								attentionFragment);
						} else {
							transaction.show(attentionFragment);
						}
						showAttentionGuide();
					}else{
						wendaSub.setTextColor(getResources().getColor(R.color.meun_text_pressed));
						attentionSub.setTextColor(getResources().getColor(R.color.meun_text));
						if (wenDaFragment == null) {
							wenDaFragment = new WenDaMainFragmentV2();
							updateAutoBadge();
							transaction.add(R.id.activity_home_content_frame,
								wenDaFragment);
						} else {
							transaction.show(wenDaFragment);
						}
					}
					hideAutoBadge();
				}
				
				
				
				break;

			case 3:
				if(position!=currentTab){
					if (messageFragment == null) {
						messageFragment = new MessageFragment();
						
						transaction.add(R.id.activity_home_content_frame,
							messageFragment);
					} else {
						transaction.show(messageFragment);
						
						messageFragment.refresh();
					}
					
				}
				
				
				break;

			case 4:
				if(position!=currentTab){
					if (myFragment == null) {
						myFragment = new MyFragmentV2();
						
						transaction.add(R.id.activity_home_content_frame,
							myFragment);
					} else {
						transaction.show(myFragment);
						
						myFragment.refreshUserData();
						
					}
				}
				
			
				
				break;
				
			case 5:
				if(position!=currentTab){
					if (informationFragment == null) {
						informationFragment = new InformationMainFragment();
						
						transaction.add(R.id.activity_home_content_frame,
							informationFragment);
					} else {
						transaction.show(informationFragment);
						
					}
					
				}
				break;

			default:
				break;
			}

			transaction.commit();
		
			
			currentTab=position;
		}
	 
	 
	 
	 private void registerNetListener(){
		 
		 final NetChangeHandler netChangeHandler=new NetChangeHandler(this);
		 netReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				netChangeHandler.onNetChange(UserPrefsHelper.isNetworkAvailable(mContext));
			}
		 };
		 registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		 
	 }
	
	
	 private void loadUser(){
		 if(LoginGuard.isLoggedIn(mContext)){
			 
			 
			 Product info = UserPrefsHelper.getDetailInfo(mContext);
			 
			 if(info==null){
				 
				 fetchUserInfo(true);
			 }else{
				 getLoction(info);
			 }
			 
		 }
	 }
	 
	 
	  final void fetchUserInfo(boolean showGuide){
		 
		 Bean bean=new Bean();
		  
		  bean.setToken(UserPrefsHelper.getLastToken(mContext));
		  bean.setActionName("/user/info");
		  ApiRequests.sendRegixRequest(bean, new UserInfoListener(this, showGuide),mContext);
	 }
	 
	 
	  /**
	   * 本地还没有邀请码时向服务器要一次
	   */
	  private void getInviteNumber(){
		  if(PrefsHelper.getInviteNumber(mContext).equals("")){
			  Bean bean=new Bean();
			  bean.setActionName("/user/invite/");
			  bean.setToken(UserPrefsHelper.getLastToken(mContext));
			  ApiRequests.sendRegixRequest(bean, new InviteCodeListener(this), mContext);
		  }
	  }
	 
	 
	 
	 
	 
	 
	  private void findViews(){
		
		
		contentFrame=(FrameLayout)findViewById(R.id.activity_home_content_frame);
		
		
		
		autocircleMenu=(TextView)findViewById(R.id.activity_home_menu_autocircle);
		messageMenu=(TextView)findViewById(R.id.activity_home_menu_message);
		foundMenu=(TextView)findViewById(R.id.activity_home_menu_found);
		myMenu=(TextView)findViewById(R.id.activity_home_menu_my);
		wealthMenu=(TextView)findViewById(R.id.activity_home_menu_wealth);
		
		autocircleLayout=(RelativeLayout)findViewById(R.id.main_tab_attention);
		
		
		messageLayout=(RelativeLayout)findViewById(R.id.main_tab_msg);
		foundLayout=(RelativeLayout)findViewById(R.id.main_tab_found);
		myLayout=(RelativeLayout)findViewById(R.id.main_tab_my);
		wealthLayout=(RelativeLayout)findViewById(R.id.main_tab_wealth);
		menu_found_layout=foundLayout;
		menu_attention=autocircleLayout;
		
		autocircleLayout.setOnClickListener(meun_cilck);
		messageLayout.setOnClickListener(meun_cilck);
		myLayout.setOnClickListener(meun_cilck);
		foundLayout.setOnClickListener(meun_cilck);
		wealthLayout.setOnClickListener(meun_cilck);
		
		subLayout=(LinearLayout)findViewById(R.id.activity_home_sublayout);
		wendaSub=(TextView)findViewById(R.id.activity_home_sub_wenda);
		attentionSub=(TextView)findViewById(R.id.activity_home_sub_attention);
		wendaSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(gzFragment){
					gzFragment=false;
					currentTab=-1;
					fragmentViewChanges(2);
				}
			}
		});
		attentionSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inSetGzFragment();
			}
		});
		
		activity_buyer_attention_guide_fl=findViewById(R.id.activity_buyer_attention_guide_fl);
		activity_seller_attention_guide_fl=findViewById(R.id.activity_seller_attention_guide_fl);
		activity_buyer_attention_guide_fl.setOnClickListener(new BuyerAttentionDismissClick(this));
		activity_seller_attention_guide_fl.setOnClickListener(new SellerAttentionDismissClick(this));
		buyer_animation_iv_1=findViewById(R.id.buyer_animation_iv_1);
		buyer_animation_iv_2=findViewById(R.id.buyer_animation_iv_2);
		buyer_animation_iv_3=findViewById(R.id.buyer_animation_iv_3);
		buyer_animation_iv_4=findViewById(R.id.buyer_animation_iv_4);
		buyer_animation_iv_5=findViewById(R.id.buyer_animation_iv_5);
		buyer_animation_tv_1=findViewById(R.id.buyer_animation_tv_1);
		buyer_animation_tv_2=findViewById(R.id.buyer_animation_tv_2);
		buyer_animation_tv_3=findViewById(R.id.buyer_animation_tv_3);
		buyer_animation_tv_4=findViewById(R.id.buyer_animation_tv_4);
		buyer_animation_tv_5=findViewById(R.id.buyer_animation_tv_5);
		buyer_click=findViewById(R.id.buyer_click);
		buyer_click.setOnClickListener(new BuyerAttentionSeenClick(this));
		seller_animation_iv_1=findViewById(R.id.seller_animation_iv_1);
		seller_animation_iv_2=findViewById(R.id.seller_animation_iv_2);
		seller_animation_iv_3=findViewById(R.id.seller_animation_iv_3);
		seller_animation_iv_4=findViewById(R.id.seller_animation_iv_4);
		seller_animation_iv_5=findViewById(R.id.seller_animation_iv_5);
		seller_animation_tv_1=findViewById(R.id.seller_animation_tv_1);
		seller_animation_tv_2=findViewById(R.id.seller_animation_tv_2);
		seller_animation_tv_3=findViewById(R.id.seller_animation_tv_3);
		seller_animation_tv_4=findViewById(R.id.seller_animation_tv_4);
		seller_animation_tv_5=findViewById(R.id.seller_animation_tv_5);
		seller_click=findViewById(R.id.seller_click);
		seller_click.setOnClickListener(new SellerAttentionSeenClick(this));
		v2_fragment_my_main_layout_yd1=findViewById(R.id.v2_fragment_my_main_layout_yd1);
		v2_fragment_my_main_layout_yd2=findViewById(R.id.v2_fragment_my_main_layout_yd2);
		v2_fragment_my_main_layout_yd1.setOnClickListener(new GuideNextClick(this));
		v2_fragment_my_main_layout_yd2.setOnClickListener(new ChehangSeenClick(this));
		
		autocircleTag=(ImageView)findViewById(R.id.activity_home_menu_autocircle_tag);
		
		
		
		
		
		foundTag=(ImageView)findViewById(R.id.activity_home_menu_found_tag);
		myTag=(ImageView)findViewById(R.id.activity_home_menu_my_tag);
		
		autocircleBadge=(TextView)findViewById(R.id.activity_home_menu_autocircle_text);
		messageBadge=(TextView)findViewById(R.id.activity_home_menu_message_text);
	
		
		foundText=(TextView)findViewById(R.id.activity_home_menu_found_text);
		myText=(TextView)findViewById(R.id.activity_home_menu_my_text);
		
		
		
		
		
		foundMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_carmarket_default), null, null);
		foundMenu.setText("车市");
	}
	 
	 
	void getTagInfo(){
		  
		  
		  
		  if(UserPrefsHelper.getLoginInfo(mContext)==null){
			  return;
		  }
		  
		  BeanGetMineCircleNew bean=new BeanGetMineCircleNew();
		  bean.setActionName("/mine/circle/new");
		  
		  
		  bean.setAid(UserPrefsHelper.getDynamicLastId(mContext, 2) );
		  bean.setQid(UserPrefsHelper.getDynamicLastId(mContext, 0));
		  bean.setRid(UserPrefsHelper.getDynamicLastId(mContext, 1));
		  
		  bean.setToken(UserPrefsHelper.getLastToken(mContext));
		  
		  
		  
		  if(UserPrefsHelper.getLoginInfo(mContext).getRole().equals("seller")){
			  
			  Product mine=UserPrefsHelper.getDetailInfo(mContext);
			  
			  if(mine!=null&&mine.getQuality()==2){
				  
				  List<BrandInfo> brands = mine.getVariants();
				  
				  int brandId=-1;
				  if(brands.size()>0){
					  brandId=Integer.parseInt(brands.get(0).getId());
				  }
				  
				  bean.setClan_bid(brandId+"");
				  bean.setClan_cid(UserPrefsHelper.getLastLocationId(mContext)+"");
				  
				  bean.setClan_city_mid(UserPrefsHelper.getDynamicLastId(mContext,5));
				  bean.setClan_brand_mid(UserPrefsHelper.getDynamicLastId(mContext, 6));
			  }
			  
			  
			  
		  }
		  
		  ApiRequests.sendRegixRequest(bean, new NotificationCountListener(this),mContext);
		  
		 
	  }
	  
	  
	  
	 
	 

	final void resetMenuStyle(){
		autocircleMenu.setTextColor(this.getResources().getColor(R.color.meun_text));
		messageMenu.setTextColor(this.getResources().getColor(R.color.meun_text));
		myMenu.setTextColor(this.getResources().getColor(R.color.meun_text));
		foundMenu.setTextColor(this.getResources().getColor(R.color.meun_text));
		
		autocircleMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_circle_default), null, null);
		messageMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_message_default), null, null);
		myMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_my_default), null, null);
		foundMenu.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.home_menu_carmarket_default), null, null);
		wealthMenu.setTextColor(this.getResources().getColor(R.color.meun_text));
		wealthMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_found_default), null, null);
	}

	

	private void initReplyPanel(){
		
		replyLayout=(LinearLayout)findViewById(R.id.activity_home_replylayout);
		menuLayout=(LinearLayout)findViewById(R.id.activity_home_meunlayout);
		contentFrame.setOnTouchListener(new ReplayLayoutTouchListener(this));
		
		
		replyPanel=new CommentPanel(mContext, replyLayout);
		
		
		}

		 Thread thread;
	private void initPush(){
		if(PushHelper.isBound(mContext)){
			
			
			submitPushToken();
			
			
		}else{
			PushManager.startWork(getApplicationContext(), 0, 
					PushHelper.readMetaData(this, "api_key"));
		}
	}
	
	
	
	 final void submitPushToken(){
		 
		 
		 
		 if(LoginGuard.isLoggedIn(mContext)&&!UserPrefsHelper.isPushEnabled(mContext)){
			 
			 Product mine = UserPrefsHelper.getDetailInfo(mContext);
			 
			 if(mine!=null){
				 MainUtil.submitBindPush(mContext);
			 }
		 
			 
		 }
		 
	 }
	
	
	
	public View.OnClickListener meun_cilck=new TabClickListener(this);
	
	final void resetView(int position){
			
			switch (position) {
			case 2:
				
				
				resetMenuStyle();
				autocircleMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				
				autocircleMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_circle_press), null, null);
				
				
				
				
				
				
				break;
				
			case 3:
				
				
				resetMenuStyle();
				messageMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				messageMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_message_press) ,null, null);

				
				break;
			case 4:
				
				
				resetMenuStyle();
				myMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				myMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_my_press), null, null);

				
				
				break;
				
				
			case 1:
				
				resetMenuStyle();
				foundMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				foundMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_carmarket_press), null, null);

				
				
				break;
				
			case 5:
				
				resetMenuStyle();
				wealthMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				wealthMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_found_press), null, null);
				
				break;
				
			default:
				break;
			}
			
			
	}
	 
	
	
	   
	 
	
	public void updateAutoBadge(){
		
		
		if(PushCounter.getCount(mContext, 0)>0){
			
			autocircleBadge.setVisibility(View.VISIBLE);
			
			int number=PushCounter.getCount(mContext, 0);
			
			
			autocircleBadge.setText(number<100?number+"":"99+");
			
			
		}else{
			autocircleBadge.setVisibility(View.GONE);
		}
		
	}
	
	 

	
	
	
	
	
	
	

	final void initEasemoa(){
		// 连接监听已由 ImManager.init 注册
		EMChat.getInstance().setAppInited();
	}
	
	
	 
	
	
	private int countUnread(){
		int count=0;
		
		
		String[] chats = UserPrefsHelper.getFriendArray(mContext);
		
		if(chats==null||chats.length<=0){
			return 0+UserPrefsHelper.getBacklogNumber(mContext);
		}
		
		for (int i = 0; i < chats.length; i++) {
			 String chatName = chats[i].replace("@group@", "");
			
			 
			 if(!chatName.equals("")){
				 
				 EMConversation contact = EMChatManager.getInstance().getConversation(chatName);
				  
				  count=contact.getUnreadMsgCount()+count;
			 }
		}
		return count+UserPrefsHelper.getBacklogNumber(mContext);
	}

	  
	
	
	
	public void setMessageBadge(int number){
		if(number>0){
			messageBadge.setVisibility(View.VISIBLE);
	
			if(number>99){
				messageBadge.setText("99+");
			}else{
				messageBadge.setText(number+"");
			}
			
		}else{
			messageBadge.setVisibility(View.GONE);
		}
		
		
		
	}
	
	public void hideAutoBadge() {
		
		autocircleTag.setVisibility(View.GONE);

	}
	
	
	
	
	private void checkVersion(){
		Bean bean = new Bean();
		bean.setActionName("/sys/version");
		
		
		ApiRequests.sendRegixRequest(bean, new VersionCheckListener(this), mContext);
		
	}
	
	
	
	  
	
	
	public void showReplyLayout(){
		
		
		menuLayout.setVisibility(View.GONE);
		replyLayout.setVisibility(View.VISIBLE);
	}
	

	 public void refreshMessageBadge(){
		 
		 
		
		setMessageBadge(countUnread());
		 
		 
	 }
	
	 
	 boolean hxloginIn=false;
	 
	
	 
	
	 
	 private HomeBroadCastReceiver receiver;
	 
	 
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mContext=this;
		
		myHandle=new LoadingHandler(mContext);
		
		
	
		
		if(bundle!=null&&bundle.getBoolean("account_removed", false)){
			ApplicationController.huanxinManager.logout((EMCallBack) null);
			UserPrefsHelper.saveToken(mContext, "", "");
			
			UserPrefsHelper.saveLoginInfo(mContext, "");
		}
		
		setContentView(R.layout.activity_home_main);
		
		
		
		
		 
		inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		
		
		initPush();
		
		
		
		
		receiver=new HomeBroadCastReceiver(this);
		
		// Android 13 起应用内广播的接收者要声明不导出（targetSdk 34 不声明会抛异常）
		if(Build.VERSION.SDK_INT>=33){
			registerReceiver(receiver, new IntentFilter("com.ddyc.home"), Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(receiver, new IntentFilter("com.ddyc.home"));
		}
		
		
		
		
		fragmentManager=this.getFragmentManager();
		
		
		
		
		
		
		
		
		findViews();
		
		initReplyPanel();
		
		
		meun_cilck.onClick(foundLayout);
		
		
		
		loadUser();
		
		 
		
		
		if(HuanxinManager.getInstance().isLoggedIn()){//读取所有未读记录
			refreshMessageBadge();
		}
		
		
		
		if(!getIntent().hasExtra("to")){
			if(ApplicationController.needCheckVersion){
				ApplicationController.needCheckVersion=false;
				 checkVersion();
			}
			
		}else{
			
			if(LoginGuard.checkLogin(mContext)){
				if(getIntent().getStringExtra("to").equals("chat")){
					
					meun_cilck.onClick(messageLayout);
					
					Intent intent = getIntent();
					intent.setClass(mContext, ChatActivity.class);
					startActivity(intent);
				}else if(getIntent().getStringExtra("to").equals("backlog")){
					
					meun_cilck.onClick(messageLayout);
					Intent intent = getIntent();
					intent.setClass(mContext, MessageBacklogActivity.class);
					startActivity(intent);
				}else if(getIntent().getStringExtra("to").equals("auto")){
					new AutoCircleUtil(mContext)
					.GotoDynamincParticulars(getIntent().getIntExtra("type", 0), getIntent().getLongExtra("mid", -1));
				}else if(getIntent().getStringExtra("to").equals("url")){
					Intent intent = getIntent();
					intent.setClass(mContext, ShowWebViewActivity.class);
					startActivity(intent);
				}
				
			}
			
		}
		
		LogUtil.logDebug("主页_main", "打开获取是否有新动态进程");
		myHandle.removeCallbacks(runnableGetTagInfo);
		
		
		
		if(LoginGuard.isLoggedIn(this)){
			
			if(AppPrefs.getUpContactCount(mContext)==0&&!ApplicationController.contactsAskedUserId.equals(UserPrefsHelper.getLastUserId(mContext))){
				
				
				
				if(dialog!=null){
	    			return ;
	    		}
				
				ApplicationController.contactsAskedUserId=UserPrefsHelper.getLastUserId(mContext);
				
				 
				dialog=new PromptDialog(mContext, new String[]{"选车顾问将访问您的通讯录，仅用于特征码用户匹配识别，不会保存您的通讯录内容。","取消","好的（推荐）"}, new ContactsSubmitClick(this), new ContactsThreadClick(this), false);
				dialog.show();
				
			}else if(AppPrefs.getUpContactCount(mContext)==2){
				
				thread=new Thread(new GetContacts());
				
				thread.start();
				
			}
			myHandle.post(runnableGetTagInfo);
			getInviteNumber();
			
		}
		
		
		if(getIntent().hasExtra("hxlogin")){
			
			
			
			
			loginhx(CommonUtils.md5(UserPrefsHelper.getLastUserId(mContext)+""));
		}
		
		
		registerNetListener();
		
	}

	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		
		
		LogUtil.logDebug("主页_main", "onDestroy");
		
		
		
		
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		if(netReceiver!=null){
			unregisterReceiver(netReceiver);
		}
		
		
		
		
		LogUtil.logDebug("主页_main", "停止获取是否有新动态");
		myHandle.removeCallbacks(runnableGetTagInfo);
		
		
		
		
		 if(thread!=null){
			 thread.interrupt();
		 }
		
		
		
	}
	
	
	  boolean exitPending=false;
	
	Runnable runnableGetTagInfo=new TagRefreshTask(this);
	private BroadcastReceiver netReceiver;
	
	@Override
	public boolean onKeyDown(int kc, KeyEvent ke) {
		boolean result=false;
		
		if(kc==KeyEvent.KEYCODE_BACK&&ke.getRepeatCount()==0){
			
			
			if(currentTab==1){
				
			
				if(foundFragment!=null){
					if(foundFragment.doWebviewBack()){
						return result;
					}
				}
			}
			
			if(exitPending){
				ApplicationController.getActivityManager().finishAll();
				
			}else{
				
				ToastUtil.showToast(mContext, "再按一次返回退出程序", 0);
				exitPending=true;
				myHandle.postDelayed(new ExitResetTask(this), 2000L);
			}
			
			
			return result;
		}
		
		
		
		result=super.onKeyDown(kc, ke);
		
		return result;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.logDebug("主页_main", "onPause");
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(messageFragment!=null){
			messageFragment.refresh();
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		LogUtil.logDebug("主页_main", "onStart");
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	
	
	
	Cursor cursor;

	
	/**
	 * 读取通讯录，只上传上次上传之后新增的号码
	 */
	class GetContacts implements Runnable {
		@Override
		public void run() {
			String oldList = AppPrefs.getContactList(mContext);
			StringBuilder all = new StringBuilder();
			StringBuilder newNames = new StringBuilder();
			StringBuilder newNumbers = new StringBuilder();
			try {
				cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
						null, null, null);
			} catch (SecurityException e) {
				LogUtil.logInfoTagged("上传通讯录", "没有读取通讯录的权限");
				return;
			}
			if (cursor != null) {
				while (cursor.moveToNext() && !Thread.currentThread().isInterrupted()) {
					String name = cursor.getString(0);
					String number = cursor.getString(1) == null ? "" : cursor.getString(1).replace(" ", "").replace("-", "");
					if (number.equals("")) {
						continue;
					}
					all.append(number).append(",");
					if (!("," + oldList).contains("," + number + ",")) {
						newNames.append(newNumbers.length() > 0 ? "," : "").append(name);
						newNumbers.append(newNumbers.length() > 0 ? "," : "").append(number);
					}
				}
				cursor.close();
			}
			AppPrefs.setUpContactCount(2, mContext);
			AppPrefs.setContactList(all.toString(), mContext);
			final String names = newNames.toString();
			final String numbers = newNumbers.toString();
			myHandle.post(new Runnable() {
				@Override
				public void run() {
					submitContacts(1, names, numbers);
				}
			});
		}
	}
	
	
	/**
	 * 发布问答之后回到主页：切到车圈的问答页并把新问答加到列表
	 */
	public void refreshAddDynamicInfo(AnswerV2DTO config){
		gzFragment=false;
		meun_cilck.onClick(autocircleLayout);
		if(config!=null&&WenDaMainFragmentV2.daMainFragment!=null){
			Intent data=new Intent();
			data.putExtra(AnswerParticularsActivtiyV2.Parameter.Value_MsgInfo, config);
			WenDaMainFragmentV2.daMainFragment.onActivityResult(2001, RESULT_OK, data);
		}
	}
	
	
	public void hideReplayLayout(){
		
		menuLayout.setVisibility(View.VISIBLE);
		replyLayout.setVisibility(View.GONE);
		replyPanel.hideExpressionPanel();
		replyPanel.hideKeyboard();
	}
}
