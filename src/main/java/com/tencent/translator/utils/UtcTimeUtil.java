/*
 * Produces and compares "yyyy-MM-dd HH:mm:ss" time strings and tracks how long the app stays
 * active. The string methods share one static formatter in the device time zone: text it parses is
 * read as device-local time, and day and month comparisons use the device calendar. The lifecycle
 * hooks share two static fields: onAppLaunch or onAppResume stamps a start time, and onAppPause or
 * onAppExit turns it into a duration, so a start call must come first.
 */
package com.tencent.translator.utils;

import android.os.SystemClock;

import drabelor.QB.CommonProtocol;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UtcTimeUtil {
    private static final String TAG = "QTranslatorAndroid.UtcTimeUtil";
    /**
     * One formatter is shared by every method here. getLocalTimeFromUTC formats its result with a
     * separate GMT-8 formatter, so this one keeps the device time zone.
     */
    private static DateFormat  format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * SystemClock.uptimeMillis value from the last onAppLaunch or onAppResume; 0 until the first
     * of these runs.
     */
    private static long mActiveTime = 0;
    /**
     * Milliseconds between the last start stamp and the last pause or exit; reset to 0 on each
     * start.
     */
    private static long mDurationTime = 0;

    public UtcTimeUtil() {

    }

    /**
     * 获取当前的时间
     * @return
     */
    public static String getCurrentTimeStr()
    {
        // Each field below is padded to two digits by hand, so an hour of 7 becomes "07", matching
        // the formatter's pattern.
        StringBuffer tempSB = new StringBuffer();
        Calendar cd = Calendar.getInstance();

        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH)+1;
        int day = cd.get(Calendar.DATE);
        int hour = cd.get(Calendar.HOUR_OF_DAY);
        int min = cd.get(Calendar.MINUTE);
        int sec = cd.get(Calendar.SECOND);

        tempSB.append(year);
        tempSB.append("-");
        if(month < 10)
        {
            tempSB.append(0);
        }
        tempSB.append(month);
        tempSB.append("-");
        if(day < 10)
        {
            tempSB.append(0);
        }
        tempSB.append(day);
        tempSB.append(" ");
        if(hour < 10)
        {
            tempSB.append(0);
        }
        tempSB.append(hour);
        tempSB.append(":");
        if(min < 10)
        {
            tempSB.append(0);
        }
        tempSB.append(min);
        tempSB.append(":");
        if(sec < 10)
        {
            tempSB.append(0);
        }
        tempSB.append(sec);
        try{
            // The parse only checks the built text; the Date is discarded, and a failure yields
            // null.
            Date timetmp = format.parse(tempSB.toString());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return tempSB.toString();
    }

    /**
     * 获取当前UTC 的时间字符串，其格式为：yyyy-M-d H:m:s（各字段不补零）
     * @return
     */
    public static String getCurrentUTCTimeStr()
    {
        StringBuffer tempSB = new StringBuffer();
        Calendar cd = Calendar.getInstance();
        // Subtracting the zone and daylight offsets shifts the local fields to UTC: at UTC+8
        // (offset 28,800,000 ms) a local 14:05:09 reads 6:5:9.
        cd.add(Calendar.MILLISECOND, -(cd.get(Calendar.ZONE_OFFSET) + cd.get(Calendar.DST_OFFSET)));
        int year = cd.get(Calendar.YEAR);
        int month = cd.get(Calendar.MONTH)+1;
        int day = cd.get(Calendar.DATE);
        int hour = cd.get(Calendar.HOUR_OF_DAY);
        int min = cd.get(Calendar.MINUTE);
        int sec = cd.get(Calendar.SECOND);

        tempSB.append(year);
        tempSB.append("-");
        tempSB.append(month);
        tempSB.append("-");
        tempSB.append(day);
        tempSB.append(" ");
        tempSB.append(hour);
        tempSB.append(":");
        tempSB.append(min);
        tempSB.append(":");
        tempSB.append(sec);
        try{
            Date timetmp = format.parse(tempSB.toString());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return tempSB.toString();
    }

    /**
     * 将时间串按 GMT-8 时区重新格式化，utcTime 的格式为yyyy-MM-dd HH:mm:ss
     * 返回的格式为:yyyy-MM-dd HH:mm:ss
     * @param utcTime
     * @return
     */
    public static String getLocalTimeFromUTC(String utcTime){
        String localTime = null;
        try{
            // The string is read in the device zone, so output is the input moved from the device
            // zone to GMT-8; with a device zone of UTC, 10:00:00 becomes 02:00:00.
            Date timetmp = format.parse(utcTime);
            DateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT-8"));
            localTime = gmtFormat.format(timetmp);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return localTime;
    }

    /**
     * 获取减去时区与夏令时偏移后的当前时间毫秒数
     * @return
     */
    public static long getUTCTimeLong()
    {
        StringBuffer tempSB = new StringBuffer();
        Calendar cd = Calendar.getInstance();
        // The offset is subtracted from the real instant, so at UTC+8 the result is 28,800,000 ms
        // below System.currentTimeMillis rather than an ordinary epoch time.
        cd.add(Calendar.MILLISECOND, -(cd.get(Calendar.ZONE_OFFSET) + cd.get(Calendar.DST_OFFSET)));
        return cd.getTimeInMillis();
    }

    public static boolean isSameDay(String key, String compareKey) {
        Date keyDate;
        Date compareData;
        try{
            keyDate = format.parse(key);
            compareData = format.parse(compareKey);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Only year, month and day fields are compared, so different clock times on one date still
        // match; either parse failing returns false.
        if (keyDate.getYear() == compareData.getYear() &&
                keyDate.getMonth() == compareData.getMonth() &&
                keyDate.getDate() == compareData.getDate()) {
            return true;
        }

        return false;
    }

    public static int isLaterDay(String key, String compareKey) {
        Date keyDate;
        Date compareData;
        try{
            keyDate = format.parse(key);
            compareData = format.parse(compareKey);
        } catch (ParseException e) {
            e.printStackTrace();
            return -2;
        }

        // Compares full instants to the second, not just days: 0 for equal, 1 when key is later,
        // -1 when earlier, -2 on a parse failure.
        if (keyDate.equals(compareData)) {
            return 0;
        } else if (keyDate.after(compareData)) {
            return 1;
        }
        return -1;
    }

    public static String getDayDescriptionToDay(String key) {
        String currentTime = UtcTimeUtil.getCurrentTimeStr();

        if (currentTime == null || currentTime.isEmpty()) {
            return "";
        }

        Date keyDate;
        Date currentData;
        try{
            keyDate = format.parse(key);
            currentData = format.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return key;
        }

        // Any other year or month, or an unparseable key, returns key unchanged, so a key from the
        // last day of the previous month is never "yesterday".
        if (keyDate.getYear() != currentData.getYear()) {
            return key;
        } else if (keyDate.getMonth() != currentData.getMonth()) {
            return key;
        }

        // Same date gives "today" (今天) and one day earlier gives "yesterday" (昨天); other days give
        // the day number plus 日, so with today the 5th, a key on the 4th gives 昨天, the 1st gives
        // "1日", and a later 6th also gives "6日".
        if (keyDate.getDate() == currentData.getDate()) {
            return "今天";
        } else if (keyDate.getDate()+1 == currentData.getDate()) {
            return "昨天";
        } else {
            return keyDate.getDate() + "日";
        }
    }

    public static String getTimeDescription(String timeStr) {
        // Replaces every dash, so "2-3-4 10:00:00" becomes "2/3/4 10:00:00"; a null argument
        // throws NullPointerException.
        return timeStr.replace("-", "/");
    }

    public static void onAppLaunch()
    {
        // Uptime stops while the device is in deep sleep, so durations exclude sleep time.
        mActiveTime = SystemClock.uptimeMillis();
        mDurationTime = 0;
    }

    public static void onAppPause() {
        // Skips the duration when no start has been stamped yet.
        if (0L == mActiveTime) return;
        mDurationTime = SystemClock.uptimeMillis() - mActiveTime;

        new CommonProtocol();
    }

    public static void onAppResume() {
        mActiveTime = SystemClock.uptimeMillis();
        mDurationTime = 0;
    }

    public static void onAppExit() {
        // Unlike onAppPause there is no zero check, so exiting before any launch or resume stores
        // the whole uptime as the duration.
        mDurationTime = SystemClock.uptimeMillis() - mActiveTime;

        new CommonProtocol();
    }
}
