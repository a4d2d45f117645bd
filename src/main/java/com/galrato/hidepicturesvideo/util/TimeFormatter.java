package com.galrato.hidepicturesvideo.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatter {
    public static String DATE_FORMAT = "HH:mm dd/MM/yyyy";
    public static String DURATION_FORMAT = "mm:ss";

    /**
     * Input is in seconds and hours wrap at 24, so 90061 gives "01:01:01".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long timeRemaining) {
        long seconds = timeRemaining % 60;
        long minutes = timeRemaining / 60 % 60;
        long hours = timeRemaining / 3600 % 24;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Minutes wrap at 60, so 3725 seconds gives "02:05".
     */
    @SuppressLint("DefaultLocale")
    public static String formatShortDuration(long timeRemaining) {
        long seconds = timeRemaining % 60;
        long minutes = timeRemaining / 60 % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * longVal is read as epoch milliseconds and formatted in the default locale.
     */
    public static String formatDate(long longVal, String fmt) {
        DateFormat objFormatter = new SimpleDateFormat(fmt, Locale.getDefault());

        return objFormatter.format(longVal);
    }
}
