/*
 * Shows one anonymous post passed in the intent under "anonymity", with its text, images, counts
 * and a paged comment list, and lets the user praise, share, reply to or delete it. onCreate reads
 * the post, builds the header in initViews, attaches a CommentAdapter over the shared comments
 * list, sets up the scroll view and reply panel, then requests the first comment page. The same
 * post object is handed to the adapter, the reply panel and the result intent, so count changes
 * made here are what the caller receives. Both the back button and the back key leave through
 * finishWithResult, which reports whether anything changed.
 */
package com.sydenex.youche.ui.autocircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.adapter.friends.CommentAdapter;
import com.sydenex.youche.bean.AnonymousPostBean;
import com.sydenex.youche.bean.CarAnswerComment;
import com.sydenex.youche.util.CommonUtil;
import com.sydenex.youche.util.UserSession;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.ApiClient;
import com.sydenex.youche.network.databean.BeanDynamicFunction;
import com.sydenex.youche.network.databean.BeanGetDynamicComment;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.view.MyListView;
import com.sydenex.youche.view.NineImageView;
import com.sydenex.youche.view.TouchOutsideListener;
import com.sydenex.youche.view.popup.CommentActionListener;
import com.sydenex.youche.view.popup.CommentPopup;
import com.sydenex.youche.view.popup.FilterPopup;
import com.sydenex.youche.view.util.CommentReplyPanel;
import com.sydenex.youche.view.util.SmileUtils;

import java.util.ArrayList;
import java.util.List;

public class AnonymityParticularsActivity extends AbstractActivity implements CommentActionListener {

	/**
	 * Post being shown; when it is missing from the intent, onCreate finishes before any view is
	 * inflated.
	 */
	AnonymousPostBean anonymityData;
	private ImageView backButton;
	private TextView nameView;
	private TextView timeView;
	private TextView contentView;
	private TextView moreView;
	NineImageView imageView;
	private ImageView deleteView;
	private TextView commentCountView;
	private TextView shareCountView;
	private TextView praiseCountView;
	private ScrollView scrollView;
	private LinearLayout imageLayout;
	private LinearLayout replyLayout;
	CommentReplyPanel replyManager;
	
	private MyListView commentListView;
	private CommentAdapter adapter;
	
	Context context;
	
	/**
	 * Page index sent with each comment request, starting at 0.
	 */
	int pageNumber=0;
	/**
	 * When true, loadComments sends no further requests.
	 */
	boolean commentsFinished=false;
	boolean loadingComments=false;
	
	/**
	 * Decides on exit between RESULT_OK with the post attached and a plain result code of 0.
	 */
	boolean changed=false;
	/**
	 * Raw list shared with the adapter; its elements are cast to CarAnswerComment when a deletion
	 * is matched by id.
	 */
	List comments = new ArrayList();
	
	FilterPopup replyPopup;
	
	CommentPopup actionPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 if(getIntent().hasExtra("anonymity")){
			 anonymityData = (AnonymousPostBean) getIntent().getSerializableExtra("anonymity");
		 }
		 // Returning here skips setContentView and initViews, both of which read the post.
		 if(anonymityData==null){
			 dofinish();
			 return;
		 }
		setContentView(R.layout.activity_friends_anonymity_particular);
		context = this;
		actionPopup = new CommentPopup(context);
		initViews();
		commentListView = (MyListView) findViewById(R.id.anonymity_particular_listview);
		// The adapter gets this same list instance, so removals in onCommentDeleted appear once
		// notifyDataSetChanged runs.
		adapter = new CommentAdapter(context,comments,anonymityData,this);
		commentListView.setAdapter(adapter);
		backButton = (ImageView) findViewById(R.id.anonymity_particular_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(changed){
					finishWithResult(true,0);
				}else{
					finishWithResult(false,-1);
				}
			}
		});
		initScrollView();
		initReplyLayout();
		loadComments();
	}

	private void initViews() {
		imageLayout = (LinearLayout) findViewById(R.id.friends_release_image_layout);
		nameView = (TextView) findViewById(R.id.release_name_tv);
		timeView = (TextView) findViewById(R.id.release_time);
		contentView = (TextView) findViewById(R.id.anonymity_particular_content_tv);
		moreView = (TextView) findViewById(R.id.anonymity_particular_content_more);
		imageView = (NineImageView) findViewById(R.id.friends_release_image);
		deleteView = (ImageView) findViewById(R.id.friends_del);
		commentCountView = (TextView) findViewById(R.id.friends_commentnumber);
		shareCountView = (TextView) findViewById(R.id.friends_share_number);
		praiseCountView = (TextView) findViewById(R.id.friends_praisenumber);
		shareCountView.setOnClickListener(new ShareClickListener(this));
		nameView.setText(anonymityData.getName());
		// Non-positive times show an empty label. Positive ones are multiplied by 1000 as a long
		// before formatting, so 1500 becomes 1500000 without int overflow.
		if(anonymityData.getTime()>0){
			timeView.setText(CommonUtil.formatTime(anonymityData.getTime()*1000l));
		}else{
			timeView.setText("");
		}
		// The more label and the content click only get listeners when hasMore is set; otherwise
		// the label keeps the visibility from the layout.
		if (anonymityData.hasMore) {
			moreView.setVisibility(View.VISIBLE);
			moreView.setOnClickListener(new MoreClickListener(this));
			contentView.setOnClickListener(new ContentClickListener(this));
		}
		contentView.setText(SmileUtils.getSmiledText(context,
						anonymityData.getContent()));
		contentView.setOnLongClickListener(new ContentLongClickListener(this));
		if (anonymityData.getImages() != null && anonymityData.getImages().size() > 0) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImages(anonymityData.getImages(),R.drawable.image_bg);
			imageView.setOnItemClickListener(new ImageItemClickListener(this));
			imageLayout.setOnLongClickListener(new ImageLongClickListener(this));
		}else{
			imageView.setVisibility(View.GONE);
		}
		// Counts of zero or below display as "0", so a count driven to -1 by deletions still reads
		// "0".
		if (anonymityData.getCommentCount() <= 0) {
			commentCountView.setText("0");
		} else {
			commentCountView.setText("" + anonymityData.getCommentCount());
		}
		if (anonymityData.getShareCount() <= 0) {
			shareCountView.setText("0");
		} else {
			shareCountView.setText("" + anonymityData.getShareCount());
		}
		refreshPraiseCount();
		// only the publisher may delete the post
		if (UserSession.getCurrent(context)!=null&&anonymityData.getPublisherId() == UserSession.getCurrent(context)
				.getId()) {
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setOnClickListener(new DeleteClickListener(this));
		}else{
			deleteView.setVisibility(View.GONE);
		}
		commentCountView.setOnClickListener(new CommentClickListener(this));
		praiseCountView.setOnClickListener(new PraiseClickListener(this));
		
	}
	@SuppressWarnings("deprecation")
	private void showShareMenu(View parent,AnonymousPostBean friends){
		// The popup receives the post's content, id, publisher and extra data, together with the
		// fixed values 1 and 2 and two -1 longs.
		actionPopup.setData(1, 2, friends.getContent(), friends.getMsgId(), friends.getPublisherId(), -1l, -1l, friends.getExtraData(),this);
		actionPopup.showAtLocation(parent,Gravity.CENTER, 0, 0);
	}
	@SuppressWarnings("deprecation")
	final void showReplyDialog() {
		// Any earlier popup reference is dropped, and a fresh FilterPopup is built on every call
		// and shown at the bottom, anchored on the share count view.
		if(replyPopup!=null){
			replyPopup = null;
		}
		replyPopup = new FilterPopup(this,new ShareMenuCallback(this));
		replyPopup.setData(2, anonymityData.getMsgId(), anonymityData.getContent());
		replyPopup.showAtLocation(shareCountView, Gravity.BOTTOM, 0, 0);
	}
	
	private void initReplyLayout() {
		replyLayout = (LinearLayout) findViewById(R.id.anonymity_particular_replay_layout);
		replyManager = new CommentReplyPanel(context,replyLayout);
		// Passing null leaves the panel with no target comment; this call also sets changed.
		showReplyTo(null);
	}

	private void initScrollView(){
		scrollView = (ScrollView) findViewById(R.id.activity_friends_anonymity_particular_scrollview);
		scrollView.smoothScrollTo(0, 0);
		scrollView.setOnTouchListener(new TouchOutsideListener(scrollView,new ScrollTouchListener(this)));
	}
	final void refreshCommentCount(){
		// The adapter is notified before the label is updated, so the list and the count change
		// together.
		adapter.notifyDataSetChanged();
		if (anonymityData.getCommentCount() <= 0) {
			commentCountView.setText("0");
		} else {
			commentCountView.setText("" + anonymityData.getCommentCount());
		}
	}
	final void refreshPraiseCount(){
		if (anonymityData.getPraiseCount() <= 0) {
			praiseCountView.setText("0");
		} else {
			praiseCountView.setText("" + anonymityData.getPraiseCount());
		}
		// The praised flag picks only the icon; the count text is set above regardless.
		if(anonymityData.praised){
			praiseCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.friends_no_praise_focus), null, null, null);
		}else{
			praiseCountView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.friends__no_praise), null, null, null);
		}
	}
	final void loadComments(){
		// loadingComments is set before the request but is not read here; the page number goes out
		// as a string, for example "0" for the first page.
		if(!commentsFinished){
			loadingComments=true;
			BeanGetDynamicComment comment = new BeanGetDynamicComment();
			comment.setToken(UserSession.getToken(context));
			comment.setPn(pageNumber+"");
			comment.setActionName("/msg/anony/comment/"+anonymityData.getMsgId());
			ApiClient.send(comment, new CommentsLoadCallback(this), context);
		}
	}
	
	public void sendPraise(AnonymousPostBean anm) {
		// Both praise requests use the same endpoint, message id, publisher and token. They differ
		// only in the type code given to sendWithType (1 here, 3 in sendPraiseToggle) and in the
		// callback that handles the reply.
		BeanDynamicFunction function = new BeanDynamicFunction();
		function.setActionName("/msg/anony/praise");
		function.setPublisher(anm.getPublisherId() + "");
		function.setMsg_id(anm.getMsgId() + "");
		function.setToken(UserSession.getToken(context));
		ApiClient.sendWithType(function,
				1,
				new PraiseCallback(this), context);

	}
	public void sendPraiseToggle(AnonymousPostBean anm) {
		BeanDynamicFunction function = new BeanDynamicFunction();
		function.setActionName("/msg/anony/praise");
		function.setMsg_id(anm.getMsgId() + "");
		function.setToken(
				UserSession.getToken(context));
		function.setPublisher(anm.getPublisherId()+"");
		ApiClient.sendWithType(function, 3,
				new CancelPraiseCallback(this), context);
	}
	@Override
	public void onCommentDeleted(long id,long userId) {
		// Set even when no comment matches the id.
		changed = true;
		for(int i=0;i<comments.size();i++){
			// Only the first comment with this id is removed, and the post's count drops by one
			// for it, for example from 4 to 3, before the label is refreshed.
			if(((CarAnswerComment)comments.get(i)).getId()==id){
				comments.remove(i);
				anonymityData.setCommentCount(anonymityData.getCommentCount()-1);
				refreshCommentCount();
				break;
			}
		}
	}
	public void showReplyTo(CarAnswerComment info) {
		// initReplyLayout calls this during onCreate, so changed is already true when the screen
		// opens and leaving normally returns RESULT_OK with function 0.
		changed = true;
		replyManager.setSource(2);
		replyManager.setAnonymityData(anonymityData);
		replyManager.setComment(info);
		replyManager.setReplyListener(new ReplyCallback(this));
	}

	private void finishWithResult(boolean hasChange,int function){
		Intent intent = new Intent();
		// Extras are attached only when hasChange is true, so the -1 passed on the unchanged path
		// never reaches the intent; the value 0 used there equals RESULT_CANCELED.
		if(hasChange){
			intent.putExtra("function", function);
			intent.putExtra("info", anonymityData);
			setResult(RESULT_OK, intent);
		}else{
			setResult(0, intent);
		}
		dofinish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// A first back press is handled here and the method returns false; repeated back events
		// and all other keys go to the superclass.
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
	@Override
	public void onPraiseCancelled(long praiseId) {
		
	}
	@Override
	public void onCommentReplied(CarAnswerComment reply,long replyTo) {
		
	}
	@Override
	public void onItemDeleted(long answerId) {
		// Deleting the post returns function 1 with the post as "info".
		finishWithResult(true,1);
	}
}
