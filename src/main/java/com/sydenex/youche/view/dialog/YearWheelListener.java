/*
 * Year-wheel change handler for DatePickerPopupWindow. It parses the current year and month from
 * their labels, rebuilds the day list through updateDays, installs a new day adapter and clamps
 * the selected day.
 */
package com.sydenex.youche.view.dialog;

import com.sydenex.youche.view.mywheelview.OnWheelChangedListener;
import com.sydenex.youche.view.mywheelview.WheelArrayAdapter;
import com.sydenex.youche.view.mywheelview.WheelView;

class YearWheelListener implements OnWheelChangedListener {

    final DatePickerPopupWindow popup;

    YearWheelListener(DatePickerPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // 更新天数
        popup.updateDays(Integer.parseInt(popup.years[popup.yearWheel.getCurrentItem()].replace("年", "")),
                Integer.parseInt(popup.months[popup.monthWheel.getCurrentItem()].replace("月", "")));
        // A new adapter is needed because updateDays swapped in a new days array.
        popup.dayAdapter = new WheelArrayAdapter(popup.days);
        popup.dayWheel.setAdapter(popup.dayAdapter);
        // Clamps the day when the month gets shorter. Moving from a leap year to a non-leap year
        // with 29日 (index 28) selected in month 02 leaves 28 labels, so the index becomes 27.
        if (popup.dayWheel.getCurrentItem() > popup.days.length - 1) {
            popup.dayWheel.setCurrentItem(popup.days.length - 1);
        }
    }

}
