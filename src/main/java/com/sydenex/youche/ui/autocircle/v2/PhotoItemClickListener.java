/*
 * Handles taps in the photo strip, where each item is keyed by a string and "@add@" marks the add
 * tile. A tap on a photo opens PhotoListShowActivity at that photo under code 1003. A tap on the
 * add tile opens the picker, capped at nine in total, under code 1001. A long press on a photo
 * opens the activity's popup for that index. Both methods hide the keyboard first.
 */
package com.sydenex.youche.ui.autocircle.v2;

import android.content.Intent;

import com.sydenex.youche.activity.PhotoListShowActivity;
import com.sydenex.youche.view.ListItemClickListener;
import com.sydenex.youche.view.util.PhotoManipulation;

import java.util.List;

/**
 * 点击图片
 */
final class PhotoItemClickListener implements ListItemClickListener {
    private final AddAnswerDynamicV2Activity activity;

    PhotoItemClickListener(AddAnswerDynamicV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(List viewList, String position) {
        activity.hideKeyboard();
        if (!position.equals("@add@")) {
            int index = 0;
            // index is the first list entry equal to the key. If nothing matches it stays 0, so
            // the viewer opens on the first photo.
            for (int i=0;i<viewList.size();i++) {
                if (position.equals(viewList.get(i))) {
                    index = i;
                    break;
                }
            }

            Intent intent = new Intent(activity.mContext, PhotoListShowActivity.class);
            intent.putExtra("photolist", activity.urlPathList);
            intent.putExtra("chooseindex", index);
            intent.putExtra("location", true);
            intent.putExtra("showtipflags", 2);
            activity.startActivityForResult(intent, 1003);
        } else {
            Intent intent = new Intent(activity.mContext,PhotoManipulation.class);
            intent.putExtra("max",9-activity.urlPathList.size());
            activity.startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onLongItemClick(List viewList, String position) {
        activity.hideKeyboard();
        if (!position.equals("@add@")) {
            // The long press finds its index the same way as a tap, so an unmatched key also maps
            // to 0.
            int index=0;
            for (int i=0;i<viewList.size();i++) {
                if (position.equals(viewList.get(i))) {
                    index = i;
                    break;
                }
            }

            activity.poPupshows(index);
        }

    }
}
