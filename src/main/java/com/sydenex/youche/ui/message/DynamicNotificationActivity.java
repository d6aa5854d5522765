/*
 * Shows a paged list of notifications fetched from the server and lets the user open an entry by
 * tapping it. onCreate reads the required "type" extra, starts the first request and wires the
 * list view to a DynamicNotificationAdapter that shares mNotificationList. Each response is parsed
 * into Message2 objects appended to that shared list, then the adapter is refreshed. The page and
 * time fields carry paging state between requests, and onLoadMore asks for the next page.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.Message2;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetNotification;
import com.sydenex.youche.ui.autocircle.AutoCircleUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.FriendsXListView;
import com.sydenex.youche.view.LoadMoreRefreshListener;
import com.sydenex.youche.view.util.LoadingHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class DynamicNotificationActivity extends SlidingNoAnimationActivity implements
		LoadMoreRefreshListener {
	
	private Context mContext;
	
	private FriendsXListView mNotificationListView;
	
	private ImageView notification_back;
	
	/**
	 * Holds Message2 entries. The same list object is handed to the adapter, so rows appended here
	 * show up once notifyDataSetChanged is called.
	 */
	ArrayList mNotificationList = new ArrayList();
	
	DynamicNotificationAdapter mNotificationAdapter;
	
	int mNotificationType;
	
	/**
	 * page is -1 until the first successful response, which raises it to 0; each later success
	 * adds one. time keeps the server "tm" value from that first response so that later pages are
	 * requested against the same moment.
	 */
	int page = -1;
	long time = -1;
	private int mAnonymous = -1;
	
	
	LoadingHandler myHandle;
	AutoCircleUtil autoCircleUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_notification);
		mContext = this;
		myHandle = new LoadingHandler(mContext);
		autoCircleUtil = new AutoCircleUtil(mContext);
		
		if (!getIntent().hasExtra("type")) {
			dofinish();
		}
		mNotificationType = getIntent().getExtras().getInt("type");

		
		// The request starts before the adapter exists, which is why the success callback checks
		// mNotificationAdapter for null before notifying it.
		getNotificationData(mNotificationType);
		
		mNotificationListView=(FriendsXListView) findViewById(R.id.notification_list_view);
		mNotificationListView.setupListView();
		
		mNotificationAdapter = new DynamicNotificationAdapter(mContext,
				mNotificationList, mAnonymous);
		
		mNotificationListView.setAdapter(mNotificationAdapter);
		mNotificationListView.setPullLoadEnable(true);
		mNotificationListView.setXListViewListener(this);
		
		mNotificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only type 0 reacts to taps. The code reads entry position-1, treating list
				// position 1 as the first notification; the entry's id ("id", stored via
				// setSendTime) is what gets passed on.
				switch (mNotificationType) {
				case 0:
					autoCircleUtil.GotoDynamincParticulars(0, ((Message2)mNotificationList.get(position-1)).getSendTime());

					break;

				default:
					break;
				}

			
			}
		});
	
		notification_back=(ImageView) findViewById(R.id.notification_back);
		notification_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dofinish();
			}
		});
	}
	

	/**
	 * Builds a request whose action depends on the type (only 0 sets one), adds paging parameters
	 * after the first load, and on success appends the parsed entries and stops the list's loading
	 * indicators.
	 */
	private void getNotificationData(final int type){
		BeanGetNotification g=new BeanGetNotification();

		switch (type) {
		case 0:
			g.setActionName("/msg/qa/remind");

			break;

		default:
			break;
		}
		
		// Example: the first call sends no pn or tm. After a response with tm=500, the next call
		// sends pn=0 and tm=500, then pn=1 and tm=500.
		if(page >= 0){
			g.setPn(page+"");
			g.setTm(time+"");
		}
		g.setToken(UserPrefsHelper.getLastToken(mContext));
		ApiRequests.sendRegixRequest(g, new DataListener(){
			
			@Override
			public void getDataSucceedListener(JSONObject result) {
				if(result.has("r")){

					try {
						// Only the first response sets time. If it lacks "tm", getLong throws,
						// page is not advanced and the catch block runs.
						if(page == -1)
						time=result.getLong("tm");
						JSONArray data = result.getJSONArray("r");
						// page is advanced even when the array is empty, so an empty page still
						// moves the next request forward.
						page++;
						
						if(data.length()>0){
							for(int i=0;i<data.length();i++){
								JSONObject object=data.getJSONObject(i);
								Message2 notification=new Message2();
								// Each single-letter server key maps to a Message2 setter. A
								// missing key becomes "" for strings or -1 for numbers instead of
								// failing the whole page.
								notification.setTitle(object.has("c")?object.getString("c"):"");
								notification.setSendTime(object.has("id")?object.getLong("id"):-1);
								notification.setType(object.has("rt")?object.getInt("rt"):-1);
								notification.setContent(object.has("p")?object.getString("p"):"");
								notification.setUrl(object.has("m")?object.getString("m"):"");
								notification.setStatus(object.has("s")?object.getInt("s"):-1);
								notification.setImageUrl(object.has("n")?object.getString("n"):"");
								notification.setExtra(object.has("r")?object.getString("r"):"");
								notification.setExpireTime(object.has("t")?object.getLong("t"):-1);
								
								

								mNotificationList.add(notification);
								
							}
						}
					} catch (JSONException e) {
						// After a parse error the indicators are stopped here and again just
						// below, since execution continues past the catch.
						onLoad();
						e.printStackTrace();
					}
					if(mNotificationAdapter!=null){
						mNotificationAdapter.notifyDataSetChanged();
					}
						onLoad();
				}
			}

			@Override
			public void getDataErrorListener(String error, boolean isShow) {
				onLoad();
		}}, mContext);
		
	
	}
	
	
	@Override
	public void onLoadMore() {
		getNotificationData(mNotificationType);
		
	}

	@Override
	public void onRefresh() {
		
	}
	/**
	 * Ends both the pull-to-refresh and load-more states. Every response path calls it so the list
	 * never stays stuck in a loading state.
	 */
	final void onLoad() {
		mNotificationListView.stopRefresh();
		mNotificationListView.stopLoadMore();
	}
}
