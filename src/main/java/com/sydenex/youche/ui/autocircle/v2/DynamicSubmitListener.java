/*
 * Handles the server reply to publishing a post. Every outcome sends message 0 to myHandle. A
 * status of 0 stores the returned id and the current time in seconds on dynamicDTO, then leaves
 * through reback(true). Any other status, or a JSON error, keeps the screen open and shows a
 * failure toast.
 */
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
        // A network error only sends message 0 to the handler; no toast is shown from here.
        this.activity.myHandle.sendEmptyMessageWhat(0);
    }

    @Override
    public void getDataSucceedListener(JSONObject data) {

        boolean published = false;
        try {
            // A non-zero status keeps the screen open and shows a failure toast below.
            if (data.getInt("status") == 0) {
                ToastUtil.showToast(this.activity.mContext, "动态发布成功", Toast.LENGTH_SHORT);
                this.activity.dynamicDTO.setId(data.getLong("id"));
                // The time is stored in whole seconds, so 5,999 ms becomes 5.
                this.activity.dynamicDTO
                        .setT(new Date().getTime() / 1000);
                published = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.activity.myHandle.sendEmptyMessageWhat(0);
        // Leaves with reback(true) only once the post is published.
        if (published) {
            this.activity.reback(true);
        } else {
            ToastUtil.showToast(this.activity.mContext, "动态发布失败", Toast.LENGTH_SHORT);
        }
    }
}
