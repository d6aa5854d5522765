/*
 * Renders Quote items as conversation rows, choosing the row kind from getCount: 1 is the backlog
 * entry whose preview comes from UserPrefsHelper, 2 the help desk, 3 a named entry with a fixed
 * avatar, and anything else an entry whose avatar comes from getNote. Rows other than kind 1 show
 * getCode as smiley-expanded text with a time from getAmount, and every row shows an unread badge
 * from getLevel. Views are cached in a ConversationHolder kept as the row's tag.
 */
package com.sydenex.youche.adapter3;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Quote;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.util.SmileUtils;

import java.util.ArrayList;

public class ConversationAdapter extends BaseAdapter {
	private Context context = null;
    private ArrayList items;
    
    public ConversationAdapter(Context context, ArrayList items) {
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
    public View getView(int pos, View convertView, ViewGroup parent) {        
        ConversationHolder holder;
        
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.message_item, null);
            
            holder = new ConversationHolder();
            
            holder.container = (LinearLayout)convertView.findViewById(R.id.content_layout);
            holder.avatar = (ImageView)convertView.findViewById(R.id.avatar);
            holder.nameText = (TextView)convertView.findViewById(R.id.name);
            holder.contentText = (TextView)convertView.findViewById(R.id.message);
            holder.timeText = (TextView)convertView.findViewById(R.id.time);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.badge = (TextView)convertView.findViewById(R.id.unread_msg_number);
            
            convertView.setTag(holder);
        } else {
            holder = (ConversationHolder) convertView.getTag();
        }
        
        // Reset on every bind so the container fills its row in both directions, whatever params a
        // recycled view carried.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	holder.container.setLayoutParams(contentParams);
        
        //单条消息
        final Quote item = (Quote)items.get(pos);
        
        if (item.getCount() == 1) {
        	holder.avatar.setImageResource(R.drawable.avatar_msg_backlog);
        	holder.nameText.setText(context.getString(R.string.message_backlog));
        	
        	// An empty stored preview hides the text with INVISIBLE, which keeps its space so the
        	// row height does not change; in this branch the time is always hidden.
        	if (UserPrefsHelper.getLastBacklog(context).equals("")) {
                holder.contentText.setVisibility(View.INVISIBLE);                        		
        	} else {
                holder.contentText.setVisibility(View.VISIBLE);                        
        		holder.contentText.setText(UserPrefsHelper.getLastBacklog(context));
        	}
        	
        	holder.timeText.setVisibility(View.INVISIBLE); 
        } else {
        	if (item.getCount() == 2) {
        		holder.avatar.setImageResource(R.drawable.avatar_msg_system);
        		holder.nameText.setText(context.getString(R.string.help_desk));
        	} else if (item.getCount() == 3) {
        		holder.avatar.setImageResource(R.drawable.avatar_help_me);
        		holder.nameText.setText(item.getName());
        	} else {
        		// A null or empty note gives the default avatar, the exact note "@ddzs@" the
        		// system avatar, and any other note is passed to ImageHelper as the image to load.
        		if (item.getNote() == null || item.getNote().equals("")) {        
        			holder.avatar.setImageResource(R.drawable.ic_default_avatar);

        		} else {
        			if (item.getNote().equals("@ddzs@")) {
        				holder.avatar.setImageResource(R.drawable.avatar_msg_system);
        			} else {
        				ImageHelper.displayImage(context,  item.getNote(), holder.avatar, true , 50, null);
        			}
        		}
        	
        		holder.nameText.setText(item.getName());
        	}
        	
        	// This check applies to kind 2, kind 3 and the rest alike: with no getCode text, both
        	// the preview and the time are hidden.
        	if (item.getCode() == null || item.getCode().equals("")) {
        		holder.contentText.setVisibility(View.INVISIBLE);        		
        		holder.timeText.setVisibility(View.INVISIBLE);	
        	} else {
        		holder.contentText.setVisibility(View.VISIBLE);
        		holder.timeText.setVisibility(View.VISIBLE);
        		
        		Spannable span = SmileUtils.getSmiledText(context, item.getCode());
                
                // 设置内容
                holder.contentText.setText(span, TextView.BufferType.SPANNABLE);
                
                //设置时间
                holder.timeText.setText(CommonUtils.formatSmartTime(item.getAmount()));
        	}        	
        }  
        
        // Counts above 99 are capped, so 150 shows "99+" while 7 shows "7"; zero or negative hides
        // the badge with GONE.
        if (item.getLevel() > 0) {
        	holder.badge.setVisibility(View.VISIBLE);
        	if (item.getLevel() > 99) {
                holder.badge.setText("99+");
            } else {
                holder.badge.setText("" + item.getLevel());
            }
        } else {
        	holder.badge.setVisibility(View.GONE);		
        }
               
        return convertView;
    }
}
