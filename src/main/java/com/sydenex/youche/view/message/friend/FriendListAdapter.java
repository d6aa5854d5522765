/*
 * Feeds an ExpandableListView of friend groups: groups holds FriendGroup objects, childrenMap maps
 * each group id to a list of Integer positions into contacts, and contacts holds the
 * SearchCriteria rows shown. getChildView binds one contact and picks its click handler by mode:
 * forward first, then chat, otherwise a profile view plus a long-press popup. The adapter
 * registers itself as that popup's listener, and its delete and update callbacks pass positions to
 * the activity and refresh the list. Every group id needs a list in childrenMap, because group
 * titles and child counts call size on it.
 */
package com.sydenex.youche.view.message.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.message.MessageFriendsManageActivity;
import com.sydenex.youche.view.dialog.FriendActionListener;
import com.sydenex.youche.view.dialog.FriendActionPopupWindow;

import java.util.List;
import java.util.Map;

public class FriendListAdapter extends BaseExpandableListAdapter implements
		FriendActionListener {

	/**
	 * Package-visible so the click listener classes can reach the activity and the shared popup.
	 */
	MessageFriendsManageActivity activity;
	FriendActionPopupWindow popup;
	private LayoutInflater inflater;
	private List groups; // 组列表
	/**
	 * Lookups use an autoboxed long group id, so the keys must be Long values.
	 */
	private Map childrenMap; // 子列表
	private List contacts;
	/**
	 * forwardMode is checked before chatMode in getChildView, so it wins when both are set.
	 */
	private boolean chatMode;
	private boolean forwardMode;

	public FriendListAdapter(MessageFriendsManageActivity activity,
			List groups, Map childrenMap, List contacts, boolean chatMode,
			boolean forwardMode) {
		this.forwardMode = forwardMode;
		this.activity = activity;
		this.groups = groups; // 组列表
		this.childrenMap = childrenMap; // 子列表
		this.contacts = contacts;
		this.chatMode = chatMode;
		// 视图容器
		inflater = LayoutInflater.from(activity);
		// One popup serves every row; ContactLongClickListener fills it anew on each press.
		popup = new FriendActionPopupWindow(activity, this);
	}

	@Override
	public void onFriendDeleted(int groupPosition, int childPosition) {
		if (activity instanceof MessageFriendsManageActivity) {
			// The positions are the ones captured when the popup was shown for that row; the list
			// is refreshed after the activity acts on them.
			activity.delete(groupPosition,
					childPosition);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void onFriendUpdated(long friendsId, int groupPosition,
			int childPosition) {
		if (activity instanceof MessageFriendsManageActivity) {
			activity.updata(groupPosition,
					childPosition, friendsId);
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Returns the raw child entry, the Integer index into contacts, not the contact itself.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) childrenMap.get(((FriendGroup) groups.get(groupPosition))
				.getGroupId())).get(childPosition);
	}

	/**
	 * Child ids are just child positions, as group ids are group positions.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ItemViewHolder viewHolder = null;
		// New rows are inflated once and their views cached in the tag; recycled rows reuse that
		// holder.
		if (null == convertView) {
			viewHolder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.item_friend, null);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.itemTxt);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.id);
			viewHolder.actionImage = (ImageView) convertView
					.findViewById(R.id.addtxt);
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.steebar);
			viewHolder.iconImage = (ImageView) convertView
					.findViewById(R.id.detail);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.add);
			viewHolder.detailText = (TextView) convertView
					.findViewById(R.id.details);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		SearchCriteria contact = null;
		// Binding happens only when the group's list exists and is not empty; otherwise the row is
		// returned unchanged, showing whatever a recycled view last held.
		if (null != childrenMap.get(((FriendGroup) groups
						.get(groupPosition)).getGroupId())
				&& ((List) childrenMap.get(((FriendGroup) groups
						.get(groupPosition)).getGroupId())).size() > 0) {

			// The child entry is an Integer position into contacts.
			contact = (SearchCriteria) contacts
					.get((Integer) (((List) childrenMap
							.get(((FriendGroup) groups.get(groupPosition))
									.getGroupId())).get(childPosition)));

			// Listeners are set on every bind because recycled rows still carry the previous
			// contact's; forward and chat rows get no long-press listener here.
			if (forwardMode) {
				convertView.setOnClickListener(new ForwardClickListener(this, contact));
			} else if (chatMode) {
				convertView.setOnClickListener(new ChatClickListener(this, contact));
			} else {
				convertView
						.setOnClickListener(new UserInfoClickListener2(this, contact));
				convertView
						.setOnLongClickListener(new ContactLongClickListener(this, contact,
								groupPosition, childPosition, convertView));
				// Only the group with id 3 shows the detail text and its track-record link; other
				// groups hide it so recycled rows drop it.
				if (((FriendGroup) groups.get(groupPosition)).getGroupId() == 3) {
					viewHolder.detailText.setVisibility(View.VISIBLE);
					viewHolder.detailText
							.setOnClickListener(new TrackRecordClickListener(
									this, contact));
				} else {
					viewHolder.detailText.setVisibility(View.GONE);
				}
			}

			if (null != contact.getBrand() && !contact.getBrand().equals("")) {
				viewHolder.nameText.setText(contact.getBrand());
			} else {
				// With no brand, the name comes from a FriendDao lookup by getMaxMileage, showing
				// getStartDate. A DAO is opened and closed on every bind, and a failed lookup
				// leaves the old text.
				FriendDao dao = new FriendDao(activity);
				SearchCriteria tempContact = dao.getFriendByUserId(contact
						.getMaxMileage());
				if (null!=tempContact) {
					viewHolder.nameText.setText(tempContact
							.getStartDate()
							+ "");
				}
					
				dao.close();
			}

			if (null != contact.getModel() && !contact.getModel().equals("")) {
				// Remote avatars load through ImageHelper with a size of 50 and the row's progress
				// bar; an empty or null URL gives the default image.
				ImageHelper.displayImage(activity, contact.getModel(),
						viewHolder.actionImage, true, 50, viewHolder.progressBar);
			} else {
				viewHolder.actionImage.setImageResource(R.drawable.default_user_avatar_low);
			}

			// In every other case the avatar click listener is cleared, so a tap goes to the row.
			if (chatMode && contact.getMinMileage()!=0) {
				viewHolder.actionImage
						.setOnClickListener(new AvatarClickListener(this, contact));
			} else {
				viewHolder.actionImage.setOnClickListener(null);
				viewHolder.actionImage.setClickable(false);
			}

			// getPageIndex values 0 and 1 pick one of two icons; any other value hides it.
			if (contact.getPageIndex() == 0) {
				viewHolder.iconImage.setVisibility(View.VISIBLE);
				viewHolder.iconImage.setImageResource(R.drawable.user_foucs);
			} else if (contact.getPageIndex() == 1) {
				viewHolder.iconImage.setVisibility(View.VISIBLE);
				viewHolder.iconImage
						.setImageResource(R.drawable.user_foucsed);
			} else {
				viewHolder.iconImage.setVisibility(View.GONE);
			}

			// Only getSortType 1 shows this extra image.
			if (contact.getSortType() == 1) {
				viewHolder.avatarImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.avatarImage.setVisibility(View.GONE);
			}

			viewHolder.titleText.setText(contact.getKeyword());

		}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return ((List) childrenMap.get(((FriendGroup) groups.get(groupPosition))
				.getGroupId())).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (null == convertView) {
			groupViewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.item_group, parent, false);
			groupViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.member);
			groupViewHolder.arrowView = (ImageView) convertView
					.findViewById(R.id.arrow);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		FriendGroup group = (FriendGroup) groups.get(groupPosition);
		// The title shows the name and child count, e.g. "name( 4 )".
		groupViewHolder.titleView.setText(group.getGroupName() + "( "
				+ ((List) childrenMap.get(group.getGroupId())).size() + " )");
		((FriendGroup) groups.get(groupPosition)).setExpanded(isExpanded);
		if (isExpanded) {
			groupViewHolder.arrowView.setImageResource(R.drawable.group_arrow_up);
		} else {
			groupViewHolder.arrowView.setImageResource(R.drawable.group_arow_down);
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true; /* 子项可选 */
	}

}
