/*
 * Footer row for a pull-to-refresh list: it inflates a layout holding a hint text and a no-more
 * marker, collapses or expands that layout's container, adjusts its bottom margin, and swaps which
 * indicator is visible by state. All sizing goes through the container's LinearLayout params, so
 * the footer view stays attached while its content shrinks to nothing.
 */
package com.sydenex.youche.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;

public class XListViewFooter extends LinearLayout
{
    private View container;
    private Context context;
    private TextView hintView;
    private View noMoreView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        LinearLayout footerLayout = (LinearLayout)LayoutInflater.from(this.context).inflate(
                R.layout.xlistview_footer, null);
        addView(footerLayout);
        footerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.container = footerLayout.findViewById(R.id.container);
        this.noMoreView = footerLayout.findViewById(R.id.no_more);
        this.hintView = ((TextView)footerLayout.findViewById(R.id.load_more_hint));
    }

    public void hide()
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.container
                .getLayoutParams();
        // Height 0 collapses the container while keeping the footer in the list; show restores
        // wrap-content height.
        layoutParams.height = 0;
        this.container.setLayoutParams(layoutParams);
    }

    public void show()
    {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.container
                .getLayoutParams();
        layoutParams.height = -2;
        this.container.setLayoutParams(layoutParams);
    }

    public int getBottomMargin()
    {
        return ((LinearLayout.LayoutParams)this.container.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int bottomMargin)
    {
        // Negative margins are ignored, leaving the previous margin in place.
        if (bottomMargin < 0)
            return;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.container
                .getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        this.container.setLayoutParams(layoutParams);
    }

    /**
     * State 1 shows the ready hint, state 2 shows only the no-more marker, and any other value,
     * including 0, shows the normal hint. INVISIBLE (4) is used, so hidden indicators still take
     * up space.
     */
    public void setState(int state)
    {
        this.hintView.setVisibility(4);
        this.noMoreView.setVisibility(4);
        this.hintView.setVisibility(4);
        if (state == 1)
        {
            this.hintView.setVisibility(0);
            this.hintView.setText(R.string.friends_xlistview_footer_hint_ready);
        }
        else if (state == 2)
        {
            this.noMoreView.setVisibility(0);
        }
        else
        {
            this.hintView.setVisibility(0);
            this.hintView.setText(R.string.friends_xlistview_footer_hint_normal);
        }
    }
}
