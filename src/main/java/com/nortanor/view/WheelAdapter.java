package com.nortanor.view;

import java.util.List;

/**
 * Items min..max as numbers, or, given a list, the list's entries in that range.
 */
public class WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final List items;

	public WheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public WheelAdapter(int min, int max, List items) {
		this.minValue = min;
		this.maxValue = max;
		this.items = items;
	}

	/**
	 * The range is inclusive, so min 1 and max 12 give 12 items. A list must hold at least this
	 * many entries.
	 */
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount())
			return null;
		// With a list, min only sets the count; entries are read from index 0.
		if (items != null)
			return String.valueOf(items.get(index));
		return String.valueOf(minValue + index);
	}
}
