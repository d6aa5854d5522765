/*
 * Watches the comment input. After each change it colours the send button by whether the trimmed
 * text is empty, and when an answer is set it saves that trimmed text as the draft. The draft key
 * is the answer id plus the reply-target id, the same key CommentPanel uses to reload drafts.
 */
package com.sydenex.youche.view.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.sydenex.youche.R;
import com.sydenex.youche.huanxin.applib.DraftStore;

class CommentTextWatcher implements TextWatcher
{
    final CommentPanel panel;

    CommentTextWatcher(CommentPanel commentPanel)
    {
        panel = commentPanel;
    }

    public void afterTextChanged(Editable editable)
    {
        String text = panel.inputEdit.getText().toString().trim();
        if(text.equals(""))
        {
            panel.sendButton.setTextColor(panel.context.getResources().getColor(R.color.friends_autonym_particular_return));
        } else
        {
            panel.sendButton.setTextColor(panel.context.getResources().getColor(R.color.friends_seek_title_blue));
        }
        if(panel.answer != null)
        {
            String id;
            if(panel.replyTo != null)
            {
                id = (new StringBuilder()).append(panel.replyTo.getId()).toString();
            } else
            {
                id = "";
            }
            // This also runs when CommentPanel sets text in code: loading a draft saves it again,
            // and clearing after a send stores an empty draft under the still-current target.
            DraftStore.saveDraft(panel.context, (new StringBuilder()).append(panel.answer.getId()).toString(), id, text);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
