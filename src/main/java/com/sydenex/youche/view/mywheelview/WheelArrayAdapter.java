package com.sydenex.youche.view.mywheelview;

/**
 * 使用数组进行数据装备
 */
public class WheelArrayAdapter implements WheelAdapter {
	private String[] items;

	public WheelArrayAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null instead of throwing, as WheelAdapter requires.
		return index >= 0 && index < items.length ? items[index] : null;
	}

	@Override
	public int getMaximumLength() {
		// The wheel measures the visible items itself.
		return -1;
	}
}
