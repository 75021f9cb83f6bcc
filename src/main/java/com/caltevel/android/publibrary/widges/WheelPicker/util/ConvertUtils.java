package com.caltevel.android.publibrary.widges.WheelPicker.util;

import android.content.Context;

/**
 * Converts between pixels and dp with the screen density, rounding to the nearest int.
 */
public class ConvertUtils {

    public static int toDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
