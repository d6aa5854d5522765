/*
 * Keeps the character counter and the submit button's look in step with the post text. Only
 * afterTextChanged does any work. Past MAX_NUMBER, the count part of the counter is tinted with
 * the error colour. Otherwise the counter uses the normal colour and the button background shows
 * whether any non-blank text exists.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.sydenex.youche.R;

/**
 * 输入内容变化时更新字数提示和提交按钮
 */
final class ContentTextWatcher implements TextWatcher {
    private final AddAnswerDynamicV2Activity activity;

    ContentTextWatcher(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        if (editable.length() > this.activity.MAX_NUMBER) {
            // The counter reads "length/MAX_NUMBER". With a limit of 200 and 205 characters it
            // shows "205/200", and the span covers the first three characters, "205".
            SpannableString sp = new SpannableString(editable.length()+"/"+this.activity.MAX_NUMBER);
            sp.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.edittext_error)), 0, (editable.length()+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.textNumber.setText(sp);
        } else {
            activity.textNumber.setText(editable.length()+"/"+this.activity.MAX_NUMBER);
            activity.textNumber.setTextColor(this.activity.getResources().getColor(R.color.dynamicitem_nameandlastreply));
            // Whitespace-only text counts as empty, so "   " gets the false button shape. Past the
            // limit, the button background is left as it was.
            if (activity.textInput.getText().toString().length()==0 || activity.textInput.getText().toString().trim().equals("")) {
                activity.buttonSumbit.setBackgroundResource(R.drawable.default_button_shape_false);
            } else {
                activity.buttonSumbit.setBackgroundResource(R.drawable.default_button_shape);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
