/*
 * Called with a wheel's old and new item index after each change.
 */
package com.nortanor.view;

// 滚轮变化监听
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
