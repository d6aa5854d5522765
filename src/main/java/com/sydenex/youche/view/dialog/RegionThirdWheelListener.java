/*
 * District-wheel change handler for RegionWheelPopupWindow. It only records the new index, which
 * getSelectedIds and getSelectedNames read later.
 */
package com.sydenex.youche.view.dialog;

import com.sydenex.youche.view.mywheelview.OnWheelChangedListener;
import com.sydenex.youche.view.mywheelview.WheelView;

class RegionThirdWheelListener implements OnWheelChangedListener {

    final RegionWheelPopupWindow popup;

    RegionThirdWheelListener(RegionWheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        popup.districtIndex = newValue;
    }

}
