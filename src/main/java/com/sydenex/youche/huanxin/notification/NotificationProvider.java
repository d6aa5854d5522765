/*
 * Tells the notifier how to present chat messages: getDigestWithLabel builds "label: content"
 * text, and getIntent picks the screen a tapped notification opens.
 */
package com.sydenex.youche.huanxin.notification;

import android.content.Intent;

import com.sydenex.youche.huanxin.applib.ChatActivity;
import com.sydenex.youche.huanxin.applib.MessageHintProvider;
import com.sydenex.youche.ui.HomeActivityV2;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

class NotificationProvider
  implements MessageHintProvider
{
  final HuanxinManager owner;

  NotificationProvider(HuanxinManager manager)
  {
    owner = manager;
  }

  @Override
  public String getDigest(EMMessage message)
  {
    return null;
  }

  @Override
  public String getDigestRange(EMMessage message, int start, int end)
  {
    return null;
  }

  @Override
  public String getDigestWithLabel(EMMessage message, String label)
  {
    // Text messages are relabelled "[名片]" for cards and "[新提醒]" for any other type attribute.
    // Without the attribute, each bracketed 2–3 character token becomes "[表情]", so "hi[微笑]" turns
    // into "hi[表情]".
    String str = ChatUtils.getMessageText(message, owner.context);
    if (message.getType() == EMMessage.Type.TXT)
    {
      try
      {
        if (message.getStringAttribute("type").equals("card"))
          str = "[名片]";
        else
          str = "[新提醒]";
      }
      catch (EaseMobException e)
      {
        str = str.replaceAll("\\[.{2,3}\\]", "[表情]");
      }
    }
    
    // Empty text, as for image, file or location messages, gives an empty digest with no label.
    if (str.equals(""))
      return "";

    return new StringBuilder(String.valueOf(label)).append(": ").append(str).toString();
  }

  @Override
  public int getType(EMMessage message)
  {
    return 0;
  }

  @Override
  public Intent getIntent(EMMessage message)
  {
    Intent intent = new Intent(owner.context, HomeActivityV2.class);
    // Group chats open ChatActivity with chatType 2 and the group id, and one-to-one chats open it
    // with the sender as userid. Any other chat type falls back to HomeActivityV2.
    if (message.getChatType() == EMMessage.ChatType.GroupChat)
    {
      intent = new Intent(owner.context, ChatActivity.class);
      intent.putExtra("chatType", 2);
      intent.putExtra("groupid", message.getTo());
    }
    while (message.getChatType() != EMMessage.ChatType.Chat)
      return intent;
    intent = new Intent(owner.context, ChatActivity.class);
    intent.putExtra("from", "see");
    intent.putExtra("userid", message.getFrom());
    return intent;
  }
}
