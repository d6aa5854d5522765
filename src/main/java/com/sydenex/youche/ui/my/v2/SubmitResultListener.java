/*
 * Handles the server reply to the profile submit. A status of 0 refreshes user info through
 * MainUtil. A first submission (quality not 1 or 3) then shows a notice whose button leaves the
 * screen; a resubmission shows a toast and leaves at once. Any other status shows the server's
 * msg. Handler message 0 is sent on every path, including network errors and JSON parse failures.
 */
package com.sydenex.youche.ui.my.v2;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.dialog.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultListener implements DataListener {
	final PerfectionProfileSaleActivityV2 activity;

	SubmitResultListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
		this.activity = perfectionprofilesaleactivityv2;
	}

	@Override
	public void getDataErrorListener(String ErrorMessage, boolean IsBusinessError) {
		this.activity.handle.sendEmptyMessageWhat(0);
	}

	@Override
	public void getDataSucceedListener(JSONObject json) {
		try {
			// Status 0 is the only value treated as success; a missing key throws and falls
			// through to the catch.
			if (json.getInt("status") == 0) {
				MainUtil.updateUserInfo(this.activity.mContext);
				// The quality test is the inverse of the one in SubmitClickListener, so the
				// first-time submit gets the review notice dialog.
				if(this.activity.detailsInfoDTO.getQuality()!=1 && this.activity.detailsInfoDTO.getQuality()!=3){
					this.activity.dialog=new PromptDialog(this.activity.mContext, new String[]{"您的认证信息已提交,我们会在1-2个工作日内审核,请关注车小秘通知查看审核结果", null, null},null,new ResultDialogClickListener(this), false);
					this.activity.dialog.show();
				}else{
					MainUtil.updateUserInfo(this.activity.mContext);
					ToastUtil.showToast(this.activity.mContext,"认证信息修改成功", 0);
					this.activity.reback();
				}
			} else {
				// The server's msg is logged and also shown to the user.
				LogUtil.logDebug("汽销人员资料", "汽销人员资料提交－" + json.getString("msg"));
				ToastUtil.showToast(this.activity.mContext,json.getString("msg"), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after success, error status and parse failure alike, even after reback has been
		// called.
		this.activity.handle.sendEmptyMessageWhat(0);
	}
}
