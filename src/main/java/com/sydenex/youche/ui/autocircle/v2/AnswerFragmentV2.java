/*
 * Drives a pull-to-refresh, load-more list of question-and-answer items whose server query is
 * chosen by ControllerType, which setController sets. loadView builds the adapter over the shared
 * mDynamicList and, in the main answer mode, fills it from a cached response. onRefresh and
 * onLoadMore call getDyamicDate, which sends a request built by generateBean and merges the
 * response's "m" array into mDynamicList. Paging uses mPage in most modes and the last item's id
 * and sid as cursors. An empty first page shows a mode-specific empty panel, and mAnswerAdapterV2
 * exists only after loadView has run.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.model.BrandInfo;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetDynamic;
import com.sydenex.youche.ui.HomeActivityV2;
import com.sydenex.youche.ui.autocircle.AutoCircleDTOParser;
import com.sydenex.youche.util.LoginGuard;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.FriendsXListView;
import com.sydenex.youche.view.LoadMoreRefreshListener;
import com.sydenex.youche.view.util.LoadingHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerFragmentV2 implements LoadMoreRefreshListener{
	
	private static final String TAG = "问答列表";
	private LinearLayout null_data_layout;
	private LinearLayout  null_data_layout_seek;
	private LinearLayout null_relevant_data_layout;
	private TextView null_add;
	private TextView null_data_text;
	private float x1 = 0.0F;
	private float x2 = 0.0F;
	private float y1 = 0.0F;
	private float y2 = 0.0F;
	Context mContext;
	/**
	 * These are taken from the last item of each non-empty response and sent back as msg_id and
	 * sq_id by onLoadMore; a missing field gives -1.
	 */
	long lastID = 0l;
	long lastSID = 0l;
	ArrayList mDynamicList = new ArrayList();
	/**
	 * Added to dynamicChooseType as an int to form the cache key, for example 0 plus choose type 2
	 * gives key 2.
	 */
	int mType = 0;
	private int dynamicChooseType= 0;
	private String carModelId= "";
	private String carBrandID= "";
	private View mCarAnswerLayout;
	
	AnswerAdapterV2 mAnswerAdapterV2;
	FriendsXListView mListView;
	int mPage = 0;
	/**
	 * The mode picks the request path in generateBean and the empty-state panel in getDyamicDate.
	 */
	public static final int Controller_Answer = 0;
	public static final int Controller_ShowSeek = 1;
	public static final int Controller_ShowMyCollection = 2;
	public static final int Controller_SeelOtherAutoCircle = 3;
	public static final int Controller_ShowMyCarCircleRelease = 4;
	public static final int Controller_ShowMyCarCircleJoin= 5 ;
	public static final int Controller_Relevant_Answer = 6 ;
	/**
	 * The search key and the viewed user of this instance.
	 */
	public String seekKey="";
	public long lookUserId;
	int ControllerType = 0;
	LoadingHandler handle;
	private GetSlideStatue mSlideStatue;
	/**
	 * A null handle is replaced by a new LoadingHandler. The layout is inflated before the panels
	 * and list are looked up in it.
	 */
	public AnswerFragmentV2(Context mContex,LoadingHandler handle,int dynamicChooseType) {
		super();
		this.mContext = mContex;
		this.dynamicChooseType = dynamicChooseType;
		if(handle!=null){
			this.handle = handle;
		}else{
			this.handle = new LoadingHandler(mContext);
		}
		mCarAnswerLayout =  LayoutInflater.from(mContext).inflate(R.layout.fragment_car_question, null);
		initNullDataUI();
		initListview();
	}
	
	/**
	 * Same setup as the first constructor, but it also keeps a GetSlideStatue callback.
	 */
	public AnswerFragmentV2(Context mContex,LoadingHandler handle,int dynamicChooseType,GetSlideStatue sliseStatue) {
		super();
		this.mContext = mContex;
		this.dynamicChooseType = dynamicChooseType;
		if(handle!=null){
			this.handle = handle;
		}else{
			this.handle = new LoadingHandler(mContext);
		}
		mCarAnswerLayout =  LayoutInflater.from(mContext).inflate(R.layout.fragment_car_question, null);
		initNullDataUI();
		initListview();
		this.mSlideStatue = sliseStatue;
	}
	public interface GetSlideStatue{
		void getSlideStatue();
	}
	
	/**
	 * Load-more is switched back on because an empty response switches it off. The payload must be
	 * a String for ShowSeek and a Long for SeelOtherAutoCircle; other modes ignore it.
	 */
	public void setController(int ControllerType,Object e) {
		if(mListView!=null){
			mListView.enableLoadMore();
		}
		this.ControllerType = ControllerType;
		switch (ControllerType) {
		case Controller_ShowSeek:
			seekKey = (String)e;
			break;
			
		case Controller_SeelOtherAutoCircle:
			lookUserId = (Long)e;
			break;

		default:
			break;
		}
	}

	/****************************本地缓存功能*******************************************/
	private void loadData(){
		// Only the main answer mode reads the cache, keyed by mType plus dynamicChooseType. A
		// parse error is printed and leaves whatever items were already added.
		if(ControllerType!=Controller_Answer)
			return;
		mDynamicList.clear();
		try {
			String dynStr = UserPrefsHelper.getDynamicData(mContext, mType + dynamicChooseType);
			if(!dynStr.equals("")){
				JSONObject json = new JSONObject(dynStr);
				JSONArray dynamics = json.getJSONArray("m");
				if(dynamics.length()>0){
					for (int i = 0; i < dynamics.length(); i++) {
						JSONObject objDyn = dynamics.getJSONObject(i);
						// An item whose "de" is "0" is left out of the list.
						boolean de = (objDyn.has("de") && objDyn.getString("de").equals("0"));
						if(de)
							continue;
						mDynamicList.add(AutoCircleDTOParser.parseDynamicInfo(mContext, json, objDyn));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存加载成功的数据
	 * @param data  
	 */
	final void saveData(long data_msgID,String data) {
		// Only responses fetched without a cursor are cached, so the cache holds the newest page.
		if (data_msgID <= 0) {
			UserPrefsHelper.saveDynamicData(mContext, mType + dynamicChooseType, data);
		}
	}
	
	/**
	 * http 回调处理
	 * @param data_msgID
	 */
	private void getDyamicDate(final long data_msgID , final long data_da_msgID) {
		DataListener listener = new DataListener() {
			public void getDataSucceedListener(JSONObject obj) {
				try {
					// A response without "m" only stops the refresh indicators.
					if (!obj.has("m")) {
						onLoad();
						return;
					}
					JSONObject objFinal = obj;
					// A request without a cursor is a refresh, so the old items are dropped. This
					// means the duplicate check below can only find matches when paging.
					if (data_msgID <= 0) {
						mDynamicList.clear();
					}
					if(ControllerType == Controller_ShowSeek){
						UserPrefsHelper.saveKeyWord(mContext, mType, seekKey);
					}
					JSONArray dataFriend = obj.getJSONArray("m");
					if (dataFriend.length() > 0) {
						if (mPage == 0 ){
							mListView.enableLoadMore();
						}
						long id = -1;
						boolean isReload = false;
						List<AnswerV2DTO> mList = new ArrayList<AnswerV2DTO>();
						for (int i = 0; i < dataFriend.length(); i++) {
							JSONObject objDyn = dataFriend.getJSONObject(i);
							boolean de = (objDyn.has("de") && objDyn.getString("de").equals("0"));
							id = objDyn.has("id")?objDyn.getLong("id"):-1;
							// The last element's id and sid become the next cursors.
							if (i == dataFriend.length() - 1) {
								lastID = objDyn.has("id")?objDyn.getLong("id"):-1;
								lastSID = objDyn.has("sid")?objDyn.getLong("sid"):-1;
							}
							// Items without a positive id are skipped. An item that already exists
							// is removed first, so the new copy replaces it instead of repeating
							// it.
							if(id > 0){
								for (int j = 0; j < mDynamicList.size(); j++) {
									AnswerV2DTO dynamic = (AnswerV2DTO)mDynamicList.get(j);
									if(dynamic.getId() == id){
										mDynamicList.remove(j);
										if(!isReload){
											isReload = true;
										}
										break;
									}
								}
								// An item marked deleted still removes its old copy but is not
								// added again.
								if(!de){
									mList.add(AutoCircleDTOParser.parseDynamicInfo(mContext, objFinal, objDyn));
								}
							}
						}
						// Other modes append the page and count pages with mPage. The main mode
						// caches the response and pages by id cursor instead.
						if(ControllerType != Controller_Answer){
							mPage++;
							for (AnswerV2DTO dtoV2 : mList) {
								mDynamicList.add(dtoV2);
							}
						}else{
							saveData(data_msgID, objFinal.toString());
							if(data_msgID>0){
								for (AnswerV2DTO dtoV2 : mList) {
									mDynamicList.add(dtoV2);
								}
							}else{
								if(!isReload){ //需要删除
									mDynamicList.clear();
								}
								// Inserting from the end at index 0 keeps response order at the
								// top; for [A,B,C], C goes in, then B, then A, giving A,B,C. A's
								// id is saved as the last id.
								for (int j = (mList.size()-1); j >=0 ; j--) {
									mDynamicList.add(0,mList.get(j));
									if(j == 0)
										UserPrefsHelper.saveDynamicLastId(mContext, mType,""+mList.get(j).getId());
								}
							}
						}
					} else {
						// An empty page switches load-more off. On the first request (page 0, no
						// cursor) the mode's empty panel is shown; otherwise the list shows its
						// no-more-data footer.
						mListView.disableLoadMore();
						if(mPage == 0 && data_msgID <= 0){
							switch (ControllerType) {
							case Controller_Answer:
								showNullData();
								break;
							case Controller_ShowSeek:
								showNullDataText("没有找到相关结果");
								break;
							case Controller_ShowMyCollection:
								showNullDataText("您还没有收藏的问答");
								break;
							case Controller_SeelOtherAutoCircle:
								showNullDataText("TA还未发布问答");
								break;
							case Controller_ShowMyCarCircleRelease:
								showNullDataText("您还未发布过问答");
								break;
							case Controller_ShowMyCarCircleJoin:
								showNullDataText("您还没有参与的问答");
								break;
							case Controller_Relevant_Answer:
								showNullRelevantData();
								break;
							default:
								break;
							}
						}else{
							mListView.showNoMoreData();
						}
					}
					if (mAnswerAdapterV2 != null){
						// The refresh is posted through handle rather than run inside the
						// callback.
						handle.post(new Runnable() {
							
							@Override
							public void run() {
								mAnswerAdapterV2.notifyDataSetChanged();
							}
						});
					}
						onLoad();
				} catch (JSONException e) {
					onLoad();
					e.printStackTrace();
				}
				handle.sendEmptyMessageWhat(0);
			}

			// On error only the indicators stop; the list is not changed.
			public void getDataErrorListener(String errStr, boolean auth) {
				onLoad();
			}
		};
		ApiRequests.sendRegixRequest(generateBean(data_msgID,data_da_msgID), listener, mContext);
	}
	/**
	 * All three empty panels are hidden here; showNullData and showNullDataText leave the
	 * related-answer panel as it is.
	 */
	private void hideNullData(){
		null_data_layout_seek.setVisibility(View.GONE);
		null_data_layout.setVisibility(View.GONE);
		null_relevant_data_layout.setVisibility(View.GONE);
		
	}
	
	final void showNullData(){
		null_data_layout_seek.setVisibility(View.GONE);
		null_data_layout.setVisibility(View.VISIBLE);
	}
	
	final void showNullDataText(String str){
		null_data_layout_seek.setVisibility(View.VISIBLE);
		null_data_text.setText(str);
		null_data_layout.setVisibility(View.GONE);
	}
	
	final void showNullRelevantData(){
		null_relevant_data_layout.setVisibility(View.VISIBLE);
		null_data_layout_seek.setVisibility(View.GONE);
		null_data_layout.setVisibility(View.GONE);
	}
	
	private  void initNullDataUI(){
		null_data_layout = (LinearLayout)mCarAnswerLayout.findViewById(R.id.answer_null_data_layout);
		null_add = (TextView)mCarAnswerLayout.findViewById(R.id.answer_add);
		null_data_layout_seek = (LinearLayout)mCarAnswerLayout.findViewById(R.id.answer_null_data_layout_seek);
		null_data_text = (TextView)mCarAnswerLayout.findViewById(R.id.answer_null_data_text);
		null_relevant_data_layout = (LinearLayout)mCarAnswerLayout.findViewById(R.id.answer_null_relevant_data_layout);
		// The add button works only when the login check passes. It starts the editor with type 0
		// through WenDaMainFragmentV2's static instance and request code 2001 when that instance
		// exists, so the result goes back to it, and otherwise starts it with no result.
		null_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(LoginGuard.checkLoginForPublish(mContext, true)){
					Intent it = new Intent(mContext,AddAnswerDynamicV2Activity.class);
					it.putExtra("type", 0);
					if(WenDaMainFragmentV2.daMainFragment != null){
						WenDaMainFragmentV2.daMainFragment.startActivityForResult(it, 2001);
					}else{
						mContext.startActivity(it);
					}
				}
			}
		});
	}
	
	/*************************************分享问答计数****************************************/
	
	public void setShareNumber(long id){
		for (int i = 0; i < mDynamicList.size(); i++) {
			AnswerV2DTO dto = (AnswerV2DTO)mDynamicList.get(i);
			if(dto.getId() == id){
				// The share count is raised in place; the remove and insert at the same index keep
				// the item's position.
				dto.setS_counts(dto.getS_counts() + 1);
				mDynamicList.remove(i);
				mDynamicList.add(i, dto);
				break;
			}
		}
		if (mAnswerAdapterV2 != null)
			mAnswerAdapterV2.notifyDataSetChanged();
	}
	
	//添加一个新问答到list中
	public void addInfoTolist(AnswerV2DTO dto) {
		if (mDynamicList == null) {
			mDynamicList = new ArrayList<AnswerV2DTO>();
		}
		// A new item goes to the top and hides the empty panels. The notify call needs loadView to
		// have created the adapter.
		mDynamicList.add(0, dto);
		if(mDynamicList.size() > 0){
			hideNullData();
		}
		mAnswerAdapterV2.notifyDataSetChanged();
	}
	
	/**
	 * 获取问答List控件
	 */
	public FriendsXListView getListview() {
		return mListView;
	}

	private void initListview() {
		mListView = (FriendsXListView) mCarAnswerLayout.findViewById(R.id.dynamic_list);
		mListView.setPullLoadEnable(true);
		// 设置监听器
		mListView.setXListViewListener(this);
	}
	
	/**
	 * 加载问答listView
	 * 
	 * @param key
	 */
	public View loadView(int key) {
		// key 0 to 2 picks the model of the user's first, second or third car, and 3 picks the
		// first brand. An index that is out of range, or missing detail info, keeps the previous
		// value.
		if(UserPrefsHelper.getDetailInfo(mContext)!=null)
		switch (key) {
		case 0:
			if(UserPrefsHelper.getDetailInfo(mContext).getCarList().size()>0)
				carModelId=UserPrefsHelper.getDetailInfo(mContext).getCarList().get(0).getModelId();
			break;
		case 1:
			if(UserPrefsHelper.getDetailInfo(mContext).getCarList().size()>1)
				carModelId=UserPrefsHelper.getDetailInfo(mContext).getCarList().get(1).getModelId();
			break;
		case 2:
			if(UserPrefsHelper.getDetailInfo(mContext).getCarList().size()>2)
				carModelId=UserPrefsHelper.getDetailInfo(mContext).getCarList().get(2).getModelId();
			break;
		case 3:
			if(UserPrefsHelper.getDetailInfo(mContext).getBrandList().size()>0)
				carBrandID=UserPrefsHelper.getDetailInfo(mContext).getBrandList().get(0).getBrandId();
			break;

		default:
			break;
		}
		
		// The adapter shares mDynamicList, so later changes show after a notify.
		mAnswerAdapterV2 = new AnswerAdapterV2(mContext, mDynamicList, dynamicChooseType);
		mListView.setAdapter(mAnswerAdapterV2);
		switch (ControllerType) {
		case Controller_ShowMyCollection:
			mAnswerAdapterV2.setCollection();
			break;

		// This case falls through to default with nothing more to do.
		case Controller_SeelOtherAutoCircle:
			mAnswerAdapterV2.setIsLook();
		default:
			break;
		}
		loadData();
		return mCarAnswerLayout;
	}
	
	/**
	 * 初始化请求数据的参数
	 */
	private BeanGetDynamic generateBean(long id , long sId) {
		BeanGetDynamic beanGetDynamic = new BeanGetDynamic();
		// The main mode sends rt and no page number; the other modes send mPage as pn.
		switch (ControllerType) {
		case Controller_Answer:
			beanGetDynamic.setActionName("/msg/2.0/qa/");
			beanGetDynamic.setRt(dynamicChooseType+"");
			break;
		case Controller_ShowSeek:
			beanGetDynamic.setPn(mPage+"");
			beanGetDynamic.setKey_word(seekKey);
			beanGetDynamic.setIs_new("1");
			beanGetDynamic.setActionName("/msg/qa/search");
			break;
		case Controller_ShowMyCollection:
			beanGetDynamic.setPn(mPage+"");
			beanGetDynamic.setActionName("/msg/qa/2.0/favor/");
			break;
		case Controller_SeelOtherAutoCircle:
			beanGetDynamic.setPn(mPage+"");
			// A non-positive lookUserId gives "/mine/2.0/qa/", the same path as
			// ShowMyCarCircleRelease.
			beanGetDynamic.setActionName("/mine/2.0/qa/" + (lookUserId <= 0?"":lookUserId));
			break;
		case Controller_ShowMyCarCircleRelease:
			beanGetDynamic.setPn(mPage+"");
			beanGetDynamic.setActionName("/mine/2.0/qa/");
			break;
		case Controller_ShowMyCarCircleJoin:
			beanGetDynamic.setPn(mPage+"");
			beanGetDynamic.setActionName("/msg/qa/2.0/involved/");
			break;
		case Controller_Relevant_Answer:
			// The related mode also sends message 3 through handle and passes the chosen car model
			// and brand ids.
			handle.sendEmptyMessageWhat(3);
			beanGetDynamic.setActionName("/msg/car/qa/");
			beanGetDynamic.setCid(carModelId);
			beanGetDynamic.setBid(carBrandID);
			beanGetDynamic.setPn(mPage+"");
			break;

		default:
			break;
		}
		beanGetDynamic.setToken(UserPrefsHelper.getLastToken(mContext));
		// Non-positive cursors become empty strings, so a refresh sends msg_id "" and sq_id "".
		beanGetDynamic.setMsg_id(id<=0?"":id+"");
		beanGetDynamic.setSq_id(sId<=0?"":sId+"");
		return beanGetDynamic;
	}

	/**
	 * 刷新操作
	 */
	@Override
	public void onRefresh() {
		if( mContext instanceof HomeActivityV2){
		}
		// A refresh resets the page count, hides the empty panels and scrolls to the top before it
		// requests with no cursor.
		mPage = 0;
		hideNullData();
		mListView.requestFocusFromTouch();
		mListView.setSelection(0);
		// 头部切换为刷新中状态
		mListView.header.setState(2);
		mListView.startRefresh();
		 getDyamicDate(0,0);
	}

	@Override
	public void onLoadMore() {
		// With items present, the next page uses the cursors. With an empty list the call acts as
		// a first request, which clears the list.
		if( mDynamicList.size()>0 ){
			
			getDyamicDate(lastID,lastSID);
		}else{
			getDyamicDate(0 ,0);
		}
	}

	/**
	 * This stops both the refresh and load-more indicators and sends message 0 through handle.
	 */
	final void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (handle != null)
			handle.sendEmptyMessageWhat(0);
	}

	
	/**
	 * This overrides the model loadView chose; the next related-answer request uses it.
	 */
	public void setCarModelId(String carModelId) {
		this.carModelId = carModelId;
	}
}
