/*
 * Static helpers for the video player: time formatting, theme attribute lookup for colors and
 * drawables, color brightness and alpha math, and screen width.
 */
package com.halilibo.bettervideoplayer.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PlayerUtils {
    public static String formatTime(long timeMillis, boolean forceHours) {
        // Hours, minutes and seconds are each totals, so the display subtracts the larger unit.
        // 3,725,000 ms gives 1, 62 and 3725, printed as 01:02:05, while 65,000 ms prints as 01:05.
        long hours = TimeUnit.MILLISECONDS.toHours(timeMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeMillis);

        // forceHours does not force an hour field; when true it only puts a "-" in front of the
        // result.
        if (hours > 0)
            return String.format(Locale.getDefault(), "%s%02d:%02d:%02d", (forceHours ? "-" : ""), hours, minutes - TimeUnit.HOURS.toMinutes(hours), seconds - TimeUnit.MINUTES.toSeconds(minutes));
        else
            return String.format(Locale.getDefault(), "%s%02d:%02d", (forceHours ? "-" : ""), minutes, seconds - TimeUnit.MINUTES.toSeconds(minutes));
    }

    public static Drawable getDrawable(Context context, @AttrRes int attrDrawable) {
        return getDrawableOrDefault(context, attrDrawable, null);
    }

    public static boolean isLightColor(int color) {
        // Computes a weighted luminance over 255, and a color counts as light when that luminance
        // exceeds half. White gives 1 - 1 = 0 and is light, while pure red gives 1 - 0.299 = 0.701
        // and is dark.
        return 1.0 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.5;
    }

    public static int withAlpha(int color, float alpha) {
        // Scales the existing alpha, so an opaque color at 0.5 becomes round(127.5) = 128.
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    public static int getColor(Context context, @AttrRes int attrColor) {
        return getColorOrDefault(context, attrColor, 0);
    }

    public static int getColorOrDefault(Context context, @AttrRes int attrColor, int defaultColor) {
        // The TypedArray is recycled in finally, so it is released even when the lookup throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrColor});
        try {
            return typedArray.getColor(0, defaultColor);
        } finally {
            typedArray.recycle();
        }
    }

    private static Drawable getDrawableOrDefault(Context context, @AttrRes int attrDrawable, Drawable defaultDrawable) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attrDrawable});
        try {
            Drawable result = typedArray.getDrawable(0);
            // The default is used only when the attribute resolves to no drawable and a default
            // was given; otherwise the result, possibly null, is returned.
            if (result == null && defaultDrawable != null) {
                return defaultDrawable;
            } else
                return result;
        } finally {
            typedArray.recycle();
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
