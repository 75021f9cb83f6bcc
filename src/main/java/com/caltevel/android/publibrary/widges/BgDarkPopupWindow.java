/*
 * Both show methods add the overlay before calling the PopupWindow show, and dismiss removes it
 * before the popup closes, with mDarkView linking the two. The overlay is a plain view added to
 * the root of the anchor's window, so it covers that window only.
 */
package com.caltevel.android.publibrary.widges;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 可选暗色背景的PopupWindow：darkFillScreen()后，弹出时在所在窗口上加一层全屏半透明暗色，关闭时移除。
 * 默认（或resetDarkPosition()后）不加暗色背景。
 */
public class BgDarkPopupWindow extends PopupWindow {
    private static final int DARK_COLOR = 0x99000000;
    /**
     * Read only when showing; changing it while the popup is up neither adds nor removes the
     * overlay.
     */
    private boolean mDarkFillScreen;
    private View mDarkView;

    public BgDarkPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /** 清除暗色区域设置 */
    public void resetDarkPosition() {
        mDarkFillScreen = false;
    }

    /** 暗色铺满整个屏幕 */
    public void darkFillScreen() {
        mDarkFillScreen = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        addDarkView(parent);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        addDarkView(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Adds at most one overlay per showing: the null check on mDarkView keeps a second show before
     * dismiss from stacking another, and a root that is not a ViewGroup gets none.
     */
    private void addDarkView(View parent) {
        // The overlay goes into the root view of the parent's window, under this popup's own window.
        if (mDarkFillScreen && mDarkView == null && parent.getRootView() instanceof ViewGroup) {
            mDarkView = new View(parent.getContext());
            mDarkView.setBackgroundColor(DARK_COLOR);
            ((ViewGroup) parent.getRootView()).addView(mDarkView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void dismiss() {
        // Removes the overlay even if resetDarkPosition ran after showing, since the check is on
        // mDarkView, not on the flag.
        if (mDarkView != null && mDarkView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mDarkView.getParent()).removeView(mDarkView);
        }
        // Cleared so the next show can add a fresh overlay.
        mDarkView = null;
        super.dismiss();
    }
}
