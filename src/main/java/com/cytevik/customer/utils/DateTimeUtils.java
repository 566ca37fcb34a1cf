/*
 * Provides static helpers that convert date strings between SimpleDateFormat patterns, render
 * times in the device's 12- or 24-hour style and set the process-wide default time zone. Most
 * parsing helpers catch the failure, print the stack trace and return a fallback instead of
 * throwing: an empty string, -1, 0, null or the current time. Formatters built without an explicit
 * zone follow TimeZone.getDefault(), so setDefaultTimeZone and resetTimeZone change the output of
 * the other methods here. nowUtcString is the exception, because it fixes its zone to UTC.
 */
package com.cytevik.customer.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    public static void setDefaultTimeZone(int id) {
        String timeZoneId = TimeZoneIds.getTimeZoneId(id);
        // When TimeZoneIds yields no id, the current default is reassigned, which leaves the zone
        // unchanged. TimeZone.getTimeZone falls back to GMT for an id string it does not
        // recognize.
        if (timeZoneId != null && !TextUtils.isEmpty(timeZoneId)) {
            TimeZone.setDefault(TimeZone.getTimeZone(timeZoneId));
        } else {
            TimeZone.setDefault(TimeZone.getDefault());
        }
    }

    public static void resetTimeZone() {
        // Passing null clears the override, so the next TimeZone.getDefault call derives the zone
        // from the system again.
        TimeZone.setDefault(null);
    }

    public static Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    public static String reformatDate(String dateStr, String sourceFormat, String destinationFormat) {
        // Null or empty input, and text that does not parse, both yield an empty string.
        if (dateStr != null && !TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat sdf1 = new SimpleDateFormat(sourceFormat);
            SimpleDateFormat sdf2 = new SimpleDateFormat(destinationFormat);
            try {
                return sdf2.format(sdf1.parse(dateStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String formatCalendar(Calendar calendar, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(calendar.getTime());
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static String formatTimeLocale(String dateStr, Context context, String sourceFormat) {
        SimpleDateFormat sdf = null;
        String output = "";
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(sourceFormat);
            Date date = sdf1.parse(dateStr);
            // The device setting picks the pattern. In 12-hour mode, 14:05 becomes "2:05 pm" after
            // lowercasing.
            if (is24HourFormat(context)) {
                sdf = new SimpleDateFormat("HH:mm");
            } else {
                sdf = new SimpleDateFormat("h:mm a");
            }
            output = sdf.format(date);
            output = output.toLowerCase();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String formatTime(String dateStr, Context context) {
        // The single-letter M and d in the pattern accept one- or two-digit months and days.
        return formatTimeLocale(dateStr, context, "yyyy-M-d'T'HH:mm:ss");
    }

    /**
     * Returns 0 to 23, or -1 on any failure, including null input, because every Exception is
     * caught.
     */
    public static int getHourOfDay(String dateStr) {
        int hour = -1;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d'T'HH:mm:ss");
            Date date = sdf1.parse(dateStr);
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String output = sdf.format(date);
            output = output.toLowerCase();
            hour = Integer.parseInt(output);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hour;
    }

    public static boolean is24HourFormat(Context context) {
        int timeFormat = 0;
        try {
            // TIME_12_24 holds "12" or "24". If the setting is missing, the exception leaves
            // timeFormat at 0 and 12-hour style is reported.
            timeFormat = Settings.System.getInt(context.getContentResolver(), Settings.System.TIME_12_24);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return timeFormat == 24;
    }

    public static String formatDateOrToday(String dateStr, String sourceFormat, String destinationFormat) {
        if (dateStr != null && !TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat sdf1 = new SimpleDateFormat(sourceFormat);
            SimpleDateFormat sdf2 = new SimpleDateFormat(destinationFormat);
            try {
                Date date = sdf1.parse(dateStr);
                // DateUtils.isToday compares against the current day in the default time zone and
                // returns the literal "Today" for a match.
                if (DateUtils.isToday(date.getTime())) {
                    return "Today";
                } else {
                    return sdf2.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns null when parsing fails, so callers must check the result.
     */
    public static Date parseDate(String dateStr, String sourceFormat) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(sourceFormat);
        Date date = null;
        try {
            date = sdf1.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Null, empty or unparseable input falls back to the current time, so the result is never a
     * null Calendar.
     */
    public static Calendar parseCalendar(String dateStr, String sourceFormat) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(sourceFormat);
        Date dateToUse = null;
        try {
            if (dateStr != null && !TextUtils.isEmpty(dateStr)) {
                dateToUse = sdf1.parse(dateStr);
            } else {
                dateToUse = new Date();
            }
        } catch (Exception e) {
            dateToUse = new Date();
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateToUse);
        return calendar;
    }

    public static String formatTimeMillis(long timeMillis) {
        SimpleDateFormat sdf = null;
        // Reads the 12/24 setting through the application context from
        // CmaApplication.getInstance(), so that instance must exist first.
        Context context = CmaApplication.getInstance().getApplicationContext();
        if (is24HourFormat(context)) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            sdf = new SimpleDateFormat("h:mm a");
        }
        Date date = new Date(timeMillis);
        return sdf.format(date);
    }

    public static String nowUtcString() {
        // The English locale and UTC zone make the output independent of setDefaultTimeZone and
        // the device language. It uses the same pattern that formatTime parses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d'T'HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date());
    }

    public static long daysBetween(String date, String date1) {
        long diffInDays = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = format.parse(date);
            Date d2 = format.parse(date1);
            long diff = d1.getTime() - d2.getTime();
            // Computes first minus second and truncates toward zero: 36 hours gives 1 and minus 36
            // hours gives -1. A 23-hour span across a daylight-saving change gives 0. Any failure
            // returns 0.
            diffInDays = diff / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffInDays;
    }

    // Two-digit form of the given calendar year.
    public static String formatYear(int year) {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, year);
        // Month, day and time come from now, and only the year is replaced; for example, 1999
        // yields "99".
        return new SimpleDateFormat("yy").format(ca.getTime());
    }

    public static void doNothing() {
    }
}
