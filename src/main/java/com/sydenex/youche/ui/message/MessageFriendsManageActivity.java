/*
 * Shows the signed-in user's friends as an expandable list grouped by a category id, kept in step
 * with the server and a local FriendDao store. onCreate sets the title and buttons from the "from"
 * extra, then sends a friend request whose callbacks, on success or error, call
 * setDataToView(true). That call reloads all friends from the database and rebuilds three shared
 * structures. messagesInfo holds the records, messages maps each group id to indices into
 * messagesInfo, and messagesShowList is a flat list of a null per group header followed by that
 * group's indices. initListView then builds the adapter and fetches details for friends not yet
 * loaded, first on opening and again on each scroll. The public delete, updata and forwardMsgs
 * change these structures and the database, or open a chat.
 */
package com.sydenex.youche.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.manger.SlidingNoAnimationActivity;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.network.ApiRequests;
import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.network.databean.BeanGetFriendInfo;
import com.sydenex.youche.network.databean.BeanGetFriends;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.ListSorter;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.view.dialog.PromptDialog;
import com.sydenex.youche.view.message.friend.FriendGroup;
import com.sydenex.youche.view.message.friend.FriendListAdapter;
import com.sydenex.youche.view.message.friend.FriendListExpandableListView;
import com.sydenex.youche.view.message.friend.PinnedHeaderCallback;
import com.sydenex.youche.view.util.LoadingHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFriendsManageActivity extends SlidingNoAnimationActivity {
      /**
       * Group ids in display order. setDataToView skips the 0 entries, so seller accounts get
       * groups 1, 3, 2 and other accounts get 1, 2.
       */
      private long[] SellerGroupList = {1L, 3L, 2L, 0L};
      private long[] BuyerGroupList = {1L, 2L, 0L};

      private FriendListExpandableListView mListView;

      private TextView mSuspensionTextView;

      FriendDao dbManagerFriend;

      Context mContext;
      LoadingHandler myHandle;
      /**
       * Replaced on every setDataToView call. The integer indices in messages and messagesShowList
       * point into whichever list was loaded last.
       */
      List messagesInfo = new ArrayList();
      /**
       * Example for buyer groups 1 and 2, where records 0 and 1 are in group 1 and record 2 is in
       * group 2: [null, 0, 1, null, 2].
       */
      List messagesShowList = new ArrayList();
      /**
       * One FriendGroup per shown group, in the order of the id arrays above. Its position here is
       * the group position used by delete, updata and updatePinnedHeader.
       */
      List groups = new ArrayList();
      /**
       * Keys are boxed Long group ids, and values are Lists of Integer indices into messagesInfo.
       */
      Map messages = new HashMap();
      FriendListAdapter mAdapter;
      PromptDialog dialog;
      /**
       * Stays empty unless the caller passes a "forward_msg_id" extra. A non-empty value switches
       * the adapter into forward mode.
       */
      String forward_msg_id = "";
      private float x1 = 0;
      private float x2 = 0;
      private float y1 = 0;
      private float y2 = 0;

      /**
       * onActivityResult reloads the list only for this request code with RESULT_OK.
       */
      public static final int RequstCode_AddRecord = 10;

      /**
       * Request code used when initView opens the address book screen.
       */
      public static final int RequstCode_AddressBook = 11;

      private TextView titlename;

      private TextView buttonBack;

      private LinearLayout buttonSearch;
      /**
       * Value_From is the intent extra key, and the other three are the values a caller may put
       * under it. initView picks the title from them.
       */
      public interface Parameter {
	         String From_Buyer_Friend = "friend";
	         String From_Add = "add";
	         String From_Seller_Friend = "customer";
	         String Value_From = "from";

	  }
      @Override
      public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
           // The screen needs the "from" extra, since initView and initListView read it without a
           // null check. onCreate returns right after calling dofinish when it is missing.
           if (!getIntent().hasExtra("from")) {
                  dofinish();
                  return;
            }
            setContentView(R.layout.activity_message_friends_manage);
            mContext = this;
            // Opened here and closed in onDestroy.
            dbManagerFriend = new FriendDao(mContext);
            myHandle = new LoadingHandler(mContext);
            // Must run before the forward check below, because it binds titlename, which that
            // check overwrites.
            initView();
            getFriendInfolist();
            // Forward mode replaces the title set by initView. forward_msg_id is read again when
            // initListView builds the adapter.
            if (getIntent().hasExtra("forward_msg_id")) {
                titlename.setText(getString(R.string.forward_passages));
                forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            }

      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
            // Null when onCreate returned early for a missing "from" extra, since the DAO is only
            // created after that check.
            if (dbManagerFriend != null) {
                  dbManagerFriend.close();
            }
      }

      // get information from server
      private void getFriendInfolist() {
            myHandle.sendEmptyMessageWhat(3);
            BeanGetFriends requestBean = new BeanGetFriends();
            requestBean.setToken(UserPrefsHelper.getLastToken(mContext));
            requestBean.setActionName("/user/friend");
            // The stored last time goes out with the request, and a successful response replaces
            // it.
            requestBean.setLast_time(UserPrefsHelper.getLastTime(mContext));
            ApiRequests.sendRegixRequest(requestBean, new DataListener() {

                  @Override
                  public void getDataErrorListener(String message, boolean isNetError) {
                        // On failure the list is still built from whatever the database already
                        // holds.
                        setDataToView(true);
                        myHandle.sendEmptyMessageWhat(0);
                  }

                  @Override
                  public void getDataSucceedListener(JSONObject response) {
                        try {
                              if (response.has("status") && response.getInt("status") == 0) {
                                    // Uses the server's last_time if present, otherwise the
                                    // current time in seconds. For example, 123456789 ms becomes
                                    // "123456".
                                    final String last_time = response.has("last_time") ? Long
                                    		.toString(response.getLong("last_time")) : Long
                                    		.toString(new Date().getTime() / 1000);
                                    UserPrefsHelper.saveLastTime(last_time, mContext);
                                    if (response.has("friends")) {
                                          // Only runs when the response carries a friends field.
                                          // Otherwise the database is left as it was.
                                          MessageUtil.UpDataFriend(response, dbManagerFriend);
                                    }
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                        // Runs after the try block, so a malformed response still rebuilds the
                        // list from the database.
                        setDataToView(true);
                        myHandle.sendEmptyMessageWhat(0);
                  }
            }, mContext);
      }

      // load friend details from the server for the given list positions
      final void getUserInfoFromUserId(final List position) {
            // The entries are indices into messagesInfo, not list view positions. An empty or null
            // list sends no request.
            if (position == null || position.size() == 0) {
                  return;
            }
            String ids = "";
            // Builds the id list from getMaxMileage, e.g. indices whose ids are 12 and 34 give
            // "12,34," before the trailing comma is trimmed.
            for (int i = 0; i < position.size(); i++) {
                  SearchCriteria item = (SearchCriteria) messagesInfo.get((Integer) position.get(i));
                  ids += item.getMaxMileage() + ",";
            }
            ids = CommonUtils.trimTrailingComma(ids);
            BeanGetFriendInfo requestBean = new BeanGetFriendInfo();
            requestBean.setToken(UserPrefsHelper.getLastToken(mContext));
            requestBean.setActionName("/user/friend");
            requestBean.setF_ids(ids);
            ApiRequests.sendRequest(requestBean, 1, new DataListener() {

                  @Override
                  public void getDataErrorListener(String message, boolean isNetError) {}

                  @Override
                  public void getDataSucceedListener(JSONObject response) {
                        try {
                              if (response.has("status") && response.getInt("status") == 0
                                          && response.has("friends")) {
                                    JSONObject items = response.getJSONObject("friends");
                                    List updatefriends = new ArrayList();
                                    // Looks up each requested index again in messagesInfo as it is
                                    // when the response arrives.
                                    for (int i = 0; i < position.size(); i++) {
                                          SearchCriteria item = (SearchCriteria) messagesInfo
                                                      .get((Integer) position.get(i));
                                          // The friends object is keyed by the id as a string. Ids
                                          // the server leaves out are skipped and stay unmarked.
                                          if (items.has(item.getMaxMileage() + "")) {
                                                JSONObject info = items.getJSONObject(item
                                                            .getMaxMileage()
                                                            + "");
                                                item.setModel(info.getString("p"));
                                                item.setColor(info.getString("phone"));
                                                item.setPageIndex(info.getInt("sex"));
                                                item.setKeyword(info.getString("s"));
                                                item.setSortType(info.getInt("v"));
                                                item.setBrand(info.getString("t"));
                                                item.setPageSize(info.getInt("is"));
                                                // Marks the record as loaded. Both the scroll scan
                                                // and the first load only request records whose flag
                                                // is false and whose id is above 0.
                                                item.setPhotoOnly(true);
                                                updatefriends.add(item);
                                          }
                                    }
                                    // update database
                                    if (updatefriends.size() > 0) {
                                          dbManagerFriend.saveFriends(updatefriends);
                                    }
                                    // Only redraws when at least one record changed, after the
                                    // details were saved to the database.
                                    if (updatefriends.size() > 0) {
                                          messagesShowList.add(-1);// 无意义，只是为了让其不等于原始值
                                          messagesShowList.remove(messagesShowList.size() - 1);
                                          mAdapter.notifyDataSetChanged();
                                    }
                              }
                        } catch (JSONException e) {
                              e.printStackTrace();
                        }
                  }
            }, mContext);
      }

      @Override
      protected void onResume() {
            super.onResume();
      }

      private void initListView() {
            mListView = (FriendListExpandableListView) findViewById(R.id.exlist_friend);
            // Passes two flags: whether "from" equals "add", and whether forward mode is on. The
            // "from" extra is sure to exist, because onCreate returned early otherwise.
            mAdapter = new FriendListAdapter(this, groups, messages, messagesInfo, getIntent()
            		.getStringExtra("from").equals("add") ? true : false,
                        forward_msg_id.equals("") ? false : true);
            mListView.setAdapter(mAdapter);
            mListView.setOnHeaderUpdateListener(new PinnedHeaderCallback() {

                  // refresh data
                  @Override
                  public void onScrollDone(int firstVisibleItem, int visibleItemCount) {
                        // Only scans when the flat list is longer than both the visible count and
                        // the first visible position.
                        if ((messagesShowList.size() > visibleItemCount)
                                    && (messagesShowList.size() > firstVisibleItem)) {
                              // Rebuilds the rows the list view actually shows. Each group gives
                              // one header entry, and an expanded group's member indices follow
                              // it. Example: group A expanded with [0, 1] and group B collapsed
                              // with [2] give [null, 0, 1, null].
                              List messages1 = new ArrayList();
                              int index = 0;
                              for (int i = 0; i < groups.size(); i++) {
                                    if (((FriendGroup) groups.get(i)).isExpanded()) {
                                          messages1.add(messagesShowList.get(index));
                                          for (int j = 0; j < ((List) messages
                                                      .get(((FriendGroup) groups.get(i))
                                                                  .getGroupId())).size(); j++) {
                                                messages1
                                                            .add(((List) messages
                                                                        .get(((FriendGroup) groups
                                                                                    .get(i))
                                                                                    .getGroupId()))
                                                                        .get(j));
                                          }
                                    } else {
                                          messages1.add(messagesShowList.get(index));
                                          index += ((List) messages.get(((FriendGroup) groups
                                                      .get(i)).getGroupId())).size() + 1;
                                    }
                              }
                              // Collects indices in the visible window that are not loaded yet.
                              // Worked case: firstVisibleItem 1, visibleItemCount 2 and four rows
                              // give length 3, so rows 1 to 3 are checked.
                              List updatelist = new ArrayList();
                              // Upper bound for the scan. When the flat list is longer than the
                              // window, the bound becomes its last index; otherwise it is
                              // visibleItemCount, and the loop runs to length inclusive, stopping
                              // at the end of the flat list.
                              int length = visibleItemCount;
                              if (messages1.size() > visibleItemCount) {
                                    length = messages1.size() - 1;
                              }
                              for (int i = firstVisibleItem; i < length+1 && i < messages1.size(); i++) {
                                    // Null entries are group headers and are skipped.
                                    if (messages1.get(i) != null) {
                                          if ((!((SearchCriteria) messagesInfo
                                                      .get(((Integer) messages1.get(i))))
                                                      .isPhotoOnly())
                                                      && (((SearchCriteria) messagesInfo
                                                                  .get(((Integer) messages1.get(i))))
                                                                  .getMaxMileage() > 0)) {
                                                updatelist.add(messages1.get(i));
                                          }
                                    }
                              }
                              getUserInfoFromUserId(updatelist);
                        }
                  }

                  public void openGroup() {
                        ((FriendGroup) groups.get(0)).setExpanded(true);
                  }

                  @Override
                  public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                        // The header text is the group name plus its count, e.g. "name( 5 )". The
                        // count is the one set when setDataToView built the group.
                        FriendGroup firstVisibleGroup = (FriendGroup) mAdapter
                                    .getGroup(firstVisibleGroupPos);
                        TextView textView = (TextView) headerView
                                    .findViewById(R.id.textView_group_name);
                        ImageView imageView = (ImageView) headerView.findViewById(R.id.imageView1);
                        textView.setText(firstVisibleGroup.getGroupName() + "( "
                                    + firstVisibleGroup.getCount() + " )");
                        // A down arrow shows for an expanded group and a right arrow for a
                        // collapsed one.
                        if (firstVisibleGroup.isExpanded()) {
                        	imageView.setImageResource(R.drawable.ic_down_cell);
						}else {
							imageView.setImageResource(R.drawable.ic_right_cell);
						}

                  }

                  @Override
                  public View getPinnedHeader() {
                        // Inflated with no parent, so the layout params are set here to full width
                        // and wrapped height.
                        View headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.message_group_list_group,
                                    null);
                        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                    AbsListView.LayoutParams.WRAP_CONTENT));
                        return headerView;
                  }
            });

            // Keeps FriendGroup.isExpanded in step with the list view, since onScrollDone and
            // updatePinnedHeader read that flag.
            mListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                  @Override
                  public void onGroupCollapse(int groupPosition) {
                        ((FriendGroup) groups.get(groupPosition)).setExpanded(false);
                  }
            });

            if (mListView != null) {
                  // Opens the first group and marks its model as expanded. Then it fetches details
                  // for at most the first 10 flat entries, e.g. 10 of 25 or all 4 of 4, skipping
                  // null header slots.
                  mListView.expandGroup(0);
                  ((FriendGroup) groups.get(0)).setExpanded(true);
                  List messages1 = new ArrayList();
                  for (int i = 0; i < (messagesShowList.size() > 10 ? 10 : messagesShowList.size()); i++) {
                        if (messagesShowList.get(i) != null) {
                              if ((((SearchCriteria) messagesInfo.get(((Integer) messagesShowList
                                          .get(i))))
                                          .isPhotoOnly() == false)
                                          && (((SearchCriteria) messagesInfo.get(((Integer) messagesShowList
                                                      .get(i))))
                                                      .getMaxMileage() > 0)) {
                                    messages1.add(messagesShowList.get(i));
                              }
                        }
                  }
                  getUserInfoFromUserId(messages1);
            }
      }

      private void initView() {
            mSuspensionTextView = (TextView) findViewById(R.id.root_addrecord);
            // Opens the address book with RequstCode_AddressBook.
            mSuspensionTextView.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        Intent intent = new Intent(mContext, MessageSeeAddressBookActivity.class);
                        startActivityForResult(intent, RequstCode_AddressBook);
                  }
            });
            titlename = (TextView) findViewById(R.id.toptiltle);
            buttonBack = (TextView) findViewById(R.id.btn_back);
            buttonSearch = (LinearLayout) findViewById(R.id.btn_send);
            buttonBack.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        dofinish();
                  }
            });
            buttonSearch.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        Intent intent = new Intent(mContext, MessageSeekActivity.class);
                        // The search screen gets the same "from" value as this screen.
                        intent.putExtra(Parameter.Value_From, getIntent().getStringExtra(
                                    Parameter.Value_From));
                        startActivity(intent);
                  }
            });
            // Only the customer value makes the floating text visible. A value outside the three
            // leaves the title as the layout sets it.
            if (getIntent().getStringExtra(Parameter.Value_From).equals(Parameter.From_Add)) {
                  titlename.setText(getString(R.string.friends_add));
            } else if (getIntent().getStringExtra(Parameter.Value_From).equals(Parameter.From_Buyer_Friend)) {
                  titlename.setText(getString(R.string.friends));
            } else if (getIntent().getStringExtra(Parameter.Value_From).equals(Parameter.From_Seller_Friend)) {
                  titlename.setText(getString(R.string.customer));
                  mSuspensionTextView.setVisibility(View.VISIBLE);
            }

      }

      // find data in the database
      final void setDataToView(boolean isRefresh) {
            // A null result leaves the groups, lists and adapter unchanged.
            messagesInfo = dbManagerFriend.getFriendList();
            if (messagesInfo != null) {
                  // Sorted on getMinMileage, which is also the value matched against the group ids
                  // below.
                  new ListSorter().sort(messagesInfo, "getMinMileage", "");
                  groups.clear();
                  messagesShowList.clear();
                  messages.clear();
                  if ((UserPrefsHelper.getDetailInfo(mContext).getToken() == 2)
                              || (UserPrefsHelper.getDetailInfo(mContext).getToken() == 3)) {// seller account types
                        for (int i = 0; i < SellerGroupList.length; i++) {
                              // Zero ids are skipped, so no group or header slot is made for them.
                              if (SellerGroupList[i] != 0) {
                                    messagesShowList.add(null);
                                    FriendGroup group = new FriendGroup();
                                    // The index is the number of groups built so far, e.g. the
                                    // third group gets 2.
                                    group.setIndex(messages.size());
                                    group.setGroupId(SellerGroupList[i]);
                                    group.setGroupName(CommonUtils
                                                .getCustomerTypeName(SellerGroupList[i]));
                                    List list = new ArrayList();
                                    int count = 0;
                                    // Records whose getMinMileage matches no group id are left
                                    // out, e.g. the -1 that delete stores.
                                    for (int j = 0; j < messagesInfo.size(); j++) {
                                          if (SellerGroupList[i] == ((SearchCriteria) messagesInfo
                                                      .get(j)).getMinMileage()) {
                                                count++;
                                                list.add(j);
                                                messagesShowList.add(j);
                                          }
                                    }
                                    messages.put(SellerGroupList[i], list);
                                    group.setCount(count);
                                    groups.add(group);
                              }
                        }
                  } else {
                        for (int i = 0; i < BuyerGroupList.length; i++) {
                              if (BuyerGroupList[i] != 0) {
                                    messagesShowList.add(null);
                                    FriendGroup group = new FriendGroup();
                                    group.setIndex(messages.size());
                                    group.setGroupId(BuyerGroupList[i]);
                                    group.setGroupName(CommonUtils
                                                .getCustomerTypeName(BuyerGroupList[i]));
                                    List list = new ArrayList();
                                    int count = 0;
                                    for (int j = 0; j < messagesInfo.size(); j++) {
                                          if (BuyerGroupList[i] == ((SearchCriteria) messagesInfo
                                                      .get(j)).getMinMileage()) {
                                                count++;
                                                list.add(j);
                                                messagesShowList.add(j);
                                          }
                                    }
                                    messages.put(BuyerGroupList[i], list);
                                    group.setCount(count);
                                    groups.add(group);
                              }
                        }
                  }
                  // A refresh, or a first load, builds a new adapter through initListView, which
                  // also expands group 0 and fetches details. Otherwise only the existing adapter
                  // is told to redraw.
                  if (isRefresh || mAdapter == null) {
                        initListView();
                  } else {
                        mAdapter.notifyDataSetChanged();
                  }
            }
      }

      /**
       * position is the group position and position2 the child position inside that group. The
       * index is taken out of the group's list and out of messagesShowList, while messagesInfo
       * keeps the record.
       */
      public void delete(int position, int position2) {
            int index = (Integer) (((List) messages
            		.get(((FriendGroup) groups.get(position))
            		.getGroupId()))
            		.get(position2));
            ((List) messages.get(((FriendGroup) groups.get(position))
            		.getGroupId()))
            		.remove(position2);
            // Stays -1 when the index is not found in the flat list. In that case the database is
            // not touched.
            long userid = -1;
            for (int i = 0; i < messagesShowList.size(); i++) {
                  if (messagesShowList.get(i) != null) {
                        if (index == ((Integer) messagesShowList.get(i))) {
                              userid = ((SearchCriteria) messagesInfo
                              		.get(((Integer) messagesShowList
                                    .get(i))))
                                    .getMaxMileage();
                              messagesShowList.remove(i);
                              break;
                        }
                  }
            }
            // Rather than deleting the stored record, this saves it with group -1, filter type 0
            // and an empty remark, so the next rebuild places it in no group. A fresh record is
            // used when the database has none.
            if (userid > 0) {
                  SearchCriteria item = dbManagerFriend.getFriendByUserId(userid);
                  if (item == null) {
                        item = new SearchCriteria();
                  }
                  item.setMaxMileage(userid);
                  item.setFilterType(0);
                  item.setMinMileage(-1);
                  item.setRemark("");
                  UserPrefsHelper.removeFriend(item.getRegion(), mContext);
                  dbManagerFriend.saveFriend(item);
            }
            mAdapter.notifyDataSetChanged();

      }

      /**
       * Shows a confirm dialog. Confirming closes any open chat, opens a new chat with this user
       * and forward_msg_id, then finishes this screen.
       */
      public void forwardMsgs(final String username, final long userid) {
            dialog = new PromptDialog(mContext, new String[] {
                        "确定转发到：" + username, "取消", "确定" }, null, new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        try {
                              // Exceptions here, e.g. when no chat instance exists, are caught and
                              // ignored, so the new chat still opens.
                              ChatActivity.instance.finish();
                        } catch (Exception e) {}
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("from", "creation");
                        intent.putExtra("userid", userid);
                        intent.putExtra("username", username);
                        intent.putExtra("forward_msg_id", forward_msg_id);
                        startActivity(intent);
                        dofinish();
                        dialog.dismiss();
                  }
            }, false);
            dialog.show();
      }

      /**
       * Moves the child at position2 of group position into group groupid, both in memory and in
       * the database. The record keeps the old group id through setEndDate.
       */
      public void updata(int position, int position2, long groupid) {

            int index = (Integer) ((List) messages.get(((FriendGroup) groups.get(position))
                        .getGroupId())).get(position2);
            ((List) messages.get(((FriendGroup) groups.get(position)).getGroupId()))
                        .remove(position2);
            long userid = -1;
            // Finds the record's first flat entry, then updates the in-memory record and removes
            // that entry.
            for (int i = 0; i < messagesShowList.size(); i++) {
                  if (messagesShowList.get(i) != null) {
                        if (index == ((Integer) messagesShowList.get(i))) {
                              userid = ((SearchCriteria) messagesInfo.get(((Integer) messagesShowList
                                          .get(i)))).getMaxMileage();
                              ((SearchCriteria) messagesInfo.get(((Integer) messagesShowList.get(i))))
                                          .setMinMileage(groupid);
                              ((SearchCriteria) messagesInfo.get(((Integer) messagesShowList.get(i))))
                                          .setRemark(CommonUtils.getCustomerTypeName(groupid));
                              ((SearchCriteria) messagesInfo.get(((Integer) messagesShowList.get(i))))
                                          .setEndDate(((FriendGroup) groups.get(position))
                                                      .getGroupId());
                              messagesShowList.remove(i);
                              break;
                        }
                  }
            }

            // Creates the target group's index list when it has none, then adds the moved index at
            // its end.
            if (messages.get(groupid) == null) {
                  messages.put(groupid, new ArrayList());
            }
            ((List) messages.get(groupid)).add(index);

            // Re-inserts the index just before the first flat entry already in the target group.
            // Example: [null, 0, 1, null, 2] moving 0 into 2's group gives [null, 1, null, 0, 2].
            // If the target group has no members, no entry matches and the index is not put back.
            for (int i = 0; i < messagesShowList.size(); i++) {
                  if (messagesShowList.get(i) != null) {
                        if (groupid == ((SearchCriteria) messagesInfo.get((Integer) messagesShowList
                                    .get(i))).getMinMileage()) {
                              messagesShowList.add(i, index);
                              break;
                        }
                  }
            }

            // The database record is only saved when a positive id was found. A fresh record is
            // used when none is stored.
            if (userid > 0) {
                  SearchCriteria item = dbManagerFriend.getFriendByUserId(userid);
                  if (item == null) {
                        item = new SearchCriteria();
                  }
                  item.setMaxMileage(userid);
                  item.setMinMileage(groupid);
                  item.setRemark(CommonUtils.getCustomerTypeName(groupid));
                  item.setEndDate(((FriendGroup) groups.get(position)).getGroupId());
                  dbManagerFriend.saveFriend(item);
            }
            mAdapter.notifyDataSetChanged();

      }

      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Rebuilds from the database with false, so the existing adapter is only told to
            // redraw.
            if ((resultCode == RESULT_OK) && (requestCode == RequstCode_AddRecord)) {
                  setDataToView(false);
            }

      }
}
