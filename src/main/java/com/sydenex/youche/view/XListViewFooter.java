package com.sydenex.youche.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.youche.R;

/**
 * List footer showing either a load-more hint or a no-more marker; hide and show collapse only the
 * inner container.
 */
public class XListViewFooter extends LinearLayout
{
    private View container;
    private Context context;
    private TextView hintView;
    private View noMoreView;

    public XListViewFooter(Context paramContext) {
        super(paramContext);
        initView(paramContext);
    }

    private void initView(Context paramContext)
    {
        this.context = paramContext;
        LinearLayout localLinearLayout = (LinearLayout)LayoutInflater.from(this.context).inflate(
                R.layout.xlistview_footer, null);
        addView(localLinearLayout);
        // Match-parent width, wrap-content height, so the inflated footer spans the list width.
        localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.container = localLinearLayout.findViewById(R.id.container);
        this.noMoreView = localLinearLayout.findViewById(R.id.no_more);
        this.hintView = ((TextView)localLinearLayout.findViewById(R.id.load_more_hint));
    }

    public void hide()
    {
        // Height 0 collapses the footer without removing it from the list.
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.container
                .getLayoutParams();
        localLayoutParams.height = 0;
        this.container.setLayoutParams(localLayoutParams);
    }

    public void show()
    {
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.container
                .getLayoutParams();
        // Wrap-content height restores the natural footer size.
        localLayoutParams.height = -2;
        this.container.setLayoutParams(localLayoutParams);
    }

    public int getBottomMargin()
    {
        return ((LinearLayout.LayoutParams)this.container.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int paramInt)
    {
        // Negative margins are ignored, so pulling can never shrink the footer below its resting
        // position.
        if (paramInt < 0)
            return;
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.container
                .getLayoutParams();
        localLayoutParams.bottomMargin = paramInt;
        this.container.setLayoutParams(localLayoutParams);
    }

    /**
     * State 1 and any value other than 2 both show the hint with different text; 2 shows the
     * no-more view instead.
     */
    public void setState(int paramInt)
    {
        // Everything is hidden first so only the view chosen below is visible afterwards.
        this.hintView.setVisibility(4);
        this.noMoreView.setVisibility(4);
        this.hintView.setVisibility(4);
        if (paramInt == 1)
        {
            this.hintView.setVisibility(0);
            this.hintView.setText(2131231301);
        }
        else if (paramInt == 2)
        {
            this.noMoreView.setVisibility(0);
        }
        else
        {
            this.hintView.setVisibility(0);
            this.hintView.setText(2131231300);
        }
    }
}
