/*
 * Picks, from SDK_INT, the helper that does animation posting, horizontal scrolling and the
 * hardware-acceleration query for a view. Callers use one abstract type and do not branch on
 * platform themselves.
 */
package com.android.lib.widge.horizonlistview.util;

import android.os.Build;
import android.view.View;

import com.android.lib.widge.horizonlistview.util.v14.ViewHelper14;
import com.android.lib.widge.horizonlistview.util.v16.ViewHelper16;

/**
 * Gives the View helper that fits the running platform.
 */
public class ViewHelperFactory {

    /**
     * Wraps the view it was created for; every operation acts on that view.
     */
    public static abstract class ViewHelper {

        protected View view;

        protected ViewHelper(View view) {
            this.view = view;
        }

        public abstract void postOnAnimation(Runnable action);

        public abstract void setScrollX(int value);

        public abstract boolean isHardwareAccelerated();
    }

    public static class ViewHelperDefault extends ViewHelper {

        public ViewHelperDefault(View view) {
            super(view);
        }

        @Override
        public void postOnAnimation(Runnable action) {
            // Runs the action through the view's message queue, without waiting for the next
            // animation frame.
            view.post(action);
        }

        @Override
        public void setScrollX(int value) {
            // Only X changes; the current Y scroll is passed back unchanged.
            view.scrollTo(value, view.getScrollY());
        }

        @Override
        public boolean isHardwareAccelerated() {
            // Below API 14 hardware acceleration is always reported as off.
            return false;
        }
    }

    public static ViewHelper create(View view) {
        // Checked from newest to oldest, so API 16+ gets ViewHelper16 and 14–15 gets ViewHelper14.
        if (Build.VERSION.SDK_INT >= 16) {
            return new ViewHelper16(view);
        }
        if (Build.VERSION.SDK_INT >= 14) {
            return new ViewHelper14(view);
        }
        return new ViewHelperDefault(view);
    }
}
