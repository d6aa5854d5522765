/*
 * Deletes the photo at the stored index from urlPathList and updates the "n/9" count. It then
 * shows the add placeholder when no photo is left, or the image grid otherwise, rebinds the grid
 * and closes the popup window.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 移除图像
 */
final class RemovePhotoClickListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;
    private final int id;

    RemovePhotoClickListener(AddAnswerDynamicV2Activity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // id is an int, so remove(int) drops the entry at that position rather than a matching
        // element.
        activity.urlPathList.remove(id);
        activity.imageNumber.setText(activity.urlPathList.size() + "/9");

        if (activity.urlPathList.size() > 0) {
            activity.ll_addphoto.setVisibility(View.GONE);
            activity.dynamicActivity.setVisibility(View.VISIBLE);
        } else {
            activity.ll_addphoto.setVisibility(View.VISIBLE);
            activity.dynamicActivity.setVisibility(View.GONE);
        }
        activity.dynamicActivity.setImageList(activity.urlPathList, activity.animateFirstListener);
        activity.window.dismiss();
    }
}
