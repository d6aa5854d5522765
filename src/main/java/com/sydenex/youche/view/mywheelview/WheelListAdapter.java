/*
 * Adapts a list of CodeLabel objects to WheelAdapter, showing each label; out-of-range indices
 * give null.
 */
package com.sydenex.youche.view.mywheelview;

import com.sydenex.youche.model.CodeLabel;

import java.util.List;

/**
 * 使用普通列表进行数据装备
 */
public class WheelListAdapter implements WheelAdapter {
	private List items = null;

	public WheelListAdapter(List items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.size() ? ((CodeLabel) items
				.get(index)).getLabel() : null;
	}

	@Override
	public int getMaximumLength() {
		// A fixed positive 1 makes WheelView skip scanning item texts and size its width from this
		// value.
		return 1;
	}
}
