/*
 * Lists backlog rows of profile, message and newcomer-notice kinds and wires each row's two
 * buttons to listeners that either open another screen or send a request. getView recycles rows
 * through a MessageHolder tag, and bindView picks text, icon and listeners from the row's flag,
 * then from its count or level. Each request method first signals the loading handler with 3,
 * builds a bean carrying the last token and hands a callback to ApiRequests; callbacks such as
 * TaskStatusCallback later edit items and refresh the list. isSeller, fixed at construction,
 * decides whether a friend action first asks for a group.
 */
package com.sydenex.youche.adapter3;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.Bean;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.network.databean.BeanPutTaskStatus;
import com.sydenex.youche.ui.message.MessageBacklogActivity;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.sydenex.youche.view.dialog.MenuPopupWindow;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.dialog.SortOptionPopupWindow;
import com.sydenex.youche.view.util.LoadingHandler;

import java.util.ArrayList;
import java.util.Date;

public class MessageBacklogAdapter extends BaseAdapter {

	/**
	 * Rows, each cast to Statistics when read; the constructor replaces this with the caller's
	 * list, so removals made here or in callbacks change that same list object.
	 */
	ArrayList items = new ArrayList();

	/**
	 * Last menu popup opened by ShowCardPopupListener; each tap replaces it with a new one.
	 */
	MenuPopupWindow popup;
	MessageBacklogActivity activity;
	/**
	 * Time in milliseconds when recommendFriends last sent its request, -1 until the first call.
	 */
	long requestTime = -1;
	/**
	 * Set once in the constructor from the user type; when true, onFriendActionClick asks for a
	 * group before sending.
	 */
	private boolean isSeller = false;
	/**
	 * Looks up a contact name for subtype-5 rows that carry no memo.
	 */
	FriendDao contactManager;
	PromptDialog dialog;
	/**
	 * Gets 3 before each request and 0 from callbacks such as TaskStatusCallback once a reply
	 * arrives.
	 */
	LoadingHandler loadingDialog;

	public MessageBacklogAdapter(final MessageBacklogActivity activity,
			final ArrayList items) {
		this.activity = activity;
		loadingDialog = new LoadingHandler(activity);
		contactManager = new FriendDao(activity);
		this.items = items;
		if (UserPrefsHelper.getDetailInfo(activity).getUserType().equals("seller")) {
			isSeller = true;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids shift whenever a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		MessageHolder holder;
		// Only a newly inflated view gets a holder; a recycled view brings its own back through
		// the tag.
		if (view == null) {
			holder = new MessageHolder(this);
			view = LayoutInflater.from(activity).inflate(R.layout.item_message_backlog, null);
			view.setTag(holder);
		} else {
			holder = (MessageHolder) view.getTag();
		}
		// Views are looked up on every call, and bindView then replaces text and listeners,
		// because a recycled row still carries the previous row's listeners.
		findViews(view, holder);
		bindView(position, holder);
		return view;
	}

	private void findViews(View view, MessageHolder holder) {
		holder.icon = (ImageView) view.findViewById(R.id.msg_icon);
		holder.name = (TextView) view.findViewById(R.id.msg_name);
		holder.content = (TextView) view.findViewById(R.id.msg_content);
		holder.time = (TextView) view.findViewById(R.id.msg_notice_num);
		holder.unread = (TextView) view.findViewById(R.id.item_del_msg_text);
		holder.extra = (TextView) view.findViewById(R.id.msg_extral_btn);
	}

	/**
	 * Fills one row: flag 1 is the profile task, flag 2 a message whose count picks the subtype,
	 * flag 3 a newcomer notice whose level picks the task; shared visibility, background and time
	 * are set after the switch.
	 */
	private void bindView(final int position, MessageHolder holder) {
		final Statistics stat = (Statistics) items.get(position);
		final int type = stat.getFlag();
		switch (type) {
		case 1:// profile completion
			holder.icon.setImageResource(R.drawable.backlog_profile);
			// Score is a fraction and content is set only below 1.0; for example 0.456 shows 45
			// because the int cast truncates.
			double percent = stat.getScore();
			holder.name.setText("完善个人资料");
			if (percent < 1.0) {
				holder.content.setText("完善度：" + (int) (percent * 100.0)
						+ "%，完善资料有助您找到更多新朋友。\n奖励：铜钱＋30");
			}
			holder.extra.setText("去完善");
			holder.extra.setBackgroundResource(R.drawable.backlog_btn_orange);
			holder.unread.setVisibility(View.GONE);
			holder.extra.setOnClickListener(new OpenProfileEditListener(this));
			break;
		case 2:// message
			ImageHelper.displayImage(activity, stat.getTag(), holder.icon, true,
					50, null);
			// Counts 1, 3, 5, 6 and 7 each get their own text and listener pair; any other count
			// drops the row.
			if (stat.getCount() == 1) {
				holder.name.setText(stat.getUnit() + "请求加您为好友");

				holder.content.setText("附言：" + stat.getLabel());
				holder.extra.setText("同意");
				holder.extra.setOnClickListener(new FriendAcceptListener(this,
						stat, holder, position));
				holder.unread
						.setOnClickListener(new FriendActionClickListener(this,
								stat, position));
			} else if (stat.getCount() == 3) {
				holder.name.setText(stat.getUnit() + "邀请您帮忙加v");

				holder.content.setText("求认证个人信息准确，请帮我加v");
				holder.extra.setText("帮忙加v");
				holder.unread.setOnClickListener(new MessageActionClickListener(
						this, stat, position));
				holder.extra.setOnClickListener(new AddVipClickListener(this,
						stat, position));
			} else if (stat.getCount() == 5) {
				// The memo wins; otherwise the contact name stored under the user id from
				// getEndTime is used, and an empty result shows no bracket, e.g. unit Tom with
				// contact Tommy gives Tom(Tommy).
				String specificName = "";
				if (stat.getMemo().equals("")) {
					String contactName = contactManager
							.getFriendByUserId(stat.getEndTime()).getContactName();
					if (contactName != null && !contactName.equals("")) {
						specificName = contactName;
					}
				} else {
					specificName = stat.getMemo();
				}
				holder.name
						.setText(stat.getUnit()
								+ (specificName.equals("") ? "" : "("
										+ specificName + ")"));

				holder.content.setText("新朋友－您的通讯录联系人" + specificName);
				holder.extra.setText("去打个招呼");
				holder.unread.setOnClickListener(new IgnoreClickListener(this,
						stat, position));
				holder.extra
						.setOnClickListener(new AcceptClickListener(this, stat,
								position));
			} else if (stat.getCount() == 6) {
				holder.name.setText(stat.getUnit());

				holder.content.setText(stat.getLabel());
				holder.extra.setText("加好友");
				holder.unread
						.setOnClickListener(new IgnoreWithTypeClickListener(
								this, stat, position));
				holder.extra.setOnClickListener(new AcceptWithTypeClickListener(
						this, stat, position));
			} else if (stat.getCount() == 7) {
				holder.name.setText(stat.getUnit());
				holder.content.setText(stat.getLabel());
				holder.extra.setText("加好友");

				holder.unread.setOnClickListener(new IgnoreTaskListener(this,
						stat, position));
				holder.extra.setOnClickListener(new AddFriendTaskListener(this,
						stat, position));
			} else {
				// The row is removed from items while it is being bound, and the refresh makes the
				// list lay out again over the shorter list.
				items.remove(position);
				notifyDataSetChanged();
			}
			break;
		case 3: // notice

			// This default icon stays only for a level outside 0 to 5.
			holder.icon.setImageResource(R.drawable.image_small_default);
			switch (stat.getLevel()) {
			case 0: // loveCar
				holder.icon.setImageResource(R.drawable.backlog_like_car);
				holder.name.setText("添加喜欢的车");
				holder.content.setText("添加您喜欢的车型，可发现兴趣相投的好友\n奖励：铜钱＋10");
				holder.extra.setText("去添加");
				// Each notice's ignore tap posts '2' into the newcomer task slot equal to its
				// level, and TaskStatusCallback then removes the notice with that level.
				holder.unread.setOnClickListener(new AddLikedCarListener(this));
				holder.extra.setOnClickListener(new OpenIntentionCarsListener(this));
				break;
			case 1: // drivingCar
				holder.icon.setImageResource(R.drawable.backlog_my_car);
				holder.name.setText("添加座驾");
				holder.content.setText("添加您的座驾信息，可发现开同款车 的好友\n奖励：铜钱＋10");
				holder.extra.setText("去添加");
				holder.unread.setOnClickListener(new AddDrivingTaskListener(this));
				holder.extra.setOnClickListener(new OpenCarBrandListener(this));
				break;
			case 2:// question
				holder.icon
						.setImageResource(R.drawable.backlog_question);
				holder.name.setText("发问题");
				holder.content.setText("选车、用车有疑问，来这儿提问吧～\n奖励：铜钱＋5");
				holder.extra.setText("去发布");
				holder.extra.setOnClickListener(new OpenAddAnswerListener(this));
				holder.unread.setOnClickListener(new QuestionTaskListener(this));
				break;
			case 3:// 加好友
				holder.icon.setImageResource(R.drawable.backlog_add_friend);
				holder.name.setText("加好友");
				holder.content
						.setText("方法一、查看动态－点击头像－加好友\n方法二、搜索－新朋友－加好友\n奖励：铜钱＋10");
				holder.extra.setText("去添加");
				holder.extra.setOnClickListener(new ShowCardPopupListener(this,
						holder));

				holder.unread.setOnClickListener(new FriendTaskListener(this));
				break;
			case 4:// 填写名称
				holder.icon.setImageResource(R.drawable.backlog_profile);
				holder.name.setText("提醒他人完善名称");
				holder.content.setText("TA加入了组织，可是还没有填写名字\n提醒一下TA吧～\n奖励：铜钱＋5");
				holder.extra.setText("去提醒");

				holder.unread.setOnClickListener(new RemindTaskListener(this));
				// Here the main button sends a request through recommendFriends instead of opening
				// a screen.
				holder.extra.setOnClickListener(new RecommendListener(this));
				break;
			case 5:// 发名片
				holder.icon.setImageResource(R.drawable.backlog_card);
				holder.name.setText("发名片");
				holder.content.setText("先给车小秘发个名片吧～\n操作：输入框 点击（+） － 选择名片\n奖励：铜钱＋5");
				holder.extra.setText("去发名片");

				holder.unread.setOnClickListener(new BusinessCardTaskListener(this));
				holder.extra.setOnClickListener(new OpenSendCardListener(this));
				break;
			}
			break;
		}
		// Runs after the switch so the grey background overrides any set inside it; flag 1 keeps
		// its orange background and hides the ignore label and time.
		if (type == 3 || type == 2) {
			holder.unread.setVisibility(View.VISIBLE);
			holder.extra.setBackgroundResource(R.drawable.backlog_btn_grey);
			holder.unread.setText("忽略");
			holder.time.setVisibility(View.VISIBLE);
		} else if (type != 3) {
			holder.unread.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
		}
		// getTotal() is scaled by 1000L in long arithmetic, so 1,500,000,000 becomes
		// 1,500,000,000,000 without int overflow.
		holder.time.setText(CommonUtils.formatSmartTime(stat.getTotal() * 1000L));
		// Attached to every row, but UserInfoClickListener acts only on flag 2 rows.
		holder.icon.setOnClickListener(new UserInfoClickListener(this, stat));
	}

	/**
	 * Shows the loading text, stamps requestTime and queries the nameless-notice endpoint;
	 * UserInfoCallback receives the reply.
	 */
	final void recommendFriends() {
		loadingDialog
				.sendMessageWithText(3, "系统正在为您推荐八字相合的人：）");
		requestTime = new Date().getTime();
		Bean messageBean = new Bean();
		messageBean.setActionName("/mine/notice/nameless");
		messageBean.setToken(UserPrefsHelper.getLastToken(activity));
		ApiRequests.sendRegixRequest(messageBean, new UserInfoCallback(this), activity);
	}

	/**
	 * Sellers pick a group in a popup, and the choice reaches sendFriendAction through
	 * VipChoiceListener; everyone else sends at once with group 1. v only anchors the popup.
	 */
	void onFriendActionClick(final int status, final String userName,
			final long userId, View v, final int index) {
		if (isSeller) {
			SortOptionPopupWindow popup = new SortOptionPopupWindow(activity,
					new VipChoiceListener(this, status, userName, userId, index));
			popup.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else {
			sendFriendAction(status, userName, userId, 1, index);
		}
	}

	void sendFriendAction(int status, final String userName,
			final long userId, final long groupId, final int index) {
		loadingDialog.sendEmptyMessageWhat(3);
		BeanPostFriend bean = new BeanPostFriend();
		// A negative group id sends an empty group string, e.g. -1 gives "" while 3 gives "3".
		bean.setGroup_id(groupId > -1 ? String.valueOf(groupId) : "");
		bean.setActionName("/user/friend/status");
		bean.setStatus(String.valueOf(status));

		bean.setFriend_id(String.valueOf(userId));
		bean.setToken(UserPrefsHelper.getLastToken(activity));
		// AddFriendCallback receives the status, id, name, group and row index along with the
		// reply.
		ApiRequests.sendRequest(bean, 2, new AddFriendCallback(this, status, userId,
				userName, groupId, index), activity);
	}

	/**
	 * Posts a status for a user to the vip endpoint; IgnoreFriendCallback receives only the row
	 * index.
	 */
	final void postVipStatus(long userId, int status, final int index) {
		loadingDialog.sendEmptyMessageWhat(3);
		BeanPostFriend bean = new BeanPostFriend();

		bean.setActionName("/mine/vip");

		bean.setFriend_id(String.valueOf(userId));
		bean.setStatus(String.valueOf(status));
		bean.setToken(UserPrefsHelper.getLastToken(activity));
		ApiRequests.sendRequest(bean, 2, new IgnoreFriendCallback(this, index), activity);
	}

	final void handleFriendRequest(final Statistics task, int todoFlag,
			final int index, final int type) {
		loadingDialog.sendEmptyMessageWhat(3);
		BeanPostFriend bean = new BeanPostFriend();

		bean.setActionName("/mine/task/todo");

		bean.setFriend_id(String.valueOf(task.getEndTime()));
		bean.setTask_type(String.valueOf(task.getCount()));
		bean.setStatus(String.valueOf(todoFlag));
		bean.setToken(UserPrefsHelper.getLastToken(activity));
		ApiRequests.sendRequest(bean, 2, new ActionResultListener(this, todoFlag,
				type, task, index), activity);
	}

	/**
	 * Copies the stored newcomer task mark, sets the character at position to status and sends the
	 * whole string, e.g. "1111" with position 2 and '2' becomes "1121"; position must be below the
	 * string's length or the array write throws.
	 */
	public void postNoviceTask(int position, char status) {
		loadingDialog.sendEmptyMessageWhat(3);
		BeanPutTaskStatus putTaskStatus = new BeanPutTaskStatus();
		putTaskStatus.setActionName("/mine/task/novice");
		char[] binarry = PrefsHelper.getNewcomerTask(activity).toCharArray();
		binarry[position] = status;
		putTaskStatus.setTask_mark(String.valueOf(binarry));
		putTaskStatus.setToken(UserPrefsHelper.getLastToken(activity));
		String s = String.valueOf(binarry);
		// The stored mark is not written back here; TaskStatusCallback uses position to remove the
		// matching notice once the reply succeeds.
		ApiRequests.sendRequest(putTaskStatus, 2, new TaskStatusCallback(this, position), activity);
	}

}
