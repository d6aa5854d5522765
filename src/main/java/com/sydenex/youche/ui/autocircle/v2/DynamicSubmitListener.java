package com.sydenex.youche.ui.autocircle.v2;

import android.widget.Toast;

import com.sydenex.youche.network.DataListener;
import com.sydenex.youche.util.ToastUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交动态的回调
 */
final class DynamicSubmitListener implements DataListener {
    private final AddAnswerDynamicV2Activity activity;

    DynamicSubmitListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getDataErrorListener(String data, boolean showToast) {
        this.activity.myHandle.sendEmptyMessageWhat(0);
    }

    @Override
    public void getDataSucceedListener(JSONObject data) {

        try {
            // A non-zero status shows no toast, but the code below still resets the state and
            // leaves.
            if (data.getInt("status") == 0) {
                ToastUtil.showToast(this.activity.mContext, "动态发布成功", Toast.LENGTH_SHORT);
                this.activity.dynamicDTO.setId(data.getLong("id"));
                // The time is stored in seconds since the epoch.
                this.activity.dynamicDTO
                        .setT(new Date().getTime() / 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.activity.myHandle.sendEmptyMessageWhat(0);
        // Runs even on a non-zero status or JSON failure, leaving with reback(true).
        this.activity.reback(true);
    }
}
