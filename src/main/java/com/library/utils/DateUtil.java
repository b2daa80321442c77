/*
 * Turns an epoch-millisecond time into a Chinese "time ago" label by checking its distance from
 * now against minute, hour, day, 30-day month and 365-day year limits, always rounding down.
 */
package com.library.utils;

public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** How long ago the time in ms was, e.g. "5分钟前". */
    public static String getTimeDistance(long time) {
        long distance = System.currentTimeMillis() - time;
        if (distance < MINUTE) {
            return "刚刚";
        }
        if (distance < HOUR) {
            return distance / MINUTE + "分钟前";
        }
        if (distance < DAY) {
            return distance / HOUR + "小时前";
        }
        if (distance < 30 * DAY) {
            return distance / DAY + "天前";
        }
        if (distance < 365 * DAY) {
            // E.g. 95 days gives 95 / 30 = 3 months; 360 to 364 days still give 12 months.
            return distance / (30 * DAY) + "个月前";
        }
        return distance / (365 * DAY) + "年前";
    }
}
