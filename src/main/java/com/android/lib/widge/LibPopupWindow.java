/*
 * Extends PopupWindow only to change dropdown sizing: the single-argument showAsDropDown sets the
 * height before showing. Each constructor forwards to the matching PopupWindow constructor.
 */
package com.android.lib.widge;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class LibPopupWindow extends PopupWindow {
    public LibPopupWindow(Context context) {
        super(context);
    }

    public LibPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibPopupWindow(View contentView) {
        super(contentView);
    }

    public LibPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LibPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LibPopupWindow() {
    }

    public LibPopupWindow(int width, int height) {
        super(width, height);
    }

    public LibPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public LibPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above the height becomes the space between the anchor's visible bottom and
        // the display bottom; for example, a 1920 px display and a bottom edge of 400 give 1520.
        // The height stays set for later shows.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
