/*
 * Contract for turning an EMMessage into display text, an Intent and an int type code.
 * getDigestRange takes start and end bounds, and getDigestWithLabel takes a replacement label.
 */
package com.sydenex.youche.huanxin.applib;

import android.content.Intent;

import com.easemob.chat.EMMessage;

public interface MessageHintProvider {

    public String getDigestWithLabel(EMMessage message, String replaceLabel);

    public String getDigest(EMMessage message);

    public Intent getIntent(EMMessage message);

    public int getType(EMMessage message);

    public String getDigestRange(EMMessage emMessage, int start, int end);

}
