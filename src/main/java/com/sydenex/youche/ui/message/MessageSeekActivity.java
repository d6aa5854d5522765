/*
 * Filters local friends by name as the user types. Each edit calls FriendDao.searchFriendsByName
 * with the trimmed text and switches between three states: all hidden, a result list, or the
 * no-result layout. The "from" extra picks an add or manage mode, and that mode is passed to every
 * FriendListAdapter built here. The DAO is opened in onCreate and closed in onDestroy. The start
 * button only closes the screen.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter3.FriendListAdapter;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageSeekActivity extends SlidingNoAnimationActivity {
	
	private Context mContext;
	
	//用户资料数据库操作
	FriendDao mSeekDtataDB;
	EditText seek_text;
	ListView mSeekListView;
	FriendListAdapter mSeekAdapter;
	List mSeekDataList = new ArrayList();
	LinearLayout seek_about_friends,null_seek_friends_layout;
	

	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	
	private TextView seek_start;

	/**
	 * Builds a new adapter over the list object mSeekDataList holds at this moment;
	 * afterTextChanged assigns a new list on each search, so this is called after that assignment.
	 */
	final void initListView(){
		mSeekAdapter = new FriendListAdapter(mContext, mSeekDataList,type);
		
		mSeekListView.setAdapter(mSeekAdapter);
		
		
		if (mSeekAdapter != null) {
			mSeekAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Entry modes stored in type and handed to FriendListAdapter.
	 */
	public final static int  FROM_ADD=0;
	public final static int  FROM_MANAGE=1;
	private int type;
	
	private void initView(){
		seek_text = (EditText)findViewById(R.id.seek_text);
		this.seek_start=(TextView) findViewById(R.id.seek_friends_start);
		seek_about_friends = (LinearLayout)findViewById(R.id.seek_about_friends); //搜索到想关好友时，显示的一块布局
		null_seek_friends_layout = (LinearLayout)findViewById(R.id.null_seek_friends_layout);
		mSeekListView = (ListView)findViewById(R.id.seek_friends_list);
		// The result area starts hidden and becomes visible only after text is entered.
		seek_about_friends.setVisibility(View.GONE);  //初始时，搜索好友的列表显示的条件
		
		seek_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				String seekStr = seek_text.getText().toString().trim();
				
				// Empty input clears the current list in place and notifies the last adapter, so
				// rows from the previous search disappear.
				if(seekStr.equals("")){
					null_seek_friends_layout.setVisibility(View.GONE);
					seek_about_friends.setVisibility(View.GONE);
					mSeekListView.setVisibility(View.GONE);
					mSeekDataList.clear();
					if(mSeekAdapter != null){
						mSeekAdapter.notifyDataSetChanged();
					}
				}else{
					seek_about_friends.setVisibility(View.VISIBLE);
					// The lookup runs on the UI thread on every edit, because TextWatcher
					// callbacks arrive there.
					mSeekDataList = mSeekDtataDB.searchFriendsByName(seekStr);
					if(mSeekDataList.size() > 0){
						seek_about_friends.setVisibility(View.VISIBLE);
						mSeekListView.setVisibility(View.VISIBLE);
						null_seek_friends_layout.setVisibility(View.GONE);
						initListView();
					}else {
						null_seek_friends_layout.setVisibility(View.VISIBLE);
						seek_about_friends.setVisibility(View.GONE);
						mSeekListView.setVisibility(View.GONE);
					}
				}
			}
		});
		
		seek_start.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dofinish();
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_seek);
		mContext = MessageSeekActivity.this;
		mSeekDtataDB = new FriendDao(mContext);
		// A missing "from" extra means add mode; any value other than "add" selects manage mode.
		if(!getIntent().hasExtra("from"))
		{
			//默认由添加入口进入
			type=FROM_ADD;
		}
		else
		{
			if(getIntent().getStringExtra("from").equals("add"))
			{
				type=FROM_ADD;
			}else{
				type=FROM_MANAGE;	
			}
		}
		initView();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DAO opened in onCreate, so searches must not run after this point.
		mSeekDtataDB.close();
	}
}
