package com.sydenex.youche.view.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.sydenex.youche.huanxin.applib.DraftStore;

/**
 * Recolors the send button for empty or non-empty text and saves the trimmed text as the draft on
 * each edit.
 */
class CommentTextWatcher implements TextWatcher
{
    final CommentPanel panel;

    CommentTextWatcher(CommentPanel commentpanel)
    {
        panel = commentpanel;
    }

    public void afterTextChanged(Editable editable)
    {
        String text = panel.inputEdit.getText().toString().trim();
        if(text.equals(""))
        {
            panel.sendButton.setTextColor(panel.context.getResources().getColor(0x7f06004e));
        } else
        {
            panel.sendButton.setTextColor(panel.context.getResources().getColor(0x7f060061));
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
            // The key is the answer id and the target id, or "" when there is no target, matching
            // the keys CommentPanel reads.
            DraftStore.saveDraft(panel.context, (new StringBuilder()).append(panel.answer.getId()).toString(), id, text);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
