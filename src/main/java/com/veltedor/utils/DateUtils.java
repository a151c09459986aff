/*
 * Formats the current date as yyyyMMdd, and converts between epoch milliseconds and a
 * year-month-day string in the default time zone.
 */
package com.veltedor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils
{
  private static SimpleDateFormat sf = null;

  public static String getCurrentDate()
  {
    Date date = new Date();
    sf = new SimpleDateFormat("yyyyMMdd");

    return sf.format(date);
  }

  public static String getDateToString(long millis)
  {
    sf = new SimpleDateFormat("yyyy年MM月dd日");
    return sf.format(new Date(millis));
  }

  public static long getStringToDate(String dateText)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    Date date = new Date();
    // If parsing fails, the stack trace is printed and the time of the call is returned instead.
    try {
      date = dateFormat.parse(dateText);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date.getTime();
  }
}
