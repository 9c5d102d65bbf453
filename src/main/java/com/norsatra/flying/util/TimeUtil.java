/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds, treating negative input as
 * zero.
 */
package com.norsatra.flying.util;

/**
 * 时间格式
 */
public class TimeUtil {
    /**
     * 秒数转成 HH:mm:ss,如 3725 为 01:02:05
     */
    public static String secToTime(int time) {
        if (time < 0) time = 0;
        return String.format("%02d:%02d:%02d", time / 3600, time / 60 % 60, time % 60);
    }
}
