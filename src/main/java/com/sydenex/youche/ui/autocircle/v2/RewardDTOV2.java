/*
 * Serializable record for one reward entry, with public fields mirrored by plain getters and
 * setters. RewardAdapterV2 reads its title, money, context, type and time to fill one row.
 */
package com.sydenex.youche.ui.autocircle.v2;

import java.io.Serializable;

public class RewardDTOV2 implements Serializable {
    public String reward_title;
    public long reward_id;
    /**
     * Seconds since the epoch; RewardAdapterV2 multiplies by 1000 before formatting it as a day.
     */
    public long reward_time;
    /**
     * RewardAdapterV2 colours the context text red only when this is 1.
     */
    public int reward_type;
    /**
     * Stored without a sign; RewardAdapterV2 adds "+" or "-" from its own type.
     */
    public int reward_money;
    public String reward_context;

    public String getReward_context() {
        return reward_context;
    }

    public long getReward_id() {
        return reward_id;
    }

    public int getReward_money() {
        return reward_money;
    }

    public long getReward_time() {
        return reward_time;
    }

    public String getReward_title() {
        return reward_title;
    }

    public int getReward_type() {
        return reward_type;
    }

    public void setReward_context(String reward_context) {
        this.reward_context = reward_context;
    }

    public void setReward_id(long reward_id) {
        this.reward_id = reward_id;
    }

    public void setReward_money(int reward_money) {
        this.reward_money = reward_money;
    }

    public void setReward_time(long reward_time) {
        this.reward_time = reward_time;
    }

    public void setReward_title(String reward_title) {
        this.reward_title = reward_title;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }
}
