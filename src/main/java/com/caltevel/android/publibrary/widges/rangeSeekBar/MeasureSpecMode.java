/*
 * Maps the mode bits of an Android measure spec to one of three enum constants, each holding the
 * matching View.MeasureSpec value.
 */
package com.caltevel.android.publibrary.widges.rangeSeekBar;

import android.view.View;

public enum MeasureSpecMode {
    AT_MOST(View.MeasureSpec.AT_MOST),
    EXACTLY(View.MeasureSpec.EXACTLY),
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    MeasureSpecMode(int modeValue) {
        this.mModeValue = modeValue;
    }

    public static MeasureSpecMode getMode(int measureSpec) {
        final int mode = View.MeasureSpec.getMode(measureSpec);
        // Linear scan over the constants; returns null when no constant's value equals the
        // extracted mode.
        for (MeasureSpecMode mms : MeasureSpecMode.values()) {
            if (mms.getModeValue() == mode)
                return mms;
        }
        return null;
    }

    public int getModeValue() {
        return mModeValue;
    }
}
