/*
 * Formats the current time as local or UTC text, turns a timestamp into a relative day label, and
 * times an interval on the uptime clock. All parsing in the class goes through the one shared
 * dateFormat with the pattern yyyy-MM-dd HH:mm:ss. The timer keeps its start in static fields:
 * startTimer or restartTimer sets it, and stopTimer or reportElapsed send the time since then
 * through ReportUploader in a CommonProtocol report.
 */
package com.qb.qtranslator.qutil;

import android.os.SystemClock;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import drabelor.QB.CommonProtocol;

public class TimeUtil {
	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Builds the local time by hand, with every field but the year zero-padded to two digits, so
	 * minute 5 becomes "05". The parse afterwards only gates the return, giving null on a
	 * ParseException.
	 */
	public static String getCurrentDateTime() {
		StringBuffer str = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		str.append(year);
		str.append("-");
		if (month < 10) {
			str.append(0).append(month).append("-");
		} else {
			str.append(month).append("-");
		}
		if (day < 10) {
			str.append(0).append(day);
		} else {
			str.append(day);
		}
		str.append(" ");
		if (hour < 10) {
			str.append(0).append(hour).append(":");
		} else {
			str.append(hour).append(":");
		}
		if (minute < 10) {
			str.append(0).append(minute).append(":");
		} else {
			str.append(minute).append(":");
		}
		if (second < 10) {
			str.append(0).append(second);
		} else {
			str.append(second);
		}
		try {
			dateFormat.parse(str.toString());
			return str.toString();
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Subtracting the zone and DST offsets shifts the local calendar so its fields read as UTC; at
	 * an offset of +8 hours, 10:00 local reads 02:00. Unlike getCurrentDateTime the fields are not
	 * zero-padded, so minute 5 gives ":5".
	 */
	public static String getCurrentDateTimeUtc() {
		StringBuffer str = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MILLISECOND,-(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		str.append(year);
		str.append("-");
		str.append(month).append("-");
		str.append(day).append(" ");
		str.append(hour).append(":");
		str.append(minute).append(":");
		str.append(second);

		try {
			dateFormat.parse(str.toString());
			return str.toString();
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

    @SuppressWarnings("deprecation")
	public static String describeRelativeDay(String date){
    	final String today = "今天";
    	final String yesterday = "昨天";
    	final String day = "日";
        final String now = getCurrentDateTime();
        String str = "";
        Date date1;
        Date nowTime;
        if (now != null && !now.isEmpty()) {
            try {
                date1 = dateFormat.parse (date);
                nowTime = dateFormat.parse (now);
            }
            catch (ParseException e) {
                e.printStackTrace();
                return date;
            }
            if (date1.getYear() != nowTime.getYear()) {
                return date;
            }
            if (date1.getMonth() != nowTime.getMonth()) {
                return date;
            }
            if (date1.getDate() != nowTime.getDate()) {
                if (date1.getDate() + 1 == nowTime.getDate()) {
                    str = yesterday;
                } else {
                    str = date1.getDate() + day;
                }
                return str;
            }

            str = today;
            return str;
        }
        return str;
    }

    /**
     * Replaces every '-' with '/'; date must not be null.
     */
    public static String toSlashDate(String date) {
    	return date.replace("-", "/");
    }
    
    /**
     * 获取当前UTC时间毫秒数
     */
    public static long getUtcMillis(){
    	Calendar calendar = Calendar.getInstance();
    	// getTimeInMillis is already epoch-based, the same in every zone.
    	return calendar.getTimeInMillis();
    }

//	***********************TIMER**************************
	private static long startUptime = 0;
	private static long elapsedMillis = 0;

	/**
	 * Sends the time since the last startTimer or restartTimer without checking that one happened,
	 * so before any start it reports the whole uptime. elapsedMillis is cast to int for the
	 * report.
	 */
	public static void reportElapsed() {
		elapsedMillis = SystemClock.uptimeMillis() - startUptime;
		CommonProtocol reportData = new CommonProtocol();
        reportData.setIProtocol(ReportUploader.reportAppId);
        reportData.setIKey(ReportUploader.reportBufferSize);
        reportData.setSValueI(EventReporter.getInstance().getSessionId());
        reportData.setIValueI((int) elapsedMillis);
		ReportUploader.sendReport(reportData);
	}

	/**
	 * uptimeMillis stops while the device is in deep sleep, so sleep time is not counted in the
	 * interval.
	 */
	public static void startTimer() {
		startUptime = SystemClock.uptimeMillis();
		elapsedMillis = 0;
	}

	/**
	 * Unlike reportElapsed, does nothing if no start was recorded. startUptime is not reset, so a
	 * second call reports again from the same start.
	 */
	public static void stopTimer() {
		if (0 == startUptime) {
			return;
		}

		elapsedMillis = SystemClock.uptimeMillis() - startUptime;
        CommonProtocol reportData = new CommonProtocol();
        reportData.setIProtocol(ReportUploader.reportAppId);
        reportData.setIKey(ReportUploader.reportBufferSize);
        reportData.setSValueI(EventReporter.getInstance().getSessionId());
        reportData.setIValueI((int) elapsedMillis);
        ReportUploader.sendReport(reportData);
	}

	public static void restartTimer() {
		startUptime = SystemClock.uptimeMillis();
		elapsedMillis = 0;
	}
}
