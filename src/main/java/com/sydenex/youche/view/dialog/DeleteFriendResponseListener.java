package com.sydenex.youche.view.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

/**
 * Handles the delete response and removes the row through the listener on status 0.
 */
class DeleteFriendResponseListener
  implements DataListener
{
  final FriendActionPopupWindow popupWindow;
  private final int groupPosition;
  private final int position;

  DeleteFriendResponseListener(FriendActionPopupWindow paramFriendActionPopupWindow, int paramInt1, int paramInt2)
  {
    this.popupWindow = paramFriendActionPopupWindow;
    this.position = paramInt1;
    this.groupPosition = paramInt2;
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
        ToastUtil.showToast(this.popupWindow.context, "删除成功", 0);
        this.popupWindow.listener.onFriendDeleted(this.position,this.groupPosition);
      }
      else
      {
        ToastUtil.showToast(this.popupWindow.context, paramJSONObject.getString("msg"), 0);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // Runs after a parse error too, so loading never stays shown.
    this.popupWindow.loadingDialog.sendEmptyMessageWhat(0);
  }
}
