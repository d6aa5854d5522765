/*
 * Shows Statistics records as system message rows. getView inflates or reuses a row, looks up its
 * five child views on every call, and binds them. bindItem chooses the texts by flag: flag 2 rows
 * show requests with a time and a remote avatar, flag 3 rows show a guide task picked by level.
 * Every row's avatar gets a SystemMessageClickListener, which reads the adapter's context.
 */
package com.sydenex.youche.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Statistics;
import com.sydenex.youche.util.CommonUtils;

import java.util.ArrayList;

public class SystemMessageAdapter extends BaseAdapter{	
	Context context;
	/**
	 * The constructor keeps the caller's list by reference. Every element must be a Statistics, or
	 * the cast in bindItem fails.
	 */
	private ArrayList items = new ArrayList();
	
	public SystemMessageAdapter(Context context, ArrayList items){
		this.context = context;
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemMessageHolder holder;
		if(convertView == null) {
			
			holder = new SystemMessageHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_systemmessage, null);
			convertView.setTag(holder);
		}else {
			holder = (SystemMessageHolder) convertView.getTag();
		}
		// Child views are looked up again on every call, for new and recycled rows alike, before
		// binding.
		findViews(convertView,holder);
		bindItem(position,holder);
		return convertView;
	}
	
	private void findViews(View view,SystemMessageHolder holder) {		
		holder.avatar = (ImageView) view.findViewById(R.id.fragment_systemmessage_ic);
		holder.titleText = (TextView) view.findViewById(R.id.fragment_systemmessage_text1);
		holder.contentText = (TextView) view.findViewById(R.id.fragment_systemmessage_text2);		
		holder.timeText = (TextView) view.findViewById(R.id.fragment_systemmessage_time);
		holder.statusText = (TextView) view.findViewById(R.id.fragment_systemmessage_status);
	}	
	
	private void bindItem(int position,SystemMessageHolder holder){
		// The avatar is reset to the default first, so a recycled row loses the last item's image
		// when no branch below sets one. That happens for flags other than 2 and 3, and for flag 3
		// with a level outside 0 to 5.
		holder.avatar.setImageResource(R.drawable.im_icon_round_avatar_default);
		Statistics item = (Statistics) items.get(position);
		
		switch (item.getFlag()) {
		case 2:
			// count picks the request kind. 1 is a friend request whose note comes from label, and
			// 3 is a 加v request with a fixed text. 5, 6 and 7 show unit as the title and label as
			// the content. In each case sortOrder 1 gives a handled status and any other value
			// gives 已忽略.
			if(item.getCount()==1){
				holder.titleText.setText(item.getUnit() + "请求加您为好友");
				holder.contentText.setText("附言：" + item.getLabel());				
				if(item.getSortOrder()==1){
					holder.statusText.setText("已同意");
				}else{
					holder.statusText.setText("已忽略");
				}
			}else if(item.getCount()==3){
				holder.titleText.setText(item.getUnit() + "邀请您帮忙加v");
				holder.contentText.setText("求认证个人信息准确，请帮我加v");				
				if(item.getSortOrder()==1){
					holder.statusText.setText("已帮忙加v");
				}else{
					holder.statusText.setText("已忽略");
				}
			}else if(item.getCount()==5){
				holder.titleText.setText(item.getUnit());
				holder.contentText.setText(((Statistics) items.get(position)).getLabel());
				
				if(item.getSortOrder()==1){
					holder.statusText.setText("已处理");
				}else{
					holder.statusText.setText("已忽略");
				}
			}else if(item.getCount()==6){
				holder.titleText.setText(item.getUnit());
				holder.contentText.setText(((Statistics) items.get(position)).getLabel());
				
				if(item.getSortOrder()==1){
					holder.statusText.setText("已处理");
				}else{
					holder.statusText.setText("已忽略");
				}
			}else if(item.getCount()==7){
				holder.titleText.setText(item.getUnit());
				holder.contentText.setText(((Statistics) items.get(position)).getLabel());
				
				if(item.getSortOrder()==1){
					holder.statusText.setText("已处理");
				}else{
					holder.statusText.setText("已忽略");
				}
			}			
			
			// This runs after the default avatar is set, so for flag 2 the image from tag replaces
			// it. No progress bar is passed.
			ImageHelper.displayImage(context, item.getTag(), holder.avatar, true,50, null);			
			break;
		case 3:
		
			// level picks one of six guide tasks, 0 to 5, each with its own icon, title and reward
			// text. grade 1 shows the done status and grade 2 shows 已忽略. Any other grade leaves
			// the status text untouched.
			switch (item.getLevel()) {
			
			case 0:
				holder.avatar.setImageResource(R.drawable.guide3);
				if(item.getGrade()==1){
					holder.statusText.setText("已添加");
				}else if(item.getGrade()==2){
					holder.statusText.setText("已忽略");
				}
				
				holder.titleText.setText("添加喜欢的车");				
				holder.contentText.setText("添加您喜欢的车型，可发现兴趣相投的好友\n奖励：铜钱＋10");				
				break;
			case 1:
				holder.avatar.setImageResource(R.drawable.guide1);
				if(item.getGrade()==1){
					holder.statusText.setText("已添加");
				}else if(item.getGrade()==2){
					holder.statusText.setText("已忽略");
				}
				
				holder.titleText.setText("添加座驾");
				holder.contentText.setText("添加您的座驾信息，可发现开同款车 的好友\n奖励：铜钱＋10");				
				break;
			case 2:
				holder.avatar.setImageResource(R.drawable.search);
				if(item.getGrade()==1){
					holder.statusText.setText("已发布");
				}else if(item.getGrade()==2){
					holder.statusText.setText("已忽略");
				}
				
				holder.titleText.setText("发问题");
				holder.contentText.setText("选车、用车有疑问，来这儿提问吧～\n奖励：铜钱＋5");				
				break;
			case 3:
				holder.avatar.setImageResource(R.drawable.guide2);				
				if(item.getGrade()==1){
					holder.statusText.setText("已添加");
				}else if(item.getGrade()==2){
					holder.statusText.setText("已忽略");
				}
				
				holder.titleText.setText("加好友");
				holder.contentText.setText("方法一、查看动态－点击头像－加好友\n方法二、搜索－新朋友－加好友\n奖励：铜钱＋10");				
				break;
			case 4:
				holder.avatar.setImageResource(R.drawable.remind);				
				if(item.getGrade()==1){
					holder.statusText.setText("已提醒");
				}else if(item.getGrade()==2){
					holder.statusText.setText("已忽略");
				}
				
				holder.titleText.setText("提醒他人完善名称");
				holder.contentText.setText("TA加入了组织，可是还没有填写名字\n提醒一下TA吧～\n奖励：铜钱＋5");				
				break;
			case 5:
				holder.avatar.setImageResource(R.drawable.guide4);	
				if(item.getGrade()==1){
					holder.statusText.setText("已发送");
				}else if(item.getGrade()==2){
					holder.statusText.setText("已忽略");
				}
				
				holder.titleText.setText("发名片");
				holder.contentText.setText("先给车小秘发个名片吧～\n操作：输入框 点击（+） － 选择名片\n奖励：铜钱＋5");				
				break;
			}			
			break;
		default:
			break;
		}
		
		// Only flag 2 rows show a time. total is treated as seconds and multiplied by 1000L to
		// give milliseconds as a long for formatSmartTime; for example, 60 becomes 60000.
		if(item.getFlag() == 2){
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(CommonUtils.formatSmartTime(item.getTotal()*1000L));			
		}else{
			holder.timeText.setVisibility(View.GONE);
		}
		
		// Every item's avatar gets a listener, but the listener only acts for flag 2.
		holder.avatar.setOnClickListener(new SystemMessageClickListener(this, item));
	}					
}
