package com.sydenex.youche.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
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
import com.sydenex.youche.db.ContactDao;
import com.sydenex.youche.model.AnonymousPostBean;
import com.sydenex.youche.model.CarAnswer;
import com.sydenex.youche.model.CarAnswerComment;
import com.sydenex.youche.model.CarBrand;
import com.sydenex.youche.model.ConversationInfo;
import com.sydenex.youche.model.UserInfo;
import com.sydenex.youche.util.AppConfig;
import com.sydenex.youche.util.AppLog;
import com.sydenex.youche.util.CommonUtil;
import com.sydenex.youche.util.LocationHelper;
import com.sydenex.youche.util.LoginUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.huanxin.manager.HuanxinManager;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanGetMineCircleNew;
import com.sydenex.youche.network.databean.BeanSumbitPush;
import com.sydenex.youche.network.databean.BeanUpContacts;
import com.sydenex.youche.push.PushCounter;
import com.sydenex.youche.push.PushPrefs;
import com.sydenex.youche.ui.found.CarMarketFragment;
import com.sydenex.youche.ui.found.FoundFragment;
import com.sydenex.youche.ui.autocircle.AutoCircleLauncher;
import com.sydenex.youche.ui.autocircle.CircleFragment;
import com.sydenex.youche.ui.message.MessageBacklogActivity;
import com.sydenex.youche.ui.message.MessageFragment;
import com.sydenex.youche.ui.my.MyFragment;
import com.sydenex.youche.ui.webview.ShowWebViewActivity;
import com.sydenex.youche.view.dialog.ActionSheetDialog;
import com.sydenex.youche.view.util.CommentReplyPanel;
import com.sydenex.youche.view.util.LoadingDialog;
import com.sydenex.youche.view.util.NetBroadcastReceiver;
import com.sydenex.youche.view.util.ReplyListener;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.List;

public class HomeActivity extends AbstractActivity {

	public HomeActivity() {
		AppLog.print("进入主页页面");
	}
	
	public void setCircleType(int type){
		
		
		if(circleFragment!=null){
			circleFragment.setType(type);
		}
		
	}
	
	public void showReply(int type,CarAnswer item,ReplyListener replyListener,CarAnswerComment comment){
		
		replyPanel.setType(type);
		replyPanel.setAnswer(item);
		replyPanel.setComment(comment);
		
		replyPanel.setOnReplyListener(new ReplyCallback(this,replyListener));
		showReplyLayout();
		
	}
	
	
	public void loginChat(final String name){
		
		loggingIn=true;
		
		EMChatManager.getInstance().login(name, name, new ChatLoginCallback(this, name));
		
		
	}
	
	
	
	
	
	private FoundFragment foundFragment;
	
	
	private CarMarketFragment carMarketFragment;
	
	
	
	 LoadingDialog uiHandler;
	 Context context;
	 private FragmentManager fragmentManager;
	 private CommentReplyPanel replyPanel;
	 private FrameLayout contentFrame;
	CircleFragment circleFragment;
	 MessageFragment messageFragment;
	
	MyFragment myFragment;
	
	 TextView autocircleMenu;
	 TextView messageMenu;
	 TextView foundMenu;
	
	TextView myMenu;
	
	 private LinearLayout replyLayout,menuLayout;
	
	
	private InputMethodManager inputMethodManager;
	
	 private RelativeLayout autocircleLayout;
	 private RelativeLayout messageLayout;
	 private RelativeLayout foundLayout;
	 private RelativeLayout myLayout;
	
	 private ImageView autocircleTag;
	 private ImageView foundTag;
	 private ImageView myTag;
	private TextView autocircleBadge;
	private TextView messageBadge;
	
	private TextView foundText;
	 private TextView myText;
	
	private int currentTab=-1;
	 private boolean needRefresh=false;
	
	 final void uploadContacts(int type,String newName,String newNumber){
		 
		 BeanUpContacts bean=new BeanUpContacts();
		 
		 if(type==0){
			 AppConfig.setContactsState(1, context);
			 bean.setIs_contact("0");
		 }else{
			  if(newNumber.equals("")){
				  AppLog.log("上传通讯录", "没有更新");
				  return;
			  }else{
				  bean.setIs_contact("1");
				  bean.setNew_c(newNumber);
				  bean.setNew_n(newName);
			  }
		 }
		 
		 
		 bean.setActionName("/mine/contacts");
		 bean.setToken(UserSession.getToken(context));
		 
		 
		 
		 ApiClient.post(bean, 1, new UploadContactsCallback(this), context);
	 }
	
	 private void hideFragments(FragmentTransaction transaction) {
		 if (circleFragment != null) {
			 transaction.hide(circleFragment);
			
		}
		
		 if (messageFragment != null) {
			 transaction.hide(messageFragment);
		
		}
		
		 if (carMarketFragment != null) {

				transaction.hide(carMarketFragment);
			
		 }
		 
		 if (foundFragment != null) {

				transaction.hide(foundFragment );
			
		 }
		 
		 if (myFragment != null) {
			 transaction.hide(myFragment);
		
		 }

	}
	
	 
	 private void showClanDialog(UserInfo info){
		 if(!info.getRole().equals("buyer")&&info.getClanStatus()==2){
			 
			 LocationHelper lh= new LocationHelper(context, new ClanLocationCallback(this));
			 
			 lh.start();
			 
			 lh.setOnce(true);
		 }
		 
	 }
	
	 ActionSheetDialog noticeDialog;
	 
	 private void refreshCircle(boolean refreshAll){
		 
		 switch (currentTab) {
		case 1:

			if(circleFragment!=null){
				circleFragment.refresh(refreshAll);
			}
		      
			break;

		default:
			break;
		}
		 
		 
		 
	 }
	 
	 
	 final void updateFilters(boolean open, boolean comment, boolean my, boolean recommand,boolean place) {
			
			
			if(autocircleBadge.getVisibility()==View.GONE){
				
				if(place||comment||open||my||recommand){
					autocircleTag.setVisibility(View.VISIBLE);
					needRefresh=true;
				}
				
				
				
			}
		 
					if(circleFragment!=null){
						circleFragment.setNewFlags(open, comment, my, recommand, place);
					}
			
		  
			
		}
	 
	 
	 
	 private void pushUserInfo(UserInfo info){
		 String[] strings = PushPrefs.getPushIds(context);
		 if(strings[0].equals("")||strings[1].equals("")){
			return ;
		 }
		 
		  
		 
		 BeanSumbitPush bean = new BeanSumbitPush();
		 bean.setActionName("/user/push");
		 bean.setActionName("/user/push");
		 bean.setUid(strings[0]);
		 bean.setCid(strings[1]);
		 bean.setUser_id(info.getId()+"");
		 bean.setImei(CommonUtil.getImei(context));
		 
		 
		 ApiClient.post(bean,1, new SubmitPushCallback(this), context);

		
		
		 
	 }
	 
	 final void switchTab(int position){
			
			
			
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			
			
			if(position!=currentTab){
				hideFragments(transaction);
			}
			switch (position) {

			case 1:
				if(position!=currentTab){
					if (circleFragment == null) {
						circleFragment = new CircleFragment();;
						updateAutoBadge();
						transaction.add(R.id.activity_home_content_frame,
							circleFragment);
					} else {
						transaction.show(circleFragment);
						
					}
					
				}else{
					
					if(needRefresh){
						circleFragment.refreshNew();
					}
					
				}
				
				
				
				break;

			case 2:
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

			case 3:
				if(position!=currentTab){
					if (myFragment == null) {
						myFragment = new MyFragment();
						
						transaction.add(R.id.activity_home_content_frame,
							myFragment);
					} else {
						transaction.show(myFragment);
						
						myFragment.refresh();
						
					}
					
				}
				
			
				
				break;
				
			case 4:
				if(position!=currentTab){
					if (carMarketFragment == null) {
						carMarketFragment = new CarMarketFragment();;
						
						transaction.add(R.id.activity_home_content_frame,
							carMarketFragment);
					} else {
						transaction.show(carMarketFragment);
						
					}
					
				}

			default:
				break;
			}

			transaction.commit();
		
			
			currentTab=position;
		}
	 
	 
	 
	 private void registerNetListener(){
		 
		 NetBroadcastReceiver.listeners.add(new HomeNetListener(this));
		 refreshCircle(UserSession.isCircleRefreshAll(context));
		 
	 }
	
	
	 private void loadUser(){
		 if(LoginUtils.isLogin(context)){
			 
			 
			 UserInfo info = UserSession.getUserInfo(context);
			 
			 if(info==null){
				 
				 fetchUserInfo();
			 }else{
				 showClanDialog(info);
			 }
			 
		 }
	 }
	 
	 
	  final void fetchUserInfo(){
		 
		 Bean bean=new Bean();
		  
		  bean.setToken(UserSession.getToken(context));
		  bean.setActionName("/user/info");
		  ApiClient.request(bean, new UserInfoCallback(this),context);
	 }
	 
	 
	 
	 
	 
	 
	  private void findViews(){
		
		
		contentFrame=(FrameLayout)findViewById(R.id.activity_home_content_frame);
		
		
		
		autocircleMenu=(TextView)findViewById(R.id.activity_home_menu_autocircle);
		messageMenu=(TextView)findViewById(R.id.activity_home_menu_message);
		foundMenu=(TextView)findViewById(R.id.activity_home_menu_found);
		myMenu=(TextView)findViewById(R.id.activity_home_menu_my);
		
		autocircleLayout=(RelativeLayout)findViewById(R.id.activity_home_menu_autocircle_layout);
		
		
		messageLayout=(RelativeLayout)findViewById(R.id.activity_home_menu_message_layout);
		foundLayout=(RelativeLayout)findViewById(R.id.activity_home_menu_found_layout);
		myLayout=(RelativeLayout)findViewById(R.id.activity_home_menu_my_layout);
		
		autocircleLayout.setOnClickListener(menuClickListener);
		messageLayout.setOnClickListener(menuClickListener);
		myLayout.setOnClickListener(menuClickListener);
		foundLayout.setOnClickListener(menuClickListener);
		
		autocircleTag=(ImageView)findViewById(R.id.activity_home_menu_autocircle_tag);
		
		
		
		
		
		foundTag=(ImageView)findViewById(R.id.activity_home_menu_found_tag);
		myTag=(ImageView)findViewById(R.id.activity_home_menu_my_tag);
		
		autocircleBadge=(TextView)findViewById(R.id.activity_home_menu_autocircle_text);
		messageBadge=(TextView)findViewById(R.id.activity_home_menu_message_text);
	
		
		foundText=(TextView)findViewById(R.id.activity_home_menu_found_text);
		myText=(TextView)findViewById(R.id.activity_home_menu_my_text);
		
		
		
		
		
		foundMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_found_default), null, null);
		foundMenu.setText("车市");
	}
	 
	 
	final void fetchMineCircle(){
		  
		  
		  
		  if(UserSession.getAccount(context)==null){
			  return;
		  }
		  
		  BeanGetMineCircleNew bean=new BeanGetMineCircleNew();
		  bean.setActionName("/mine/circle/new");
		  
		  
		  bean.setAid(UserSession.getLastMsgId(context, 2) );
		  bean.setQid(UserSession.getLastMsgId(context, 0));
		  bean.setRid(UserSession.getLastMsgId(context, 1));
		  
		  bean.setToken(UserSession.getToken(context));
		  
		  
		  
		  if(UserSession.getAccount(context).getRole().equals("seller")){
			  
			  UserInfo mine=UserSession.getUserInfo(context);
			  
			  if(mine!=null&&mine.getClanStatus()==2){
				  
				  List<CarBrand> brands = mine.getBrands();
				  
				  int brandId=-1;
				  if(brands.size()>0){
					  brandId=Integer.parseInt(brands.get(0).getId());
				  }
				  
				  bean.setClan_bid(brandId+"");
				  bean.setClan_cid(mine.getCity()[1]);
				  
				  bean.setClan_city_mid(UserSession.getLastMsgId(context,5));
				  bean.setClan_brand_mid(UserSession.getLastMsgId(context, 6));
			  }
			  
			  
			  
		  }
		  
		  ApiClient.request(bean, new MineCircleCallback(this),context);
		  
		 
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
	}

	

	private void initReplyPanel(){
		
		replyLayout=(LinearLayout)findViewById(R.id.activity_home_replylayout);
		menuLayout=(LinearLayout)findViewById(R.id.activity_home_meunlayout);
		contentFrame.setOnTouchListener(new ContentTouchListener(this));
		
		
		replyPanel=new CommentReplyPanel(context, replyLayout);
		
		
		}

		 Thread loginThread;
	private void initPush(){
		if(PushPrefs.hasPushIds(context)){
			
			
			submitPushToken();
			
			
		}else{
			PushManager.startWork(getApplicationContext(), 0, 
					PushPrefs.getMetaValue(this, "api_key"));
		}
	}
	
	
	
	 final void submitPushToken(){
		 
		 
		 
		 if(LoginUtils.isLogin(context)&&!UserSession.isPushSubmitted(context)){
			 
			 UserInfo mine = UserSession.getUserInfo(context);
			 
			 if(mine!=null){
				 pushUserInfo(mine);
			 }
		 
			 
		 }
		 
	 }
	
	
	
	public View.OnClickListener menuClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.activity_home_menu_autocircle_layout:
				
				
				if(!LoginUtils.checkLogin(context)){
					return;
				}
				resetMenuStyle();
				autocircleMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				
				autocircleMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_circle_press), null, null);
				
				
				switchTab(1);
				
				
				
				
				break;
				
			case R.id.activity_home_menu_message_layout:
				
				
				if(!LoginUtils.checkLogin(context)){
					return;
				}
				
				resetMenuStyle();
				messageMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				messageMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_message_press) ,null, null);

				switchTab(2);
				
				break;
			case R.id.activity_home_menu_my_layout:
				if(!LoginUtils.checkLogin(context)){
					return;
				}
				
				
				resetMenuStyle();
				myMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				myMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_my_press), null, null);

				
				switchTab(3);
				
				break;
				
				
			case R.id.activity_home_menu_found_layout:
				if(!LoginUtils.checkLogin(context)){
					return;
				}
				
				resetMenuStyle();
				foundMenu.setTextColor(getResources().getColor(R.color.meun_text_pressed));
				foundMenu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.home_menu_carmarket_press), null, null);

				
				switchTab(4);
				
				break;
				
			default:
				break;
			}
			
			
		}
	};
	 
	
	
	   
	 
	
	public void updateAutoBadge(){
		
		
		if(PushCounter.getCount(context)>0){
			
			autocircleBadge.setVisibility(View.VISIBLE);
			
			int number=PushCounter.getCount(context);
			
			
			autocircleBadge.setText(number<100?number+"":"99+");
			
			
		}else{
			autocircleBadge.setVisibility(View.GONE);
		}
		
	}
	
	 

	
	
	
	
	
	
	

	final void initChat(){
		EMChatManager.getInstance().addConnectionListener(new ChatConnectionListener(this));
		EMChat.getInstance().setAppInited();
	}
	
	
	 
	
	
	private int countUnread(){
		int count=0;
		
		
		String[] chats = UserSession.getChatIds(context);
		
		if(chats==null||chats.length<=0){
			return 0+UserSession.getUnreadCount(context);
		}
		
		for (int i = 0; i < chats.length; i++) {
			 ConversationInfo conversationInfo = contactDao.query(chats[i]);
			
			 
			 if(conversationInfo!=null){
				 
				 EMConversation contact = EMChatManager.getInstance().getConversation(conversationInfo.getChatName());
				  
				  count=contact.getUnreadMsgCount()+count;
			 }
		}
		return count+UserSession.getUnreadCount(context);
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
		
		
		ApiClient.request(bean, new VersionCallback(this), context);
		
	}
	
	
	
	  
	
	
	public void showReplyLayout(){
		
		
		menuLayout.setVisibility(View.GONE);
		replyLayout.setVisibility(View.VISIBLE);
	}
	

	 public void refreshMessageBadge(){
		 
		 
		
		setMessageBadge(countUnread());
		 
		 
	 }
	
	 
	 boolean loggingIn=false;
	 
	
	 
	
	 
	 private HomeActivity$myBroadCastReceiver receiver;
	 
	 
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context=this;
		
		uiHandler=new LoadingDialog(context);
		
		
	
		
		if(bundle!=null&&bundle.getBoolean("account_removed", false)){
			ApplicationController.getChatHelper().logout((EMCallBack) null);
			UserSession.saveLogin(context, "", "");
			
			UserSession.saveUserCache(context, "");
		}
		
		setContentView(R.layout.activity_home_main);
		
		
		
		
		 
		inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		
		
		initPush();
		
		
		
		
		receiver=new HomeActivity$myBroadCastReceiver(this);
		
		registerReceiver(receiver, new IntentFilter("com.ddyc.home"));
		
		
		
		
		fragmentManager=this.getFragmentManager();
		
		
		
		
		contactDao=new ContactDao(context);
		
		
		
		
		findViews();
		
		initReplyPanel();
		
		
		menuClickListener.onClick(autocircleLayout);
		
		
		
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
			
			if(LoginUtils.checkLogin(context)){
				if(getIntent().getStringExtra("to").equals("chat")){
					
					menuClickListener.onClick(messageLayout);
					
					Intent intent = getIntent();
					intent.setClass(context, ChatActivity.class);
					startActivity(intent);
				}else if(getIntent().getStringExtra("to").equals("backlog")){
					
					menuClickListener.onClick(messageLayout);
					Intent intent = getIntent();
					intent.setClass(context, MessageBacklogActivity.class);
					startActivity(intent);
				}else if(getIntent().getStringExtra("to").equals("auto")){
					new AutoCircleLauncher(context)
					.open(getIntent().getIntExtra("type", 0), getIntent().getLongExtra("mid", -1));
				}else if(getIntent().getStringExtra("to").equals("url")){
					Intent intent = getIntent();
					intent.setClass(context, ShowWebViewActivity.class);
					startActivity(intent);
				}
				
			}
			
		}
		
		AppLog.debug("主页_main", "打开获取是否有新动态进程");
		uiHandler.removeCallbacks(refreshTask);
		
		
		
		if(LoginUtils.isLogin(this)){
			
			if(AppConfig.getContactsState(context)==0&&!ApplicationController.contactsAskedUserId.equals(UserSession.getUserId(context))){
				
				
				
				if(noticeDialog!=null){
	    			return ;
	    		}
				
				ApplicationController.contactsAskedUserId=UserSession.getUserId(context);
				
				 
				noticeDialog=new ActionSheetDialog(context, new String[]{"选车顾问将访问您的通讯录，仅用于特征码用户匹配识别，不会保存您的通讯录内容。","取消","好的（推荐）"}, new ContactsDialogCancelListener(this), new ContactsDialogConfirmListener(this), false);
				noticeDialog.show();
				
			}else if(AppConfig.getContactsState(context)==2){
				
				loginThread=new Thread(new ContactsSyncTask(this));
				
				loginThread.start();
				
			}
			uiHandler.post(refreshTask);
			
		}
		
		
		if(getIntent().hasExtra("hxlogin")){
			
			
			
			
			loginChat(CommonUtil.toChatName(UserSession.getUserId(context)+""));
		}
		
		
		registerNetListener();
		
	}

	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		contactDao.close();
		
		
		
		AppLog.debug("主页_main", "onDestroy");
		
		
		
		
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		
		
		
		
		AppLog.debug("主页_main", "停止获取是否有新动态");
		uiHandler.removeCallbacks(refreshTask);
		
		
		
		
		 if(loginThread!=null){
			 loginThread.interrupt();
		 }
		
		
		
	}
	
	
	  boolean exitPending=false;
	
	Runnable refreshTask=new HomeRefreshRunnable(this);
	
	@Override
	public boolean onKeyDown(int kc, KeyEvent ke) {
		boolean result=false;
		
		if(kc==KeyEvent.KEYCODE_BACK&&ke.getRepeatCount()==0){
			
			
			if(currentTab==4){
				
			
				if(carMarketFragment!=null){
					if(carMarketFragment.handleBack()){
						return result;
					}
				}
			}
			
			if(exitPending){
				ApplicationController.getInstance().exitApp();
				
			}else{
				
				ToastUtil.show(context, "再按一次返回退出程序", 0);
				exitPending=true;
				uiHandler.postDelayed(new ExitResetTask(this), 2000L);
			}
			
			
			return result;
		}
		
		
		
		result=super.onKeyDown(kc, ke);
		
		return result;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		AppLog.debug("主页_main", "onPause");
		
		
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
		
		AppLog.debug("主页_main", "onStart");
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	
	
	private ContactDao contactDao;

	
	Cursor cursor;

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		
		if(resultCode==RESULT_OK){
			
			switch (requestCode) {
			case 14:
				
				if(data.hasExtra("function")){
					
					switch (data.getIntExtra("function", 0)) {
					case 0:
						
						if(circleFragment!=null){
							circleFragment.getAnonymousPage().adapter.addItem((AnonymousPostBean)data.getSerializableExtra("info"));
						}
						
						break;
					case 1:
						
						if(circleFragment!=null){
							circleFragment.getAnonymousPage().adapter.removeItem(((AnonymousPostBean)data.getSerializableExtra("info")).getId());
						}
						
						break;

					default:
						break;
					}
					
				}
				
				break;
			case 13:
				
				if(data.hasExtra("function")){
					
					switch (data.getIntExtra("function", 0)) {
					case 0:
						
						if(circleFragment!=null){
							circleFragment.getQuestionPage().adapter.addItem((CarAnswer)data.getSerializableExtra("info"));
						}
						
						break;
					case 1:
						
						if(circleFragment!=null){
							circleFragment.getQuestionPage().adapter.refreshItem(((CarAnswer)data.getSerializableExtra("info")).getId());
						}
						
						break;
						
					case 2:
						
						if(circleFragment!=null){
							circleFragment.getQuestionPage().adapter.updateReply(((CarAnswer)data.getSerializableExtra("info")).getReply());
						}
						
						break;

					default:
						break;
					}
					
				}
				
				break;
			case 12:
				
				if(data.hasExtra("function")){
					
					switch (data.getIntExtra("function", 0)) {
					case 0:
						
						if(circleFragment!=null){
							circleFragment.getAnswerPage().adapter.addItem((CarAnswer)data.getSerializableExtra("info"));
						}
						
						break;
					case 1:
						
						if(circleFragment!=null){
							circleFragment.getAnswerPage().adapter.updateItem(((CarAnswer)data.getSerializableExtra("info")).getId());
						}
						
						break;

					default:
						break;
					}
					
				}
				
				
				break;

			default:
				break;
			}
			
			 
			
			
		}
		
		
		
		
	}
	
	
	public void showMenuLayout(){
		
		menuLayout.setVisibility(View.VISIBLE);
		replyLayout.setVisibility(View.GONE);
		replyPanel.reset();
		replyPanel.dismiss();
	}
}
