/*
 * Reads screen metrics, build details, the phone number, the tablet layout class and the device
 * ID. Resource-based values come from the application's resources once the app instance exists,
 * and from system resources before that. The phone number and device ID need the app instance.
 */
package com.android.lib.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.android.lib.app.AppMain;
import com.android.lib.misc.UIUtil;

/**
 * 设备信息工具
 */
public class DeviceUtil {

    /** 应用未创建时（静态初始化中）使用系统资源 */
    private static Resources res() {
        return AppMain.getApp() != null ? AppMain.getApp().getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return res().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; e.g. 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.0, so the result is 5.
        return (int) (dp * getScreenDensity() + 0.5f);
    }

    public static int getScreenPixelsWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenPixelsHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenDpWidth() {
        // The division is done in float and the cast truncates; e.g. 1080 px at density 2.75 is
        // 392.7, returned as 392.
        return (int) (metrics().widthPixels / metrics().density);
    }

    public static int getScreenDpHeight() {
        return (int) (metrics().heightPixels / metrics().density);
    }

    public static int getScreenDensityDpi() {
        return metrics().densityDpi;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    public static int getStatusBarHeight() {
        return UIUtil.getStatusBarHeight();
    }

    /** 设备型号 */
    public static String getDeviceMode() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 系统描述 */
    public static String getDevOSDes() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /** 本机号码，无权限或无法获取时返回 "" */
    public static String getPhoneNum() {
        try {
            // Any exception, including a missing permission, gives "".
            TelephonyManager tm = (TelephonyManager) AppMain.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            String num = tm.getLine1Number();
            return num == null ? "" : num;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isTablet() {
        // Keeps only the screen-size bits, so large and xlarge count as tablets while small and
        // normal do not.
        return (res().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 设备唯一标识（ANDROID_ID） */
    public static String getUDID() {
        String id = Settings.Secure.getString(AppMain.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
