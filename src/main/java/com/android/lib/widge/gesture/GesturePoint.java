/*
 * Holds the geometry, image view and state of one gesture grid point. Setting a state shows the
 * image resource for that state. Setting any resource re-applies the current state, so it shows at
 * once.
 */
package com.android.lib.widge.gesture;

import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * One point of the 3x3 gesture grid: its bounds, its number (1 to 9), its ImageView and its state
 * (Constants.POINT_STATE_*), which picks the image shown.
 */
public class GesturePoint {

    private int leftX;
    private int rightX;
    private int topY;
    private int bottomY;
    private int centerX;
    private int centerY;
    private ImageView image;
    private int num;
    /**
     * The constructor does not call setPointState, so the image stays unchanged until a state or
     * resource setter runs.
     */
    private int pointState = Constants.POINT_STATE_NORMAL;

    private int normalRes;
    private int pressedRes;
    private int wrongRes;

    public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        this.num = num;
        // Integer division rounds the centre down: left 10 and right 25 give centerX 17.
        this.centerX = (leftX + rightX) / 2;
        this.centerY = (topY + bottomY) / 2;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getNum() {
        return num;
    }

    public int getPointState() {
        return pointState;
    }

    public void setPointState(int state) {
        pointState = state;
        // Only SELECTED and WRONG have their own images; any other state value shows the normal
        // image.
        int res = state == Constants.POINT_STATE_SELECTED ? pressedRes
                : state == Constants.POINT_STATE_WRONG ? wrongRes : normalRes;
        image.setImageResource(res);
    }

    /**
     * The image view shows the state above the line canvas, so nothing is drawn on the canvas.
     */
    public void setPointState(int state, Canvas canvas) {
        setPointState(state);
    }

    /**
     * Re-applying the current state makes the new image visible at once if the point is already in
     * the normal state.
     */
    public void setPointStateNormalRes(int res) {
        normalRes = res;
        setPointState(pointState);
    }

    public void setPointStatePressedRes(int res) {
        pressedRes = res;
        setPointState(pointState);
    }

    public void setPointStateWrongRes(int res) {
        wrongRes = res;
        setPointState(pointState);
    }
}
