/*
 * Lists the cars that one visitor looked at, fetched from the "/market/car/visitor" action for the
 * "friend_id" passed in the intent. onCreate sets up the list view and a PostListAdapter on the
 * shared mCarScanList, then sends the request. The callback turns each entry of "cars" into an
 * Attachment, whose fields hold the car values. It appends these to the shared list, switches
 * between the list and the empty-data layout, and notifies the adapter.
 */
package com.sydenex.youche.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter.PostListAdapter;
import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.model.Attachment;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanPostFriend;
import com.sydenex.youche.util.UserPrefsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragmentVistorCarScanActivity  extends AbstractActivity{
	
	/**
	 * Falls back to -1 when the intent lacks the extra.
	 */
	private long friend_id;
	private Context mContext;
	PostListAdapter mCarScanAdapter;
	ListView mCarScanListView;	
	ArrayList mCarScanList = new ArrayList();
	LinearLayout null_data;
	private ImageView car_scan_back;
	
	private void getVistorCarScanData() {
		BeanPostFriend mBeanPostFriend = new BeanPostFriend();
		mBeanPostFriend.setActionName("/market/car/visitor");
		mBeanPostFriend.setFriend_id(friend_id+"");
		mBeanPostFriend.setToken(UserPrefsHelper
				.getLastToken(mContext));
		ApiRequests.sendRegixRequest(mBeanPostFriend, new DataListener(){
			@Override
			public void getDataSucceedListener(JSONObject jsonObject) {
				// A response without "cars" changes neither the list nor the visibility of either
				// view.
				if (jsonObject.has("cars")) {				
					try {
						JSONArray arr = jsonObject.getJSONArray("cars");						
						if (arr.length() > 0) {
							null_data.setVisibility(View.GONE);
							mCarScanListView.setVisibility(View.VISIBLE);
						 for(int i=0;i<arr.length();i++){
							 JSONObject obj = arr.getJSONObject(i);
							 Attachment attachment=new Attachment();
							 // The car keys are stored in Attachment fields: "cid" in file size,
							 // "cp" in file name, "cpp" in MIME type, "vt" in upload time and "cn"
							 // in path. Missing keys become -1 or "".
							 attachment.setFileSize(obj.has("cid") ? obj.getLong("cid") :-1);
							 attachment.setFileName(obj.has("cp") ? obj.getString("cp") : "");
							 attachment.setMimeType(obj.has("cpp") ? obj.getString("cpp"):"");
							 attachment.setUploadTime(obj.has("vt") ? obj.getLong("vt"):-1);					
							 attachment.setPath(obj.has("cn") ? obj.getString("cn") : "");
							 mCarScanList.add(attachment);
						 }
						} else {
							// An empty "cars" array hides the list and shows the empty-data
							// layout.
							null_data.setVisibility(View.VISIBLE);
							mCarScanListView.setVisibility(View.GONE);
						}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				
						if (mCarScanAdapter != null) {
							mCarScanAdapter.notifyDataSetChanged();
						}
				 }
			}			
			@Override
			public void getDataErrorListener(String message, boolean flag) {
				
			}
		}, mContext);
		
	}
	
	private void initListView() {
		mCarScanListView = (ListView) findViewById(R.id.recordlist);
		null_data = (LinearLayout) findViewById(R.id.post_null_data);
		mCarScanAdapter = new PostListAdapter(mContext, mCarScanList);
		mCarScanListView.setAdapter(mCarScanAdapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_car_scan_layout);
		
		// Without the extra, dofinish is requested, but the rest of onCreate still runs, with
		// friend_id set to -1.
		if(!getIntent().hasExtra("friend_id")){
			dofinish();
		}
		mContext = this;
		friend_id = getIntent().getLongExtra("friend_id", -1);

		// The list and empty-data views must be bound before the request, since the response
		// callback uses both.
		initListView();	
		getVistorCarScanData();
		car_scan_back=(ImageView) findViewById(R.id.car_scan_back);
		car_scan_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dofinish();
				
			}
		});
	}		

}
