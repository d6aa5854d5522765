/*
 * Binds a list of Brand records as contact rows, each with a section heading, avatar, name,
 * username line and one action button, and sends taps to the action and profile listeners. getView
 * picks the heading from each item's letter code and the button style from its sort code.
 * FriendActionClickListener reads this adapter's items, showInvite flag and context back when
 * tapped, and may call sendFriendRequest, whose reply goes to FriendRequestCallback. The
 * constructor stores the caller's list reference itself, so a caller that changes that list should
 * call notifyDataSetChanged.
 */
package com.sydenex.youche.view.message.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Brand;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.databean.BeanPostProposerAddV;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter{
	/**
	 * The constructor always replaces this initial empty list.
	 */
	ArrayList<Brand> items = new ArrayList<Brand>();
	Context context;
	/**
	 * When true, rows with sort 1 show a red invite button that sends a request, instead of a grey
	 * "already friends" label.
	 */
	boolean showInvite;
	public ContactsAdapter(ArrayList<Brand> items,
			Context context,boolean showInvite) {
		super();
		this.context = context;
		this.items = items;
		this.showInvite=showInvite;
	}
	//发送好友请求
	final void sendFriendRequest(long id){
		// The request carries the current login token and the target id as a string.
		// FriendRequestCallback gets this adapter so it can use its context for the reply toast.
		BeanPostProposerAddV bean = new BeanPostProposerAddV();
		bean.setActionName("/mine/vip");
		bean.setToken(UserPrefsHelper.getLastToken(context));
		bean.setFriend_id(id+"");//好友的ID
		ApiRequests.sendRequest(bean, 1, new FriendRequestCallback(this),
				context);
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
		// Row ids are just positions, so they do not stay with an item when the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
		// On first use a row view is inflated and its child views are cached in a FriendViewHolder
		// set as its tag. Recycled views reuse that holder, so findViewById runs only once per
		// view.
		if (convertView == null){
			holder = new FriendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_search_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
			holder.titleText = (TextView) convertView.findViewById(R.id.contact_title);
			holder.actionText = (TextView) convertView.findViewById(R.id.contact_action);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.contact_avatar);
			holder.detailText = (TextView) convertView.findViewById(R.id.contact_detail);
			holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.contact_action_layout);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		// 图片加载
		if(items.get(position).getLogo()==null||items.get(position).getLogo().equals("")){
			holder.avatarImage.setImageResource(R.drawable.default_user_hender720);
		}else{
			ImageHelper.displayImage(context, items.get(position).getLogo(), holder.avatarImage,true,50,null);
		}
		//设置首字母分组
		if(position==0){
			holder.titleText.setVisibility(View.VISIBLE);
			if(items.get(position).getLetter()=='1'){//myfriend
				holder.titleText.setText("已是好友");
			}else if(items.get(position).getLetter()=='2'){//inviteFri
				holder.titleText.setText("可添加好友");
			}else if(items.get(position).getLetter()=='3'){//blacklist
				holder.titleText.setText("已加入黑名单");
			}else if(items.get(position).getLetter()=='9'){
				holder.titleText.setText("#");
			}else{
				holder.titleText.setText(items.get(position).getLetter()+"");
			}
		} else 
			if (items.get(position).getLetter() == items.get(position - 1).getLetter()) {
				holder.titleText.setVisibility(View.GONE);
				// 当前联系人得首字母和上一个联系人的首字母不同时做一个item的分类条目
			} else {
				holder.titleText.setVisibility(View.VISIBLE);
				if(items.get(position).getLetter()=='1'){
					holder.titleText.setText("已是好友");
				}else if(items.get(position).getLetter()=='2'){
					holder.titleText.setText("可添加好友");
				}else if(items.get(position).getLetter()=='3'){
					holder.titleText.setText("已加入黑名单");
				}else if(items.get(position).getLetter()=='9'){
					holder.titleText.setText("#");
				}else{
					holder.titleText.setText(items.get(position).getLetter()+"");
				}
			}
		holder.nameText.setText(items.get(position).getName());
		//给用户加点击事件，查看用户的信息
		final String url = items.get(position).getUrl();
		/**
		 * sort 0、2邀请加入  1myfriend  3可添加好友  4黑名单
		 */
		if(items.get(position).getSort() == 3){
			holder.actionText.setText("添加好友");
			holder.actionText.setBackgroundResource(R.drawable.button_vip_action1);
			holder.actionText.setTextColor(context.getResources().getColor(R.color.text_red));
			if(items.get(position).getAlias()!=null&&!items.get(position).getAlias().equals("")){
				holder.detailText.setText("用户名："+items.get(position).getAlias());
			}else{
				holder.detailText.setText("用户名：未填写");
			}
		} else if(items.get(position).getSort() == 1) {
			if(showInvite){//邀请加V按钮显示
				holder.actionText.setText("邀请加V");
				holder.actionText.setBackgroundResource(R.drawable.button_vip_action1);
				holder.actionText.setTextColor(context.getResources().getColor(R.color.text_red));
			}else{
				holder.actionText.setText("已是好友");
				holder.actionText.setBackgroundResource(R.drawable.button_bg_grey2);
				holder.actionText.setTextColor(context.getResources().getColor(R.color.text_grey));
			}
			if(items.get(position).getAlias()!=null&&!items.get(position).getAlias().equals("")){
				holder.detailText.setText("用户名："+items.get(position).getAlias());
			}else{
				holder.detailText.setText("用户名：未填写");
			}
		} else if(items.get(position).getSort() == 4){
			holder.actionText.setText("已加入黑名单");
			holder.actionText.setBackgroundResource(R.drawable.button_bg_grey2);
			holder.actionText.setTextColor(context.getResources().getColor(R.color.text_grey));
			if(items.get(position).getAlias()!=null&&!items.get(position).getAlias().equals("")){
				holder.detailText.setText("用户名："+items.get(position).getAlias());
			}else{
				holder.detailText.setText("用户名：未填写");
			}
		}else{
			holder.actionText.setText("邀请加入");
			holder.actionText.setBackgroundResource(R.drawable.button_vip_action2);
			holder.actionText.setTextColor(context.getResources().getColor(R.color.text_red));
			holder.detailText.setText("");
		}
		// New listeners are made on every bind, so a recycled view always acts on its current
		// position, not the one it was first bound to. The same position fills both the position
		// and index arguments.
		holder.actionText.setOnClickListener(new FriendActionClickListener(this,position, position,url));
		holder.actionLayout.setOnClickListener(new UserInfoClickListener(this, position));
		return convertView;
	}
}
