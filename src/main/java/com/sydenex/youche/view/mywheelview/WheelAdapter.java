package com.sydenex.youche.view.mywheelview;

/**
 * Items shown by a {@link WheelView}.
 */
public interface WheelAdapter {
	/**
	 * Gets items count
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index, or null when the index is out of range
	 */
	String getItem(int index);

	/**
	 * Gets maximum item length; a value of 0 or less makes the wheel measure the visible items
	 */
	int getMaximumLength();
}
