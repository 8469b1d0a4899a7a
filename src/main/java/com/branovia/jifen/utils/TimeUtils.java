/*
 * Static helpers that read the clock, parse the server's timestamp pattern into epoch
 * milliseconds, and turn a remaining duration into minutes-and-seconds text.
 */
package com.branovia.jifen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The clock, the server's time format, and countdown text.
 */
public class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * "2024-05-01 12:30:00" (local time) in milliseconds since the epoch. Text in another form
     * throws IllegalArgumentException rather than giving a time that would count as expired.
     */
    public static long parseTime(String text) {
        try {
            // A fresh SimpleDateFormat is created on each call because that class is not
            // thread-safe. Locale.US keeps the parsing independent of the device locale.
            return new SimpleDateFormat(PATTERN, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + text, e);
        }
    }

    /**
     * Remaining milliseconds as minutes and seconds: 125000 gives "02:05".
     */
    public static String formatTime(long millis) {
        // Integer division drops the leftover milliseconds, so 125999 also gives "02:05". Minutes
        // are not capped at 59: 3600000 becomes 3600 seconds and then "60:00".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
