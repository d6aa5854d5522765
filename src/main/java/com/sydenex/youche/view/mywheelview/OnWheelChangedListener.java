package com.sydenex.youche.view.mywheelview;

/**
 * Wheel change listener interface
 */
public interface OnWheelChangedListener {
    /**
     * oldValue and newValue are item indexes. This also fires for each item passed while
     * scrolling.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
