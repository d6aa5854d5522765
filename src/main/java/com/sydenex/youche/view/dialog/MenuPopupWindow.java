/*
 * Full-screen popup menu of three text options, each wired to a MenuItemClickListener with index
 * 0, 1 or 2. selectOption greys all three options and then acts on the chosen index: open the home
 * screen, open SeekActivity, or just close.
 */
package com.sydenex.youche.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.ui.MainUtil;
import com.sydenex.youche.ui.autocircle.seek.SeekActivity;

public class MenuPopupWindow extends PopupWindow {
    private Context context;
    private TextView firstOption;
    private Intent intent;
    private TextView secondOption;
    private TextView thirdOption;

    public MenuPopupWindow(Context context) {
        this.context = context;
        View view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.menu_popup_window, null);
        this.firstOption = ((TextView) view.findViewById(R.id.menu_first_option));
        this.secondOption = ((TextView) view.findViewById(R.id.menu_secondOption));
        this.thirdOption = ((TextView) view.findViewById(R.id.menu_thirdOption));
        ColorDrawable background = new ColorDrawable(-1342177280);
        this.firstOption.setOnClickListener(new MenuItemClickListener(this, 0));
        this.secondOption.setOnClickListener(new MenuItemClickListener(this, 1));
        this.thirdOption.setOnClickListener(new MenuItemClickListener(this, 2));
        setContentView(view);
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setBackgroundDrawable(background);
    }

    /**
     * Each index from 0 to 2 ends with dismiss; any other index greys the options but leaves the
     * popup open.
     */
    final void selectOption(int index) {
        // Colours are reset before the switch, and no option is highlighted afterwards.
        this.firstOption.setTextColor(this.context.getResources().getColor(R.color.grey));
        this.secondOption.setTextColor(this.context.getResources().getColor(R.color.grey));
        this.thirdOption.setTextColor(this.context.getResources().getColor(R.color.grey));
        switch (index) {
            case 0:
                MainUtil.showHomeActivity(null);
                dismiss();
                break;
            case 1:
            {
                // The intent is kept in a field but rebuilt on each choice, carrying the extras
                // only=true and message_type=4.
                this.intent = new Intent(this.context, SeekActivity.class);
                this.intent.putExtra("only", true);
                this.intent.putExtra("message_type", 4);
                this.context.startActivity(this.intent);
                dismiss();
                break;
            }
            case 2:
                dismiss();
                break;
            default:
                break;
        }
    }
}
