/*
 * Shares a passed-in QQSharedDTO to QQ chat or Qzone through the Tencent SDK, then optionally
 * reports the share to the server. onCreate reads the DTO, registers the SDK, picks a bundle
 * builder and share call, and, for a non-negative DTO type, starts a poll. The QQ listener and the
 * poll talk only through the static ApplicationController.counter: 1 means completed, 2 means
 * cancelled or failed, 0 means reset. When the poll ends with a completed share or a timeout,
 * shareInfo sends the report and broadcasts a local update before finishing.
 */
package com.sydenex.youche.ui.shard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanShare;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.DismissListener;
import com.sydenex.youche.view.util.LoadingHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;

public class QQSharedActivity extends AbstractActivity {
	QQSharedDTO qqSharedDTO;
	QQSharedActivity mContext;

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private Tencent mTencent;
	/**
	 * Sent as "cflag" in the chat bundle only; the Qzone bundle always sends 1 instead.
	 */
	private int mExtarFlag = 0x00;
	private TextView view;
	/**
	 * mShareType and mBeanShare are filled by sendShareOk and read later by shareInfo when the
	 * poll ends.
	 */
	int mShareType;
	BeanShare mBeanShare;
	LoadingHandler myHandle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		myHandle = new LoadingHandler(mContext);
		// The activity cannot do anything without the DTO, so a missing extra or a null value
		// closes it at once.
		if (!getIntent().hasExtra("qqSharedDTO")) {
			dofinish();
			return;
		}
		qqSharedDTO = (QQSharedDTO) getIntent().getSerializableExtra("qqSharedDTO");
		if (qqSharedDTO == null) {
			dofinish();
			return;
		}
		// 注册
		regToQQ();
		view = new TextView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setText("QQ分享跳转页面");
		view.setBackgroundResource(R.drawable.bg_transfer_page);
		setContentView(view);

		// Share way 0 sends a link share to Qzone when the "qqShared_type" extra is 1, or to chat
		// for any other value, including the default -1. Any other share way sends a text-only
		// bundle to chat.
		if (qqSharedDTO.getShareWay() == 0) {
			int type = getIntent().getIntExtra("qqShared_type", -1);
			if (type == 1) {
				doShareToQQ_KongJian(getShareBundle_KongJian(qqSharedDTO), qqSharedDTO);
			} else {
				doShareToQQ(getShareBundle(qqSharedDTO), qqSharedDTO);

			}
		} else {
			doShareToQQ(getShareBundleTxt(qqSharedDTO), qqSharedDTO);
		}
		// A negative type means the listener shows its own toast and closes the activity;
		// otherwise the poll below decides when to close.
		if (qqSharedDTO.getType() >= 0) {
			sendShareOk(qqSharedDTO.getType(), qqSharedDTO.getMsgId(), mContext, "qq");
		}

	}

	int shareCountTime = 0;// 分享累计秒数
	int shareWaitTimes = 2000;// 分享每次检测间隔（毫秒）
	/**
	 * Each pass adds shareWaitTimes / 1000 = 2, and the check runs before the add. So passes see
	 * 0, 2, …, 44 and re-post, and the 24th pass sees 46 and reports. That is about 48 s after the
	 * first post.
	 */
	int shareWaitTimeAll = 45;//分享超过45秒后直接等于 分享成功
	Runnable runnableShareInfo = new Runnable() {
		@Override
		public void run() {
			// Cancel or error: reset the flag and close without reporting.
			if (ApplicationController.counter == 2) {
				ApplicationController.counter = 0;
				dofinish();
			} else {
				// Keep polling while under the time limit and no completion is flagged. A
				// completion or the timeout both fall through to the report.
				if ((shareCountTime < shareWaitTimeAll) && ApplicationController.counter != 1) {
					myHandle.postDelayed(runnableShareInfo, shareWaitTimes);
				} else {
					// 分享成功 并同步分享信息
					ApplicationController.counter = 0;
					shareInfo();
				}
				shareCountTime = (shareCountTime + shareWaitTimes / 1000);
			}
		}
	};

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			// Only sets the shared flag when the type is non-negative, leaving the poll to close
			// the activity.
			ApplicationController.counter = 2;
			if (qqSharedDTO.getType() < 0) {
				ToastUtil.showToast(mContext, "取消分享", Toast.LENGTH_SHORT);
				dofinish();
			}
		}

		@Override
		public void onComplete(Object arg0) {
			ApplicationController.counter = 1;
			if (qqSharedDTO.getType() < 0) {
				ToastUtil.showToast(mContext, "分享成功", Toast.LENGTH_SHORT);
				dofinish();

			}
		}

		@Override
		public void onError(UiError arg0) {
			ApplicationController.counter = 2;
			if (qqSharedDTO.getType() < 0) {
				ToastUtil.showToast(mContext, "分享出错", Toast.LENGTH_SHORT);
				dofinish();
			}
		}

	};

	/**
	 * 注册到qq
	 */
	public void regToQQ() {
		mTencent = Tencent.createInstance(QQ_APP_ID, mContext);
	}

	private void doShareToQQ(final Bundle bundle, final QQSharedDTO qqSharedDTO) {
		mTencent.shareToQQ(mContext, bundle, qqShareListener);
	}

	private void doShareToQQ_KongJian(final Bundle bundle, final QQSharedDTO qqSharedDTO) {
		mTencent.shareToQzone(mContext, bundle, qqShareListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are routed back into the same listener only for request code 10103 with -1, the
		// value of Activity.RESULT_OK.
		if (requestCode == 10103) {
			if (resultCode == -1) {
				Tencent.handleResultData(data, qqShareListener);
			}
		}
	}

	private Bundle getShareBundle(QQSharedDTO qqSharedDTO) {
		Bundle bundle = new Bundle();
		bundle.putString("title", qqSharedDTO.getTitle());
		bundle.putString("targetUrl", qqSharedDTO.getTargetUrl());
		bundle.putString("summary", qqSharedDTO.getSummary());
		bundle.putString("imageUrl", qqSharedDTO.getImageUrl());
		bundle.putString("appName", getString(R.string.app_name));
		bundle.putInt("req_type", 1);
		bundle.putInt("cflag", mExtarFlag);
		return bundle;
	}

	private Bundle getShareBundleTxt(QQSharedDTO qqSharedDTO) {
		Bundle bundle = new Bundle();
		bundle.putString("summary", qqSharedDTO.getSummary());
		bundle.putString("appName", getString(R.string.app_name));
		bundle.putInt("req_type", 1);
		return bundle;
	}

	private Bundle getShareBundle_KongJian(QQSharedDTO qqSharedDTO) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", qqSharedDTO.getTitle());
		bundle.putString("summary", qqSharedDTO.getSummary());
		bundle.putString("targetUrl", qqSharedDTO.getTargetUrl());
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(qqSharedDTO.getImageUrl());
		bundle.putStringArrayList("imageUrl", imageUrls);
		// Unlike the chat bundle, the Qzone bundle passes the image URL as a one-element list.
		bundle.putInt("cflag", 1);
		return bundle;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back cancels any pending poll before closing, so no report is sent afterward. It
			// returns false rather than passing the key on.
			myHandle.removeCallbacks(runnableShareInfo);
			dofinish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 告诉服务器分享成功*
	 */
	private void sendShareOk(int type, long msgId, Context mContext, String share_to) {
		// Reporting starts only for a positive msgId. With type >= 0 and msgId <= 0, nothing is
		// posted.
		if (type >= 0 && msgId > 0) {
			BeanShare beanShare = new BeanShare();
			beanShare.setActionName("/msg/qa/share");
			beanShare.setToken(UserPrefsHelper.getLastToken(mContext));
			beanShare.setMsg_id(msgId + "");
			beanShare.setShare_to(share_to);
			mBeanShare = beanShare;
			mShareType = type;
			// The flag is reset before the first poll so that a value left by an earlier share is
			// not read.
			ApplicationController.counter = 0;
			myHandle.postDelayed(runnableShareInfo, shareWaitTimes);
		}

	}

	final void shareInfo() {
		// Posts what 3 before the request and what 0 on every exit path. Closing the dismiss
		// listener also finishes the activity.
		myHandle.sendEmptyMessageWhat(3);
		myHandle.setDismissListener(new DismissListener() {

			@Override
			public void onDissmiss() {
				myHandle.sendEmptyMessageWhat(0);
				dofinish();
			}
		});

		if (mBeanShare != null) {
			ApiRequests.sendRequest(mBeanShare, 1, new DataListener() {

				@Override
				public void getDataErrorListener(String msg, boolean showAlert) {
					myHandle.sendEmptyMessageWhat(0);
					dofinish();
				}

				@Override
				public void getDataSucceedListener(JSONObject response) {
					// The id round-trips as a string: it was stored with msgId + "" and is parsed
					// back here for the broadcast. The bean is then cleared.
					QQSharedActivity.updateContent(mContext, Long.parseLong(mBeanShare.getMsg_id()), mShareType);
					mBeanShare = null;
					myHandle.sendEmptyMessageWhat(0);
					dofinish();
				}
			}, mContext);
		}
	}

	/**
	 * 分享完成后广播通知更新本地信息
	 */
	static void updateContent(Context mContext, long mMsgID, int type) {
		// The broadcast carries pushtype 3 plus the share type and message id so that receivers of
		// "com.ddyc.home" can refresh.
		Intent in = new Intent("com.ddyc.home");
		Bundle bb = new Bundle();
		bb.putInt("pushtype", 3);
		bb.putInt("type", type);
		bb.putLong("msgid", mMsgID);
		in.putExtras(bb);
		mContext.sendBroadcast(in);
	}
}
