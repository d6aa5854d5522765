/*
 * Handles chat SDK events for the manager. A new group or one-to-one message may raise a
 * notification, and it either records its sender or group through UserPrefsHelper.addFriend or is
 * deleted from its conversation when its type or the sender's record calls for it. Every new
 * message ends with a push broadcast except one dropped for a filtered sender. A "userinfo"
 * command message stores a friend record for an unknown user id.
 */
package com.sydenex.youche.huanxin.notification;

import com.sydenex.youche.database.FriendDao;
import com.sydenex.youche.manger.ApplicationController;
import com.sydenex.youche.model.CarInfo;
import com.sydenex.youche.model.SearchCriteria;
import com.sydenex.youche.util.CommonUtils;
import com.sydenex.youche.util.LogUtil;
import com.sydenex.youche.util.UserPrefsHelper;
import com.sydenex.youche.util.prefs.PrefsHelper;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

class HxEventListener
  implements EMEventListener
{
  final HuanxinManager owner;

  HxEventListener(HuanxinManager manager)
  {
    owner = manager;
  }

  @Override
  public void onEvent(EMNotifierEvent event)
  {
    switch (event.getEvent())
    {
    case EventNewMessage:
    {
      EMMessage message = (EMMessage)event.getData();
      LogUtil.logDebug("DemoHXSDKHelper", "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
      if (message.getChatType() == EMMessage.ChatType.GroupChat)
      {
        // The group name is the matching car's name plus "选友群"; it stays empty when there is no
        // list or no match.
        List groupList = UserPrefsHelper.getDetailInfo(owner.context).getGroupList();
        String groupName = "";
        if (groupList != null)
        {
          for (int i = 0; i < groupList.size(); i++)
          {
            if (((CarInfo)groupList.get(i)).getGroupId().equals(message.getTo()))
            {
              groupName = new StringBuilder(String.valueOf(((CarInfo)groupList.get(i)).getName())).append("选友群").toString();
              break;
            }
          }
        }

        if ((message.getType() == EMMessage.Type.TXT) || (message.getType() == EMMessage.Type.IMAGE) || (message.getType() == EMMessage.Type.VOICE))
        {
          // Groups listed in the chat settings stay silent, and so does every message when the
          // reminder preference is off.
          if ((!UserPrefsHelper.getChatSettingList(owner.context).contains(message.getTo())) && (PrefsHelper.getReminder(0, owner.context)))
          {
            if (ApplicationController.getActivityManager().getActivityCount() <= 0)
              HuanxinManager.getInstance().getNotifier().showNotification(message, groupName);
            else
              HuanxinManager.getInstance().getNotifier().showNotification(message, groupName);
          }
          UserPrefsHelper.addFriend("@group@" + message.getTo(), owner.context);
        }
        else
        {
          // Group messages of other types are deleted locally, but the push broadcast below still
          // fires.
          EMChatManager.getInstance().getConversation(message.getUserName()).removeMessage(message.getMsgId());
        }
      }
      else
      {
        // A message from this fixed hashed sender with a non-negative "cert" attribute sends the
        // pushtype 4 broadcast; a missing attribute is ignored.
        if (message.getFrom().equals(CommonUtils.md5("11111111111111111")))
        {
          try
          {
            if (message.getIntAttribute("cert") >= 0)
              owner.sendCallBroadcast(owner.context);
          }
          catch (EaseMobException e)
          {
          }
        }
        FriendDao friendDao = new FriendDao(owner.context);
        SearchCriteria friend = friendDao.getFriendByEid(message.getFrom());
        // A known sender with a nonzero filterType and minMileage 0 is dropped: the message is
        // deleted, the DAO is closed, and the switch exits before the push broadcast.
        if ((friend != null) && (friend.filterType != 0) && (friend.getMinMileage() == 0L))
        {
          EMChatManager.getInstance().getConversation(message.getUserName()).removeMessage(message.getMsgId());
          friendDao.close();
          break;
        }

        // A sender saved with filterType 0, as the userinfo command stores them, is promoted once
        // to minMileage 2, remark "陌生人" and filterType 1, so later messages hit neither this
        // branch nor the drop above.
        if ((friend != null) && (friend.filterType == 0))
        {
          friend.setMinMileage(2L);
          friend.setRemark("陌生人");
          friend.setFilterType(1);
          friendDao.saveFriend(friend);
          UserPrefsHelper.addFriend(message.getFrom(), owner.context);
        }
        else
        {
          UserPrefsHelper.addFriend(message.getFrom(), owner.context);
        }
        if ((message.getType() == EMMessage.Type.TXT) || (message.getType() == EMMessage.Type.IMAGE) || (message.getType() == EMMessage.Type.VOICE))
        {
          // No notification when the sender's resultCount is 1 or reminders are off. The title is
          // the brand field, which holds the username from the userinfo command, or empty for an
          // unknown sender.
          if (((friend == null) || (friend.resultCount != 1)) && (PrefsHelper.getReminder(0, owner.context)))
          {
            String friendName = friend != null ? friend.getBrand() : "";
            if (ApplicationController.getActivityManager().getActivityCount() <= 0)
              HuanxinManager.getInstance().getNotifier().showNotification(message, friendName);
            else
              HuanxinManager.getInstance().getNotifier().showNotification(message, friendName);
          }
        }
        else
        {
          EMChatManager.getInstance().getConversation(message.getUserName()).removeMessage(message.getMsgId());
        }

        friendDao.close();
      }
      HuanxinManager.broadcastPush(owner, owner.context);
      break;
    }
    case EventNewCMDMessage:
    {
      EMMessage message = (EMMessage)event.getData();
      LogUtil.logDebug("DemoHXSDKHelper", "收到透传消息 : " + event.getEvent() + ",id : " + message.getMsgId());
      // SearchCriteria fields hold user data here: maxMileage is the user id, brand the name,
      // region the sender id, startDate the user number, and model the portrait.
      if (((CmdMessageBody)message.getBody()).action.equals("userinfo")){
        try
        {
          // A missing userid, userno or username aborts the save through the EaseMobException
          // handler, while a missing portrait only leaves it empty.
          long userid = Long.parseLong(message.getStringAttribute("userid"));
          long userno = Long.parseLong(message.getStringAttribute("userno"));
          String username = message.getStringAttribute("username");
          String portrait = "";
          try
          {
        	portrait = message.getStringAttribute("portrait");
          }
          catch (Exception e) {
        	  LogUtil.logError("DemoHXSDKHelper", "没有头像");
          }
          FriendDao friendDao = new FriendDao(owner.context);
          // An existing user id is never overwritten by repeated commands.
          if (friendDao.getFriendByUserId(userid) == null){
            SearchCriteria friend = new SearchCriteria();
            friend.setFilterType(0);
            friend.setMaxMileage(userid);
            friend.setBrand(username);
            friend.setRegion(message.getFrom());
            friend.setStartDate(userno);
            friend.setModel(portrait);
            friendDao.saveFriend(friend);
          }
          
          friendDao.close();
        }
        catch (EaseMobException e)
        {
          e.printStackTrace();
        }
      }
      break;
    }
    default:
      break;
    }
  }
}
