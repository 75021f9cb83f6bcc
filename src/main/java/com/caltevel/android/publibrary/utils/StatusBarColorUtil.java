/*
 * Applies status bar styling to an activity's window, each step gated on the API level that
 * provides it. The colour method takes its argument as a colour resource or else as a raw colour,
 * sets it on the bar and, from Android M, picks dark or light icons by the colour's brightness.
 */
package com.caltevel.android.publibrary.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：透明状态栏与状态栏颜色
 */
public class StatusBarColorUtil {

    public static void displayTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat the call does nothing.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Only the listed activity classes get the translucent status bar. */
    public static void displayTranslucentStatusBar(Activity activity, Class<?>[] translucentActivities) {
        for (Class<?> cls : translucentActivities) {
            // Exact class comparison, so a subclass of a listed activity does not match.
            if (cls == activity.getClass()) {
                displayTranslucentStatusBar(activity);
                return;
            }
        }
    }

    /**
     * @param color a colour resource id, or a raw ARGB colour when no such resource exists
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int argb;
        try {
            argb = activity.getResources().getColor(color);
        } catch (Resources.NotFoundException e) {
            argb = color;
        }
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(argb);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark icons on a light bar, light icons otherwise.
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Weights 299, 587 and 114 sum to 1000, so the threshold is a weighted brightness of
            // 200 out of 255; white gives 255000 and counts as light, a mid grey of 0x80 per
            // channel gives 128000 and does not. Alpha is ignored.
            boolean light = Color.red(argb) * 299 + Color.green(argb) * 587 + Color.blue(argb) * 114 > 200000;
            // Only the light-status-bar bit changes; other visibility flags are kept.
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
