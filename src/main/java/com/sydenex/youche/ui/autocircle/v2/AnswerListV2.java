/*
 * Binds question-and-answer list rows. initDynamicView looks up a row's child views once into a
 * ViewHolder, and setDynamicInfo fills them from an AnswerV2DTO and attaches click and long-click
 * handlers. Those handlers lead to user profiles, brand pages, a share popup, the comment-action
 * popup and, through gotoDynamicParticulars, the detail screen. This class is itself the
 * DynamicActionListener handed to the popups, so deleteDynamicOk calls reach it and are forwarded
 * to the AutonymDataInsetListen given at construction. Modes set by setCollection and setIsLook go
 * onto the one CommentActionPopup that every row's long-press handlers share.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.CarDetail;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.LongClickListener;
import com.sydenex.youche.view.NineImageView;
import com.sydenex.youche.view.dialog.CommentActionPopup;
import com.sydenex.youche.view.dialog.DynamicActionListener;
import com.sydenex.youche.view.dialog.ImageDownloadListener;
import com.sydenex.youche.view.dialog.SharePopupWindow;
import com.sydenex.youche.view.util.CommentTextFormatter;
import com.sydenex.youche.view.util.SmileUtils;

public class AnswerListV2 implements DynamicActionListener {

	Context mContext;
	/**
	 * Created once in the constructor and reused by every row; each long press refills it through
	 * showMenu before showing it.
	 */
	CommentActionPopup functionPopupWindow;
	private Intent intent;
	/**
	 * User-type value from the constructor. It is passed to prepareQaShare, put into the detail
	 * intent as "type", and added to the request code 2002.
	 */
	public int mtype = 0;
	private AutonymDataInsetListen autonymDataInsetListen;
	/**
	 * Replaced on every share click. The download callback reads this field when it fires, so it
	 * reaches the popup from the latest click.
	 */
	SharePopupWindow mSharePopup;

	public AnswerListV2(Context context,
			AutonymDataInsetListen autonymDataInsetListen, int is_user_type) {
		mContext = context;
		this.autonymDataInsetListen = autonymDataInsetListen;
		functionPopupWindow = new CommentActionPopup(mContext);
		mtype = is_user_type;
	}

	/**
	 * Does every findViewById lookup for one row layout and sets no data or listeners. The layout
	 * must contain each id used here, and setDynamicInfo expects a holder built by this method.
	 */
	public ViewHolder initDynamicView(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.head_layout = (LinearLayout) convertView
				.findViewById(R.id.subject_list_head);
		holder.head_touxiang = (ImageView) convertView
				.findViewById(R.id.subject_list_head_touxiang);
		holder.head_touxiang_progressBar = (ProgressBar) convertView
				.findViewById(R.id.subject_list_head_touxiang_progressBar);
		holder.head_showv = (ImageView) convertView
				.findViewById(R.id.autocircle_item_showv);
		holder.head_name = (TextView) convertView
				.findViewById(R.id.subject_list_head_name);
		holder.head_sex = (ImageView) convertView
				.findViewById(R.id.subject_list_head_sex);
		holder.head_money = (TextView) convertView
				.findViewById(R.id.subject_list_head_ok_accept_and_money);
		holder.head_carlayout = (LinearLayout) convertView
				.findViewById(R.id.subject_list_head_carinfo_layout);
		holder.head_carImage = (ImageView) convertView
				.findViewById(R.id.subject_list_head_carimage);
		holder.head_carName = (TextView) convertView
				.findViewById(R.id.subject_list_head_carname);

		holder.info_context = (TextView) convertView
				.findViewById(R.id.subject_list_info_context);
		holder.info_image_layout = (RelativeLayout) convertView
				.findViewById(R.id.subject_list_info_image_layout);
		holder.info_image = (NineImageView) convertView
				.findViewById(R.id.subject_list_info_image);

		holder.info_carbrand_layout = (LinearLayout) convertView
				.findViewById(R.id.subject_list_info_carbrand_layout);
		holder.info_carbrand_1 = (TextView) convertView
				.findViewById(R.id.subject_list_info_carbrand_1);
		holder.info_carbrand_2 = (TextView) convertView
				.findViewById(R.id.subject_list_info_carbrand_2);
		holder.info_carbrand_3 = (TextView) convertView
				.findViewById(R.id.subject_list_info_carbrand_3);

		holder.other_cityname = (TextView) convertView
				.findViewById(R.id.subject_list_other_cityname);
		holder.other_time = (TextView) convertView
				.findViewById(R.id.subject_list_other_time);
		holder.other_phonename = (TextView) convertView
				.findViewById(R.id.subject_list_other_phonename);

		holder.function_dn = (TextView) convertView
				.findViewById(R.id.autocircle_follow_delete);
		holder.function_cn = (TextView) convertView
				.findViewById(R.id.autocircle_follow_comment);
		holder.function_sn = (TextView) convertView
				.findViewById(R.id.autocircle_follow_share);

		// accept_layout
		holder.accept_Mainlayout = (LinearLayout) convertView
				.findViewById(R.id.accept_layout);
		holder.accept_solve_name = (TextView) convertView
				.findViewById(R.id.accept_solve_name);
		holder.accept_solve_repaly_name = (TextView) convertView
				.findViewById(R.id.accept_solve_repaly_name);
		holder.accept_solve_carlayout = (RelativeLayout) convertView
				.findViewById(R.id.accept_solve_carlayout);
		holder.accept_solve_carimage = (ImageView) convertView
				.findViewById(R.id.accept_solve_carimage);
		holder.accept_solve_carname = (TextView) convertView
				.findViewById(R.id.accept_solve_carname);
		holder.accept_solve_content = (TextView) convertView
				.findViewById(R.id.accept_solve_content);
		holder.accept_user_name = (TextView) convertView
				.findViewById(R.id.accept_user_name);
		holder.accept_user_time = (TextView) convertView
				.findViewById(R.id.accept_user_time);
		holder.accept_user_money = (TextView) convertView
				.findViewById(R.id.accept_user_money);
		return holder;
	}

	/**
	 * Turns on report mode in the shared popup, so it applies to menus opened from any row this
	 * instance binds.
	 */
	public void setCollection(boolean isCollection) {
		functionPopupWindow.setReportMode(true);
	}

	/**
	 * Turns on owner mode in the shared popup; like report mode, it applies to every row's menu.
	 */
	public void setIsLook() {
		functionPopupWindow.setOwnerMode(true);
	}

	/**
	 * @param holder
	 * @param dto
	 * @param is_accept_answer_accept
	 */
	public void setDynamicInfo(final ViewHolder holder,
			final AnswerV2DTO dto, final boolean is_accept_answer_accept) {
		// Opening a profile requires a login. checkLogin gates it, and the author's uid and name
		// are passed with an empty third argument.
		holder.head_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginGuard.checkLogin(mContext)) {
					MainUtil.gotoUserInfo(mContext, dto.getUid(), dto.getUn(),
							"");
				}
			}
		});

		ImageHelper.displayImage(mContext, dto.getPr(), holder.head_touxiang,
				true, 50, holder.head_touxiang_progressBar);

		// Each branch below sets visibility in both directions, so binding a holder again with
		// another DTO never leaves a view shown from the earlier bind.
		if (dto.getV() == 1) {
			holder.head_showv.setVisibility(View.VISIBLE);
		} else {
			holder.head_showv.setVisibility(View.GONE);
		}

		holder.head_name.setText(dto.getUn());
		// getS() of 0 shows the female icon, 1 shows the male icon, and any other value hides the
		// icon.
		if (dto.getS() == 0) {
			holder.head_sex.setVisibility(View.VISIBLE);
			holder.head_sex.setImageResource(R.drawable.authoricon_female);
		} else if (dto.getS() == 1) {
			holder.head_sex.setVisibility(View.VISIBLE);
			holder.head_sex.setImageResource(R.drawable.authoricon_male);
		} else {
			holder.head_sex.setVisibility(View.GONE);
		}
		// A positive getRw() is shown inside fixed text, e.g. 5 yields the prefix, "5", then the
		// suffix. Zero or below hides the badge.
		if (dto.getRw() > 0) {
			holder.head_money.setVisibility(View.VISIBLE);
			holder.head_money.setText("赏" + dto.getRw() + "文");
		} else {
			holder.head_money.setVisibility(View.GONE);
		}
		// The car row appears only when getCv() is 2 and both getCarbi() and getCarname() are
		// non-null.
		if (dto.getCv() == 2) {
			if (dto.getCarbi() != null && dto.getCarname() != null) {
				holder.head_carlayout.setVisibility(View.VISIBLE);
				holder.head_carName.setText(dto.getCarname());
				ImageHelper
						.displayImage(mContext, dto.getCarbi(),
								holder.head_carImage, false, 0, null);
			} else {
				holder.head_carlayout.setVisibility(View.GONE);
			}
		} else {
			holder.head_carlayout.setVisibility(View.GONE);
		}
		// A null getC() leaves the text view untouched, so it keeps the text from its previous
		// bind.
		if (dto.getC() != null) {
			holder.info_context.setText(
					SmileUtils.getSmiledText(mContext, dto.getC()),
					BufferType.NORMAL);
		}
		// Tapping the text opens the detail screen. When is_accept_answer_accept is false it
		// instead clears the reply target of an enclosing AnswerParticularsActivtiyV2.
		holder.info_context.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoDynamicParticulars(dto, is_accept_answer_accept);
			}
		});

		// Opens the shared popup centered on screen with 0 as the first showMenu argument, where
		// the image handlers pass 1. Returning true consumes the long click.
		holder.info_context.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				functionPopupWindow.showMenu(0, 0, dto.getC(), dto.getId(),
						dto.getUid(), -1, -1, dto.getSid(),
						AnswerListV2.this, dto.getIr());
				functionPopupWindow.showAtLocation(arg0, Gravity.CENTER, 0, 0);
				return true;
			}
		});

		// Images show only for a non-null, non-empty list. Both the grid's own long-item callback
		// and the surrounding layout's long click open the same popup.
		if (dto.getI() != null && dto.getI().size() > 0) {
			holder.info_image.setVisibility(View.VISIBLE);
			holder.info_image.setImages(dto.getI(), R.drawable.guangquan_bg);
			holder.info_image
					.setOnItemClickListener(new LongClickListener() {
						@Override
						public void onLongItemClick() {
							functionPopupWindow.showMenu(
									1,
									0,
									dto.getC(),
									dto.getId(),
									dto.getUid(),
									-1,
									-1,
									dto.getSid(),
									AnswerListV2.this, dto.getIr());
							functionPopupWindow.showAtLocation(
									holder.info_image, Gravity.CENTER, 0, 0);
						}
					});

			holder.info_image_layout
					.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View arg0) {
							functionPopupWindow.showMenu(
									1,
									0,
									dto.getC(),
									dto.getId(),
									dto.getUid(),
									-1,
									-1,
									dto.getSid(),
									AnswerListV2.this, dto.getIr());
							functionPopupWindow.showAtLocation(
									holder.info_image, Gravity.CENTER, 0, 0);
							// Returning false leaves the long click unconsumed, so other handling
							// of the event may still run.
							return false;
						}
					});
		} else {
			holder.info_image.setVisibility(View.GONE);
		}

		// Up to three brand labels. Each click handler checks the list size again at click time
		// before reading its index.
		if (dto.getCs() != null && dto.getCs().size() > 0) {
			holder.info_carbrand_layout.setVisibility(View.VISIBLE);

			holder.info_carbrand_1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (dto.getCs().size() > 0) {
						MainUtil.gotoXianGuanCar(mContext, dto.getCs().get(0)
								.getBrandId());
					}
				}
			});

			holder.info_carbrand_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (dto.getCs().size() > 1) {
						MainUtil.gotoXianGuanCar(mContext, dto.getCs().get(1)
								.getBrandId());
					}
				}
			});
			holder.info_carbrand_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (dto.getCs().size() > 2) {
						MainUtil.gotoXianGuanCar(mContext, dto.getCs().get(2)
								.getBrandId());
					}
				}
			});
			// Visibility follows the list size. A size above 3 matches no case and leaves all
			// three labels as they were, while the loop below still fills only the first three.
			switch (dto.getCs().size()) {
			case 1:
				holder.info_carbrand_1.setVisibility(View.VISIBLE);
				holder.info_carbrand_2.setVisibility(View.GONE);
				holder.info_carbrand_3.setVisibility(View.GONE);
				break;
			case 2:
				holder.info_carbrand_1.setVisibility(View.VISIBLE);
				holder.info_carbrand_2.setVisibility(View.VISIBLE);
				holder.info_carbrand_3.setVisibility(View.GONE);
				break;
			case 3:
				holder.info_carbrand_1.setVisibility(View.VISIBLE);
				holder.info_carbrand_2.setVisibility(View.VISIBLE);
				holder.info_carbrand_3.setVisibility(View.VISIBLE);
				break;
			}
			// Index i writes label i+1. Indexes of 3 and above match no case and are skipped.
			for (int i = 0; i < dto.getCs().size(); i++) {
				switch (i) {
				case 0:
					holder.info_carbrand_1.setText(dto.getCs().get(i).getBrandName());
					break;
				case 1:
					holder.info_carbrand_2.setText(dto.getCs().get(i).getBrandName());
					break;
				case 2:
					holder.info_carbrand_3.setText(dto.getCs().get(i).getBrandName());
					break;
				}
			}
		} else {
			holder.info_carbrand_layout.setVisibility(View.GONE);
		}

		// City and phone labels show only when their strings are non-empty.
		if (!dto.getCn().equals("")) {
			holder.other_cityname.setVisibility(View.VISIBLE);
			holder.other_cityname.setText(dto.getCn());
		} else {
			holder.other_cityname.setVisibility(View.GONE);
		}

		if (!dto.getP().equals("")) {
			holder.other_phonename.setVisibility(View.VISIBLE);
			holder.other_phonename.setText(dto.getP());
		} else {
			holder.other_phonename.setVisibility(View.GONE);
		}

		// Multiplying by 1000L makes the product a long before formatting, e.g. 1700 becomes
		// 1700000L. Zero or below hides the time.
		if (dto.getT() > 0) {
			holder.other_time.setVisibility(View.VISIBLE);
			holder.other_time.setText(CommonUtils.formatSmartTime(dto.getT()
					* 1000L));
		} else {
			holder.other_time.setVisibility(View.GONE);
		}

		// The delete button and red name show only when getIr() is false, a login exists, and the
		// author uid equals the logged-in user id. If any condition fails, the button is hidden
		// and the name turns black.
		if (dto.getIr()
				|| UserPrefsHelper.getLoginInfo(mContext) == null
				|| dto.getUid() != UserPrefsHelper.getLoginInfo(mContext)
						.getUserId()) {
			// 如果当前情况不是删除回答状态！那么！
			holder.function_dn.setVisibility(View.GONE);
			holder.head_name.setTextColor(Color.BLACK);
		} else {
			holder.head_name.setTextColor(Color.RED);
			holder.function_dn.setVisibility(View.VISIBLE);
			holder.function_dn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Confirmation runs in the shared popup with this class as listener; its
					// deleteDynamicOk forwards the id to the owner.
					functionPopupWindow.confirmDelete(mContext, dto.getId(),
							dto.getUid(), dto.getSid(), 0, AnswerListV2.this);
				}
			});
		}

		// Counts of zero or below display as "0".
		if (dto.getS_counts() <= 0) {
			holder.function_sn.setText("0");
		} else {
			holder.function_sn.setText("" + dto.getS_counts());
		}

		holder.function_sn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginGuard.checkLogin(mContext)) {
					if (mSharePopup != null)
						mSharePopup = null;
					// mContext must be an Activity here, or the cast throws ClassCastException.
					mSharePopup = new SharePopupWindow((Activity) mContext,
							new ImageDownloadListener() {
								public void downImageOk(Bitmap bitmap) {
									mSharePopup.setShareBitmap(bitmap);
								}
							});
					// Prepared and shown right after construction. The bitmap may arrive later
					// through the callback above.
					mSharePopup.prepareQaShare(mtype, dto.getId(), dto.getC());
					mSharePopup.showAtLocation(holder.function_sn,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		if (dto.getC_counts() <= 0) {
			holder.function_cn.setText("0");
		} else {
			holder.function_cn.setText("" + dto.getC_counts());
		}

		holder.function_cn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses ensureLoggedIn, while the other login-gated handlers use checkLogin.
				if (LoginGuard.ensureLoggedIn(mContext)) {
					gotoDynamicParticulars(dto, is_accept_answer_accept);
				}
			}
		});

		// The accepted-answer block shows only when getIr() is true, is_accept_answer_accept is
		// true and getCommentDTO() is non-null. The same getIr() that reveals this block also
		// hides the delete button.
		if (!dto.getIr() || !is_accept_answer_accept
				|| dto.getCommentDTO() == null) {
			holder.accept_Mainlayout.setVisibility(View.GONE);
		} else {
			holder.accept_Mainlayout.setVisibility(View.VISIBLE);
			holder.accept_Mainlayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gotoDynamicParticulars(dto, is_accept_answer_accept);
				}
			});
			// Fields of getCommentDTO() are used as they stand: getSeries() fills both name views,
			// getPrice() times 1000L is formatted as the time, getCreateTime() is the id for the
			// profile link, and getName() is the answer text.
			holder.accept_user_name.setText(dto.getCommentDTO().getSeries());
			holder.accept_user_time.setText(CommonUtils
					.formatSmartTime(dto.getCommentDTO().getPrice() * 1000L));
			// Shows the same getRw() amount as the header badge, inside different fixed text.
			if (dto.getRw() > 0) {
				holder.accept_user_money.setVisibility(View.VISIBLE);
				holder.accept_user_money.setText("获得" + dto.getRw() + "文");
			} else {
				holder.accept_user_money.setVisibility(View.GONE);
			}

			holder.accept_solve_name.setText(dto.getCommentDTO().getSeries());

			// A positive getUpdateTime() has a new CommentTextFormatter render the reply line,
			// with this class as listener. Otherwise the line is hidden.
			if (dto.getCommentDTO().getUpdateTime() > 0) {
				new CommentTextFormatter(mContext, 0).bindCommentText(
						dto.getCommentDTO(), holder.accept_solve_repaly_name,
						dto.getId(), dto.getUid(), this, 2);
				holder.accept_solve_repaly_name.setVisibility(View.VISIBLE);
			} else {
				holder.accept_solve_repaly_name.setVisibility(View.GONE);
			}

			holder.accept_solve_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginGuard.checkLogin(mContext)) {
						MainUtil.gotoUserInfo(mContext, dto.getCommentDTO()
								.getCreateTime(), dto.getCommentDTO()
								.getSeries(), "");
					}
				}
			});
			holder.accept_solve_content.setText(
					SmileUtils.getSmiledText(mContext, dto.getCommentDTO()
							.getName()), BufferType.NORMAL);
		}
	}

	@Override
	public void deleteDynamicOk(long did) {
		autonymDataInsetListen.deleteDynamicOk(did);
	}

	final void gotoDynamicParticulars(AnswerV2DTO dto,
			boolean is_accept_answer_accept) {

		// True opens AnswerParticularsActivtiyV2 with the DTO under "caranswer" and mtype under
		// "type".
		if (is_accept_answer_accept) {
			intent = new Intent(mContext, AnswerParticularsActivtiyV2.class);
			intent.putExtra("caranswer", dto);
			intent.putExtra("type", mtype);
			// When the static fragment reference is set, that fragment launches the screen for a
			// result with request code 2002 + mtype, e.g. mtype 1 gives 2003. Otherwise plain
			// startActivity is used and no result is returned.
			if (WenDaMainFragmentV2.daMainFragment != null) {
				WenDaMainFragmentV2.daMainFragment.startActivityForResult(
						intent, 2002 + mtype);
			} else {
				mContext.startActivity(intent);
			}
		} else {
			// False opens nothing. If the context is the detail activity itself, its reply target
			// is reset with null.
			if (mContext instanceof AnswerParticularsActivtiyV2) {
				((AnswerParticularsActivtiyV2) mContext).setReplay(null);
			}
		}
	}

	/**
	 * This callback and the two below have empty bodies, so reject, comment-delete and
	 * comment-click notifications cause no change here.
	 */
	public void rejectOk(long cid) {
	}

	@Override
	public void deleteok(long cid, long vid) {
	}

	@Override
	public void cilckComment(CarDetail carDetail, long sid) {
	}

	/**
	 * Implemented by the list owner to receive each id passed to deleteDynamicOk.
	 */
	public interface AutonymDataInsetListen {
		public abstract void deleteDynamicOk(long did);
	}

	/**
	 * Cache of row views filled by initDynamicView and read by setDynamicInfo. As a non-static
	 * inner class, each instance keeps a reference to its AnswerListV2.
	 */
	public class ViewHolder {

		public LinearLayout head_layout;
		public ImageView head_touxiang;
		public ProgressBar head_touxiang_progressBar;
		public ImageView head_showv;
		public TextView head_name;
		public ImageView head_sex;
		public TextView head_money;
		public LinearLayout head_carlayout;
		public ImageView head_carImage;
		public TextView head_carName;

		public TextView info_context;
		public RelativeLayout info_image_layout;
		public NineImageView info_image;

		public LinearLayout info_carbrand_layout;
		public TextView info_carbrand_1;
		public TextView info_carbrand_2;
		public TextView info_carbrand_3;

		public TextView other_cityname;
		public TextView other_time;
		public TextView other_phonename;

		public TextView function_dn;
		public TextView function_cn;
		public TextView function_sn;

		public LinearLayout accept_Mainlayout;
		public ImageView accept_solve_carimage;
		public TextView accept_solve_name, accept_solve_repaly_name;
		public RelativeLayout accept_solve_carlayout;
		public TextView accept_solve_carname;
		public TextView accept_solve_content;
		public TextView accept_user_name;
		public TextView accept_user_time;
		public TextView accept_user_money;
	}
}
