/*
 * Shows the detail of one CarAnswer passed under "data", rendering it through CarAnswerBinder and
 * then requesting its praise list and its first page of comments. The "type" extra, which defaults
 * to 1, picks the title, the binder mode, the reply panel source and the endpoints the requests
 * use. onCreate fills in the content and prepares the reply panel and back button before sending
 * the requests. finishWithResult hands the answer back to the caller together with a change flag.
 */
package com.sydenex.youche.ui.autocircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.adapter.friends.CarAnswerBinder;
import com.sydenex.youche.adapter.friends.CarAnswerHeaderHolder;
import com.sydenex.youche.bean.CarAnswer;
import com.sydenex.youche.bean.CarAnswerComment;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.BeanGetDynamicComment;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.view.TouchOutsideListener;
import com.sydenex.youche.view.util.CommentReplyPanel;

public class AutonymParticularsActivity extends AbstractActivity {

	private ImageView backButton;
	CarAnswer particulars;
	CarAnswerHeaderHolder contentHolder;
	CarAnswerBinder particularsAdapter;
	LinearLayout contentLayout;
	ScrollView scrollView;
	private LinearLayout replyLayout;
	CommentReplyPanel replyManager;
	ViewTreeObserver treeObserver;
	
	Context context;
	/**
	 * A value of 1 selects the real endpoints, which carry the id in the path; any other value
	 * uses the clan endpoints, which carry it in msg_id. Types 3, 5 and 6 also switch the title.
	 */
	private int type=1;
	
	boolean changed=false;
	
	int pageNumber =0;
	boolean commentsFinished=false;
	boolean loadingComments=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout is set before the null check so the title view exists when the type is
		// applied; a missing answer then finishes the screen before anything is bound.
		setContentView(R.layout.activity_friends_autonym_particular);
		if(getIntent().hasExtra("data")){
			particulars = (CarAnswer) getIntent().getSerializableExtra("data");
		}
		if(getIntent().hasExtra("type")){
			type = getIntent().getIntExtra("type", type);
		}
		if(type==3||type==6||type==5){
			((TextView) findViewById(R.id.autonym_particular_title_tv)).setText(getString(R.string.friends_tribe_particular));
		}
		if(particulars==null){
			dofinish();
			return;
		}
		initContent();
		initReplyLayout();
		backButton = (ImageView) findViewById(R.id.autonym_particular_back);
		backButton.setOnClickListener(new BackClickListener4(this));
		loadPraise();
		loadComments();
	}

	private void initContent(){
		contentLayout = (LinearLayout) findViewById(R.id.auyonym_particular_content_layout);
		particularsAdapter = new CarAnswerBinder(context, new AnswerCallback(this), type);
		contentHolder = particularsAdapter.createHolder(contentLayout);
		// The header is bound with true, its bottom bar is hidden, and its reply and praise
		// buttons get listeners from this screen.
		particularsAdapter.bind(contentHolder,particulars,true);
		contentHolder.bottomBar.setVisibility(View.GONE);
		contentHolder.replyButton.setOnClickListener(new ReplyClickListener(this));
		contentHolder.praiseButton.setOnClickListener(new PraiseClickListener2(this));
		scrollView = (ScrollView) findViewById(R.id.auyonym_particular_content_scrollview);
		scrollView.setOnTouchListener(new TouchOutsideListener(scrollView,new AutonymScrollTouchListener(this)));
		treeObserver = scrollView.getViewTreeObserver();
		// A pre-draw listener is registered on the scroll view's tree observer before bindDetail
		// fills in the detail part with a null third argument.
		treeObserver.addOnPreDrawListener(new PreDrawListener(this));
		particularsAdapter.bindDetail(contentHolder,particulars,null);
	}
	private void initReplyLayout() {
		replyLayout = (LinearLayout) findViewById(R.id.friends_autonym_particular_replylayout);
		replyManager = new CommentReplyPanel(context,replyLayout);
		showReplyTo(null);
	}
	public void loadPraise(){
		// the praise list is only requested when there are more than five praises
		if(particulars.getPraiseCount()>5){
			BeanGetDynamicComment comment = new BeanGetDynamicComment();
			comment.setToken(UserSession.getToken(context));
			// For example, id 42 with type 1 requests "/msg/real/praise/42", while type 5 requests
			// "/msg/clan/praise" with msg_id "42".
			if(type==1){
				comment.setActionName("/msg/real/praise/"+particulars.getId());
			}else{
				comment.setActionName("/msg/clan/praise");
				comment.setMsg_id(particulars.getId()+"");
			}
			ApiClient.send(comment, new PraiseResponseCallback(this), context);
		}
	}
	public void loadComments(){
		// Nothing is sent once commentsFinished is true; loadingComments is set before the
		// request, and pageNumber, starting at 0, is sent as a string.
		if(!commentsFinished){
			loadingComments=true;
			BeanGetDynamicComment comment = new BeanGetDynamicComment();
			comment.setToken(UserSession.getToken(context));
			comment.setPn(pageNumber+"");
			if(type==1){
				comment.setActionName("/msg/real/comment/"+particulars.getId());
			}else{
				comment.setActionName("/msg/clan/comment");
				comment.setMsg_id(particulars.getId()+"");
			}
			ApiClient.send(comment, new CommentResponseCallback(this), context);
		}
	}
	public void showReplyTo(CarAnswerComment info) {
		// initReplyLayout calls this during onCreate, so changed is true as soon as the screen
		// opens and backing out returns RESULT_OK with function 0.
		changed = true;
		replyManager.setSource(type);
		replyManager.setAnswer(particulars);
		replyManager.setComment(info);
		replyManager.setReplyListener(new ReplyCallback2(this));
	}
	final void finishWithResult(boolean hasChange,int function){
		Intent intent = new Intent();
		// The unchanged path adds no extras and returns result code 0.
		if(hasChange){
			intent.putExtra("function", function);
			intent.putExtra("info", particulars);
			setResult(RESULT_OK, intent);
		}else{
			setResult(0, intent);
		}
		dofinish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(changed){
				finishWithResult(true,0);
			}else{
				finishWithResult(false,-1);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
