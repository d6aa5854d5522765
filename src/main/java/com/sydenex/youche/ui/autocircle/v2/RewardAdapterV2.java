/*
 * Binds a list of RewardDTOV2 records to rows of a list widget. getView inflates a row layout only
 * when no recycled view is passed, keeps that row's four TextViews in a ViewHolder stored as the
 * row's tag, and then setViewData fills them from the record at that position. The type given to
 * the constructor picks the sign in front of every amount, and each record's own reward_type picks
 * the colour of its context text.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydenex.youche.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RewardAdapterV2 extends BaseAdapter {

    private Context mContext;
    /**
     * Elements are cast to RewardDTOV2 in setViewData, so any other element type throws
     * ClassCastException when its row is drawn. The constructor replaces this list with the
     * caller's reference, so adapter and caller share one list.
     */
    private ArrayList data = new ArrayList();
    /**
     * 0 marks every amount with "+"; any other value marks it with "-".
     */
    private int type;

    public RewardAdapterV2(Context context, ArrayList d, int t) {
        mContext = context;
        data = d;
        type = t;
    }

    private void initView(View rowView, ViewHolder holder) {
        holder.title = (TextView) rowView.findViewById(R.id.autocircle_mycircle_mydata_reward_rowtitle);
        holder.money=(TextView)rowView.findViewById(R.id.autocircle_mycircle_mydata_reward_rowmoney);
        holder.context=(TextView)rowView.findViewById(R.id.autocircle_mycircle_mydata_reward_rowcontext);
        holder.time=(TextView)rowView.findViewById(R.id.autocircle_mycircle_mydata_reward_rowtime);
    }

    /**
     * index must be a valid position in data; getView passes the position it was asked to draw.
     */
    private void setViewData(int index, ViewHolder holder) {
        RewardDTOV2 rewardDTO=(RewardDTOV2)data.get(index);
        holder.title.setText(rewardDTO.getReward_title());
        if (type==0){
            // For example, type 0 and reward_money 25 give "+25" followed by the unit suffix.
            holder.money.setText("+"+rewardDTO.getReward_money()+"文");
        }else
            holder.money.setText("-"+rewardDTO.getReward_money()+"文");
        holder.context.setText(rewardDTO.getReward_context());
        // Only reward_type 1 gets the app_main_color_red_1 colour; every other value gets
        // message_system_point_read.
        if (rewardDTO.getReward_type()==1){
            holder.context.setTextColor(mContext.getResources().getColor(R.color.app_main_color_red_1));
        }else
            holder.context.setTextColor(mContext.getResources().getColor(R.color.message_system_point_read));
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
        // reward_time is in seconds, and Date takes milliseconds, so 1500000000 becomes
        // 1500000000000. The long multiply cannot overflow at such values, and the day is
        // formatted in the device's default time zone.
        String dateString=formatter.format(new Date(rewardDTO.getReward_time()*1000));
        holder.time.setText(dateString);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than records when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;
        // A null convertView means no recycled row, so a new one is inflated and its holder is
        // cached in the tag. Otherwise the cached holder is reused without any findViewById calls.
        if (rowView == null) {
            holder = new ViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.autocircle_myrewardv2_row, null);
            initView(rowView, holder);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        setViewData(position, holder);
        return rowView;
    }
}
