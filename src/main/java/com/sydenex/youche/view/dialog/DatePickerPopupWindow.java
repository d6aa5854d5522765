/*
 * Shows a three-wheel year/month/day picker as a full-screen dimmed popup. setDate fills the year
 * list, month labels and day labels, then attaches wheel adapters and listeners. The year and
 * month listeners rebuild the day list through updateDays whenever either wheel moves.
 * getTimeMillis reads the three current wheel items back, joins their labels and parses them into
 * epoch milliseconds. The caller's confirm listener decides when to read that value.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.view.mywheelview.WheelArrayAdapter;
import com.sydenex.youche.view.mywheelview.WheelDateUtil;
import com.sydenex.youche.view.mywheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DatePickerPopupWindow extends PopupWindow {

    /**
     * Fixed month labels; each label's two-digit number plus the 月 suffix must match the MM月 part
     * of the format in getTimeMillis.
     */
    private String[] monthLabels = {"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月",
            "11月", "12月"};

    /**
     * These arrays are package-visible because the wheel listeners read the current labels from
     * them and replace days with a new array.
     */
    String[] days = null;
    String[] years = null;
    String[] months = null;
    private WheelArrayAdapter yearAdapter;
    private WheelArrayAdapter monthAdapter;
    WheelArrayAdapter dayAdapter;

    /**
     * One-based calendar values for the initial selection; selectedMonth and selectedDay are
     * turned into zero-based wheel indexes in setDate.
     */
    private int selectedYear = 0;
    private int currentYear;
    private int selectedDay = 0;
    private int selectedMonth = 0;
    
    private int reserved0 = 0;
    private int reserved1 = 0;
    private int reserved2 = 0;

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    /**
     * The layout reuses the region picker's wheel ids: province holds years, city holds months and
     * district holds days. A timeMillis of zero or less selects today.
     */
    public DatePickerPopupWindow(Context context, OnClickListener confirmListener, long timeMillis) {
        super();
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View popupWindow = inflater.inflate(R.layout.popup_wheelview_region, null);

        // Translucent black, which dims the screen behind the full-screen picker.
        ColorDrawable dw = new ColorDrawable(0xB0000000);

        TextView confirm = (TextView) popupWindow.findViewById(R.id.confirm);
        confirm.setOnClickListener(confirmListener);

        yearWheel = (WheelView) popupWindow.findViewById(R.id.province);

        monthWheel = (WheelView) popupWindow.findViewById(R.id.city);

        dayWheel = (WheelView) popupWindow.findViewById(R.id.district);

        setDate(timeMillis);

        this.setContentView(popupWindow);

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Rebuilds only the day labels for the given year and one-based month; months is simply
     * pointed at the fixed labels. For example, a 30-day month yields 30 labels, from 01日 to 30日.
     */
    final void updateDays(int year, int month) {
        int daysInMon = WheelDateUtil.getDaysInMonth(year, month);

        this.months = monthLabels;

        this.days = new String[daysInMon - 0];
        for (int i = 0; i < days.length; i++) {
            // Indexes 0 to 8 hold days 1 to 9, which get a leading zero so every label has two
            // digits, such as 05日.
            if (i < 9) {
                days[i] = "0" + String.valueOf(i + 1) + "日";
            } else {
                days[i] = String.valueOf(i + 1) + "日";
            }
        }
    }

    /**
     * Fills 120 year labels that end at the current year in the GMT+8 zone. If the current year is
     * Y, index 0 is Y-119 and index 119 is Y.
     */
    private void initYears() {
        Time t = new Time("GMT+8");
        t.setToNow();
        
        years = new String[120];
        currentYear = t.year;
        
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(currentYear - years.length + i + 1) + "年";
        }
    }

    /**
     * Positive millis are split into fields in the device's default zone; otherwise the current
     * time in GMT+8 is used. Time.month is zero-based, hence the plus one.
     */
    private void initSelection(long timeMillis) {
        if (timeMillis > 0) {
            Time t = new Time();
            t.set(timeMillis);
            this.selectedYear = t.year;
            this.selectedMonth = t.month + 1;
            this.selectedDay = t.monthDay;
        } else {
            Time t = new Time("GMT+8");
            t.setToNow(); // 取得系统时间
            this.selectedYear = t.year;
            this.selectedMonth = t.month + 1;
            this.selectedDay = t.monthDay;
        }
        // Years must exist before setDate computes the year index from currentYear, and days must
        // match the selected month before the day adapter is built.
        initYears();
        updateDays(this.selectedYear, this.selectedMonth);
    }

    /**
     * Joins the three current labels into a string such as 2000年05月09日 and parses it in the
     * default zone. A ParseException is printed and 0 is returned.
     */
    public long getTimeMillis() {
        SimpleDateFormat date = new SimpleDateFormat("yyyy年MM月dd日");
        long timeMillis = 0;
        try {
            timeMillis = date.parse(this.years[this.yearWheel.getCurrentItem()] + this.months[this.monthWheel.getCurrentItem()]
                    + this.days[this.dayWheel.getCurrentItem()]).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    public void setDate(long timeMillis) {
        initSelection(timeMillis);

        // Adapters wrap the arrays built by initSelection, so setDate must run initSelection
        // first.
        yearAdapter = new WheelArrayAdapter(years);
        monthAdapter = new WheelArrayAdapter(months);
        dayAdapter = new WheelArrayAdapter(days);

        // The year and month listeners rebuild the day wheel when their wheel changes. The day
        // listener takes no action.
        yearWheel.addChangingListener(new YearWheelListener(this));

        monthWheel.addChangingListener(new MonthWheelListener(this));

        dayWheel.addChangingListener(new DayWheelListener(this));

        yearWheel.setAdapter(yearAdapter);
        monthWheel.setAdapter(monthAdapter);

        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);

        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);

        // Converts a year to its index counted from the newest entry at 119. A selected year two
        // below the current year gives index 117.
        yearWheel.setCurrentItem(119-(currentYear - selectedYear));
        monthWheel.setCurrentItem(selectedMonth - 1);

        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCyclic(false);
        dayWheel.setVisibleItems(5);
        // Zero-based index: day 9 becomes item 8.
        dayWheel.setCurrentItem(selectedDay - 1);
    }

    public void showAtBottom(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
