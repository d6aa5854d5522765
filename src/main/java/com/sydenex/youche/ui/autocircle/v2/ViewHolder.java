/*
 * Holds one reward row's four TextViews so RewardAdapterV2 looks them up only once per inflated
 * row.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.widget.TextView;

public class ViewHolder {
    final RewardAdapterV2 adapter;
    public TextView title;
    public TextView money;
    public TextView context;
    public TextView time;
    public ViewHolder(RewardAdapterV2 adapter) {
        super();
        this.adapter = adapter;
    }
}
