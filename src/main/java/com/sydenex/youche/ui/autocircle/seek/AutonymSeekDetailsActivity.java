/*
 * Shows the results page for one saved search keyword. It reads the type, keyword and info_id
 * extras from the launching intent, and for type 0 puts an AnswerFragmentV2 view into the info
 * layout, refreshes it and titles the page with the keyword. The back image, the hardware back key
 * and the fragment's slide callback all go through reback, which hands the type back to the caller
 * as an OK result before closing.
 */
package com.sydenex.youche.ui.autocircle.seek;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.ui.autocircle.v2.AnswerFragmentV2;
import com.sydenex.youche.ui.autocircle.v2.AnswerFragmentV2.GetSlideStatue;

public class AutonymSeekDetailsActivity extends SlidingNoAnimationActivity {

	private Context mContext;
	private TextView seek_autonym_tv;
	private ImageView seek_autony_back;
	private LinearLayout mLiLayout;

	/**
	 * These defaults stay when the intent lacks the matching extra: type 0, an empty keyword and
	 * info_id -1.
	 */
	private int mType = 0;
	private String searchKey = new String();

	private AnswerFragmentV2 mAnswerFragmentV2;

    private int info_id = -1;

	private float x1 = 0.0F;
	private float x2 = 0.0F;
	private float y1 = 0.0F;
	private float y2 = 0.0F;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_autonym_seek);
		seek_autonym_tv = (TextView) findViewById(R.id.seek_autonym_tv);
		seek_autony_back = (ImageView) findViewById(R.id.seek_autony_back);
		mLiLayout = (LinearLayout) findViewById(R.id.seek_auto_info_lilayout);

		if (getIntent().hasExtra("autonymseek_type")) {
			mType = getIntent().getIntExtra("autonymseek_type", 0);
		}
		if (getIntent().hasExtra("autonymseek_mlist")) {
			searchKey = getIntent().getStringExtra("autonymseek_mlist");
		}
        if(getIntent().hasExtra("info_id")){
            info_id = getIntent().getIntExtra("info_id",-1);
        }
		initView();
		seek_autony_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reback();
			}
		});
	}

	private void initView() {
		mLiLayout.removeAllViews();
		// Only type 0 is handled; any other type leaves the layout empty and the title as the
		// layout set it.
		switch (mType) {
		case 0:
			mLiLayout.addView(getmAnswerFragmentV2().loadView(info_id));
			getmAnswerFragmentV2().onRefresh();
			seek_autonym_tv.setText("问答—" + searchKey);
			break;
		}
	}

	/**
	 * Creates the fragment once and reuses it, so both calls in initView share one instance;
	 * setController receives searchKey, so the extras must be read before the first call.
	 */
	private AnswerFragmentV2 getmAnswerFragmentV2() {
		if (mAnswerFragmentV2 == null) {
			mAnswerFragmentV2 = new AnswerFragmentV2(mContext, null, 0,
					new GetSlideStatue() {

						@Override
						public void getSlideStatue() {
							reback();
						}
					});
			mAnswerFragmentV2.setController(1, searchKey);
		}
		return mAnswerFragmentV2;
	}

	/**
	 * Puts mType under the "type" extra with RESULT_OK, then finishes through dofinish.
	 */
	final void reback() {
		Intent intent = new Intent();
		intent.putExtra("type", mType);
		setResult(RESULT_OK, intent);
		dofinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled here; repeats from a held key fall
		// through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			reback();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
