/*
 * City-wheel change handler for RegionWheelPopupWindow. It records the new city index and reloads
 * the district wheel for that city's code, which also resets the district selection to the first
 * entry.
 */
package com.sydenex.youche.view.dialog;

import com.sydenex.youche.model.CodeLabel;
import com.sydenex.youche.view.mywheelview.OnWheelChangedListener;
import com.sydenex.youche.view.mywheelview.WheelView;

class RegionSecondWheelListener implements OnWheelChangedListener {

    final RegionWheelPopupWindow popup;

    RegionSecondWheelListener(RegionWheelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Must match the cities list that is currently loaded, because getSelectedIds indexes it
        // directly.
        popup.cityIndex = newValue;
        // 更新地区
        popup.loadDistricts(((CodeLabel) popup.cities.get(newValue)).getCode());
    }
}
