package com.sydenex.youche.ui.message;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydenex.youche.R;
import com.sydenex.youche.adapter3.ConversationAdapter;
import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.huanxin.notification.ChatUtils;
import com.sydenex.youche.model.Quote;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.UserPrefsHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页消息：待办、车小秘及各会话（最后一条消息、时间、未读数）
 */
public class MessageFragment extends Fragment {

	private ListView conversationList;
	private final ArrayList<Quote> items = new ArrayList<Quote>();
	// 与 items 对应的会话 id，待办行为 null
	private final ArrayList<String> chatIds = new ArrayList<String>();
	private ConversationAdapter adapter;

	public MessageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		conversationList = (ListView) view.findViewById(R.id.conversation_list);
		adapter = new ConversationAdapter(getActivity(), items);
		conversationList.setAdapter(adapter);
		conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openItem(position);
			}
		});
		refresh();
		return view;
	}

	/**
	 * 重新读取会话列表与未读数
	 */
	public void refresh() {
		// refresh may be called before onCreateView or after the fragment is detached. Both cases
		// are skipped.
		if (adapter == null || getActivity() == null) {
			return;
		}
		FriendDao friendDao = new FriendDao(getActivity());
		items.clear();
		chatIds.clear();

		// Row 0 is always the backlog: count 1 marks the row kind and level holds the backlog
		// number. chatIds gets null so both lists keep the same indexes.
		Quote backlog = new Quote();
		backlog.setCount(1);
		backlog.setLevel(UserPrefsHelper.getBacklogNumber(getActivity()));
		items.add(backlog);
		chatIds.add(null);

		// The assistant id is an md5 hash of a fixed string. The friend loop skips it so it
		// appears only once. Count 2 marks this row, and openItem checks that.
		String assistantId = CommonUtils.md5("11111111111111111");
		Quote helpDesk = new Quote();
		helpDesk.setCount(2);
		fillLastMessage(helpDesk, EMChatManager.getInstance().getConversation(assistantId));
		items.add(helpDesk);
		chatIds.add(assistantId);

		String[] ids = UserPrefsHelper.getFriendArray(getActivity());
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				String id = ids[i];
				Quote item = new Quote();
				// Group entries carry the "@group@" prefix, and the rest is the group id. chatIds
				// keeps the prefixed id so openItem can still tell it is a group.
				if (id.startsWith("@group@")) {
					String groupId = id.substring("@group@".length());
					item.setName(MainUtil.getGroupUserName(getActivity(), groupId));
					fillLastMessage(item, EMChatManager.getInstance().getConversation(groupId));
				} else {
					// 群聊也按群 id 记录过一次，这里只留单聊
					if (id.equals(assistantId) || id.equals("") || EMGroupManager.getInstance().getGroup(id) != null) {
						continue;
					}
					// A friend missing from the local table gets an empty name and note.
					SearchCriteria friend = friendDao.getFriendByEid(id);
					item.setName(friend != null ? friend.getBrand() : "");
					item.setNote(friend != null ? friend.getModel() : "");
					fillLastMessage(item, EMChatManager.getInstance().getConversation(id));
				}
				items.add(item);
				chatIds.add(id);
			}
		}
		friendDao.close();
		adapter.notifyDataSetChanged();
	}

	/**
	 * code gets the last message's text and amount its time. An empty conversation leaves both
	 * unset, but level always gets the unread count.
	 */
	private void fillLastMessage(Quote item, EMConversation conversation) {
		List<EMMessage> messages = conversation.getAllMessages();
		if (messages != null && messages.size() > 0) {
			EMMessage last = messages.get(messages.size() - 1);
			item.setCode(ChatUtils.getMessageText(last, getActivity()));
			item.setAmount(last.getMsgTime());
		}
		item.setLevel(conversation.getUnreadMsgCount());
	}

	private void openItem(int position) {
		// position indexes items and chatIds together, so refresh must add to both in step.
		String id = chatIds.get(position);
		Intent intent;
		if (id == null) {
			intent = new Intent(getActivity(), MessageBacklogActivity.class);
		} else if (items.get(position).getCount() == 2) {
			intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("from", "sendcard");
		} else if (id.startsWith("@group@")) {
			intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("chatType", 2);
			intent.putExtra("groupid", id.substring("@group@".length()));
			intent.putExtra("username", items.get(position).getName());
		} else {
			intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("from", "see");
			intent.putExtra("userid", id);
		}
		startActivity(intent);
	}
}
