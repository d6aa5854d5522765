// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelmsg.SendMessageToWX): not the real SDK.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}

	public static class Resp extends BaseResp {
	}
}
