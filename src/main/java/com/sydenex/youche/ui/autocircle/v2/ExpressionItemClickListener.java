/*
 * Turns a tap in the emoji grid into an edit of the post text. The adapter item at the tapped
 * position is a name. The delete name removes the last emoji token, or one character before the
 * cursor. Any other name is read by reflection as a public static field of SmileUtils, and that
 * field's string is appended as smiled text. Nothing happens while textInput is not visible, and
 * any exception, such as a name with no matching field, is dropped.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.sydenex.youche.adapter.DrawableSpinnerAdapter;
import com.sydenex.youche.view.util.SmileUtils;

import java.lang.reflect.Field;

/**
 * 点击表情的显示
 */
final class ExpressionItemClickListener implements OnItemClickListener {
    private final AddAnswerDynamicV2Activity activity;
    private final DrawableSpinnerAdapter expressionAdapter;

    ExpressionItemClickListener(AddAnswerDynamicV2Activity activity, DrawableSpinnerAdapter expressionAdapter) {
        this.activity = activity;
        this.expressionAdapter = expressionAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String filename = (String) expressionAdapter.getItem(position);
        try {
            // 文字输入框可见时，才可输入表情
            if (activity.textInput.getVisibility() == View.VISIBLE) {
                if (filename != "delete_expression") { // 不是删除键，显示表情
                    // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                    Class clz = Class
                            .forName("com.sydenex.youche.view.util.SmileUtils");
                    // getField finds only public fields, and field.get(null) needs a static field.
                    // Because the class is loaded by its full name, renaming or moving SmileUtils
                    // breaks the lookup.
                    Field field = clz.getField(filename);
                    activity.textInput.append(SmileUtils.getSmiledText(activity.mContext, (String) field.get(null)));
                } else { // 删除文字或者表情
                    if (!TextUtils.isEmpty(activity.textInput.getText())) {

                        int selectionStart = activity.textInput.getSelectionStart();// 获取光标的位置
                        if (selectionStart > 0) {
                            // For text "ab[cd]" with the cursor at 6, body is "ab[cd]" and
                            // lastIndex is 2. If SmileUtils knows "[cd]", characters 2 to 6 are
                            // removed; otherwise only "]" is removed. With no "[" before the
                            // cursor, one character is deleted.
                            String body = activity.textInput.getText().toString().substring(0, selectionStart);
                            int lastIndex = body.lastIndexOf("[");// 获取最后一个表情的位置
                            if (lastIndex != -1) {
                                CharSequence cs = body.substring(lastIndex,
                                        selectionStart);
                                if (SmileUtils.containsKey(cs.toString()))
                                    activity.textInput.getEditableText().delete(lastIndex,
                                            selectionStart);
                                else
                                    activity.textInput.getEditableText().delete(
                                            selectionStart - 1, selectionStart);
                            } else {
                                activity.textInput.getEditableText().delete(
                                        selectionStart - 1, selectionStart);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
