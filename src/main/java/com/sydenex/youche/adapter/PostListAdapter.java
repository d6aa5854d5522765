/*
 * Lists Attachment objects as rows of an image, a title, a summary and an upload time, reusing
 * recycled row views and their PostHolder tags.
 */
package com.sydenex.youche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.image.ImageHelper;
import com.sydenex.youche.model.Attachment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PostListAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList items = new ArrayList();
	
	public PostListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		PostHolder holder = null;
		
		if (convertView == null) {
			holder = new PostHolder(this);			
			LayoutInflater inflater = LayoutInflater.from(context);		
			convertView = inflater.inflate(R.layout.nrc_journal_item, null);			
			convertView.setTag(holder);			
		} else {
			holder = (PostHolder) convertView.getTag();
		}	
		
		// The holder's views are looked up again on every call, not only after inflation, so they
		// always belong to convertView.
		this.initViews(convertView, holder);
		this.bindView(convertView, holder, pos);
		
		return convertView;
	}
	
	private void initViews(View gridview, PostHolder holder) {
		holder.image = (ImageView) gridview.findViewById(R.id.item_image);
		holder.title = (TextView) gridview.findViewById(R.id.item_title);
		holder.summary = (TextView) gridview.findViewById(R.id.item_summary);
		holder.time = (TextView) gridview.findViewById(R.id.item_time);				
	}
	
	private void bindView(View gridview, PostHolder holder, int pos) {
		// The value of getMimeType is what is handed to ImageHelper as the image to show, with no
		// progress bar.
		Attachment attachment = (Attachment)items.get(pos);
		
		//显示图片
		ImageHelper.displayImage(context, attachment.getMimeType(), holder.image, false, 0, null);
					
				
		holder.summary.setText(attachment.getFileName());
		holder.title.setText(attachment.getPath());
				
		//显示更新日期
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");            
        // getUploadTime is read as seconds and the 1000l literal makes the product a long; for
        // example 86400 becomes 86,400,000 ms, shown as "01-02 00:00" when the default time zone
        // is UTC.
        String time = sdf.format(new Date(1000l * attachment.getUploadTime()));
	            
        holder.time.setText(time);
	}
}
