/*
 * Handles the server reply to a blacklist request: on status 0 it shows a success toast and
 * reports the row as updated, on any other status it shows the server's msg, and in every case it
 * sends message 0 to the popup's loading handler.
 */
package com.sydenex.youche.view.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

class BlacklistResponseListener
  implements DataListener
{
  final FriendActionPopupWindow popupWindow;
  private final long groupId;
  private final int childPosition;
  private final int groupPosition;

  BlacklistResponseListener(FriendActionPopupWindow popupWindow, long groupId, int groupPosition, int childPosition)
  {
    this.popupWindow = popupWindow;
    this.groupId = groupId;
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
      // A missing status or msg raises JSONException, which is only printed; no toast appears but
      // message 0 is still sent below.
      if (data.getInt("status") == 0)
      {
        ToastUtil.showToast(this.popupWindow.context, "恢复成功", 0);
        this.popupWindow.listener.onFriendUpdated(this.groupId, this.groupPosition,this.childPosition);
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
