/*
 * Shows the user's saved items by embedding the view of an AnswerFragmentV2 list, chosen by the
 * "mysave_type" intent extra, which defaults to 0. Only type 0 adds the list, refreshes it and
 * sets the title. A CommentPanel in the reply layout is prepared at startup. Code holding this
 * activity shows it through setReplay, and it hides itself once a reply is sent.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.ui.autocircle.v2.AnswerFragmentV2;
import com.sydenex.youche.ui.autocircle.v2.AnswerFragmentV2.GetSlideStatue;
import com.sydenex.youche.ui.autocircle.v2.AnswerV2DTO;
import com.sydenex.youche.view.util.CommentPanel;
import com.sydenex.youche.view.util.ReplyCallback;

public class MySaveShowActivity extends SlidingNoAnimationActivity{
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	private Context mContext;
	private LinearLayout replatLayuout;
	private CommentPanel replayView;
	private AnswerFragmentV2 mSaveAnswerFragmentV2;
	private LinearLayout mLiLayout;
	/**
	 * Stays 0 unless the intent carries "mysave_type".
	 */
	private int type = 0;
	private TextView my_save_show_tv;
	private ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		mContext = this;

		mLiLayout = (LinearLayout) findViewById(R.id.my_message_list);
		if (getIntent().hasExtra("mysave_type")) {
			type = getIntent().getIntExtra("mysave_type", 0);
		}
		// initFaceView must run before setReplay or hideReplayLayout is used, because both need
		// replatLayuout and replayView.
		initView();
		initFaceView();
	}

	private void initFaceView() {
		replatLayuout = (LinearLayout) findViewById(R.id.replayLayout);
		replayView = new CommentPanel(mContext, replatLayuout);
	}

	/**
	 * 初始化页面.
	 */
	private void initView() {
		my_save_show_tv = (TextView)findViewById(R.id.my_save_show);
		// Other type values leave the list area empty and the title unset.
		switch (type) {
		
		case 0:
			// The getter creates the fragment on first use, so this call and the refresh below act
			// on the same instance.
			mLiLayout.addView(getmSaveAnswerFragmentV2().loadView(type));
			getmSaveAnswerFragmentV2().onRefresh();
			my_save_show_tv.setText("我的收藏");
			break;		
		}
		back = (ImageView)findViewById(R.id.my_save_show_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dofinish();				
			}
		});
	}

	/** 获取我的收藏列表 */
	private AnswerFragmentV2 getmSaveAnswerFragmentV2() {
		if (mSaveAnswerFragmentV2 == null) {
			// Created once and cached; when the fragment reports its slide through GetSlideStatue,
			// this activity finishes.
			mSaveAnswerFragmentV2 = new AnswerFragmentV2(mContext, null, 0,
					new GetSlideStatue() {

						@Override
						public void getSlideStatue() {
							dofinish();

						}
					});
			mSaveAnswerFragmentV2.setController(2, null);

		}
		return mSaveAnswerFragmentV2;
	}
	
	/** 打开回复回调 */
	public void setReplay(int mode, AnswerV2DTO dto, ReplyCallback callback,
			CarDetail carDetail) {

		replayView.setReplyMode(mode);
		replayView.setAnswer(dto);
		replayView.setReplyTarget(carDetail);
		// The caller's callback is wrapped so the reply panel closes before the result is passed
		// on.
		replayView.setCallback(new ReplyCallback() {
			@Override
			public void sendRepalyOk(long emailOrSharedId, CarDetail carDetail) {
				hideReplayLayout();
				callback.sendRepalyOk(emailOrSharedId, carDetail);
			}
		});
		setReplayLayout();
	}

	public void hideReplayLayout() {
		// Hiding the layout alone would leave the expression panel or the soft keyboard open, so
		// both are closed too.
		replatLayuout.setVisibility(View.GONE);
		replayView.hideExpressionPanel();
		replayView.hideKeyboard();
	}
	
	public void setReplayLayout() {
		replatLayuout.setVisibility(View.VISIBLE);
	}
	
}
