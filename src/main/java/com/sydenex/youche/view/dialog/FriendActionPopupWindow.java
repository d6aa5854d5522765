/*
 * Full-screen popup menu of actions on one friend row: delete, move between groups, or restore
 * from the blacklist. showMenu fills the content and wires each entry to a click listener that
 * calls one of the request methods here and dismisses the popup. Each request method sends message
 * 3 to the loading handler, posts a BeanPostFriend through ApiRequests, and passes a response
 * listener that later sends message 0 and reports the result through FriendActionListener.
 * showMenu only sets up the window; the caller still has to show it.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.LoadingHandler;

public class FriendActionPopupWindow extends PopupWindow
{
  /**
   * context, loadingDialog and listener are package-visible so the click and response listeners
   * can reach them.
   */
  Context context;
  LoadingHandler loadingDialog;
  public FriendActionListener listener;

  public FriendActionPopupWindow(Context context, FriendActionListener listener)
  {
    this.context = context;
    this.listener = listener;
    this.loadingDialog = new LoadingHandler(this.context);
  }

  /**
   * The friend id is sent as its decimal string; groupId is not sent and only travels to the
   * response listener.
   */
  void blacklistFriend(long friendId, int groupPosition, int childPosition, long groupId)
  {
    this.loadingDialog.sendEmptyMessageWhat(3);
    BeanPostFriend bean = new BeanPostFriend();
    bean.setFriend_id(new StringBuilder(String.valueOf(friendId)).toString());
    bean.setActionName("/user/friend/blacklist");
    bean.setToken(UserPrefsHelper.getLastToken(this.context));
    ApiRequests.sendRequest(bean, 3, new BlacklistResponseListener(this, groupId,groupPosition,childPosition), this.context);
  }

  /**
   * Uses the same action path as moveFriendGroup, but with no group id and the integer argument 3
   * instead of 2.
   */
  final void deleteFriend(long friendId, int groupPosition, int childPosition)
  {
    this.loadingDialog.sendEmptyMessageWhat(3);
    BeanPostFriend bean = new BeanPostFriend();
    bean.setFriend_id(new StringBuilder(String.valueOf(friendId)).toString());
    bean.setActionName("/user/friend");
    bean.setToken(UserPrefsHelper.getLastToken(this.context));
    ApiRequests.sendRequest(bean, 3, new DeleteFriendResponseListener(this, groupPosition, childPosition), this.context);
  }

  void moveFriendGroup(long friendId, long groupId, int groupPosition, int childPosition)
  {
    this.loadingDialog.sendEmptyMessageWhat(3);
    BeanPostFriend bean = new BeanPostFriend();
    bean.setFriend_id(new StringBuilder(String.valueOf(friendId)).toString());
    bean.setActionName("/user/friend");
    // The target group id is sent as a decimal string and is also passed to the response listener.
    bean.setGroup_id(new StringBuilder(String.valueOf(groupId)).toString());
    bean.setToken(UserPrefsHelper.getLastToken(this.context));
    ApiRequests.sendRequest(bean, 2, new MoveFriendResponseListener(this, groupId, groupPosition, childPosition, friendId), this.context);
  }

  /**
   * The first argument selects which extra action is shown; groupId equal to 0 shows the
   * blacklist entry instead of the move entry.
   */
  public void showMenu(int certState, long groupId, long friendId, long customerType, int groupPosition, int childPosition)
  {
    // The layout is inflated fresh on each call, so setContentView replaces any entries and
    // listeners from an earlier call.
    View contentView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.popup_friend_action, null);
    ColorDrawable background = new ColorDrawable(-1342177280);
    ((TextView)contentView.findViewById(R.id.friend_action_delete)).setOnClickListener(new DeleteFriendClickListener(this, friendId,groupPosition,childPosition));
    ((TextView)contentView.findViewById(R.id.friend_action_cancel)).setOnClickListener(new CancelClickListener(this));
    TextView moveText = (TextView)contentView.findViewById(R.id.friend_action_move);
    View moveLine = contentView.findViewById(R.id.friend_action_move_line);
    TextView blacklistText = (TextView)contentView.findViewById(R.id.friend_action_blacklist);
    View blacklistLine = contentView.findViewById(R.id.friend_action_blacklist_line);
    // Example: certState 3 with groupId 1 shows the move entry labelled for customers and moves
    // the friend to group 3; certState 2 with groupId 5 labels it for friends and moves to group
    // 1; groupId 2, or certState 1, leaves the move entry as the layout set it.
    if (groupId != 0L)
    {
      // The move entry appears only for types 2 or 3 and when groupId is not 2; otherwise it
      // keeps its layout visibility.
      if (((certState == 2) || (certState == 3)) && (groupId != 2L))
      {
        moveText.setVisibility(0);
        moveLine.setVisibility(0);
        if (groupId == 1L)
        {
          moveText.setText(this.context.getString(R.string.friend_move_mycustomer));
          moveText.setOnClickListener(new MoveFriendGroupClickListener(this, friendId,groupPosition,childPosition));
        }
        else
        {
          moveText.setText(this.context.getString(R.string.friend_move_myfriend));
          moveText.setOnClickListener(new MoveFriendToGroupClickListener(this, friendId,groupPosition,childPosition));
        }
      }
    }
    else
    {
      // groupId 0 hides the move entry and shows the blacklist entry, labelled with the customer
      // type's name; its click handler receives customerType in the groupId slot.
      moveText.setVisibility(8);
      moveLine.setVisibility(8);
      blacklistText.setVisibility(0);
      blacklistLine.setVisibility(0);
      blacklistText.setText(String.format(this.context.getString(R.string.reback_list), new Object[] { CommonUtils.getCustomerTypeName(customerType) }));
      blacklistText.setOnClickListener(new BlacklistClickListener(this, friendId,groupPosition,childPosition,customerType));
    }
    setContentView(contentView);
    // -1 is MATCH_PARENT, so the window covers the screen, and focusable lets it take focus.
    setWidth(-1);
    setHeight(-1);
    setFocusable(true);
    setBackgroundDrawable(background);
  }
}
