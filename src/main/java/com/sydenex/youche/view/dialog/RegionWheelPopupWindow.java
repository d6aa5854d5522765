/*
 * Shows a full-screen, dimmed three-wheel picker for province, city and district, backed by lists
 * of CodeLabel entries from RegionBrandData. setSelection finds the indexes of an initial
 * selection of three code strings, builds the adapters and only then attaches the change
 * listeners. Those listeners update the shared index fields and, for province and city, call
 * loadCities or loadDistricts to reload the wheels further down. getSelectedIds and
 * getSelectedNames read the three lists at the stored indexes.
 */
package com.sydenex.youche.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydenex.youche.R;
import com.sydenex.youche.model.CodeLabel;
import com.sydenex.youche.util.RegionBrandData;
import com.sydenex.youche.view.mywheelview.WheelListAdapter;
import com.sydenex.youche.view.mywheelview.WheelView;

import java.util.List;

public class RegionWheelPopupWindow extends PopupWindow {

    /**
     * Raw lists of CodeLabel. They are package-visible because the wheel listeners look up codes
     * in them by index.
     */
    List provinces = null;
    List cities = null;
    private List districts = null;
    private WheelListAdapter provinceAdapter;
    private WheelListAdapter cityAdapter;
    private WheelListAdapter districtAdapter;

    /**
     * Current selection per wheel. Each index is only meaningful for the list that is currently
     * loaded at its level.
     */
    int provinceIndex = 0;
    int cityIndex = 0;
    int districtIndex = 0;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    private Context context;


    /**
     * selectedIds, when given, holds province, city and district codes as strings, in that order.
     * Any other length, or null, starts at the first province.
     */
    public RegionWheelPopupWindow(Context context, OnClickListener confirmListener, String[] selectedIds) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View popupWindow = inflater.inflate(R.layout.popup_wheelview_region, null);

        ColorDrawable dw = new ColorDrawable(0xB0000000);

        TextView confirm = (TextView) popupWindow.findViewById(R.id.confirm);
        confirm.setOnClickListener(confirmListener);

        provinceWheel = (WheelView) popupWindow.findViewById(R.id.province);

        cityWheel = (WheelView) popupWindow.findViewById(R.id.city);

        districtWheel = (WheelView) popupWindow.findViewById(R.id.district);

        setSelection(selectedIds);

        this.setContentView(popupWindow);

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);

        this.setFocusable(true);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Loads the cities of one province and resets the city wheel to its first entry. When that
     * province has cities, it cascades to the first city's districts.
     */
    void loadCities(int pid) {
        // Negative codes skip the reload, leaving the previous cities and districts in place.
        if (pid >= 0) {
            cities = RegionBrandData.loadCities(context, pid + "");
            cityAdapter = new WheelListAdapter(cities);
            cityWheel.setAdapter(cityAdapter);
            cityWheel.setCurrentItem(0);
            districtIndex = 0;
            if (cities.size() > 0) {
                loadDistricts(((CodeLabel) cities.get(0)).getCode());
            }
        }
    }

    /**
     * Replaces the district list and wheel for a city code and moves the selection back to the
     * first district.
     */
    void loadDistricts(int cid) {
        if (cid >= 0) {
            districts = RegionBrandData.loadCounties(context, cid + "");
            districtAdapter = new WheelListAdapter(districts);
            districtWheel.setAdapter(districtAdapter);
            districtWheel.setCurrentItem(0);
            districtIndex = 0;
        }
    }

    /**
     * Nested search: the province list is always loaded, and cities and districts are loaded only
     * for matched codes, recording each level's index. Codes are compared as strings, so
     * selectedIds must use the same decimal form that getCode plus an empty string produces.
     */
    private void initSelection(String[] selectedIds) {
        provinces = RegionBrandData.loadProvinces(context);

        if (selectedIds != null && selectedIds.length == 3) {

            // 找出省份所在索引
            for (int i = 0; i < provinces.size(); i++) {
                // On a province match, its cities are loaded even if no city matches later. That
                // leaves districts null, which the branch below handles.
                if ((((CodeLabel) provinces.get(i)).getCode() + "").equals(selectedIds[0])) {
                    cities = RegionBrandData.loadCities(context, selectedIds[0]);
                    provinceIndex = i;

                    for (int j = 0; j < cities.size(); j++) {
                        if ((((CodeLabel) cities.get(j)).getCode() + "").equals(selectedIds[1])) {
                            districts = RegionBrandData.loadCounties(context, selectedIds[1]);
                            cityIndex = j;

                            for (int k = 0; k < districts.size(); k++) {
                                if ((((CodeLabel) districts.get(k)).getCode() + "").equals(selectedIds[2])) {
                                    districtIndex = k;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            // cities is still null only when no province matched, so the picker falls back to the
            // first province and its first city's districts.
            if (cities == null) {
                loadCities(((CodeLabel) provinces.get(0)).getCode());
            } else if (districts == null && cities.size() > 0) {
                // No city matched; fall back to the districts of the first city.
                loadDistricts(((CodeLabel) cities.get(0)).getCode());
            }
        } else {
            loadCities(((CodeLabel) provinces.get(0)).getCode());
        }
    }

    /**
     * Returns three codes joined by commas, in the same order and form that setSelection accepts
     * once split.
     */
    public String getSelectedIds() {
        return ((CodeLabel) provinces.get(provinceIndex)).getCode() + "," + ((CodeLabel) cities.get(cityIndex)).getCode()
                + "," + ((CodeLabel) districts.get(districtIndex)).getCode();
    }

    /**
     * Anchors the picker at the bottom of the window that contains the given view.
     */
    public void showAtBottom(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setSelection(String[] selectedIds) {
        initSelection(selectedIds);

        // Adapters are built from the lists chosen by initSelection, so these lines must come
        // after that call.
        provinceAdapter = new WheelListAdapter(provinces);
        cityAdapter = new WheelListAdapter(cities);
        districtAdapter = new WheelListAdapter(districts);

        provinceWheel.setAdapter(provinceAdapter);
        cityWheel.setAdapter(cityAdapter);

        provinceWheel.setCyclic(false);
        cityWheel.setCyclic(false);

        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);

        provinceWheel.setCurrentItem(provinceIndex);
        cityWheel.setCurrentItem(cityIndex);

        districtWheel.setAdapter(districtAdapter);
        districtWheel.setCyclic(false);
        districtWheel.setVisibleItems(5);
        districtWheel.setCurrentItem(districtIndex);

        // Listeners are added after the adapters and current items are set, so setting the items
        // does not trigger the cascade reload.
        provinceWheel.addChangingListener(new RegionFirstWheelListener(this));

        cityWheel.addChangingListener(new RegionSecondWheelListener(this));

        districtWheel.addChangingListener(new RegionThirdWheelListener(this));
    }

    /**
     * Same lookups as getSelectedIds, but it returns the labels separated by spaces, for display.
     */
    public String getSelectedNames() {
        return ((CodeLabel) provinces.get(provinceIndex)).getLabel() + " " + ((CodeLabel) cities.get(cityIndex)).getLabel()
                + " " + ((CodeLabel) districts.get(districtIndex)).getLabel();
    }
}
