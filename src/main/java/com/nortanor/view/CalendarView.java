/*
 * Draws a six-row, seven-column month grid with Monday first, fills the leading and trailing cells
 * with day numbers from the neighbouring months, and tints cells using shared values read from
 * UserInfor and AuntActivity. Each onDraw pass rebuilds the grid with computeDayNumbers, calls
 * drawSelection, and then paints every cell through drawCircleMark and drawDayText. The grid
 * fields therefore hold valid values only once a draw has started. prevMonth and nextMonth only
 * move currentMonthDate and invalidate, and the next draw does the recomputing. The methods that
 * work with dates reuse the single calendar field as scratch, so each of them resets it with
 * setTime before reading it.
 */
package com.nortanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltedor.activity.AuntActivity;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.utils.DisplayUtil;

import java.util.Calendar;
import java.util.Date;

public class CalendarView extends View implements View.OnTouchListener {
	/**
	 * computeDayNumbers sets both values: cells before leadingBlankCount hold previous-month days,
	 * and cells from trailingStartIndex onward hold next-month days.
	 */
	private int leadingBlankCount, trailingStartIndex;
	private Date currentMonthDate, todayDate;
	/**
	 * firstDayOfMonth ends up as the date in cell 0, which is a previous-month day whenever
	 * leadingBlankCount is positive; lastDayOfGrid is the date in cell 41.
	 */
	private Date firstDayOfMonth, lastDayOfGrid;
	private OnItemClickListener itemClickListener;
	private Calendar calendar;
	private CalendarStyle style;
	/**
	 * Day-of-month label for each of the 42 cells, row-major from the top-left, seven cells per
	 * row.
	 */
	private int[] dayNumbers = new int[42];

	private Date selectedStartDate;
	private Date selectedEndDate;
	private Date selectedDate;
	/**
	 * This field is static, so all instances share it; onDraw resets it to zero and then sets it
	 * from the parsed date values on every pass.
	 */
	public static int ovipositDayCount = 0;
	/**
	 * onDraw sets this to today's day of the month mapped onto a cell index and shifted by
	 * UserInfor.idays.
	 */
	int todayIndex = -1;
	int cycleCount = 0;
	int dayOffset = 0;
	int totalPeriodDays = 0;
	int remainingDays = 0;
	int gridStep = 0;
	/**
	 * Cell index that drawSelection marks when selectedDate is non-null.
	 */
	private int selectedCell;
	boolean touchEnabled = false;

	public void setOnItemClickListener(OnItemClickListener l) {
		itemClickListener = l;
	}

	public CalendarView(Context context) {
		super(context);
		initView();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Returns the number of days in a month given with a 1-based month: it moves to day 1 and
	 * rolls DATE back by one, which wraps to the last day without changing the month, so month 4
	 * gives 30. Calendar is lenient by default, so a month value above 12 spills into the next
	 * year.
	 */
	public static int daysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(calendar.YEAR, year);
		calendar.set(calendar.MONTH, month - 1);
		calendar.set(calendar.DATE, 1);
		calendar.roll(calendar.DATE, -1);
		return calendar.get(calendar.DATE);
	}

	/**
	 * Scans cells start to end - 1, rebuilding each cell's date on cal, and stores the cell
	 * matching selectedStartDate in indices[0] and the cell matching selectedEndDate in
	 * indices[1].
	 */
	private void findSelectedIndices(int start, int end, Calendar cal,
			int[] indices) {
		for (int i = start; i < end; i++) {
			cal.set(Calendar.DATE, dayNumbers[i]);
			Date cellDate = cal.getTime();

			// Date.compareTo compares full milliseconds, so a cell matches only when the
			// calendar's time of day equals the selection's.
			if (cellDate.compareTo(selectedStartDate) == 0)
				indices[0] = i;

			if (cellDate.compareTo(selectedEndDate) == 0) {
				indices[1] = i;
				// Stopping at the end date leaves indices[1] set, and drawSelection uses that to
				// skip the later segments.
				break;
			}
		}
	}

	/**
	 * Locates the selection range in the grid by scanning three segments in turn, the previous
	 * month's leading cells, the current month, then the trailing cells, each resolved against its
	 * own month.
	 */
	private void drawSelection(Canvas canvas) {
		if (selectedDate != null) {
			drawCircleMark(canvas, selectedCell, style.selectedColor,
					style.selectedColor);
		}

		// Nothing more to do when the selection ends before the first grid cell or starts after
		// the last one.
		if (selectedEndDate.before(firstDayOfMonth)
				|| selectedStartDate.after(lastDayOfGrid))
			return;

		int[] indices = new int[2];
		indices[0] = -1;
		indices[1] = -1;
		// Leading cells belong to the previous month, so their day numbers are resolved against a
		// calendar moved back one month.
		calendar.setTime(currentMonthDate);
		calendar.add(Calendar.MONTH, -1);
		findSelectedIndices(0, leadingBlankCount, calendar, indices);

		if (indices[1] == -1) {
			calendar.setTime(currentMonthDate);
			findSelectedIndices(leadingBlankCount, trailingStartIndex, calendar,
					indices);
		}

		if (indices[1] == -1) {
			calendar.setTime(currentMonthDate);
			calendar.add(Calendar.MONTH, 1);
			findSelectedIndices(trailingStartIndex, 42, calendar, indices);
		}

		// A start that was not found means the selection began before the grid, so it clamps to
		// cell 0; an end that was not found clamps to cell 41.
		if (indices[0] == -1)
			indices[0] = 0;

		if (indices[1] == -1)
			indices[1] = 41;

		for (int i = indices[0]; i <= indices[1]; i++) {

		}
	}

	/**
	 * The circle is centred 22dp left of and 14dp above the cell's padded bottom-right corner, has
	 * a 12dp radius and is drawn with style.circlePaint in bgColor; txtColor only goes to
	 * markPaint.
	 */
	private void drawCircleMark(Canvas canvas, int cell, int txtColor,
			int bgColor) {
		int column = columnOf(cell);
		int row = rowOf(cell);
		style.markPaint.setColor(txtColor);

		// left and top are the cell's padded top-left corner, with rows starting below the header
		// and the weekday strip.
		float left = (column - 1) * style.cellWidth + style.cellPadding;
		float top = style.headerHeight + style.weekdayHeight + (row - 1)
				* style.cellHeight + style.cellPadding;

		style.circlePaint.setColor(bgColor);
		canvas.drawCircle(left + style.cellWidth - style.cellPadding
				- DisplayUtil.dip2px(getContext(), 22), top
				+ style.cellHeight - style.cellPadding
				- DisplayUtil.dip2px(getContext(), 14),
				DisplayUtil.dip2px(getContext(), 12), style.circlePaint);
	}

	/**
	 * Centres txt horizontally by its measured width and places its baseline three quarters of the
	 * way down the cell.
	 */
	private void drawDayText(Canvas canvas, int cell, String txt, int txtColor) {
		int column = columnOf(cell);
		int row = rowOf(cell);
		style.dayTextPaint.setColor(txtColor);

		float bottomY = style.headerHeight + style.weekdayHeight
				+ (row - 1) * style.cellHeight + style.cellHeight * 3 / 4;
		float offset = (style.cellWidth - style.dayTextPaint.measureText(txt)) / 2;
		float left = (column - 1) * style.cellWidth + offset;
		canvas.drawText(txt, left, bottomY, style.dayTextPaint);
	}

	private boolean isPrevMonthCell(int cellIndex) {
		return cellIndex < leadingBlankCount;
	}

	private boolean isNextMonthCell(int cellIndex) {
		return cellIndex >= trailingStartIndex;
	}

	/**
	 * Columns and rows are 1-based: cell 9 is column 3 (9 % 7 + 1) in row 2 (9 / 7 + 1).
	 */
	private int columnOf(int cellIndex) {
		return cellIndex % 7 + 1;
	}

	/**
	 * Both constructors end here: the shown month, today and the selection range all start as the
	 * current moment, and the view registers itself as its own touch listener.
	 */
	private void initView() {
		todayDate = new Date();
		selectedEndDate = selectedStartDate = currentMonthDate = todayDate;

		calendar = Calendar.getInstance();
		calendar.setTime(currentMonthDate);
		style = new CalendarStyle(this);
		// density is written after CalendarStyle is built, so its constructor cannot use it.
		style.density = getResources().getDisplayMetrics().density;

		setBackgroundColor(style.backgroundColor);
		setOnTouchListener(this);
	}

	private int rowOf(int cellIndex) {
		return cellIndex / 7 + 1;
	}

	/**
	 * Fills dayNumbers for the month of currentMonthDate. For example, a 31-day month starting on
	 * a Wednesday after a 30-day month gives cells 0-1 = 29, 30, cells 2-32 = 1..31 and cells
	 * 33-41 = 1..9.
	 */
	private void computeDayNumbers() {
		calendar.setTime(currentMonthDate);
		calendar.set(Calendar.DATE, 1);

		int dow = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7; mapping Sunday to 8 and subtracting 2 puts
		// Monday in the first column, so a Monday start gives 0 blank cells and a Sunday start
		// gives 6.
		leadingBlankCount = (dow == Calendar.SUNDAY ? 8 : dow) - 2;
		dayNumbers[leadingBlankCount] = 1;

		if (leadingBlankCount > 0) {
			// DATE 0 lands on the previous month's last day, and the blanks are filled backwards
			// from it.
			calendar.set(Calendar.DATE, 0);
			int prevMonthDay = calendar.get(Calendar.DATE);

			for (int j = leadingBlankCount - 1; j >= 0; j--) {
				dayNumbers[j] = prevMonthDay;
				prevMonthDay--;
			}

			// The calendar is still in the previous month here, so this moves it to the date shown
			// in cell 0.
			calendar.set(Calendar.DATE, dayNumbers[0]);
		}

		firstDayOfMonth = calendar.getTime();
		calendar.setTime(currentMonthDate);
		calendar.add(Calendar.MONTH, 1);
		// Day 0 of the next month is the last day of this month.
		calendar.set(Calendar.DATE, 0);
		int lastDayOfMonth = calendar.get(Calendar.DATE);

		// Starts at j = 1 because day 1 was placed above.
		for (int j = 1; j < lastDayOfMonth; j++)
			dayNumbers[j + leadingBlankCount] = j + 1;

		trailingStartIndex = leadingBlankCount + lastDayOfMonth;
		// Trailing cells count up from 1; with at most 6 blanks and 31 days, at least 5 trailing
		// cells always exist.
		for (int j = trailingStartIndex; j < dayNumbers.length; j++)
			dayNumbers[j] = j - (leadingBlankCount + lastDayOfMonth) + 1;

		// Steps from this month's last day into the next month, so setting DATE to the number in
		// cell 41 yields that cell's date.
		if (trailingStartIndex < 42)
			calendar.add(Calendar.DATE, 1);

		calendar.set(Calendar.DATE, dayNumbers[41]);
		lastDayOfGrid = calendar.getTime();
	}

	/**
	 * call this method to switch to previous month
	 */
	public String prevMonth() {
		// Calendar.add clamps the day to the target month's length, so the 31st moved into a
		// 30-day month becomes the 30th; only currentMonthDate changes, and invalidate lets onDraw
		// rebuild the grid.
		calendar.setTime(currentMonthDate);
		calendar.add(Calendar.MONTH, -1);
		currentMonthDate = calendar.getTime();
		invalidate();

		return getYearAndmonth();
	}

	/**
	 * call this method to switch to next month
	 */
	public String nextMonth() {
		// Same as prevMonth but one month forward; returns the new label.
		calendar.setTime(currentMonthDate);
		calendar.add(Calendar.MONTH, 1);
		currentMonthDate = calendar.getTime();
		invalidate();

		return getYearAndmonth();
	}

	public Date getSelectedEndDate() {
		return selectedEndDate;
	}

	public Date getSelectedStartDate() {
		return selectedStartDate;
	}

	/**
	 * get current showing year and month
	 */
	public String getYearAndmonth() {
		// Calendar.MONTH is zero-based, so it indexes monthNames directly; the label is the year,
		// a dash and that entry.
		calendar.setTime(currentMonthDate);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		return year + "-" + style.monthNames[month];
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Reset first, so every pass starts from zero before the value is recomputed below.
		ovipositDayCount = 0;
		canvas.drawPath(style.borderPath, style.borderPaint);
		// Weekday labels sit in the strip below the header, centred in each column, with their
		// baseline three quarters of the way down the strip.
		float bottomY = style.headerHeight + style.weekdayHeight * 3 / 4;
		String text;
		float x;

		for (int i = 0; i < style.weekdayLabels.length; i++) {
			text = style.weekdayLabels[i];
			float offset = (style.cellWidth - style.weekdayPaint
					.measureText(text)) / 2;
			x = i * style.cellWidth + offset;
			canvas.drawText(text, x, bottomY, style.weekdayPaint);
		}

		// computeDayNumbers must run before everything below, because the rest reads
		// leadingBlankCount, trailingStartIndex and dayNumbers.
		computeDayNumbers();
		drawSelection(canvas);

		calendar.setTime(todayDate);
		todayIndex = calendar.get(Calendar.DATE) + (UserInfor.idays + leadingBlankCount) - 1;

		calendar.setTime(currentMonthDate);
		// The month passed is 1-based plus AuntActivity.calendarOffset, and daysInMonth lets any
		// overflow spill into the next year.
		totalPeriodDays = daysInMonth(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1 + AuntActivity.calendarOffset);
		remainingDays = totalPeriodDays - UserInfor.iAuntDays;

		// nextAuntDate is filled from formatDateOffset only while it is still blank, and later
		// draws reuse it.
		if (AuntActivity.nextAuntDate.equals("")) {
			AuntActivity.nextAuntDate = AuntActivity
					.formatDateOffset(UserInfor.idays
							+ UserInfor.iAuntDays * AuntActivity.calendarOffset);
		}

		// The date is parsed by fixed positions, with characters 0-3 as the year, 5-6 as the month
		// and 8-9 as the day, so the string must keep that layout or substring and parseInt throw.
		String auntYear = AuntActivity.nextAuntDate.substring(0, 4);
		String auntMonth = AuntActivity.nextAuntDate.substring(5, 7);
		int dayNum = daysInMonth(Integer.parseInt(auntYear),
				Integer.parseInt(auntMonth));

		String auntDay = AuntActivity.nextAuntDate.substring(8, 10);
		// For example, iOvipositDay 14, day 20, sDateOfDay 5 and a 30-day month give
		// ovipositDayCount = 14 + 20 + 5 + 10 - 30 = 19, because leadingBlankCount cancels out.
		int offvalue = leadingBlankCount + UserInfor.iOvipositDay
				+ Integer.parseInt(auntDay)
				+ Integer.parseInt(UserInfor.sDateOfDay) + 10 - dayNum;
		ovipositDayCount = offvalue - leadingBlankCount;
		// A shown year before the parsed year gets a plain grid: every cell is a dimColor circle,
		// and adjacent-month cells are outlined with dimmed text.
		if (calendar.get(Calendar.YEAR) < Integer.parseInt(auntYear)) {
			for (int i = 0; i < 42; ++i) {
				// A fresh Paint for each cell keeps a STROKE style from leaking into the next
				// cell, since a new Paint fills by default.
				style.circlePaint = new Paint();
				style.circlePaint.setAntiAlias(true);
				int bgColor = style.dimColor;
				int textColor = Color.BLACK;
				if (isPrevMonthCell(i)) {
					style.circlePaint.setStyle(Style.STROKE);
					textColor = style.dimColor;
				} else if (isNextMonthCell(i)) {
					style.circlePaint.setStyle(Style.STROKE);
					textColor = style.dimColor;
				}
				drawCircleMark(canvas, i, textColor, bgColor);
				drawDayText(canvas, i, dayNumbers[i] + "", textColor);
			}
		} else if (calendar.get(Calendar.YEAR) == Integer
				.parseInt(auntYear)) {
			// Within the same year, a shown month (shifted by calendarOffset) before the parsed
			// month also gets the plain grid.
			if ((calendar.get(Calendar.MONTH) + 1 + AuntActivity.calendarOffset) < Integer
					.parseInt(auntMonth)) {
				for (int i = 0; i < 42; ++i) {
					style.circlePaint = new Paint();
					style.circlePaint.setAntiAlias(true);
					int bgColor = style.dimColor;
					int textColor = Color.BLACK;
					if (isPrevMonthCell(i)) {
						style.circlePaint.setStyle(Style.STROKE);
						textColor = style.dimColor;
					} else if (isNextMonthCell(i)) {
						style.circlePaint.setStyle(Style.STROKE);
						textColor = style.dimColor;
					}
					drawCircleMark(canvas, i, textColor, bgColor);
					drawDayText(canvas, i, dayNumbers[i] + "", textColor);
				}
			} else {
				// Otherwise, and for any later year in the last branch, current-month cells are
				// tinted relative to the parsed day.
				for (int i = 0; i < 42; ++i) {
					style.circlePaint = new Paint();
					style.circlePaint.setAntiAlias(true);
					int bgColor = style.dimColor;
					int textColor = Color.BLACK;
					if (isPrevMonthCell(i)) {
						style.circlePaint.setStyle(Style.STROKE);
						textColor = style.dimColor;
					} else if (isNextMonthCell(i)) {
						style.circlePaint.setStyle(Style.STROKE);
						textColor = style.dimColor;
					} else if (todayIndex != -1) {
						// Example with leadingBlankCount 2, day 5, sDateOfDay 4 and iOvipositDay
						// 14: cell 6 gets startColor, cells 7 to 10 get a rangeColor fill, and
						// cells 25 to 34 get a rangeColor outline.
						if (i == leadingBlankCount
								+ Integer.parseInt(auntDay) - 1) {
							bgColor = style.startColor;
							textColor = Color.BLACK;
						} else if ((i > leadingBlankCount
								+ Integer.parseInt(auntDay) - 1)
								&& (i <= leadingBlankCount
										+ Integer.parseInt(auntDay)
										- 1
										+ Integer
												.parseInt(UserInfor.sDateOfDay))) {
							bgColor = style.rangeColor;
							textColor = Color.BLACK;
						} else if ((i > leadingBlankCount
								+ UserInfor.iOvipositDay
								+ Integer.parseInt(auntDay) - 1
								+ Integer.parseInt(UserInfor.sDateOfDay))
								&& (i <= leadingBlankCount
										+ UserInfor.iOvipositDay
										+ Integer.parseInt(auntDay)
										- 1
										+ Integer
												.parseInt(UserInfor.sDateOfDay)
										+ 10)) {
							style.circlePaint.setStyle(Style.STROKE);
							textColor = style.rangeColor;
							bgColor = style.rangeColor;
						}
						// A positive calendarState adds a second set of marks, counted from the
						// month's first cell, on top of the colours chosen above.
						if (AuntActivity.calendarState > 0) {
							// For values up to 10, the first calendarState cells of the month are
							// outlined.
							if (AuntActivity.calendarState <= 10) {
								if ((i >= leadingBlankCount)
										&& (i < leadingBlankCount
												+ AuntActivity.calendarState)) {
									style.circlePaint.setStyle(Style.STROKE);
									textColor = style.rangeColor;
									bgColor = style.rangeColor;
								}
							} else if (AuntActivity.calendarState > 10
									&& AuntActivity.calendarState <= 10
											+ UserInfor.iOvipositDay) {
								// For values from 11 to 10 + iOvipositDay, a 10-cell outline
								// starts 10 + iOvipositDay - calendarState cells into the month;
								// with iOvipositDay 14 and state 20 it covers month offsets 4 to
								// 13.
								if ((i >= leadingBlankCount + 10
										+ UserInfor.iOvipositDay
										- AuntActivity.calendarState)
										&& (i < leadingBlankCount + 10
												+ UserInfor.iOvipositDay
												- AuntActivity.calendarState
												+ 10)) {
									style.circlePaint.setStyle(Style.STROKE);
									textColor = style.rangeColor;
									bgColor = style.rangeColor;
								}
							} else if (AuntActivity.calendarState > 10
									+ UserInfor.iOvipositDay) {
								// For larger values, the first calendarState - (10 + iOvipositDay)
								// cells are filled, and the 10 cells ending just before offset
								// calendarState are outlined; with iOvipositDay 14 and state 30
								// that means offsets 0 to 5 filled and 20 to 29 outlined.
								if ((i >= leadingBlankCount)
										&& (i <leadingBlankCount + AuntActivity.calendarState
												- (10 + UserInfor.iOvipositDay))) {
									bgColor = style.rangeColor;
								} else if ((i >= leadingBlankCount
										+ AuntActivity.calendarState - 10)&& 
										(i <leadingBlankCount + AuntActivity.calendarState)) {
									style.circlePaint.setStyle(Style.STROKE);
									textColor = style.rangeColor;
									bgColor = style.rangeColor;
								}
							}
						} else if (i == leadingBlankCount
								+ Integer.parseInt(auntDay) - 1) {
							// When calendarState is not positive, the same start, fill and outline
							// tests used above choose the background again.
							bgColor = style.startColor;
						} else if ((i > leadingBlankCount
								+ Integer.parseInt(auntDay) - 1)
								&& (i <= leadingBlankCount
										+ Integer.parseInt(auntDay)
										- 1
										+ Integer
												.parseInt(UserInfor.sDateOfDay))) {
							bgColor = style.rangeColor;
						} else if ((i > leadingBlankCount
								+ UserInfor.iOvipositDay
								+ Integer.parseInt(auntDay) - 1
								+ Integer.parseInt(UserInfor.sDateOfDay))
								&& (i <= leadingBlankCount
										+ UserInfor.iOvipositDay
										+ Integer.parseInt(auntDay)
										- 1
										+ Integer
												.parseInt(UserInfor.sDateOfDay)
										+ 10)) {
							style.circlePaint.setStyle(Style.STROKE);
							textColor = style.rangeColor;
							bgColor = style.rangeColor;
						}
					}
					drawCircleMark(canvas, i, textColor, bgColor);
					drawDayText(canvas, i, dayNumbers[i] + "", textColor);
				}
			}
		} else {
			// Years after the parsed year apply the same tinting rules to every current-month
			// cell, with no month test.
			for (int i = 0; i < 42; ++i) {
				style.circlePaint = new Paint();
				style.circlePaint.setAntiAlias(true);
				int bgColor = style.dimColor;
				int textColor = Color.BLACK;
				if (isPrevMonthCell(i)) {
					style.circlePaint.setStyle(Style.STROKE);
					textColor = style.dimColor;
				} else if (isNextMonthCell(i)) {
					style.circlePaint.setStyle(Style.STROKE);
					textColor = style.dimColor;
				} else if (todayIndex != -1) {
					if (i == leadingBlankCount
							+ Integer.parseInt(auntDay) - 1) {
						bgColor = style.startColor;
						textColor = Color.BLACK;
					} else if ((i > leadingBlankCount
							+ Integer.parseInt(auntDay) - 1)
							&& (i <= leadingBlankCount
									+ Integer.parseInt(auntDay)
									- 1
									+ Integer.parseInt(UserInfor.sDateOfDay))) {
						bgColor = style.rangeColor;
						textColor = Color.BLACK;
					} else if ((i > leadingBlankCount + UserInfor.iOvipositDay
							+ Integer.parseInt(auntDay) - 1
							+ Integer.parseInt(UserInfor.sDateOfDay))
							&& (i <= leadingBlankCount + UserInfor.iOvipositDay
									+ Integer.parseInt(auntDay) - 1
									+ Integer.parseInt(UserInfor.sDateOfDay)
									+ 10)) {
						style.circlePaint.setStyle(Style.STROKE);
						textColor = style.rangeColor;
						bgColor = style.rangeColor;
					}
					if (AuntActivity.calendarState > 0) {
						if (AuntActivity.calendarState <= 10) {
							if ((i >= leadingBlankCount)
									&& (i < leadingBlankCount
											+ AuntActivity.calendarState)) {
								style.circlePaint.setStyle(Style.STROKE);
								textColor = style.rangeColor;
								bgColor = style.rangeColor;
							}
						} else if (AuntActivity.calendarState > 10
								&& AuntActivity.calendarState <= 10
										+ UserInfor.iOvipositDay) {
							if ((i >= leadingBlankCount + 10
									+ UserInfor.iOvipositDay
									- AuntActivity.calendarState)
									&& (i < leadingBlankCount + 10
											+ UserInfor.iOvipositDay
											- AuntActivity.calendarState + 10)) {
								style.circlePaint.setStyle(Style.STROKE);
								textColor = style.rangeColor;
								bgColor = style.rangeColor;
							}
						} else if (AuntActivity.calendarState > 10
								+ UserInfor.iOvipositDay) {
							if ((i >= leadingBlankCount)
									&& (i <leadingBlankCount + AuntActivity.calendarState 
									- (10 + UserInfor.iOvipositDay))) {
								bgColor = style.rangeColor;
							} else if ((i >= leadingBlankCount
									+ AuntActivity.calendarState - 10)&& (i <
											leadingBlankCount + AuntActivity.calendarState)) {
								style.circlePaint.setStyle(Style.STROKE);
								textColor = style.rangeColor;
								bgColor = style.rangeColor;
							}
						}
					} else if (i == leadingBlankCount
							+ Integer.parseInt(auntDay) - 1) {
						bgColor = style.startColor;
					} else if ((i > leadingBlankCount
							+ Integer.parseInt(auntDay) - 1)
							&& (i <= leadingBlankCount
									+ Integer.parseInt(auntDay)
									- 1
									+ Integer.parseInt(UserInfor.sDateOfDay))) {
						bgColor = style.rangeColor;
					} else if ((i > leadingBlankCount + UserInfor.iOvipositDay
							+ Integer.parseInt(auntDay) - 1
							+ Integer.parseInt(UserInfor.sDateOfDay))
							&& (i <= leadingBlankCount + UserInfor.iOvipositDay
									+ Integer.parseInt(auntDay) - 1
									+ Integer.parseInt(UserInfor.sDateOfDay)
									+ 10)) {
						style.circlePaint.setStyle(Style.STROKE);
						textColor = style.rangeColor;
						bgColor = style.rangeColor;
					}
				}
				drawCircleMark(canvas, i, textColor, bgColor);
				drawDayText(canvas, i, dayNumbers[i] + "", textColor);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// style.measureLayout runs only when the bounds changed, so repeated layouts with the same
		// bounds skip it.
		if (changed) {
			style.measureLayout();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored: the width is the full screen width and the height is two
		// fifths of the screen height, so a 1920-pixel screen gives 768; super.onMeasure with
		// these exact specs sets the measured size to those values.
		style.viewWidth = getResources().getDisplayMetrics().widthPixels;
		style.viewHeight = getResources().getDisplayMetrics().heightPixels * 2 / 5;
		widthMeasureSpec = MeasureSpec
				.makeMeasureSpec(style.viewWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec((style.viewHeight),
				MeasureSpec.EXACTLY);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

		case MotionEvent.ACTION_UP:

		default:
			break;
		}
		// Returns true for every action so the view receives the whole gesture, though no action
		// changes any state.
		return true;
	}
}
