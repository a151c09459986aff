package com.nortanor.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Sizes, paints and colours of a CalendarView; measureLayout fits the grid to the view.
 */
class CalendarStyle {

	final CalendarView calendarView;

	float density;
	int viewWidth;
	int viewHeight;
	float cellWidth;
	float cellHeight;
	float cellPadding;
	float headerHeight;
	float weekdayHeight;

	Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint dayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint weekdayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Path borderPath = new Path();

	String[] weekdayLabels = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
	String[] monthNames = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

	int backgroundColor = Color.WHITE;
	int selectedColor = 0xFF42A5F5;
	// Plain days: black text on light grey; days of other months: grey rings.
	int dimColor = 0xFFBDBDBD;
	int startColor = 0xFFFF7043;
	int rangeColor = 0xFFEC407A;

	CalendarStyle(CalendarView calendarView) {
		this.calendarView = calendarView;
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFDDDDDD);
		weekdayPaint.setColor(0xFF666666);
		dayTextPaint.setColor(Color.BLACK);
	}

	/**
	 * Call after viewWidth, viewHeight and density are set. The grid is 7 columns by 6 rows under
	 * a header of 1/20 and a weekday strip of 1/8 of the height; for viewHeight 800 that is 40 +
	 * 100, leaving cells of 110.
	 */
	void measureLayout() {
		cellWidth = viewWidth / 7f;
		headerHeight = viewHeight / 20f;
		weekdayHeight = viewHeight / 8f;
		cellHeight = (viewHeight - headerHeight - weekdayHeight) / 6f;
		cellPadding = 2 * density;

		borderPaint.setStrokeWidth(density / 2);
		weekdayPaint.setTextSize(weekdayHeight * 0.45f);
		// The day marks are 12dp circles, so the day numbers keep a fixed size to fit them.
		dayTextPaint.setTextSize(14 * density);

		float top = headerHeight + weekdayHeight;
		borderPath.reset();
		// Seven horizontal lines bound the six rows, but only the six inner column lines are
		// drawn, so the grid has no left or right edge line.
		for (int i = 0; i <= 6; i++) {
			borderPath.moveTo(0, top + i * cellHeight);
			borderPath.lineTo(viewWidth, top + i * cellHeight);
		}
		for (int i = 1; i < 7; i++) {
			borderPath.moveTo(i * cellWidth, top);
			borderPath.lineTo(i * cellWidth, viewHeight);
		}
	}
}
