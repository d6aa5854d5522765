/*
 * Invite-friends screen: it shows the user's stored invite code and binds the back, friends, qq
 * and weixin controls to listener objects that each receive this activity. onCreate sets the
 * layout, records the context, builds the popup window, binds the views and then fetches an invite
 * code from the server if the stored one is empty.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.network.RequestSender;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.util.TokenUtil;
import com.sydenex.youche.util.user.UserInfo;
import com.sydenex.youche.view.popup.InviteFriendsPopupWindow;

public class MyFragmentInviteFriendsActivity extends AbstractActivity {

	private TextView friendsInviteTv;
	private TextView weixinInviteTv;
	private TextView qqInviteTv;
	private ImageView backButton;

	/**
	 * Assigned this activity in onCreate and read by initViews and requestInviteCode, so it is
	 * null before onCreate runs.
	 */
	Context context;

	InviteFriendsPopupWindow popupWindow;
	
	TextView inviteNumberTv;
	
	private void initViews(){
		friendsInviteTv=(TextView)this.findViewById(R.id.message_friends_invite_friends_tv);
		weixinInviteTv=(TextView)this.findViewById(R.id.message_weixin_invite_friends_tv);
		qqInviteTv=(TextView)this.findViewById(R.id.message_qq_invite_friends_tv);
		inviteNumberTv=(TextView)this.findViewById(R.id.my_invite_number_tv);
		// Reads the stored code before requestInviteCode runs, so on a first visit this can be the
		// empty string.
		inviteNumberTv.setText(UserInfo.getInviteCode(context));
		backButton=(ImageView)this.findViewById(R.id.message_friends_invite_friends_back);

		backButton.setOnClickListener(new InviteBackClickListener(this));

		friendsInviteTv.setOnClickListener(new FriendsInviteClickListener(this));

		qqInviteTv.setOnClickListener(new QqInviteClickListener(this));

		weixinInviteTv.setOnClickListener(new WeixinInviteClickListener(this));
	}

	private void initPopupWindow(){
		popupWindow=new InviteFriendsPopupWindow(this);
		popupWindow.init();
	}
	
	// Only asks the server for an invite code when none is stored locally
	private void requestInviteCode(){
		if(UserInfo.getInviteCode(context).equals("")){
			Bean bean=new Bean();
			bean.setActionName("/user/invite/");
			// The request carries the session token, and the response is handled by
			// InviteCodeCallback holding this activity.
			bean.setToken(TokenUtil.getToken(context));
			RequestSender.send(bean, new InviteCodeCallback(this), context);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_message_popupwindow_invite_friends);

		// Must come before initViews and requestInviteCode, which both read context.
		context=this;
		initPopupWindow();
		initViews();
		requestInviteCode();
	}
}
