package com.sydenex.youche.view.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;

/**
 * Handles the move response; note the constructor takes the group id before the positions and the
 * friend id last.
 */
class MoveFriendResponseListener
  implements DataListener
{
  final FriendActionPopupWindow popupWindow;
  private final long friendId;
  private final long groupId;
  private final int groupPosition;
  private final int position;

  MoveFriendResponseListener(FriendActionPopupWindow paramFriendActionPopupWindow, long paramLong1, int paramInt1, int paramInt2, long paramLong2)
  {
    this.popupWindow = paramFriendActionPopupWindow;
    this.groupId = paramLong1;
    this.position = paramInt1;
    this.groupPosition = paramInt2;
    this.friendId = paramLong2;
  }

  public void getDataErrorListener(String paramString, boolean paramBoolean)
  {
    this.popupWindow.loadingDialog.sendEmptyMessageWhat(0);
  }

  public void getDataSucceedListener(JSONObject paramJSONObject)
  {
    try
    {
      if (paramJSONObject.getInt("status") == 0)
      {
        ToastUtil.showToast(this.popupWindow.context, "操作成功", 0);
        this.popupWindow.listener.onFriendUpdated(this.groupId, this.position,this.groupPosition);
        // Group 0 also removes the friend's locally stored entry, keyed by the MD5 of the decimal
        // id.
        if (this.groupId == 0L)
          UserPrefsHelper.removeFriend(CommonUtils.md5(new StringBuilder(String.valueOf(this.friendId)).toString()),this.popupWindow.context);
      }
      else
      {
        ToastUtil.showToast(this.popupWindow.context, paramJSONObject.getString("msg"), 0);
      }
    }catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // Closes loading whatever the outcome of parsing.
    this.popupWindow.loadingDialog.sendEmptyMessageWhat(0);
  }
}
