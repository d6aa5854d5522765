/*
 * Handles the reply to a move request: status 0 shows a success toast and reports the row as
 * updated with the target group, while other statuses show the server's msg. Message 0 goes to the
 * loading handler in every case, including a JSON parse error.
 */
package com.sydenex.youche.view.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

class MoveFriendResponseListener
  implements DataListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final long groupId;
  private final int childPosition;
  private final int groupPosition;

  MoveFriendResponseListener(FriendActionPopupWindow popupWindow, long groupId, int groupPosition, int childPosition, long friendId)
  {
    this.popupWindow = popupWindow;
    this.groupId = groupId;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
    this.friendId = friendId;
  }

  public void getDataErrorListener(String errorDesc, boolean errorCode)
  {
    this.popupWindow.loadingDialog.sendEmptyMessageWhat(0);
  }

  public void getDataSucceedListener(JSONObject data)
  {
    try
    {
      if (data.getInt("status") == 0)
      {
        ToastUtil.showToast(this.popupWindow.context, "操作成功", 0);
        this.popupWindow.listener.onFriendUpdated(this.groupId, this.groupPosition,this.childPosition);
        // Only a move to group 0 also removes the friend's stored entry, keyed by the MD5 of the
        // decimal id string, for example the MD5 of "42" for friend 42; this runs after the
        // listener call.
        if (this.groupId == 0L)
          UserPrefsHelper.removeFriend(CommonUtils.md5(new StringBuilder(String.valueOf(this.friendId)).toString()),this.popupWindow.context);
      }
      else
      {
        ToastUtil.showToast(this.popupWindow.context, data.getString("msg"), 0);
      }
    }catch (JSONException e)
    {
      e.printStackTrace();
    }
    this.popupWindow.loadingDialog.sendEmptyMessageWhat(0);
  }
}
