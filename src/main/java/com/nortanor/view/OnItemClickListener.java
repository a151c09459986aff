package com.nortanor.view;

/**
 * Click listener that CalendarView holds; it declares no methods.
 */
public interface OnItemClickListener {
}
