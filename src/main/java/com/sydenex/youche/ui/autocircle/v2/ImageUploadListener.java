/*
 * Follows one image in a sequential upload chain, where index is the image's position in
 * urlPathList. Progress posts message 2 with an "n/total" caption, and an error shows a toast and
 * sends message 0. A success while OnLoadSumbit is still set records the URL, then either uploads
 * the next index or, after the last image, submits the post.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.widget.Toast;

import com.sydenex.youche.upload.UploadListener;
import com.sydenex.youche.util.ToastUtil;

/**
 * 图片上传完毕
 */
final class ImageUploadListener implements UploadListener {
    private final AddAnswerDynamicV2Activity activity;
    private final int index;

    ImageUploadListener(AddAnswerDynamicV2Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onProgressListener(long totalSize, long transferredSize) {
        // For example, index 1 of three images shows "(2/3)".
        this.activity.myHandle.sendMessageWithText(2, "图片上传中(" + (index + 1) + "/" + activity.urlPathList.size() + ")");
    }

    @Override
    public void onUpLoadOverError(String error) {
        if (error.equals("")) {
            ToastUtil.showToast(this.activity.mContext, "图片上传失败，请重试", Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(this.activity.mContext, error, Toast.LENGTH_SHORT);
        }
        this.activity.myHandle.sendEmptyMessageWhat(0);
    }

    @Override
    public void onUpLoadOverOk(String imgUrl) {
        if (this.activity.OnLoadSumbit) {
            activity.imageNetPathList.add(imgUrl);
            if (index == this.activity.urlPathList.size()-1) {
                // imageNetPath is built comma-joined, for example "u1,u2,u3" for three images,
                // with no comma after the last one.
                this.activity.imageNetPath += imgUrl;
                activity.sumbitDynamic();
            } else {
                this.activity.imageNetPath += imgUrl+",";
                activity.sumbitImage(index+1);
            }
        }
    }
}
