/*
 * Province-wheel change handler for RegionWheelPopupWindow. It records the new province index and
 * reloads the city wheel for that province's code; loadCities in turn loads the districts of the
 * first city.
 */
package com.sydenex.youche.view.dialog;

import com.sydenex.youche.model.CodeLabel;
import com.sydenex.youche.view.mywheelview.OnWheelChangedListener;
import com.sydenex.youche.view.mywheelview.WheelView;

class RegionFirstWheelListener implements OnWheelChangedListener {

    final RegionWheelPopupWindow popup;

    RegionFirstWheelListener(RegionWheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Stored before reloading, because getSelectedIds and getSelectedNames read provinceIndex.
        popup.provinceIndex = newValue;
        // 更新城市
        popup.loadCities(((CodeLabel) popup.provinces.get(newValue)).getCode());
    }
}
