/*
 * Backs a list of replies under one question, binding each CarDetail in data to a row inflated
 * from question_answerparticularsitem and cached in a ViewHold tag. getView fills the header,
 * text, time, praise count and action buttons. It wires each click to one of three places: the
 * hosting AnswerParticularsActivtiyV2 (reply target, adopted item), the shared CommentActionPopup
 * (long-press menu, delete), or the request methods here. Praise toggles change the row locally,
 * and that change never depends on the server reply. Adoption first asks for confirmation in a
 * PromptDialog, then runs adoptSubmit, and removes the row only when the reply has status 0.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanDynamicFunction;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.CommentActionPopup;
import com.sydenex.youche.view.dialog.DynamicActionListener;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.util.CommentTextFormatter;
import com.sydenex.youche.view.util.LoadingHandler;
import com.sydenex.youche.view.util.SmileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnswerParticularsCommentAdapterV2 extends BaseAdapter {
	/**
	 * Holds the CarDetail rows. The constructor replaces this empty list with the caller's own
	 * list, so praise toggles and adoption change that same list in place and the caller sees it;
	 * the list may also be null, which getCount allows.
	 */
	List data = new ArrayList();
	/**
	 * One popup shared by every row; each long press calls showMenu with that row's values before
	 * showing it, so no row's settings stay behind for the next.
	 */
	CommentActionPopup functionPopupWindow;
	Context mContext;

	/**
	 * answerV2DTO must be non-null, because getView reads its id, uid and ir flag for every row;
	 * listener is passed on to the popup and the comment formatter so their actions reach the
	 * caller.
	 */
	public AnswerParticularsCommentAdapterV2(Context mContext, List data,
			AnswerV2DTO answerV2DTO, DynamicActionListener listener) {
		this.mFunctionClickListener = listener;
		this.mContext = mContext;
		myHandle = new LoadingHandler(mContext);
		this.data = data;
		this.answerV2DTO = answerV2DTO;
		functionPopupWindow = new CommentActionPopup(mContext);

	}

	/**
	 * Caches a row's child views in the row's tag so a recycled convertView is bound without
	 * calling findViewById again.
	 */
	class ViewHold {
		
		public TextView function_caina;
		public TextView function_pra;
		public TextView function_com;
		public TextView function_del;
		public TextView info_time;
		public TextView info_context;
		public TextView info_context_replay;
		public ImageView head_carImage;
		public TextView head_carName;
		public LinearLayout head_carlayout;
		public TextView head_money;
		public ImageView head_showv;
		public TextView head_name;
		public ImageView head_sex;
		public ImageView head_touxiang;
		public  LinearLayout titleLayout;
		public  LinearLayout head_layout;
		public ProgressBar head_touxiang_progressBar;
		public LinearLayout accept_Mainlayout;
		public TextView accept_solve_name;
		public TextView accept_solve_repaly_name;
		public RelativeLayout accept_solve_carlayout;
		public ImageView accept_solve_carimage;
		public TextView accept_solve_carname;
		public TextView accept_solve_content;
		public TextView accept_user_name;
		public TextView accept_user_time;
		public TextView accept_user_money;
		public LinearLayout new_replay_zan_ll;
		public LinearLayout qa_item_head_city_ll_v2;
	}

	/**
	 * Must run once per newly inflated row. head_money is hidden here and getView never touches
	 * it, so it stays hidden on recycled rows too.
	 */
	private ViewHold initview(View view) {
		ViewHold hold = new ViewHold();
		hold.titleLayout=(LinearLayout) view.findViewById(R.id.rl_restype);
		hold.head_layout=(LinearLayout) view.findViewById(R.id.head_layout);
		hold.head_touxiang = (ImageView) view.findViewById(R.id.head_touxiang);
		hold.head_touxiang_progressBar = (ProgressBar) view.findViewById(R.id.head_touxiang_progressBar);
		hold.head_showv = (ImageView) view.findViewById(R.id.head_showv);
		hold.head_name = (TextView) view.findViewById(R.id.head_name);
		hold.head_sex = (ImageView) view.findViewById(R.id.head_sex);
		hold.head_money = (TextView) view.findViewById(R.id.head_money);
		hold.head_money.setVisibility(View.GONE);

		hold.head_carlayout = (LinearLayout) view
				.findViewById(R.id.head_carlayout);
		hold.head_carImage = (ImageView) view.findViewById(R.id.head_carImage);
		hold.head_carName = (TextView) view.findViewById(R.id.head_carName);

		hold.info_context_replay = (TextView) view
				.findViewById(R.id.info_context_replay);
		hold.info_context = (TextView) view.findViewById(R.id.info_context);
		hold.info_time = (TextView) view.findViewById(R.id.info_time);

		hold.function_del = (TextView) view.findViewById(R.id.function_del);
		hold.function_pra = (TextView) view.findViewById(R.id.function_pra);
		hold.function_com = (TextView) view.findViewById(R.id.function_com);
		hold.function_caina = (TextView) view
				.findViewById(R.id.function_caina);

		hold.new_replay_zan_ll = (LinearLayout) view.findViewById(R.id.new_replay_zan_ll);
		hold.qa_item_head_city_ll_v2 = (LinearLayout) view.findViewById(R.id.qa_item_head_city_ll_v2);

		hold.accept_Mainlayout = (LinearLayout) view
				.findViewById(R.id.accept_Mainlayout);
		hold.accept_solve_name = (TextView) view
				.findViewById(R.id.accept_solve_name);
		hold.accept_solve_repaly_name = (TextView) view
				.findViewById(R.id.accept_solve_repaly_name);
		hold.accept_solve_carlayout = (RelativeLayout) view
				.findViewById(R.id.accept_solve_carlayout);
		hold.accept_solve_carimage = (ImageView) view
				.findViewById(R.id.accept_solve_carimage);
		hold.accept_solve_carname = (TextView) view
				.findViewById(R.id.accept_solve_carname);
		hold.accept_solve_content = (TextView) view
				.findViewById(R.id.accept_solve_content);
		hold.accept_user_name = (TextView) view
				.findViewById(R.id.accept_user_name);
		hold.accept_user_time = (TextView) view
				.findViewById(R.id.accept_user_time);
		hold.accept_user_money = (TextView) view
				.findViewById(R.id.accept_user_money);
		return hold;
	}

	/**
	 * Sends the praise for one reply with request type 1. Both callbacks are empty, so the count
	 * and icon that getView already changed stay as they are whether the request succeeds or
	 * fails.
	 */
	public void doPraise(final AnswerV2DTO question,
			final CarDetail itemAnswerV2dto) {
		BeanDynamicFunction sendFunction_smallsend = new BeanDynamicFunction();
		sendFunction_smallsend.setActionName("/msg/qa/praise");
		sendFunction_smallsend.setPublisher(itemAnswerV2dto.getCreateTime()+ "");
		sendFunction_smallsend.setMsg_id(question.getId() + "");
		sendFunction_smallsend.setCom_id(itemAnswerV2dto.getId() + "");
		sendFunction_smallsend.setCom_user(itemAnswerV2dto.getCreateTime() + "");
		sendFunction_smallsend.setToken(UserPrefsHelper.getLastToken(mContext));

		ApiRequests.sendRequest(
				sendFunction_smallsend, 1, new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject result) {
					}

					@Override
					public void getDataErrorListener(String error,
							boolean connectFail) {

					}
				}, mContext);

	}

	/**
	 * Uses the same action path as doPraise but request type 3, and sets no com_user. Status 0
	 * shows a toast; any other status, an error, or a reply without a status field (the
	 * JSONException is caught) leaves the local change from getView in place.
	 */
	public void deletePraise(final AnswerV2DTO question,
			final CarDetail itemAnswerV2dto) {
		BeanDynamicFunction sendFunction_smallsend = new BeanDynamicFunction();
		sendFunction_smallsend.setActionName("/msg/qa/praise");
		sendFunction_smallsend.setMsg_id(question.getId() + "");
		sendFunction_smallsend.setCom_id(itemAnswerV2dto.getId() + "");
		sendFunction_smallsend.setToken(UserPrefsHelper.getLastToken(mContext));
		sendFunction_smallsend.setPublisher(itemAnswerV2dto.getCreateTime() + "");

		
		ApiRequests.sendRequest(
				sendFunction_smallsend, 3, new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject result) {
						try {
							int states = result.getInt("status");
							if (states == 0) {
								ToastUtil.showToast(mContext, "取消赞成功", 0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getDataErrorListener(String error,
							boolean connectFail) {

					}
				}, mContext);

	}

	/**
	 * Kept as a field so the confirm listener can dismiss its own dialog; each doAdopt call
	 * replaces it with a new one.
	 */
	PromptDialog newDialog;
	DynamicActionListener mFunctionClickListener;

	/**
	 * 采纳问答
	 * 
	 * @param question
	 * @param answerV2dto
	 */
	public void doAdopt(final AnswerV2DTO question,
			final CarDetail answerV2dto, final int position) {

		// Confirming calls adoptSubmit and then closes the dialog, so nothing is sent unless the
		// user confirms.
		newDialog = new PromptDialog(mContext, new String[] { "您确定要采纳吗？",
				"取消", "确定" }, null, new OnClickListener() {

			@Override
			public void onClick(View v) {
				adoptSubmit(question, answerV2dto, position);

				newDialog.dismiss();
			}
		}, true);
		newDialog.show();

	}

	/**
	 * The question these replies belong to; its id and uid feed every request and the popup menu,
	 * and its ir flag and uid decide whether the adopt button shows.
	 */
	AnswerV2DTO answerV2DTO;

	/**
	 * Sends message 3 to the loading handler before the request, and both callbacks send message
	 * 0, so the handler gets 0 on success, on a non-zero status, on malformed JSON and on failure.
	 */
	final void adoptSubmit(final AnswerV2DTO question,
			final CarDetail answerV2dto, final int position) {
		myHandle.sendEmptyMessageWhat(3);
		BeanDynamicFunction senddynamic_follow = new BeanDynamicFunction();
		senddynamic_follow.setActionName("/msg/qa/comment/");
		senddynamic_follow.setMsg_id(question.getId() + "");
		senddynamic_follow.setCom_id(answerV2dto.getId() + "");
		senddynamic_follow.setCom_user(answerV2dto.getCreateTime() + "");
		senddynamic_follow
				.setToken(UserPrefsHelper.getLastToken(mContext));
		senddynamic_follow.setPublisher(question.getUid() + "");
		// Rewards of zero or below are sent as "0": rw -5 gives "0", while rw 20 gives "20".
		senddynamic_follow.setReward((question.getRw() > 0 ? question.getRw() : 0) + "");

		ApiRequests.sendRequest(senddynamic_follow, 2,
				new DataListener() {

					@Override
					public void getDataSucceedListener(JSONObject result) {
						try {
							int states = result.getInt("status");
							if (states == 0) {
								ToastUtil
										.showToast(mContext, "采纳成功", 0);

								// Removes the row only while position is still inside the list.
								// The adopted reply is handed to the activity instead of being
								// bound again here.
								if (data.size() > position)
									data.remove(position);
								// Only the detail activity receives the adopted item; in any other
								// context the row is just removed.
								if (mContext instanceof AnswerParticularsActivtiyV2) {
									((AnswerParticularsActivtiyV2) mContext)
											.setAdoptData(answerV2dto);

								}
								notifyDataSetChanged();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try/catch, so it also runs for a non-zero status and
						// for a reply whose status can't be read.
						myHandle.sendEmptyMessageWhat(0);

					}

					@Override
					public void getDataErrorListener(String error,
							boolean connectFail) {
						myHandle.sendEmptyMessageWhat(0);
						ToastUtil.showToast(mContext, "采纳失败", 0);
					}
				}, mContext);

	}

	LoadingHandler myHandle;

	@Override
	public int getCount() {
		// A null list reports zero rows, so ListView calls neither getItem nor getView.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when adoption removes a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHold hold;
		// Inflate and look up children only for a new row; a recycled row reuses the ViewHold
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.question_answerparticularsitem, null);
			hold = this.initview(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		
		if (hold != null) {

			// Captured as final so each listener below acts on this row's item; position is
			// captured too, so the praise listener reads data at the index used when the row was
			// bound.
			final CarDetail a = (CarDetail) data.get(position);
			if (position == 0)
				hold.titleLayout.setVisibility(View.GONE);
			else
				hold.titleLayout.setVisibility(View.GONE);
			// For a logged-in user this opens the author's profile. It passes the same
			// getCreateTime value that is compared with the login uid further down, and the
			// getSeries text shown as the name.
			hold.head_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (LoginGuard.checkLogin(mContext)) {
						MainUtil.gotoUserInfo(mContext, a.getCreateTime(), a.getSeries(),"");
					}
				}
			});
			
			// Each view's visibility is set on every bind, both ways, because a recycled row may
			// still show the previous item's state.
			hold.new_replay_zan_ll.setVisibility(View.VISIBLE);
			hold.qa_item_head_city_ll_v2.setVisibility(View.GONE);
			
			
			Log.e("pro--->", a.getRemark()+"");
			ImageHelper.displayImageAndNotify(mContext, a.getRemark(), hold.head_touxiang, true, 50, hold.head_touxiang_progressBar, this);
			
			hold.head_name.setText(a.getSeries());
			hold.head_name.setTextColor(mContext
						.getResources().getColor(R.color.spitslot_color_1));
			// Rank 0 shows sex_feimale_icon, 1 shows sex_male_icon, and any other value hides the
			// icon.
			if (a.getRank()==0) {
					hold.head_sex.setVisibility(View.VISIBLE);
					hold.head_sex
							.setImageResource(R.drawable.sex_feimale_icon);
				} else if(a.getRank()==1) {
					hold.head_sex.setVisibility(View.VISIBLE);
					hold.head_sex
							.setImageResource(R.drawable.sex_male_icon);
				} else {
					hold.head_sex.setVisibility(View.GONE);
				}
			if (a.isEnabled()) {
					hold.head_showv.setVisibility(View.VISIBLE);
				} else {
					hold.head_showv.setVisibility(View.GONE);
				}
			hold.info_context.setText(SmileUtils.getSmiledText(mContext,
						a.getName()));
			// The reply line shows only for a positive getUpdateTime. The formatter gets the
			// question's id and uid together with the shared listener.
			if (a.getUpdateTime() > 0) {
				CommentTextFormatter dpCmtHolder = new CommentTextFormatter(
						mContext, 0);

				dpCmtHolder
						.bindCommentText(a, hold.info_context_replay,
								answerV2DTO.getId(),
								answerV2DTO.getUid(),
								mFunctionClickListener,
								2);
				hold.info_context_replay.setVisibility(View.VISIBLE);
			} else {
				hold.info_context_replay.setVisibility(View.GONE);
			}
			// The car layout shows only when count is 2 and both title and subtitle are non-null.
			if(a.getCount()==2){
				 if(a.getSubtitle()!=null&&a.getTitle()!=null){
					hold.head_carlayout.setVisibility(View.VISIBLE);
					hold.head_carName.setText(a.getTitle()
							);
					ImageHelper.displayImage(mContext, a
							.getSubtitle(),
							hold.head_carImage,false,0,null);
				}else {
					hold.head_carlayout.setVisibility(View.GONE);
				}
				
			}else {
				hold.head_carlayout.setVisibility(View.GONE);
			}
			
			// Tapping the text makes this reply the activity's reply target, the same as the
			// comment button below, but only for a logged-in user.
			hold.info_context
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (LoginGuard.checkLogin(mContext)) {
								if (mContext instanceof AnswerParticularsActivtiyV2) {
									((AnswerParticularsActivtiyV2) mContext)
											.setReplay(a);
								}
							}

						}
					});
			// The long-press menu gets the reply's text and ids, the question's id, uid, sid and
			// ir flag, and is centred over the text. Returning false leaves the long press
			// unconsumed.
			hold.info_context
				.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						functionPopupWindow.showMenu(2, 0, a.getName(),
								answerV2DTO.getId(),
								answerV2DTO.getUid(),a.getId(),a.getCreateTime(),
								answerV2DTO.getSid(),
								mFunctionClickListener,
								answerV2DTO.getIr());
						functionPopupWindow.showAtLocation(
								hold.info_context, Gravity.CENTER, 0, 0);

						return false;
					}
				});
			// The value is taken as seconds and multiplied by 1000 for formatSmartTime; for
			// example, 1,500 becomes 1,500,000 ms. Zero or less hides the time.
			if (a.getPrice() > 0) {
					hold.info_time.setVisibility(View.VISIBLE);
				hold.info_time.setText(CommonUtils.formatSmartTime(a.getPrice()*1000));
				} else {
					hold.info_time.setVisibility(View.GONE);
				}
			// Counts of zero or below are shown as "0": a level of -1 shows "0", and 5 shows "5".
			hold.function_pra
					.setText(a.getLevel() > 0 ? a.getLevel()
							+ "" : 0 + "");
			// isOnSale marks whether the current user has praised the reply, and it picks
			// red_praise_icon over huizhi_dianzan_icon.
			if (a.isOnSale()) {
					hold.function_pra.setCompoundDrawablesWithIntrinsicBounds(mContext
							.getResources().getDrawable(
									R.drawable.red_praise_icon), null, null, null);
				} else {
					hold.function_pra
							.setCompoundDrawablesWithIntrinsicBounds(mContext
									.getResources().getDrawable(
											R.drawable.huizhi_dianzan_icon), null, null, null);
				}

			hold.function_com.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LoginGuard.checkLogin(mContext)) {
						if (mContext instanceof AnswerParticularsActivtiyV2) {
							((AnswerParticularsActivtiyV2) mContext)
									.setReplay(a);
						}
					}

				}
			});
			// Toggles the praise locally: the flag flips, the count moves by one from a floor of
			// 0, and the list redraws. For example, praised at level 3 gives unpraised at 2;
			// unpraised at -1 gives praised at 1; praised at 0 gives -1, which still shows "0".
			hold.function_pra.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LoginGuard.checkLogin(mContext)) {
						if (a.isOnSale()) {
							deletePraise(answerV2DTO, a);
							CarDetail comment=(CarDetail) data.get(position);
							comment.setOnSale(false);
							comment.setLevel((comment.getLevel()>=0?comment.getLevel():0)-1);
							data.remove(position);
							data.add(position, comment);
							notifyDataSetChanged();
						} else {
							doPraise(answerV2DTO, a);
							CarDetail comment=(CarDetail) data.get(position);
							comment.setOnSale(true);
							comment.setLevel((comment.getLevel()>=0?comment.getLevel():0)+1);
							data.remove(position);
							data.add(position, comment);
							notifyDataSetChanged();
						}
					}

				}
			});
			// Delete shows only when the logged-in uid equals the reply's getCreateTime value. The
			// popup's deleteComment then does the work with the question id and uid, the reply id
			// and the shared listener.
			if (UserPrefsHelper.getLoginInfo(mContext) != null
					&& a.getCreateTime() == UserPrefsHelper
							.getLoginInfo(mContext).getUid()) {
				hold.function_del.setVisibility(View.VISIBLE);
				hold.function_del
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (LoginGuard.checkLogin(mContext)) {
									functionPopupWindow.deleteComment(mContext,
											answerV2DTO.getId(),
											a.getCreateTime(),
											answerV2DTO.getUid(),
											a.getId(),
											0,
											mFunctionClickListener);
								}

							}
						});
			} else {
				hold.function_del.setVisibility(View.GONE);

			}
			// Adopt shows only when ir is false, a user is logged in as the question's uid, and
			// the reply is by someone else. For example, asker 7 sees it on a reply by 9 but not
			// on their own reply.
			if (!answerV2DTO.getIr()
					&& UserPrefsHelper.getLoginInfo(mContext) != null
					&& answerV2DTO.getUid() == UserPrefsHelper
							.getLoginInfo(mContext).getUid()) {
				if (UserPrefsHelper.getLoginInfo(mContext) != null
						&& a.getCreateTime() == UserPrefsHelper
								.getLoginInfo(mContext).getUid()) {
					hold.function_caina.setVisibility(View.GONE);
				} else {
					hold.function_caina.setVisibility(View.VISIBLE);
					hold.function_caina
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (LoginGuard
											.checkLogin(mContext)) {
										doAdopt(answerV2DTO, a,
												position);

									}

								}
							});
				}
			} else {
				hold.function_caina.setVisibility(View.GONE);

			}

		}

		// The same row view is returned whether it was just inflated or recycled.
		return convertView;

	}

}
