/*
 * Dismiss listener for HintPopupWindow; when the hint closes, it sets the given image view's icon
 * to R.drawable.hint.
 */
package com.sydenex.youche.view.dialog;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sydenex.youche.R;

class HintDismissListener implements PopupWindow.OnDismissListener {

    final HintPopupWindow popup;
    private final ImageView imageview;

    HintDismissListener(HintPopupWindow popup, ImageView imageview) {
        this.popup = popup;
        this.imageview = imageview;
    }

    @Override
    public void onDismiss() {
        // 修改图标
        imageview.setImageResource(R.drawable.hint);
    }

}
