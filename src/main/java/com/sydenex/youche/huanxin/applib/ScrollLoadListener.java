/*
 * Loads older messages into the chat when the list stops scrolling at its top. isLoading keeps
 * loads from overlapping. autoScroll is cleared once the database returns a short page, so later
 * scrolls stop asking for more.
 */
package com.sydenex.youche.huanxin.applib;

import android.view.View;
import android.widget.AbsListView;

import com.easemob.chat.EMMessage;

import java.util.List;

class ScrollLoadListener
        implements AbsListView.OnScrollListener
{
    final ChatActivity activity;

    ScrollLoadListener(ChatActivity a)
    {
        activity = a;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            // 0 is SCROLL_STATE_IDLE: loading starts only after scrolling has stopped with the
            // first row visible.
            case 0:
                if (view.getFirstVisiblePosition() == 0) {
                    if ((!this.activity.isLoading) && (this.activity.autoScroll))
                    {
                        this.activity.isLoading = true;
                        this.activity.loadingBar.setVisibility(View.VISIBLE);
                        List messages = null;
                        // The oldest loaded message is the anchor, and loadMoreMsgFromDB fetches
                        // up to 20 messages older than it.
                        EMMessage firstMsg = this.activity.conversation.getAllMessages().get(0);
                        try
                        {
                            messages = this.activity.conversation.loadMoreMsgFromDB(firstMsg.getMsgId(), 20);
                        }
                        catch (Exception e1)
                        {
                            // On a load failure, only the progress bar is hidden before returning.
                            this.activity.loadingBar.setVisibility(View.GONE);
                            return;
                        }

                        try
                        {
                            // Keeps the loading bar on screen for 300 ms; an interrupt just ends
                            // the wait early.
                            Thread.sleep(300L);
                        }
                        catch (InterruptedException e)
                        {
                        }

                        if ((messages.size() != 0) ) {
                            if (messages.size() > 0)
                                this.activity.messageAdapter.refreshWithCode(messages.size() - 1);
                            // A page smaller than 20 means the history is used up: 7 results
                            // refresh with 6 and clear autoScroll.
                            if (messages.size() != 20) {
                                this.activity.autoScroll = false;
                            }
                        }
                        else {
                            this.activity.autoScroll = false;
                        }

                        this.activity.loadingBar.setVisibility(View.GONE);
                        this.activity.isLoading = false;
                    }
                }
                break;
            // Touch scrolling (1) and flinging need no action.
            case 1:
        }
    }
}
