package com.sydenex.youche.huanxin.adapter;

import android.content.Intent;
import android.view.View;

import com.sydenex.youche.huanxin.applib.ContextMenu;
import com.easemob.chat.EMMessage;

/**
 * 长按图片消息打开操作菜单（请求码 3）
 */
class ImageLongClickListener implements View.OnLongClickListener {
	final MessageAdapter owner;
	private final int position;

	ImageLongClickListener(MessageAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// Request code 3 is shared by the text, voice and image menus; the "type" ordinal tells
		// the result which kind was pressed.
		owner.activity.startActivityForResult(new Intent(owner.activity, ContextMenu.class)
				.putExtra("position", position).putExtra("type", EMMessage.Type.IMAGE.ordinal()), 3);
		// Returning true consumes the long press so no click follows it.
		return true;
	}
}
