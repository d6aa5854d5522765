package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

/**
 * Friend action menu; each action shows a loading state, posts the request and reports results
 * through listener.
 */
public class FriendActionPopupWindow extends PopupWindow
{
  Context context;
  LoadingHandler loadingDialog;
  public FriendActionListener listener;

  public FriendActionPopupWindow(Context paramContext, FriendActionListener paramFriendActionListener)
  {
    this.context = paramContext;
    this.listener = paramFriendActionListener;
    this.loadingDialog = new LoadingHandler(this.context);
  }

  /**
   * The last argument is passed back to the listener as the group id after a successful blacklist
   * call.
   */
  void blacklistFriend(long paramLong1, int paramInt1, int paramInt2, long paramLong2)
  {
    // Message 3 shows the loading indicator; every response listener sends 0 to close it on
    // success or error.
    this.loadingDialog.sendEmptyMessageWhat(3);
    BeanPostFriend localBeanPostFriend = new BeanPostFriend();
    // The friend id is sent as its decimal string.
    localBeanPostFriend.setFriend_id(new StringBuilder(String.valueOf(paramLong1)).toString());
    localBeanPostFriend.setActionName("/user/friend/blacklist");
    localBeanPostFriend.setToken(UserPrefsHelper.getLastToken(this.context));
    ApiRequests.sendRequest(localBeanPostFriend, 3, new BlacklistResponseListener(this, paramLong2,paramInt1,paramInt2), this.context);
  }

  final void deleteFriend(long paramLong, int paramInt1, int paramInt2)
  {
    this.loadingDialog.sendEmptyMessageWhat(3);
    BeanPostFriend localBeanPostFriend = new BeanPostFriend();
    localBeanPostFriend.setFriend_id(new StringBuilder(String.valueOf(paramLong)).toString());
    localBeanPostFriend.setActionName("/user/friend");
    localBeanPostFriend.setToken(UserPrefsHelper.getLastToken(this.context));
    ApiRequests.sendRequest(localBeanPostFriend, 3, new DeleteFriendResponseListener(this, paramInt1, paramInt2), this.context);
  }

  void moveFriendGroup(long paramLong1, long paramLong2, int paramInt1, int paramInt2)
  {
    this.loadingDialog.sendEmptyMessageWhat(3);
    BeanPostFriend localBeanPostFriend = new BeanPostFriend();
    localBeanPostFriend.setFriend_id(new StringBuilder(String.valueOf(paramLong1)).toString());
    localBeanPostFriend.setActionName("/user/friend");
    localBeanPostFriend.setGroup_id(new StringBuilder(String.valueOf(paramLong2)).toString());
    localBeanPostFriend.setToken(UserPrefsHelper.getLastToken(this.context));
    // Same endpoint as delete but with a group id and request type 2 instead of 3.
    ApiRequests.sendRequest(localBeanPostFriend, 2, new MoveFriendResponseListener(this, paramLong2, paramInt1, paramInt2, paramLong1), this.context);
  }

  /**
   * The first argument selects which extra action is shown; paramLong1 equal to 0 shows the
   * blacklist entry instead of the move entry.
   */
  public void showMenu(int paramInt1, long paramLong1, long paramLong2, long paramLong3, int paramInt2, int paramInt3)
  {
    View localView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(2130903268, null);
    ColorDrawable localColorDrawable = new ColorDrawable(-1342177280);
    ((TextView)localView.findViewById(2131035904)).setOnClickListener(new DeleteFriendClickListener(this, paramLong2,paramInt2,paramInt3));
    ((TextView)localView.findViewById(2131035909)).setOnClickListener(new CancelClickListener(this));
    TextView localTextView1 = (TextView)localView.findViewById(2131035905);
    View localView1 = localView.findViewById(2131035906);
    TextView localTextView2 = (TextView)localView.findViewById(2131035907);
    View localView2 = localView.findViewById(2131035908);
    if (paramLong1 != 0L)
    {
      // The move entry appears only for types 2 or 3 and when paramLong1 is not 2; otherwise it
      // keeps its layout visibility.
      if (((paramInt1 == 2) || (paramInt1 == 3)) && (paramLong1 != 2L))
      {
        localTextView1.setVisibility(0);
        localView1.setVisibility(0);
        // Value 1 moves the friend to group 3; any other accepted value moves to group 1.
        if (paramLong1 == 1L)
        {
          localTextView1.setText(this.context.getString(2131230755));
          localTextView1.setOnClickListener(new MoveFriendGroupClickListener(this, paramLong2,paramInt2,paramInt3));
        }
        else
        {
          localTextView1.setText(this.context.getString(2131230756));
          localTextView1.setOnClickListener(new MoveFriendToGroupClickListener(this, paramLong2,paramInt2,paramInt3));
        }
      }
    }
    else
    {
      localTextView1.setVisibility(8);
      localView1.setVisibility(8);
      localTextView2.setVisibility(0);
      localView2.setVisibility(0);
      localTextView2.setText(String.format(this.context.getString(2131230758), new Object[] { CommonUtils.getCustomerTypeName(paramLong3) }));
      localTextView2.setOnClickListener(new BlacklistClickListener(this, paramLong2,paramInt2,paramInt3,paramLong3));
    }
    // The content is set on every call, so each showMenu rebuilds listeners with the current
    // friend data.
    setContentView(localView);
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setBackgroundDrawable(localColorDrawable);
  }
}
