/*
 * Keeps a color's RGB channels and sets its alpha to alpha×255, truncated, so 0.5 gives 127.
 */
package com.android.lib.misc;

import android.graphics.Color;

public class ColorUtil {

    /** 获得某背景色下透明度为alpha的相应颜色 */
    public static int getAlphaColor(int color, float alpha) {
        return Color.argb((int) (alpha * 255f), Color.red(color), Color.green(color), Color.blue(color));
    }
}
