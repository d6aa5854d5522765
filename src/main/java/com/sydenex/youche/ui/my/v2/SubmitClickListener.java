/*
 * Validates the seller profile form and starts the submit chain. If quality is 1 or 3, a
 * confirmation dialog runs first. Validation checks the company name, company address, brand and
 * both card photos, stopping at the first failure with a toast. Once all pass and
 * checkIsChangeAndGenerateBean reports a change, it sends a handler message. It then starts with
 * the business card upload, the ID card upload or a direct submit; the upload listeners continue
 * the chain.
 */
package com.sydenex.youche.ui.my.v2;

import android.view.View;

import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.dialog.PromptDialog;

class SubmitClickListener implements View.OnClickListener {
	final PerfectionProfileSaleActivityV2 activity;

	SubmitClickListener(PerfectionProfileSaleActivityV2 perfectionprofilesaleactivityv2) {
		this.activity = perfectionprofilesaleactivityv2;
	}
	
	/**
	 * Shared by the direct click path and ResubmitConfirmListener, so both run the same checks.
	 */
	final void submitUserDataClick(){
		if (this.activity.companyEt.getText().toString().trim().equals("")) {
			ToastUtil.showToast(this.activity.mContext, "请填写公司名称", 0);
		} else if (this.activity.companyEt.getText().toString().trim().length() > 20
				|| this.activity.companyEt.getText().toString().trim().length() < 4) {
			ToastUtil.showToast(this.activity.mContext,"公司名称字数不可少于4个，不可超过20个字", 0);
		} else if (this.activity.companyEt_address.getText().toString().trim().length() > 25
				|| this.activity.companyEt_address.getText().toString().trim().length() < 4) {
			ToastUtil.showToast(this.activity.mContext,"公司地址字数不可少于4个，不可超过25个字", 0);
		} else if (this.activity.companyEt_address.toString().trim().equals("")) {
			ToastUtil.showToast(this.activity.mContext,"请填写公司地址", 0);
		} else if (this.activity.saleCarId == null || this.activity.saleCarId.equals("")) {
			ToastUtil.showToast(this.activity.mContext,"请您选择在售品牌", 0);
		} else if (!(this.activity.old_businessUrl.equals("") && (this.activity.mCurrentPhotoFile_businesscard == null || !this.activity.mCurrentPhotoFile_businesscard.exists()))) {
			// The ID card rule is the same: a stored URL or an existing new file.
			if (this.activity.old_idcardUrl.equals("") && (this.activity.mCurrentPhotoFile_idcard == null || !this.activity.mCurrentPhotoFile_idcard.exists())) {
				ToastUtil.showToast(this.activity.mContext,"请上传您的身份证照片", 0);
			} else if (this.activity.checkIsChangeAndGenerateBean()) {
				// The order of steps is business card first (its listener then handles the ID
				// card), then ID card alone, and a direct submit only when neither photo is new.
				if (this.activity.mCurrentPhotoFile_businesscard != null && this.activity.mCurrentPhotoFile_businesscard.exists()) {
					this.activity.handle.sendEmptyMessageWhat(1);
					this.activity.uploadImageBusinessCard();
				} else if (this.activity.mCurrentPhotoFile_idcard == null || !this.activity.mCurrentPhotoFile_idcard.exists()) {
					// Message 3 precedes a direct submit, while message 1 precedes any upload.
					this.activity.handle.sendEmptyMessageWhat(3);
					this.activity.submitUserInfoData();
				} else {
					this.activity.handle.sendEmptyMessageWhat(1);
					this.activity.uploadImageIdCard();
				}
			} else {
				ToastUtil.showToast(this.activity.mContext,"您未做任何修改", 0);
			}
		} else {
			ToastUtil.showToast(this.activity.mContext,"请上传您的名片照片", 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Quality 1 or 3 means a dialog asks before the earlier data is overwritten; any other
		// value submits at once.
		if(this.activity.detailsInfoDTO.getQuality()==1 || this.activity.detailsInfoDTO.getQuality()==3){
			this.activity.dialog=new PromptDialog(this.activity.mContext, new String[]{"您确定要重新提交认证信息吗？提交后将覆盖您上次提交的信息。","确定","取消"},new ResubmitConfirmListener(this),null, true);
			this.activity.dialog.show();
		}else{
			submitUserDataClick();
		}
	}
}
