/*
 * Takes the balance query reply and writes it into the activity: the balance label, the selfMoney
 * field, the queryBalance flag and, when "coin" is non-empty, the stored money preference. On an
 * error or unreadable JSON, the label goes back to the tap-to-query prompt and queryBalance is
 * cleared.
 */
package com.sydenex.youche.ui.autocircle.v2;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.prefs.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额的回调
 */
final class BalanceDataListener implements DataListener {
    private final AddAnswerDynamicV2Activity activity;

    BalanceDataListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getDataErrorListener(String data, boolean showToast) {
        this.activity.rewardSelfMoney.setText("点击查询余额");
        this.activity.queryBalance = false;
    }

    @Override
    public void getDataSucceedListener(JSONObject data) {

        try {
            // A reply without "coin" clears queryBalance but leaves the label text as it was.
            if (!data.has("coin")) {
                this.activity.queryBalance = false;
            } else {
                if (!data.getString("coin").equals("")) {
                    PrefsHelper.setMoneyValue(this.activity.mContext, data.getString("coin"));
                }

                try {
                    // A coin that is not an integer, such as "12.5", throws here and is ignored.
                    // selfMoney keeps its earlier value, and queryBalance is still set to true.
                    this.activity.selfMoney = Integer.parseInt(data.getString("coin"));
                } catch (Exception e) {

                }
                this.activity.queryBalance = true;
                this.activity.rewardSelfMoney.setText("您有" + this.activity.selfMoney + "文");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.activity.rewardSelfMoney.setText("点击查询余额");
            this.activity.queryBalance = false;
        }
    }
}
