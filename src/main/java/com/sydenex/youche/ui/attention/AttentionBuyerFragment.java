/*
 * Builds and drives the buyer panel of the attention screen. It inflates the layout, wires the
 * buttons and shows up to three followed cars from the user detail stored in preferences. car_type
 * holds the selected car index, which the thumbnails set and the answer, group-chat and
 * introduction buttons read. Opening group chat checks the locally known groups. If the user is
 * not a member, the group is joined through the chat SDK on a background thread, then the server
 * is told, and only then does the chat open. loadView must run first, because it sets the context
 * and handler the other members use.
 */
package com.sydenex.youche.ui.attention;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.activity.ChooseCarBrandActivity;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Product;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanChatGroupMenber;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.SharePopupWindow;
import com.sydenex.youche.view.util.LoadingHandler;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class AttentionBuyerFragment {
	AttentionMainFragment mainFragment;
	Context mContext;
	Intent mIntent;

	/**
	 * Request code sent through the host fragment with the car picker, so the result returns to
	 * that fragment.
	 */
	public static final int Select_Car = 1000;
	// index of the selected car: 0, 1, 2
	int car_type = 0;

	// about_car_amswer mimi_friend car_introduction
	private ImageView buyer_about_answer_iv, buyer_select_friend_iv, buyer_bianji_iv, buyer_car_friend, buyer_car_introduce_iv;
	// invite
	ImageView buyer_invite_friend;

	private FrameLayout buyer_add_frame;
	private TextView buyer_add_frame_click;

	ImageView buyer_attention_car_iv;
	private FrameLayout buyer_car_one_fl, buyer_car_two_fl, buyer_car_three_fl;
	View buyer_car_one_bacground, buyer_car_two_bacground, buyer_car_three_bacground;

	private ImageView buyer_car_one_iv, buyer_car_two_iv, buyer_car_three_iv;

	/**
	 * Reloaded by initAttentionCarViewData. The click handlers read its car list at click time,
	 * not when they are set.
	 */
	Product detailsInfoDTO;
	// car_name
	TextView buyer_attention_car_name;

	/**
	 * The context and handler must be set before initView, because the handlers it wires and
	 * initAttentionCarViewData use them. Inflating with a null parent returns a detached root for
	 * the fragment to place.
	 */
	public View loadView(AttentionMainFragment mainFragment) {
		this.mainFragment = mainFragment;
		mContext = mainFragment.getActivity();
		myHandle = new LoadingHandler(mContext);
		View front = LayoutInflater.from(mContext).inflate(R.layout.attention_buyer_layout, null);
		initView(front);
		return front;
	}

	/**
	 * Runs only after joinGroup has succeeded. It posts the group id and the last token to the
	 * member action as request type 1. On success it sends message 0 and opens the chat flagged as
	 * newly joined; on error it only sends message 0, so no chat opens.
	 */
	final void addGroupMember(final String groupId,final String name) {
		BeanChatGroupMenber beanChatGroupMenber = new BeanChatGroupMenber();
		beanChatGroupMenber.setActionName("/user/chat/group/member");
		beanChatGroupMenber.setChat_group_id(groupId);
		beanChatGroupMenber.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRequest(beanChatGroupMenber, 1, new DataListener() {

			@Override
			public void getDataSucceedListener(org.json.JSONObject arg0) {
				myHandle.sendEmptyMessageWhat(0);
				gotoGroupChat(groupId,name,true);
			}

			@Override
			public void getDataErrorListener(String arg0, boolean arg1) {
				myHandle.sendEmptyMessageWhat(0);
			}
		}, mContext);
	}
	
	/**
	 * Message 3 shows the loading indicator; the group join blocks, so it runs on a worker thread
	 * and the server call is posted back through myHandle. A failed join sends the dismiss
	 * message so the indicator is hidden.
	 */
	final void addGroupToServer(final String groupId,final String name) {
		myHandle.sendEmptyMessageWhat(3);
		new Thread(new Runnable() {
			public void run() {
				try {
					EMGroupManager.getInstance().joinGroup(groupId);
					myHandle.post(new Runnable() {

						@Override
						public void run() {
							addGroupMember(groupId,name);
						}
					});
				} catch (EaseMobException e) {
					myHandle.sendEmptyMessageWhat(0);
				}
			}
		}).start();
	}

	/**
	 * Linear scan of the groups the chat SDK holds locally, with exact id matching. A null list
	 * counts as not joined.
	 */
	final boolean checkIsAddGroup(String groupId) {
		List<EMGroup> groupList = EMGroupManager.getInstance().getAllGroups();
		for (int i = 0; groupList != null && i < groupList.size(); i++) {
			if (groupList.get(i).getGroupId().equals(groupId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * chatType 2 is passed to ChatActivity here. The "new add group" extra is added only when the
	 * caller has just joined.
	 */
	final void gotoGroupChat(String groupId,String name,boolean isNewGroup) {
		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("chatType", 2);
		if (isNewGroup)
			intent.putExtra("new add group", true);
		intent.putExtra("groupid", groupId);
		intent.putExtra("username", name);
		mContext.startActivity(intent);
	}

	/**
	 * With no followed car, the main image, the name and all three thumbnails are hidden.
	 */
	private void hindNullRelevantCar() {
		buyer_attention_car_iv.setVisibility(View.GONE);
		buyer_attention_car_name.setVisibility(View.GONE);
		buyer_car_one_fl.setVisibility(View.GONE);
		buyer_car_two_fl.setVisibility(View.GONE);
		buyer_car_three_fl.setVisibility(View.GONE);
	}

	/**
	 * The thumbnail fields must be found before initAttentionCarViewData runs, because it sets
	 * their visibility and listeners.
	 */
	private void initAttentionCarView(View front) {
		buyer_attention_car_iv = (ImageView) front.findViewById(R.id.buyer_attention_car_iv);
		buyer_attention_car_name = (TextView) front.findViewById(R.id.buyer_attention_car_name);
		buyer_car_one_fl = (FrameLayout) front.findViewById(R.id.buyer_car_one_fl);
		buyer_car_one_bacground = front.findViewById(R.id.buyer_car_one_bacground);
		buyer_car_two_bacground = front.findViewById(R.id.buyer_car_two_bacground);
		buyer_car_two_fl = (FrameLayout) front.findViewById(R.id.buyer_car_two_fl);
		buyer_car_three_bacground = front.findViewById(R.id.buyer_car_three_bacground);
		buyer_car_three_fl = (FrameLayout) front.findViewById(R.id.buyer_car_three_fl);
		buyer_car_one_iv = (ImageView) front.findViewById(R.id.buyer_car_one_iv);
		buyer_car_two_iv = (ImageView) front.findViewById(R.id.buyer_car_two_iv);
		buyer_car_three_iv = (ImageView) front.findViewById(R.id.buyer_car_three_iv);

		initAttentionCarViewData();

	}

	private void initView(View front) {

		buyer_add_frame = (FrameLayout) front.findViewById(R.id.buyer_add_frame);
		buyer_add_frame_click = (TextView) front.findViewById(R.id.buyer_add_frame_click);

		buyer_about_answer_iv = (ImageView) front.findViewById(R.id.buyer_about_answer_iv);
		buyer_about_answer_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIntent = new Intent(mContext, AttentionRelevantAnswerActivity.class);
				// The answers screen gets the source marker 1 and the currently selected index.
				mIntent.putExtra("relevant_type", 1);//from buyer;
				mIntent.putExtra("car_type", car_type);//0,1,2
				mContext.startActivity(mIntent);
			}
		});

		buyer_invite_friend = (ImageView) front.findViewById(R.id.buyer_invite_friend);
		buyer_select_friend_iv = (ImageView) front.findViewById(R.id.buyer_select_friend_iv);

		buyer_select_friend_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Nothing happens unless the user passes the login check and car_type is a valid
				// index into a non-null list.
				if (LoginGuard.checkLogin(mContext) && detailsInfoDTO.getCarList() != null && car_type < detailsInfoDTO.getCarList().size()) {
					// A group already held locally opens directly; otherwise the
					// join-then-register chain runs first.
					if(checkIsAddGroup(detailsInfoDTO.getCarList().get(car_type).getGroupId())){
						gotoGroupChat(detailsInfoDTO.getCarList().get(car_type).getGroupId(), detailsInfoDTO.getCarList().get(car_type).getCarName(),false);
					}else{
						addGroupToServer(detailsInfoDTO.getCarList().get(car_type).getGroupId(),detailsInfoDTO.getCarList().get(car_type).getCarName());
					}
				}

			}
		});

		buyer_bianji_iv = (ImageView) front.findViewById(R.id.buyer_bianji_iv);

		buyer_bianji_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIntent = new Intent(mContext, ChooseCarBrandActivity.class);
				// Same extras and request code as the add-car prompt below, so both routes return
				// the same way.
				mIntent.putExtra("from", "Modify the car");// buyer_fragment
				mainFragment.startActivityForResult(mIntent, Select_Car);
			}
		});

		buyer_car_introduce_iv = (ImageView) front.findViewById(R.id.buyer_car_introduce_iv);

		buyer_car_friend = (ImageView) front.findViewById(R.id.buyer_car_friend);
		buyer_car_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, MessageFriendsManageActivity.class);
				mIntent.putExtra("from", "friend");
				mContext.startActivity(mIntent);//to_fans_manager activity
			}
		});

		// Must stay after the lookups of buyer_add_frame and buyer_car_friend, because the data
		// fill it triggers sets their visibility.
		initAttentionCarView(front);

		buyer_invite_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharePopupWindow shareWindow = new SharePopupWindow(mainFragment.getActivity(), 0);
				// 设置分享的参数
				shareWindow.prepareInviteShare();
				shareWindow.showAtLocation(buyer_invite_friend, Gravity.CENTER, 0, 0);
			}
		});
		buyer_add_frame_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent = new Intent(mContext, ChooseCarBrandActivity.class);
				mIntent.putExtra("from", "Modify the car");// buyer_fragment
				mainFragment.startActivityForResult(mIntent, Select_Car);
			}
		});
		buyer_car_introduce_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String carId = "";
				// This guard keeps the switch in range. Since car_type is only ever 0, 1 or 2,
				// each case equals get(car_type).
				if (detailsInfoDTO.getCarList() == null || car_type >= detailsInfoDTO.getCarList().size())
					return;
				switch (car_type) {
				case 0:
					carId = detailsInfoDTO.getCarList().get(0).getCarId();
					break;
				case 1:
					carId = detailsInfoDTO.getCarList().get(1).getCarId();
					break;
				case 2:
					carId = detailsInfoDTO.getCarList().get(2).getCarId();
					break;
				default:
					break;
				}
				MainUtil.gotoXianGuanCar(mContext,carId);
			}
		});
	}

	/**
	 * Can be called again to refresh from preferences, for example after the car picker returns.
	 * It resets the selection to the first car and its highlight.
	 */
	public void initAttentionCarViewData() {
		detailsInfoDTO = UserPrefsHelper.getDetailInfo(mContext);
		buyer_car_one_bacground.setVisibility(View.VISIBLE);
		buyer_car_two_bacground.setVisibility(View.GONE);
		buyer_car_three_bacground.setVisibility(View.GONE);
		car_type = 0;
		// Quality 2 hides the car-friend button; every other value shows it.
		if (detailsInfoDTO.getQuality() == 2) {
			buyer_car_friend.setVisibility(View.GONE);
		} else {
			buyer_car_friend.setVisibility(View.VISIBLE);
		}
		// A non-empty list hides the add-car prompt; a null or empty list shows it.
		if (detailsInfoDTO.getCarList() != null && detailsInfoDTO.getCarList().size() > 0) {
			buyer_add_frame.setVisibility(View.GONE);
		} else {
			buyer_add_frame.setVisibility(View.VISIBLE);
		}
		if (detailsInfoDTO.getCarList() != null && detailsInfoDTO.getCarList().size() > 0) {
			buyer_attention_car_name.setVisibility(View.VISIBLE);
			buyer_attention_car_iv.setVisibility(View.VISIBLE);
			buyer_attention_car_name.setText(detailsInfoDTO.getCarList().get(0).getCarName());

			// The main image and name always start on the first car, matching the reset selection.
			ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(0).getImageUrl(), buyer_attention_car_iv, true, 0, null);
			// The thumbnail count follows the list size; a list longer than three shows the first
			// three.
			switch (Math.min(detailsInfoDTO.getCarList().size(), 3)) {
			case 1:
				buyer_car_one_fl.setVisibility(View.VISIBLE);
				buyer_car_two_fl.setVisibility(View.GONE);
				buyer_car_three_fl.setVisibility(View.GONE);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(0).getImageUrl(), buyer_car_one_iv, true, 0, null);
				break;
			case 2:
				buyer_car_one_fl.setVisibility(View.VISIBLE);
				buyer_car_two_fl.setVisibility(View.VISIBLE);
				buyer_car_three_fl.setVisibility(View.GONE);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(0).getImageUrl(), buyer_car_one_iv, true, 0, null);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(1).getImageUrl(), buyer_car_two_iv, true, 0, null);
				break;
			case 3:
				buyer_car_three_fl.setVisibility(View.VISIBLE);
				buyer_car_one_fl.setVisibility(View.VISIBLE);
				buyer_car_two_fl.setVisibility(View.VISIBLE);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(0).getImageUrl(), buyer_car_one_iv, true, 0, null);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(1).getImageUrl(), buyer_car_two_iv, true, 0, null);
				ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(2).getImageUrl(), buyer_car_three_iv, true, 0, null);
				break;

			default:
				break;
			}

			// The thumbnail listeners are set again on each load with fixed indexes. Hidden frames
			// cannot be tapped, so a tap is never out of range. For example, with two cars only
			// indexes 0 and 1 are reachable.
			buyer_car_one_fl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					car_type = 0;
					buyer_car_one_bacground.setVisibility(View.VISIBLE);
					buyer_car_two_bacground.setVisibility(View.GONE);
					buyer_car_three_bacground.setVisibility(View.GONE);
					buyer_attention_car_name.setText(detailsInfoDTO.getCarList().get(0).getCarName());
					ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(0).getImageUrl(), buyer_attention_car_iv, true, 0, null);
				}
			});
			buyer_car_two_fl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					car_type = 1;
					buyer_car_one_bacground.setVisibility(View.GONE);
					buyer_car_two_bacground.setVisibility(View.VISIBLE);
					buyer_car_three_bacground.setVisibility(View.GONE);
					buyer_attention_car_name.setText(detailsInfoDTO.getCarList().get(1).getCarName());
					ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(1).getImageUrl(), buyer_attention_car_iv, true, 0, null);
				}
			});
			buyer_car_three_fl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					car_type = 2;
					buyer_car_one_bacground.setVisibility(View.GONE);
					buyer_car_two_bacground.setVisibility(View.GONE);
					buyer_car_three_bacground.setVisibility(View.VISIBLE);
					buyer_attention_car_name.setText(detailsInfoDTO.getCarList().get(2).getCarName());
					ImageHelper.displayImage(mContext, detailsInfoDTO.getCarList().get(2).getImageUrl(), buyer_attention_car_iv, true, 0, null);
				}
			});

		} else {
			// The empty-list case hides the car views, leaving only the add-car prompt showing.
			hindNullRelevantCar();
		}
	}

	/**
	 * Created in loadView. Message 3 shows the loading indicator and message 0 hides it; posted
	 * runnables run on the thread the handler belongs to.
	 */
	LoadingHandler myHandle;
}
