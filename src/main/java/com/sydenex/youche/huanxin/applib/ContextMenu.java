/*
 * A menu activity for a chat message. onCreate picks a layout from the "card" and "type" extras
 * and remembers "position". Each action method finishes with its own result code plus that
 * position: copy 1, delete 2, forward 3, open 4, download 5, toCloud 6. cancel and outside touches
 * set no result.
 */
package com.sydenex.youche.huanxin.applib;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.sydenex.youche.R;
import com.sydenex.youche.manger.AbstractActivity;
import com.easemob.chat.EMMessage;

public class ContextMenu extends AbstractActivity
{
    private int position;

    public void cancel(View view)
    {
        dofinish();
    }

    public void copy(View view)
    {
        setResult(1, new Intent().putExtra("position", position));
        dofinish();
    }

    public void delete(View view)
    {
        setResult(2, new Intent().putExtra("position", position));
        dofinish();
    }

    public void download(View view)
    {
        setResult(5, new Intent().putExtra("position", position));
        dofinish();
    }

    public void forward(View view)
    {
        setResult(3, new Intent().putExtra("position", position));
        dofinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only the presence of "card" is tested, so even card=false selects the card layout and
        // type is never read.
        if (getIntent().hasExtra("card"))
        {
            setContentView(R.layout.context_menu_for_card);
        } else {
            // A type other than TXT, IMAGE or VOICE, including the -1 default, sets no layout at
            // all.
            int type = getIntent().getIntExtra("type", -1);
            if (type == EMMessage.Type.TXT.ordinal())
            {
                setContentView(R.layout.context_menu_for_text);
            }
            else if (type == EMMessage.Type.IMAGE.ordinal())
            {
                // Image messages reuse the card layout.
                setContentView(R.layout.context_menu_for_card);
            }
            else if (type == EMMessage.Type.VOICE.ordinal())
            {
                setContentView(R.layout.context_menu_for_voice);
            }
        }
        // Defaults to -1 when absent and is returned unchanged in every result Intent.
        position = getIntent().getIntExtra("position", -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        finish();
        return true;
    }

    public void open(View view)
    {
        setResult(4, new Intent().putExtra("position", position));
        dofinish();
    }

    public void toCloud(View view)
    {
        setResult(6, new Intent().putExtra("position", position));
        dofinish();
    }
}
