package com.veltedor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils
{
  private static SimpleDateFormat sf = null;

  public static String getCurrentDate()
  {
    Date localDate = new Date();
    // sf is a shared static field reassigned on each call, so concurrent calls can interleave.
    sf = new SimpleDateFormat("yyyyMMdd");

    return sf.format(localDate);
  }

  public static String getDateToString(long paramLong)
  {
    Date localDate = new Date(paramLong);

    sf = new SimpleDateFormat("yyyy年MM月dd日");
    return sf.format(localDate);
  }

  public static long getStringToDate(String paramString)
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    Date localDate = new Date();
    try {
      // If parsing fails, the current time is returned instead.
      localDate = localSimpleDateFormat.parse(paramString);
    } catch (ParseException localParseException) {
      localParseException.printStackTrace();
    }
    return localDate.getTime();
  }
}
