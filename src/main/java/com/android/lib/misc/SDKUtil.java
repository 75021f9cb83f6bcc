/*
 * Reports whether the running device's API level is at or above a named Android release. Each
 * has-method passes one Build.VERSION_CODES constant to isUpVersion, which compares it with
 * Build.VERSION.SDK_INT. These constants are compile-time ints inlined into the class, so
 * referencing newer codes is harmless on older devices. FileUtil uses hasFroyo to decide whether
 * it can ask the platform for the external cache directory.
 */
package com.android.lib.misc;

import android.os.Build;

public class SDKUtil {

    public static boolean hasFroyo() {
        return isUpVersion(Build.VERSION_CODES.FROYO);
    }

    public static boolean hasGingerbread() {
        return isUpVersion(Build.VERSION_CODES.GINGERBREAD);
    }

    public static boolean hasGingerbreadMR1() {
        return isUpVersion(Build.VERSION_CODES.GINGERBREAD_MR1);
    }

    public static boolean hasHoneycomb() {
        return isUpVersion(Build.VERSION_CODES.HONEYCOMB);
    }

    public static boolean hasHoneycombMR1() {
        return isUpVersion(Build.VERSION_CODES.HONEYCOMB_MR1);
    }

    public static boolean hasHoneycombMR2() {
        return isUpVersion(Build.VERSION_CODES.HONEYCOMB_MR2);
    }

    public static boolean hasIcecreamSandwich() {
        return isUpVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    public static boolean hasIcecreamSandwichMR1() {
        return isUpVersion(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1);
    }

    public static boolean hasJellyBean() {
        return isUpVersion(Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean hasJellyBeanMR1() {
        return isUpVersion(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean hasJellyBeanMR2() {
        return isUpVersion(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    public static boolean hasKitKat() {
        return isUpVersion(Build.VERSION_CODES.KITKAT);
    }

    public static boolean hasLolliPop() {
        return isUpVersion(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean hasLolliPopMr1() {
        return isUpVersion(Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    public static boolean hasM() {
        return isUpVersion(Build.VERSION_CODES.M);
    }

    public static boolean hasN() {
        return isUpVersion(Build.VERSION_CODES.N);
    }

    public static boolean hasNMr1() {
        return isUpVersion(Build.VERSION_CODES.N_MR1);
    }

    public static boolean hasO() {
        return isUpVersion(Build.VERSION_CODES.O);
    }

    public static boolean hasOMr1() {
        return isUpVersion(Build.VERSION_CODES.O_MR1);
    }

    /**
     * The comparison is inclusive. On an API 23 device, for example, hasM returns true and hasN
     * returns false, and every earlier release also returns true.
     */
    private static boolean isUpVersion(final int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
