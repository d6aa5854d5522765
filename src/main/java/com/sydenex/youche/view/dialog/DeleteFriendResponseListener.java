/*
 * Handles the reply to a delete request: status 0 shows a success toast and tells the listener to
 * drop the row at the captured positions, while other statuses show the server's msg. Message 0
 * goes to the loading handler after success, failure or a JSON parse error, matching the message 3
 * sent when the request started.
 */
package com.sydenex.youche.view.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

class DeleteFriendResponseListener
  implements DataListener
{
  final FriendActionPopupWindow popupWindow;
  private final int childPosition;
  private final int groupPosition;

  DeleteFriendResponseListener(FriendActionPopupWindow popupWindow, int groupPosition, int childPosition)
  {
    this.popupWindow = popupWindow;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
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
        ToastUtil.showToast(this.popupWindow.context, "删除成功", 0);
        this.popupWindow.listener.onFriendDeleted(this.groupPosition,this.childPosition);
      }
      else
      {
        ToastUtil.showToast(this.popupWindow.context, data.getString("msg"), 0);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    this.popupWindow.loadingDialog.sendEmptyMessageWhat(0);
  }
}
