/*
 * Handles taps in the emoji grid of the chat input. A normal item's name is looked up by
 * reflection as a public static String field of SmileUtils; that value is turned into smiley text
 * and appended to the input box. The delete item removes the emoji code, or the single character,
 * just before the cursor. Any exception is caught and ignored, so a failed lookup makes the tap do
 * nothing.
 */
package com.sydenex.youche.huanxin.applib;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.sydenex.youche.adapter.DrawableSpinnerAdapter;
import com.sydenex.youche.view.util.SmileUtils;

import java.lang.reflect.Field;

class ExpressionClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;

    private final DrawableSpinnerAdapter adapter;

    ExpressionClickListener(ChatActivity chatActivity,
                            DrawableSpinnerAdapter sAdapter) {
        activity = chatActivity;
        adapter = sAdapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String filename = (String) adapter.getItem(position);
        try {
            if (filename != "delete_expression") { // 不是删除键，显示表情
                // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                Class clz = Class.forName("com.sydenex.youche.view.util.SmileUtils");
                // getField needs a public field whose name matches the item string exactly;
                // otherwise NoSuchFieldException is thrown and ends in the empty catch.
                Field field = clz.getField(filename);
                String content = (String) field.get(null);

                activity.inputBox.append(SmileUtils.getSmiledText(activity,
                        content));
            } else { // 删除文字或者表情
                if (!TextUtils.isEmpty(activity.inputBox.getText())) {
                    int selectionStart = activity.inputBox.getSelectionStart();// 获取光标的位置
                    // With the cursor at 0 there is nothing before it, so the delete does nothing.
                    if (selectionStart > 0) {
                        String body = activity.inputBox.getText().toString();
                        String tempStr = body.substring(0, selectionStart);
                        // Example: for text "ab[x]" with the cursor at 5, i is 2 and cs is "[x]".
                        // If SmileUtils.containsKey accepts it, characters 2 to 5 are removed in
                        // one step; otherwise only the "]" at index 4 is.
                        int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                        if (i != -1) {
                            CharSequence cs = tempStr.substring(i,
                                    selectionStart);
                            if (SmileUtils.containsKey(cs.toString()))
                                activity.inputBox.getEditableText().delete(i,
                                        selectionStart);
                            else
                                activity.inputBox.getEditableText().delete(
                                        selectionStart - 1, selectionStart);
                        } else {
                            // No "[" lies before the cursor, so only the previous character is
                            // deleted.
                            activity.inputBox.getEditableText().delete(
                                    selectionStart - 1, selectionStart);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
