/*
 * Integer codes for a gesture point's three display states, passed to setPointState.
 */
package com.android.lib.widge.gesture;

public class Constants {

    /**正常状态,初始状态*/
    public static final int POINT_STATE_NORMAL = 0;
    /**回执的状态，按下的状态*/
    public static final int POINT_STATE_SELECTED = 1;
    /**错误状态*/
    public static final int POINT_STATE_WRONG = 2;

}
