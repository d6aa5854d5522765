/*
 * Shows one question with its comments, using the entry passed under "caranswer" plus an optional
 * "type" extra, and closes at once if the entry is missing. onCreate builds the header through
 * AnswerListV2, the optional accepted-answer block, the comment list and a CommentPanel for
 * replies, then asks for the first page of comments. Comment pages from "/msg/qa/comment/{id}" are
 * appended to mCommentDTOs, which the adapter shares, and the next page loads when the scroll view
 * reports its bottom. Replies, deletions and adoption change answerV2DTO and set hasModify, so
 * leaving returns RESULT_OK with the updated entry, or RESULT_CANCELED otherwise.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetDynamicComment;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.ScrollStateListener;
import com.sydenex.youche.view.ScrollTouchListener;
import com.sydenex.youche.view.dialog.DynamicActionListener;
import com.sydenex.youche.view.dialog.ImageDownloadListener;
import com.sydenex.youche.view.dialog.SharePopupWindow;
import com.sydenex.youche.view.util.CommentPanel;
import com.sydenex.youche.view.util.CommentTextFormatter;
import com.sydenex.youche.view.util.ReplyCallback;
import com.sydenex.youche.view.util.SmileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows get this activity from the adapter, so clicks, deletions and replies in the list come back
 * through the DynamicActionListener methods below.
 */
public class AnswerParticularsActivtiyV2 extends AbstractActivity implements DynamicActionListener {

	private LinearLayout view_ll, old_particular_head, new_particulars_user_head_ll;
	private TextView tv_info;
	private LinearLayout ll_questionshape, ll_carbrand;

	public ImageView head_touxiang, head_sex, head_showv, head_carImage;
	public ProgressBar head_touxiang_progressBar, head_touxiang_progressBar_v3;
	public TextView head_name, head_carName, head_money;

	public TextView info_time, function_pra, function_com, info_context;
	public LinearLayout head_layout, head_carlayout;
	private TextView new_share_hide;
	private LinearLayout car_anser_particularv2_toplayout, car_anser_particularv2_acceptlayout;
	/**
	 * The entry is changed in place (comment count, accepted answer) and handed back to the caller
	 * by reback.
	 */
	AnswerV2DTO answerV2DTO;// 问题
	/**
	 * Set by reply, delete and adopt; reback uses it to choose between RESULT_OK and
	 * RESULT_CANCELED.
	 */
	boolean hasModify = false;// 是否有操作

	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;

	public TextView info_context_replay;
	private ImageView new_user_touxiang;
	private TextView new_user_name;

	private ListView mListView;

	// 自定义表情键盘
	CommentPanel replayView;
	private LinearLayout replatLayuout;

	SharePopupWindow mSharePopup;
	Context mContext;
	AnswerParticularsCommentAdapterV2 mCarAnswerParticularsAdapter;
	private AnswerListV2.ViewHolder mHolder_Dynamic;
	private AnswerListV2 answerListV2;
	ImageView share;
	
	/**
	 * Read from the "type" extra, default 0, and passed to AnswerListV2 and to the share popup.
	 */
	int mtype=0;

	// 回答信息布局的常用控件
	private TextView accept_solve_name, accept_solve_repaly_name, accept_solve_content, accept_user_name,
			accept_user_time, accept_user_money;
	private ImageView back;
	/**
	 * Raw list of CarDetail items; the same instance is given to the adapter, so adding or
	 * removing here followed by notifyDataSetChanged redraws the list.
	 */
	List mCommentDTOs = new ArrayList();
	/**
	 * Zero-based page number sent as "pn"; it advances only after a response that carries a usable
	 * "com" field.
	 */
	int page = 0;
	/**
	 * 动态界面参数的键值对
	 */
	public interface Parameter {
		String Value_Function = "function";

		String Value_MsgInfo = "info";

		/**
		 * 修改信息
		 */
		int Function_Modify = 0;

		/**
		 * 删除信息
		 */
		int Function_Delete = 1;

		/**
		 * 举报信息
		 */
		int Function_Reject = 2;
	}

	private ScrollView mScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "type" extra is read only when the entry itself is present.
		if (getIntent().hasExtra("caranswer")) {
			answerV2DTO = (AnswerV2DTO) getIntent().getSerializableExtra("caranswer");
			if(getIntent().hasExtra("type")){
				mtype=getIntent().getIntExtra("type", 0);
			}
		}
		// Finishing before setContentView means none of the views below are ever touched for a
		// missing entry.
		if (answerV2DTO == null) {
			dofinish();
			return;
		}
		// Order matters: initview needs answerV2DTO, initListView creates the adapter the response
		// callback notifies, and initFaceView creates replayView before setReplay uses it; the
		// request starts last.
		setContentView(R.layout.car_anser_particularv2);
		mContext = this;
		initview();
		initListView();
		initFaceView();
		getReplayList();
	}

	/**
	 * 初始化数据
	 */
	private void initListView() {

		mCarAnswerParticularsAdapter = new AnswerParticularsCommentAdapterV2(mContext, mCommentDTOs, answerV2DTO, this);
		mListView = (ListView) findViewById(R.id.car_anser_particularv2_listview);
		mListView.setAdapter(mCarAnswerParticularsAdapter);
	}

	/**
	 * noMore stops all further page requests once an empty page arrives; inGetData stops onBottom
	 * from starting a second request while one is pending.
	 */
	boolean noMore = false;
	boolean inGetData = false;

	/**
	 * Builds the request from the saved token and the current page, then turns each element of the
	 * "com" array into a CarDetail and appends it.
	 */
	final void getReplayList() {
		if (noMore) {
			return;
		}
		inGetData = true;
		// 评论数据的解析
		BeanGetDynamicComment comment = new BeanGetDynamicComment();
		comment.setToken(UserPrefsHelper.getLastToken(mContext));
		comment.setPn(page + "");
		String url = "/msg/qa/comment/" + answerV2DTO.getId();
		comment.setActionName(url);
		ApiRequests.sendRegixRequest(comment, new DataListener() {

			@Override
			public void getDataSucceedListener(JSONObject obj) {
				try {
					// If "com" is absent, the text "null" or empty, nothing changes: the list
					// stays, page is not advanced and noMore stays false.
					if (obj.has("com") && !obj.getString("com").equals("null") && !obj.getString("com").equals("")) {
						// A response for page 0 replaces the list instead of adding to it.
						if (page == 0 && mCommentDTOs.size() > 0) {
							mCommentDTOs.clear();
						}
						JSONArray mArrays = obj.getJSONArray("com");
						if (mArrays != null && mArrays.length() > 0) {
							for (int i = 0; i < mArrays.length(); i++) {
								JSONObject mObject = mArrays.getJSONObject(i);
								CarDetail mCommentDTO = new CarDetail();

								// The user id "uid" is kept in createTime; showAccept later uses
								// it to open that user's profile.
								mCommentDTO.setCreateTime(mObject.has("uid") ? mObject.getLong("uid") : 0);
								if (mObject.has("car")) {
									// "car" is read as a string and parsed again as an array; only
									// its first element gives the brand name, looked up from "bi",
									// and the title "n".
									JSONArray tmp = new JSONArray(mObject.getString("car"));
									if (tmp.length() > 0) {
										JSONObject tmp2 = tmp.getJSONObject(0);
										mCommentDTO.setSubtitle(RegionBrandData.getBrand(mContext, tmp2.getString("bi"))
												.getName());
										mCommentDTO.setTitle(tmp2.getString("n"));
									}
								}
								// "rp" (the replied-to name) goes into model, "n" (the
								// commenter's name, shown by showAccept) into series.
								mCommentDTO.setModel(mObject.has("rp") ? mObject.getString("rp") : "");
								// Flags count as true only when the value is 1; a missing key
								// gives false.
								mCommentDTO.setHot(mObject.has("ir") ? mObject.getInt("ir") == 1 : false);
								mCommentDTO.setVisible(mObject.has("is") ? mObject.getInt("is") == 1 : false);
								mCommentDTO.setOnSale(mObject.has("hp") ? mObject.getInt("hp") == 1 : false);
								// "b" becomes a list of BrandInfo built from each element's "n"
								// and its "i" turned into a string.
								if (mObject.has("b") && !mObject.getString("b").equals("null")
										&& !mObject.getString("b").equals("")) {
									List mlist = new ArrayList<BrandInfo>();
									JSONArray barray = mObject.getJSONArray("b");
									for (int ii = 0; ii < barray.length(); ii++) {
										JSONObject bobj = barray.getJSONObject(ii);
										mlist.add(new BrandInfo("", bobj.has("n") ? bobj.getString("n") : "", "",
												bobj.has("i") ? bobj.getInt("i") + "" : ""));
									}
									mCommentDTO.setImages(mlist);
								}
								mCommentDTO.setName(mObject.has("c") ? mObject.getString("c") : "");
								mCommentDTO.setSeries(mObject.has("n") ? mObject.getString("n") : "");

								mCommentDTO.setCount(mObject.has("cv") ? mObject.getInt("cv") : 0);
								mCommentDTO.setId(mObject.has("cid") ? mObject.getLong("cid") : 0);
								mCommentDTO.setEnabled(mObject.has("v") ? mObject.getInt("v") == 1 : false);

								// "t" is stored in price; showAccept multiplies it by 1000, so t =
								// 60 becomes 60000 ms for formatSmartTime.
								mCommentDTO.setPrice(mObject.has("t") ? mObject.getLong("t") : 0);
								mCommentDTO.setRank(mObject.has("s") ? mObject.getInt("s") : 0);
								// "rid" is stored in updateTime; showAccept shows the reply line
								// only when it is above 0.
								mCommentDTO.setUpdateTime(mObject.has("rid") ? mObject.getLong("rid") : 0);
								// "pc" is the count setZangInfo shows, and "hp" (onSale) picks the
								// praised or unpraised icon.
								mCommentDTO.setLevel(mObject.has("pc") ? mObject.getInt("pc") : 0);
								mCommentDTO.setRemark(mObject.has("pr") ? mObject.getString("pr") : "");
								mCommentDTO.setStatus(mObject.has("sv") ? mObject.getInt("sv") : 0);

								mCommentDTOs.add(mCommentDTO);
							}
							mCarAnswerParticularsAdapter.notifyDataSetChanged();
						} else {
							// An empty array marks the end of the list; page still advances below.
							noMore = true;
						}
						// After page 0 is handled the next request asks for page 1, and so on.
						page++;
					}
				} catch (JSONException mJsonException) {
					// On a parse error, items added before the error stay and page is not
					// advanced; the flag is still reset below.
					mJsonException.printStackTrace();
				}
				inGetData = false;
			}

			@Override
			public void getDataErrorListener(String error, boolean isQuit) {
				// Only the flag is reset, so the next bottom event asks for the same page again.
				inGetData = false;
			}

		}, mContext);

	}

	/**
	 * 初始化界面
	 */
	private void initFaceView() {
		replatLayuout = (LinearLayout) findViewById(R.id.qa_detail_face_id);
		replayView = new CommentPanel(mContext, replatLayuout);
		// With a null target, replies from the panel go to the question itself.
		setReplay(null);
	}

	/**
	 * Must run before showAccept, which writes into these views.
	 */
	private void initAccept(View view) {
		accept_solve_name = (TextView) view.findViewById(R.id.car_answer_particular_accept_name_tv);
		accept_solve_repaly_name = (TextView) view.findViewById(R.id.car_answer_particular_repaly_name_tv);
		accept_solve_content = (TextView) view.findViewById(R.id.car_answer_particular_content_tv);

		accept_user_name = (TextView) view.findViewById(R.id.qa_rank_name);
		accept_user_time = (TextView) view.findViewById(R.id.qa_rank_time);
		accept_user_money = (TextView) view.findViewById(R.id.qa_rank_money);
	}

	/**
	 * 加载主题信息
	 */
	private void initview() {
		tv_info = (TextView) findViewById(R.id.tv_info);
		ll_questionshape = (LinearLayout) findViewById(R.id.ll_questionshape);
		ll_carbrand = (LinearLayout) findViewById(R.id.ll_carbrand);
		// setPadding takes raw pixels, so these gaps do not scale with screen density.
		tv_info.setPadding(7, 9, 8, 14);
		ll_carbrand.setPadding(8, 0, 0, 0);
		ll_questionshape.setBackgroundResource(R.drawable.car_v2_bg);

		old_particular_head = (LinearLayout) findViewById(R.id.car_answer_particular_layout);
		old_particular_head.setVisibility(View.GONE);
		new_particulars_user_head_ll = (LinearLayout) findViewById(R.id.new_particulars_user_head_ll);
		new_particulars_user_head_ll.setVisibility(View.VISIBLE);
		
		new_share_hide = (TextView) findViewById(R.id.new_share_hide);
		new_share_hide.setVisibility(View.GONE);
		
		view_ll = (LinearLayout) findViewById(R.id.view_ll);
		view_ll.setVisibility(View.GONE);

		// 初始化用户信息
		initNewUserHead(answerV2DTO);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same result logic as the back key in onKeyDown.
				if (hasModify) {
					reback(true, Parameter.Function_Modify);
				} else {
					reback(false, -1);
				}
				if (replayView != null)
					replayView.hideKeyboard();
			}
		});
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!LoginGuard.checkLogin(mContext)) {
					return;
				}
				if (replayView != null)
					replayView.hideKeyboard();
				// Each tap builds a fresh popup; the listener below writes to the mSharePopup
				// field, so the bitmap goes to the newest popup.
				if (mSharePopup != null) {
					mSharePopup = null;
				}
				mSharePopup = new SharePopupWindow((Activity) mContext, new ImageDownloadListener() {

					@Override
					public void downImageOk(Bitmap bitmap) {
						// 创建分享的图片。
						mSharePopup.setShareBitmap(bitmap);
					}
				});
				mSharePopup.prepareQaShare(mtype,answerV2DTO.getId(), answerV2DTO.getC());
				mSharePopup.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});

		mScrollView = (ScrollView) findViewById(R.id.car_anser_particularv2_scrollview);
		// Opens the screen at the top of the scroll view.
		mScrollView.smoothScrollTo(0, 0);
		mScrollView.setOnTouchListener(new ScrollTouchListener(mScrollView, new ScrollStateListener() {

			@Override
			public void onScroll() {
				replayView.hideKeyboard();
			}

			@Override
			public void onBottom() {
				// Loads the next page only when no request is pending; getReplayList itself checks
				// noMore.
				if (!inGetData)
					getReplayList();
			}

			@Override
			public void getSlideRight() {
				// Finishes directly, without reback, so no result Intent is set on this path.
				dofinish();
			}

		}));

		answerListV2 = new AnswerListV2(mContext, new AnswerListV2.AutonymDataInsetListen() {
			@Override
			public void deleteDynamicOk(long id) {
				// Deleting the whole question returns RESULT_OK with Function_Delete.
				reback(true, Parameter.Function_Delete);
			}

		},mtype);

		car_anser_particularv2_toplayout = (LinearLayout) findViewById(R.id.car_anser_particularv2_toplayout);
		car_anser_particularv2_acceptlayout = (LinearLayout) findViewById(R.id.car_anser_particularv2_acceptlayout);
		// The holder is kept so setDynamic and deleteok can later update its comment-count label.
		mHolder_Dynamic = answerListV2.initDynamicView(car_anser_particularv2_toplayout);

		answerListV2.setDynamicInfo(mHolder_Dynamic, answerV2DTO, false);

		// 判断是否有最佳答案
		if (answerV2DTO.getIr()) {
			car_anser_particularv2_acceptlayout.setVisibility(View.VISIBLE);
			initAccept(car_anser_particularv2_acceptlayout);
			showAccept(answerV2DTO.getCommentDTO());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mBoolean = false;

		// Only the first back event is handled here and returns false; repeated back events and
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (hasModify) {
				reback(true, Parameter.Function_Modify);
			} else {
				reback(false, -1);
			}
			if (replayView != null)
				replayView.hideKeyboard();
		} else {
			mBoolean = super.onKeyDown(keyCode, event);
		}

		return mBoolean;

	}

	private void initNewUserHead(AnswerV2DTO headv2dto) {
		new_user_touxiang = (ImageView) findViewById(R.id.iv_answe_particulars_user_icon);
		new_user_name = (TextView) findViewById(R.id.tv_answe_particulars_user_name);
		head_touxiang_progressBar_v3 = (ProgressBar) findViewById(R.id.answer_particulars_user_icon_progressBar);

		// The avatar comes from getPr and the name from getUn of the entry.
		ImageHelper.displayImage(mContext, headv2dto.getPr(), new_user_touxiang, true, 50,
				head_touxiang_progressBar_v3);
		new_user_name.setText(headv2dto.getUn());
	}

	private void setZangInfo(CarDetail detail) {
		// Shows the count from level, with "0" when it is 0 or negative.
		function_pra.setText(detail.getLevel() > 0 ? detail.getLevel() + "" : "0");
		if (detail.isOnSale()) {
			function_pra.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
					R.drawable.car_carsource_dynamic_comment_praisedv2), null, null, null);
		} else {
			function_pra.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
					R.drawable.car_carsource_dynamic_comment_unpraisedv2), null, null, null);
		}
	}

	/**
	 * 显示最佳答案
	 * 
	 * @param comment
	 */
	private void showAccept(final CarDetail comment) {
		// The commenter's name comes from series (the "n" field) and the time from price in
		// seconds.
		accept_user_name.setText(comment.getSeries());
		accept_user_time.setText(CommonUtils.formatSmartTime(comment.getPrice() * 1000L));

		// The reward text "获得N文" appears only when the reward is positive; otherwise the field is
		// hidden.
		if (answerV2DTO.getRw() > 0) {
			accept_user_money.setText("获得" + answerV2DTO.getRw() + "文");
		} else {
			accept_user_money.setVisibility(View.GONE);
		}

		accept_solve_name.setText(comment.getSeries());
		// 判断是否有回复的人
		if (comment.getUpdateTime() > 0) {
			new CommentTextFormatter(mContext, 0).bindCommentText(comment, accept_solve_repaly_name, answerV2DTO.getId(), answerV2DTO.getUid(), this,
					2);
			accept_solve_repaly_name.setVisibility(View.VISIBLE);
		} else {
			accept_solve_repaly_name.setVisibility(View.GONE);
		}
		accept_solve_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginGuard.checkLogin(mContext)) {
					return;
				}
				// Opens the profile using createTime, which holds the commenter's "uid", and the
				// displayed name.
				MainUtil.gotoUserInfo(mContext, comment.getCreateTime(), comment.getSeries(), "");
			}
		});

		// The body text from "c" is passed through SmileUtils so emoticon codes show as images.
		accept_solve_content.setText(SmileUtils.getSmiledText(mContext, comment.getName()), TextView.BufferType.NORMAL);
	}

	/**
	 * With isOk the result carries the action code and the updated entry under the Parameter keys;
	 * every path then finishes the screen.
	 */
	final void reback(boolean isOk, int function) {
		Intent mIntent = new Intent();
		if (isOk) {
			mIntent.putExtra(Parameter.Value_Function, function);
			mIntent.putExtra(Parameter.Value_MsgInfo, answerV2DTO);
			setResult(RESULT_OK, mIntent);
		} else {
			setResult(RESULT_CANCELED, mIntent);
		}
		dofinish();
	}

	/**
	 * 数据修改的重新加载
	 */
	final void setDynamic() {
		// A count of 0 or below is shown as "0".
		if (answerV2DTO.getC_counts() <= 0) {
			mHolder_Dynamic.function_cn.setText("0");
		} else {
			mHolder_Dynamic.function_cn.setText(answerV2DTO.getC_counts() + "");
		}
		mHolder_Dynamic.function_cn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!LoginGuard.checkLogin(mContext)) {
					return;
				}

				// Tapping the count points the reply panel back at the question.
				setReplay(null);

			}
		});
	}

	public void rejectOk(long id) {

	}

	@Override
	public void cilckComment(CarDetail comment, long dynamicId) {
		if (!LoginGuard.checkLogin(mContext)) {
			return;
		}
		setReplay(comment);
	}

	@Override
	public void deleteDynamicOk(long id) {

	}

	public void setAdoptData(CarDetail comment) {
		// Marks the screen changed so leaving returns RESULT_OK with the adopted comment stored in
		// the entry.
		hasModify = true;
		answerV2DTO.setIr(true);
		answerV2DTO.setCommentDTO(comment);
		// 判断是否有最佳答案
		if (answerV2DTO.getIr()) {
			car_anser_particularv2_acceptlayout.setVisibility(View.VISIBLE);
			initAccept(car_anser_particularv2_acceptlayout);
			showAccept(answerV2DTO.getCommentDTO());
		}
	}

	public void setReplay(CarDetail comment) {
		// The panel is set up again on every call, so the latest target and callback replace
		// earlier ones.
		replayView.setReplyMode(0);
		replayView.setAnswer(answerV2DTO);
		replayView.setReplyTarget(comment);
		replayView.setCallback(new ReplyCallback() {
			@Override
			public void sendRepalyOk(long car_id, CarDetail replays) {
				hasModify = true;
				// A count of 3 becomes 4; a count of 0 or below becomes 1.
				answerV2DTO.setC_counts(answerV2DTO.getC_counts() > 0 ? answerV2DTO.getC_counts() + 1 : 1);
				setDynamic();
				// New replies go to the end of the list, whichever page they belong to.
				mCommentDTOs.add(replays);
				mCarAnswerParticularsAdapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	public void deleteok(long commentId, long questionId) {
		// Removes entries whose id matches commentId, lowering the count once per removal and
		// refreshing the label; a count of 1 becomes 0 and shows "0".
		int i = 0;
		hasModify = true;
		while (i < mCommentDTOs.size()) {
			if (((CarDetail) mCommentDTOs.get(i)).getId() == commentId) {
				mCommentDTOs.remove(i);
				answerV2DTO.setC_counts(answerV2DTO.getC_counts() - 1);
				mCarAnswerParticularsAdapter.notifyDataSetChanged();

				if (answerV2DTO.getC_counts() <= 0) {
					mHolder_Dynamic.function_cn.setText("0");
				} else {
					mHolder_Dynamic.function_cn.setText(answerV2DTO.getC_counts() + "");
				}
			}
			i++;
		}
	}
}
