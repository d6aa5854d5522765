/*
 * Displays the string passed in the "text" extra with smiley rendering and lets the user copy it
 * through a one-item menu dialog. onCreate builds the dialog first, then wires back, root-layout,
 * text-tap and long-press listeners, each given this activity. copyToClipboard shows a toast and
 * places the string on the clipboard as plain text labeled "text".
 */
package com.sydenex.youche.ui.autocircle;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.manger.AbstractActivity;
import com.sydenex.youche.ui.R;
import com.sydenex.youche.util.ToastUtil;
import com.sydenex.youche.view.util.SmileUtils;
import com.sydenex.youche.view.widget.ActionMenuDialog;

public class TextInfoShowActivity extends AbstractActivity {

    private ImageView backButton;
    TextView textView; //显示文本信息的控件
    private LinearLayout mainLayout; //主布局信息
    ActionMenuDialog copyMenu;

    //复制到剪贴板上
    final void copyToClipboard(String str) {
        // The confirmation toast is shown before the clip is set on the clipboard.
        ClipboardManager clipboardManager = (ClipboardManager)
                getSystemService(CLIPBOARD_SERVICE);
        ToastUtil.show(this, "已成功复制", 0);
        ClipData clip = ClipData.newPlainText("text", str);
        clipboardManager.setPrimaryClip(clip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_textinfo);

        if(!(getIntent().hasExtra("text"))){
            dofinish();
        }

        // The dialog is created once, labeled with the copy string resource, and reports choices
        // to CopyMenuCallback.
        copyMenu = new ActionMenuDialog(this, new CopyMenuCallback(this),getString(R.string.copy));

        backButton = (ImageView)findViewById(R.id.activity_show_textinfo_back);
        backButton.setOnClickListener(new TextInfoBackClickListener(this));
        mainLayout = (LinearLayout)findViewById(R.id.activity_show_textinfo_main);
        textView = (TextView)findViewById(R.id.activity_show_textinfo_text);
        // The text passes through SmileUtils so smiley codes are rendered before display.
        textView.setText(SmileUtils.getSmiledText(this, getIntent().getStringExtra("text")),
                TextView.BufferType.NORMAL);
        mainLayout.setOnClickListener(new TextInfoRootClickListener(this));
        textView.setOnClickListener(new TextInfoTextClickListener(this));
        textView.setOnLongClickListener(new TextInfoLongClickListener(this));
    }

}
