/*
 * Hosts two tribe lists in a ViewPager, a city tab at index 0 and a car tab at index 1, along with
 * a shared reply panel and an add button whose visibility is remembered per tab. onCreate wires
 * the title buttons, reply panel, tabs and pager in an order where each step finds the views the
 * next one needs, then selects tab 0, which triggers the city list's first refresh. Fragments
 * reach back into the activity through openReply, setCity, setCar and setAddVisible. New answers
 * returned from another screen are routed to the fragment whose type code matches, and leaving
 * always reports RESULT_OK.
 */
package com.sydenex.youche.ui.autocircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.bean.CarAnswer;
import com.sydenex.youche.bean.CarAnswerComment;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.push.PushCounter;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.view.util.CommentReplyPanel;
import com.sydenex.youche.view.util.ReplyListener;

import java.util.ArrayList;
import java.util.List;

public class AutobotTribeActivity extends AbstractActivity{

	Context context;
	ViewPager pager;
	private ImageView searchButton;
	private ImageView addButton;
	private ImageView backButton;
	private LinearLayout carTribeTab;
	private LinearLayout cityTribeTab;
	private TextView carTribeText;
	private TextView cityTribeText;
	TextView informText;
	private TribeFragment cityTribeFragment;
	private TribeFragment carTribeFragment;
	private LinearLayout replyLayout;
	private CommentReplyPanel replyManager;
	private List tabFragments;
	
	/**
	 * Read by openReply to decide whether the reply panel receives the city id or the car id.
	 */
	int currentTab=0;
	/**
	 * Default ids used until setCity or setCar replaces them.
	 */
	public int cityId=110100;
	public int carId=1;
	
	/**
	 * Add button visibility stored per tab and restored by selectTab when that tab becomes
	 * current.
	 */
	private boolean cityAddVisible=true;
	private boolean carAddVisible=true;
	
	/**
	 * Flags that make each tab's presenter refresh only the first time the tab is selected.
	 */
	private boolean cityTabLoaded=false;
	private boolean carTabLoaded=false;
	
	private void initTitleButtons(){
		searchButton = (ImageView) findViewById(R.id.autobot_tribe_title_sousuo);
		addButton = (ImageView) findViewById(R.id.autobot_tribe_title_add);
		backButton = (ImageView) findViewById(R.id.autobot_tribe_title_back);
		searchButton.setOnClickListener(new SearchClickListener(this));
		addButton.setOnClickListener(new AddClickListener(this));
		backButton.setOnClickListener(new BackClickListener2(this));
	}
	final void finishWithResult(){
		setResult(RESULT_OK, new Intent());
		dofinish();
	}
	private void initTabs(){
		pager = (ViewPager) findViewById(R.id.vPager);
		carTribeTab = (LinearLayout) findViewById(R.id.car_tribe_layout);
		cityTribeTab = (LinearLayout) findViewById(R.id.city_tribe_layout);
		carTribeText = (TextView) findViewById(R.id.car_tribe);
		cityTribeText = (TextView) findViewById(R.id.city_tribe);
		// The city tab is index 0 and the car tab index 1, matching the pager order and the cases
		// in selectTab.
		cityTribeTab.setOnClickListener(new TabClickListener(this,0));
		carTribeTab.setOnClickListener(new TabClickListener(this,1));
		informText = (TextView) findViewById(R.id.car_tribe_inform_tv);
		informText.setOnClickListener(new InformClickListener(this));
		
	}
	private void showInformCount(){
		int count = PushCounter.getCount(context,4);
		// The label is only made visible when the count is positive; a count of zero leaves its
		// existing visibility unchanged.
		if(count>0){
			informText.setText(String.format(getString(R.string.dynamic_inform_tribe),count));
			informText.setVisibility(View.VISIBLE);
		}
	}
	final void hideInformCount(){
		informText.setVisibility(View.GONE);
	}
	private void initPager(){
		tabFragments = new ArrayList<>();
		// This order makes page 0 the city fragment (created with 5) and page 1 the car fragment
		// (created with 6); onActivityResult uses the same 5 and 6 to pick a fragment.
		tabFragments.add(getCityTribeFragment().create(this,5));
		tabFragments.add(getCarTribeFragment().create(this,6));
		pager.setAdapter(new TribePagerAdapter(this,tabFragments));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new PageChangeListener(this));
	}
	private void initReplyLayout() {
		replyLayout = (LinearLayout) findViewById(R.id.activity_tribe_replylayout);
		replyManager = new CommentReplyPanel(context,replyLayout);
	}
	public TribeFragment getCityTribeFragment(){
		// Created lazily and then reused, so the pager, tab selection and result routing all work
		// on the same instance.
		if(cityTribeFragment==null){
			cityTribeFragment = new TribeFragment();
		}
			return cityTribeFragment;
		
	}
	protected void selectTab(int index){
		// Both tabs are reset before the chosen one is highlighted, so an index other than 0 or 1
		// leaves neither tab highlighted and the add button unchanged.
		carTribeTab.setBackgroundResource(R.color.friends_anonymity_background);
		cityTribeTab.setBackgroundResource(R.color.friends_anonymity_background);
		switch (index) {
		case 0:
			setAddVisible(cityAddVisible,index);
			cityTribeTab.setBackgroundResource(R.color.friends_main_title_content);
			// the tab's list is loaded the first time it is shown
			if(!cityTabLoaded){
				getCityTribeFragment().getPresenter().refresh();
				cityTabLoaded=true;
			}
			break;
		case 1:
			setAddVisible(carAddVisible,index);
			carTribeTab.setBackgroundResource(R.color.friends_main_title_content);
			if(!carTabLoaded){
				getCarTribeFragment().getPresenter().refresh();
				carTabLoaded=true;
			}
			break;
		default:
			break;
		}
	}
	public void setCity(int cityId,String cityName){
		this.cityId = cityId;
		cityTribeText.setText(String.format(getString(R.string.car_tribe_table),cityName));
	}
	public void setCar(int carId,String carName){
		this.carId = carId;
		carTribeText.setText(String.format(getString(R.string.car_tribe_table),carName));
	}
	/**
	 * Stores the value for index 0 or 1 and applies it to the single shared button. For example,
	 * hiding it on tab 1 and then selecting tab 0 shows the city value, and returning to tab 1
	 * hides it again.
	 */
	public void setAddVisible(boolean visible,int index){
		if(index==0){
			cityAddVisible=visible;
		}else if(index==1){
			carAddVisible = visible;
		}
		if(visible){
			addButton.setVisibility(View.VISIBLE);
		}else{
			addButton.setVisibility(View.GONE);
		}
	}
	public TribeFragment getCarTribeFragment(){
		if(carTribeFragment==null){
			carTribeFragment = new TribeFragment();
		}
			return carTribeFragment;
		
	}
	public void openReply(int source,CarAnswer reply,ReplyListener listener,CarAnswerComment comment){
		// Each call sets only one of the two ids, chosen by currentTab.
		if(currentTab==0){
			replyManager.setCityId(cityId+"");
		}else{
			replyManager.setCarId(carId+"");
		}
		replyManager.setSource(source);
		replyManager.setAnswer(reply);
		replyManager.setComment(comment);
		// The caller's listener is wrapped in a ReplyCallbackAdapter together with this activity.
		replyManager.setReplyListener(new ReplyCallbackAdapter(this,listener));
		showReplyLayout();
	}
	public void showReplyLayout(){
		replyLayout.setVisibility(View.VISIBLE);
	}

	public void hideReplyLayout(){
		replyLayout.setVisibility(View.GONE);
		replyManager.clear();
		replyManager.reset();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from request 1000 with a "type" extra is handled: type 5 goes to the city
		// presenter, 6 to the car presenter, and any other value is ignored.
		if (resultCode == RESULT_OK) {
		switch (requestCode) {
		case 1000:
			if (data.hasExtra("type")) {
				switch (data.getIntExtra("type",6)) {
				case 5:
					getCityTribeFragment().getPresenter().addAnswer((CarAnswer) data.getSerializableExtra("info"));
					break;
					case 6:
						getCarTribeFragment().getPresenter().addAnswer((CarAnswer) data.getSerializableExtra("info"));
						break;
				}
			}
			break;
		}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autobot_tribe);
		context = this;
		// initTitleButtons must run before selectTab because setAddVisible uses addButton, and
		// initTabs must come before initPager and showInformCount, which use pager and informText.
		initTitleButtons();
		initReplyLayout();
		initTabs();
		initPager();
		showInformCount();
		selectTab(0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
				finishWithResult();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
