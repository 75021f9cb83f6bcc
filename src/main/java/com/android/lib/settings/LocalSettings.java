/*
 * Exposes app-wide settings whose values are read by reflection from static fields of a separately
 * configured settings class, each read with its own default.
 */
package com.android.lib.settings;

import com.android.lib.misc.JavaReflectClass;

/**
 * 该类属于应用与业务通用配置信息，一般遵守：类(名-驼峰)-描述(如果存在)-功能(名称缩写（大写）-驼峰)-修饰(特殊含义修饰,缩小范围)-属性(名称缩写（大写）)
 * 全大写字母表示静态常量，void类方法（通用暂时基本采用APP开头命名)，驼峰基本表示非void方法，_驼峰变量（私有），表示为功能或为了区分所做的类属性Prop
 * **/
public class LocalSettings {

    public static final JavaReflectClass mReflect = new JavaReflectClass(
            "com.caltedex.config.settings.AppSettings");

    /**
     * 应用名称标识
     **/
    public static String APP_PRODUCT_NAME = mReflect.getStaticFieldString("APP_PRODUCT_NAME", "hyh");
    /**
     * 版本检测时间间隔【应用单位毫秒】
     **/
    public static long APP_CHECK_VERSION_TIME = mReflect.getStaticFieldLong("APP_CHECK_VERSION_TIME", 86400000);

    /**
     * TaskFlowUrlScheme reads this once and keeps its copy, so a later reassignment of this
     * non-final field is not seen there.
     */
    public static String APP_URL_SCHEME = mReflect.getStaticFieldString("APP_URL_SCHEME", "hyhapp");
}
