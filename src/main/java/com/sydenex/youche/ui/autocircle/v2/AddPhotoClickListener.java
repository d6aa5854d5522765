/*
 * Opens the PhotoManipulation picker for a result so the user can add pictures to the post, with
 * the selection capped at the room left under nine.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.sydenex.youche.view.util.PhotoManipulation;

/**
 * 添加图片
 */
final class AddPhotoClickListener implements OnClickListener {
    private final AddAnswerDynamicV2Activity activity;

    AddPhotoClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, PhotoManipulation.class);
        // "max" is nine minus the pictures already held, so with 4 in urlPathList the picker may
        // return at most 5 more.
        intent.putExtra("max",9-activity.urlPathList.size());
        // The result returns under request code 1001, the same code that PhotoItemClickListener
        // uses for the add tile.
        activity.startActivityForResult(intent, 1001);
    }
}
