// Stand-in for the EaseMob (Huanxin) IM SDK (com.easemob.chat.MessageBody): not the real SDK.
package com.easemob.chat;

public abstract class MessageBody {
}
