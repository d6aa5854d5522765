/*
 * Receives change events from the date picker's day wheel. Its handler does nothing, so the day is
 * only read when getTimeMillis is called.
 */
package com.sydenex.youche.view.dialog;

import com.sydenex.youche.view.mywheelview.OnWheelChangedListener;
import com.sydenex.youche.view.mywheelview.WheelView;

class DayWheelListener implements OnWheelChangedListener {

    final DatePickerPopupWindow popup;

    DayWheelListener(DatePickerPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

}
