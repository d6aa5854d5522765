package com.sydenex.youche.ui.autocircle.v2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydenex.youche.R;
import com.sydenex.youche.util.LoginGuard;

/**
 * 问答主页：全部问答的列表（AnswerFragmentV2），提问入口。
 * daMainFragment 指向当前显示的问答主页，列表里打开的提问页（2001）和问答详情页（2002+类型）
 * 通过它启动，结果回到这里更新列表。
 */
public class WenDaMainFragmentV2 extends Fragment {
	/**
	 * This is set in onCreate. onDestroy clears it only if it still points to this instance, so an
	 * older fragment being destroyed cannot wipe a newer one's reference.
	 */
	public static WenDaMainFragmentV2 daMainFragment;
	public AnswerFragmentV2 mAnswerFragmentV2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		daMainFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wenda_main_fragment, container, false);
		mAnswerFragmentV2 = new AnswerFragmentV2(getActivity(), null, 0);
		mAnswerFragmentV2.setController(AnswerFragmentV2.Controller_Answer, null);
		((LinearLayout) view.findViewById(R.id.wenda_main_content)).addView(mAnswerFragmentV2.loadView(-1));
		// Loads the list as soon as its view is attached.
		mAnswerFragmentV2.onRefresh();
		view.findViewById(R.id.wenda_main_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginGuard.checkLoginForPublish(getActivity(), true)) {
					Intent it = new Intent(getActivity(), AddAnswerDynamicV2Activity.class);
					it.putExtra("type", 0);
					it.putExtra("main add", true);
					startActivityForResult(it, 2001);
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (daMainFragment == this) {
			daMainFragment = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mAnswerFragmentV2 stays null until onCreateView has run, so early results are dropped.
		if (resultCode != Activity.RESULT_OK || data == null || mAnswerFragmentV2 == null) {
			return;
		}
		AnswerV2DTO dto = (AnswerV2DTO) data.getSerializableExtra(AnswerParticularsActivtiyV2.Parameter.Value_MsgInfo);
		// 2001 comes from the add button, and a returned dto is added to the list. Codes 2002 and
		// up come from detail pages: Function_Delete removes the entry by id, and any other
		// function refreshes it in place.
		if (requestCode == 2001) {
			if (dto != null) {
				mAnswerFragmentV2.addInfoTolist(dto);
			}
		} else if (requestCode >= 2002 && dto != null) {
			if (data.getIntExtra(AnswerParticularsActivtiyV2.Parameter.Value_Function, -1)
					== AnswerParticularsActivtiyV2.Parameter.Function_Delete) {
				mAnswerFragmentV2.mAnswerAdapterV2.deleteDynamicFromId(dto.getId());
			} else {
				mAnswerFragmentV2.mAnswerAdapterV2.refreshDynamicFromId(dto);
			}
		}
	}
}
