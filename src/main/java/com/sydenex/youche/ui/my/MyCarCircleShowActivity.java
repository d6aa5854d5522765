package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.ui.autocircle.v2.AnswerFragmentV2;
import com.sydenex.youche.ui.autocircle.v2.AnswerFragmentV2.GetSlideStatue;
import com.sydenex.youche.view.util.CommentPanel;

/**
 * "My car circle": the list of my own posts ("mycarcircle_type" 0), with the reply panel that
 * the list hides through hideReplayLayout.
 */
public class MyCarCircleShowActivity extends SlidingNoAnimationActivity {
	private Context mContext;
	private LinearLayout replatLayuout;
	private CommentPanel replayView;
	private AnswerFragmentV2 mCarCircleAnswerFragmentV2;
	private LinearLayout mLiLayout;
	private int type = 0;
	private TextView my_save_show_tv;
	private ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		mContext = this;

		mLiLayout = (LinearLayout) findViewById(R.id.my_message_list);
		// Without the extra, type stays 0.
		if (getIntent().hasExtra("mycarcircle_type")) {
			type = getIntent().getIntExtra("mycarcircle_type", 0);
		}
		// This runs before replayView exists, so hideReplayLayout works only after onCreate has
		// finished.
		initView();
		replatLayuout = (LinearLayout) findViewById(R.id.replayLayout);
		replayView = new CommentPanel(mContext, replatLayuout);
	}

	private void initView() {
		my_save_show_tv = (TextView) findViewById(R.id.my_save_show);
		// Only type 0 builds a list. Any other value leaves an empty page with the layout's own
		// title.
		switch (type) {
		case 0:
			// This callback closes the activity.
			mCarCircleAnswerFragmentV2 = new AnswerFragmentV2(mContext, null, 0, new GetSlideStatue() {

				@Override
				public void getSlideStatue() {
					dofinish();
				}
			});
			mCarCircleAnswerFragmentV2.setController(AnswerFragmentV2.Controller_ShowMyCarCircleRelease, null);
			mLiLayout.addView(mCarCircleAnswerFragmentV2.loadView(type));
			mCarCircleAnswerFragmentV2.onRefresh();
			my_save_show_tv.setText("我的车圈");
			break;
		}
		back = (ImageView) findViewById(R.id.my_save_show_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
	}

	/**
	 * Hides the panel together with its expression panel and the keyboard.
	 */
	public void hideReplayLayout() {
		replatLayuout.setVisibility(View.GONE);
		replayView.hideExpressionPanel();
		replayView.hideKeyboard();
	}
}
