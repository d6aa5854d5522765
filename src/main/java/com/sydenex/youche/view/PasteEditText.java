package com.sydenex.youche.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sydenex.youche.huanxin.applib.AlertDialog;

/**
 * 聊天输入框：粘贴复制的图片（"EASEMOBIMG"+路径）时先确认再发送
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Other menu items, and paste of ordinary text, get the default handling.
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = clipboard.getText();
			// 复制的图片交给聊天页确认（请求码 11），不粘贴进输入框
			if (text != null && text.toString().startsWith("EASEMOBIMG")) {
				Intent intent = new Intent(getContext(), AlertDialog.class);
				// Removes every occurrence of the prefix, leaving the image path.
				intent.putExtra("forwardImage", text.toString().replace("EASEMOBIMG", ""));
				((Activity) getContext()).startActivityForResult(intent, 11);
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
