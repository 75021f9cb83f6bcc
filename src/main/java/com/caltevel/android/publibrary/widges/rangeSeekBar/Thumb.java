package com.caltevel.android.publibrary.widges.rangeSeekBar;

/**
 * One thumb of the range bar. ConnectingLine and Presentation read only its x position.
 */
class Thumb {

    private final float mX;

    Thumb(float x) {
        mX = x;
    }

    float getX() {
        return mX;
    }
}
