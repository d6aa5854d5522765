/*
 * Month-wheel change handler for DatePickerPopupWindow. It parses the current year and month back
 * out of their labels, rebuilds the day list for that month, installs a new day adapter and clamps
 * the day selection into range.
 */
package com.sydenex.youche.view.dialog;

import com.sydenex.youche.view.mywheelview.OnWheelChangedListener;
import com.sydenex.youche.view.mywheelview.WheelArrayAdapter;
import com.sydenex.youche.view.mywheelview.WheelView;

class MonthWheelListener implements OnWheelChangedListener {

    final DatePickerPopupWindow popup;

    MonthWheelListener(DatePickerPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // 更新天数
        popup.updateDays(Integer.parseInt(popup.years[popup.yearWheel.getCurrentItem()].replace("年", "")),
                Integer.parseInt(popup.months[popup.monthWheel.getCurrentItem()].replace("月", "")));
        // updateDays replaced the days array, so the wheel needs a fresh adapter over the new
        // array.
        popup.dayAdapter = new WheelArrayAdapter(popup.days);
        popup.dayWheel.setAdapter(popup.dayAdapter);
        // Clamps an out-of-range day. Selecting 31日 (index 30) and then moving to a 30-day month
        // leaves index 30 beyond the 30 labels, so it becomes 29, which is 30日.
        if (popup.dayWheel.getCurrentItem() > popup.days.length - 1) {
            popup.dayWheel.setCurrentItem(popup.days.length - 1);
        }
    }
}
