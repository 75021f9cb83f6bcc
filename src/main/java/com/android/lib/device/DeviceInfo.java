/*
 * Caches facts about the running app and the device in public static fields so other code can read
 * them without repeating the lookups. initialize() fills every field by copying values from
 * AppUtil and DeviceUtil.
 */
package com.android.lib.device;

import com.android.lib.app.AppUtil;

public class DeviceInfo {
    /**
     * Until initialize() runs, these fields keep Java defaults: null for strings, 0 for numbers
     * and false for IsTablet.
     */
    public static String AppName;
    public static String VersionName;
    public static int VersionCode;
    public static String AppChannel;
    public static String AppType;
    public static String OSModel;
    public static String OSVersion;
    public static String OSDesc;
    public static String SignKeyHash;
    public static String PhoneNum;
    public static boolean IsTablet;
    public static String UniqueId;
    public static String UmengKey;
    public static String UmengChannel;

    public static int ScreenDpWidth;
    public static int ScreenDpHeight;

    public static int ScreenDensityDpi;
    public static float ScreenDensity;

    public static int ScreenPixelsWidth;
    public static int ScreenPixelsHeight;


    /**
     * Each call reassigns every field in the order written. If a lookup throws, the fields after
     * it keep their earlier values.
     */
    public static void initialize() {
        AppName = AppUtil.appName();
        VersionName = AppUtil.appVersionName();
        VersionCode = AppUtil.appVersionCode();

        // Each of these entries is fetched with AppUtil.getMetaData under a fixed key name.
        AppChannel = AppUtil.getMetaData("APP_CHANNEL");
        AppType = AppUtil.getMetaData("APP_TYPE");

        OSModel = DeviceUtil.getDeviceMode();
        OSVersion = DeviceUtil.getOSVersion();
        OSDesc = DeviceUtil.getDevOSDes();

        SignKeyHash = AppUtil.getAppSignatures();
        PhoneNum = DeviceUtil.getPhoneNum();
        IsTablet = DeviceUtil.isTablet();
        UniqueId = DeviceUtil.getUDID();

        UmengKey = AppUtil.getMetaData("UMENG_APPKEY");
        UmengChannel = AppUtil.getMetaData("UMENG_CHANNEL");

        ScreenDpWidth = DeviceUtil.getScreenDpWidth();
        ScreenDpHeight= DeviceUtil.getScreenDpHeight();

        ScreenDensityDpi = DeviceUtil.getScreenDensityDpi();
        ScreenDensity = DeviceUtil.getScreenDensity();

        ScreenPixelsWidth = DeviceUtil.getScreenPixelsWidth();
        ScreenPixelsHeight= DeviceUtil.getScreenPixelsHeight();
    }
}
