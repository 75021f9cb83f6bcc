package com.caltevel.android.publibrary.fontutil;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;

/**
 * 应用字体：兰亭黑字体在启动时从assets加载，加载失败时使用系统默认字体
 */
public class FontUtil {
    private static final String LANTINGHEI_FONT_PATH = "fonts/lantinghei.ttf";

    /** Null until initFont runs; applyFont then leaves the view unchanged. */
    public static Typeface LANTINGHEI_FONT;
    public static Typeface DEFAULT_FONT = Typeface.DEFAULT;

    public static void initFont() {
        try {
            LANTINGHEI_FONT = Typeface.createFromAsset(AppMain.getApp().getAssets(), LANTINGHEI_FONT_PATH);
        } catch (Exception e) {
            AppUtil.print(e);
            LANTINGHEI_FONT = Typeface.DEFAULT;
        }
    }

    /** A null view or font is ignored. */
    public static void applyFont(TextView view, Typeface font) {
        if (view != null && font != null) {
            view.setTypeface(font);
        }
    }

    /** Applies the font if the view is a TextView and returns the view as the caller's type. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T viewFont(View view, Typeface font) {
        if (view instanceof TextView) {
            applyFont((TextView) view, font);
        }
        return (T) view;
    }
}
