/*
 * Builds the 3x3 gesture grid: nine ImageViews laid out as cells, each paired with a GesturePoint
 * that holds its bounds and a number from 1 to 9, all kept in one list. That same list is handed
 * to a GestureDrawline, which reads and updates the points while it tracks touches and draws
 * lines. The buidler creates the view and forwards image, color, width and callback settings to
 * the points and the line view. setParentView then stacks the line view and this grid, centered,
 * in a parent. Cell geometry comes from the screen width split into quarters, so the grid fills
 * three quarters of that width.
 */
package com.android.lib.widge.gesture;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.device.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class GestureContentView extends ViewGroup{

    private Context context;

    /**
     * Inset divisor: each cell is shrunk by blockWidth/baseNum on every side. With a 1080-pixel
     * screen, blockWidth is 1080/4 = 270 and the inset is 45, so each cell is 180 pixels square.
     */
    private int baseNum = 6;
    /**屏幕宽度*/
    private int screenDisplayWidth = DeviceUtil.getScreenPixelsWidth();
    /**屏幕高度*/
    private int screenDisplayHeigh = DeviceUtil.getScreenPixelsHeight();
    /**宫格每个宽度*/
    private int blockWidth = screenDisplayWidth/4;
    /**点的集合*/
    private List<GesturePoint> list = new ArrayList<>();
    /**是否是创建或是验证，true验证*/
    private boolean isVerify;
    /**对回执点的各种操作，绘制*/
    private GestureDrawline gestureDrawline;

    /**
     * Used by buidler. No callback is given here, so one is attached later through
     * setGestureCallBack.
     */
    private GestureContentView(Context context, boolean isVerify, String passWord) {
        super(context);
        this.context= context;
        this.isVerify = isVerify;
        //init
        addChild();
        // Must come after addChild: GestureDrawline builds its middle-point table by looking
        // points up in this list, and an empty list would leave every entry null.
        gestureDrawline = new GestureDrawline(context,list,isVerify,passWord);
    }

    /**
     * Picks the GestureDrawline constructor by whether a callback was given. The same ordering
     * after addChild applies.
     */
    @Deprecated
    public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack gestureCallBack) {
        super(context);
        this.context= context;
        this.isVerify = isVerify;
        //init
        addChild();
        if (gestureCallBack==null){
            gestureDrawline = new GestureDrawline(context,list,isVerify,passWord);
        }else {
            gestureDrawline = new GestureDrawline(context,list,isVerify,passWord,gestureCallBack);
        }

    }

    /**
     * 初始化点
     */
    private void addChild(){
        // Index i maps to row i/3 and column i%3, and the point number is i+1, so numbers run left
        // to right, top to bottom: 1 2 3, 4 5 6, 7 8 9.
        for (int i = 0; i < 9; i++) {
            ImageView item = new ImageView(context);
            addView(item);
            invalidate();
            int rowNum = i / 3;
            int clumnNum = i % 3;
            // Example for i = 4 (row 1, column 1) with blockWidth 270: startX = 270 + 45 = 315 and
            // stopX = 270 + 270 - 45 = 495, with the same values for Y. This matches the rectangle
            // onLayout gives child 4.
            int startX = blockWidth * clumnNum+blockWidth/baseNum;
            int startY = blockWidth * rowNum+blockWidth/baseNum;
            int stopX = blockWidth * clumnNum + blockWidth-blockWidth/ baseNum;
            int stopY = blockWidth * rowNum + blockWidth- blockWidth / baseNum;
            GesturePoint point = new GesturePoint(startX,stopX,startY,stopY,item,i+1);
            point.setPointState(Constants.POINT_STATE_NORMAL);
            list.add(point);
        }

    }

    /**
     * Both views share one square, centered FrameLayout.LayoutParams of three quarters of the
     * screen width, e.g. 810 = 3 * 270. The line view and the grid therefore cover the same area,
     * so point coordinates line up between them.
     */
    public void setParentView(ViewGroup viewGroup) {
        int width= screenDisplayWidth*3/4;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,width);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        gestureDrawline.setLayoutParams(layoutParams);
        //gestureDrawline 在 this 之前添加，位于下层
        viewGroup.addView(gestureDrawline);
        viewGroup.addView(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children were added in the same index order as the points in list, so child i gets
        // exactly the rectangle stored in point i. Changing either formula alone would misalign
        // touch areas and images.
        for (int i = 0; i < getChildCount(); i++) {
            int rowNum = i / 3;
            int clumnNum = i % 3;
            View childView = getChildAt(i);
            int startX = blockWidth * clumnNum+ blockWidth / baseNum;
            int startY = blockWidth * rowNum + blockWidth / baseNum;
            int stopX = blockWidth * clumnNum+ blockWidth- blockWidth / baseNum;
            int stopY = blockWidth * rowNum + blockWidth- blockWidth / baseNum;
            childView.layout(startX,startY,stopX,stopY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each image is measured with this view's own specs; its final size comes from the
        // rectangle set in onLayout.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    /**
     * Delegates to the line view. A positive delay shows the error path first and blocks input
     * until the reset runs.
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }

    /**
     * Releases the line view's drawing bitmap; call this only once neither view will draw again.
     */
    public void recycle(){
        if (gestureDrawline != null) {
            gestureDrawline.recycle();
        }
    }

    /**
     * 改变   各状态下的点的图片资源
     * @param normalRes
     * @param pressedRes
     * @param wrongRes
     */
    private void setPointBgRes(@DrawableRes int normalRes, @DrawableRes int pressedRes, @DrawableRes int wrongRes) {
        // Each point receives all three image resources and shows the one that matches its state.
        for (GesturePoint each : list) {
            each.setPointStateNormalRes(normalRes);
            each.setPointStatePressedRes(pressedRes);
            each.setPointStateWrongRes(wrongRes);
        }
    }


    /**
     * 设置回执的线条颜色
     * @param colorRes
     */
    private void setLineColor(@ColorInt int colorRes,@ColorInt int errLineColorRes) {
        // Colors are stored on the line view. The normal color reaches the paint on the next touch
        // event, and the error color when the error path is drawn.
        gestureDrawline.setTrueLineColor(colorRes);
        gestureDrawline.setWrongLineColor(errLineColorRes);

    }

    /**
     * 设置回执的线条宽度
     * @param lineWidth
     */
    private void setLineWidth(int lineWidth) {
        gestureDrawline.setLineWidth(lineWidth);
    }

    private void setGestureCallBack(GestureDrawline.GestureCallBack gestureCallBack) {
        gestureDrawline.setCallBack(gestureCallBack);
    }

    /**
     * Chained configuration: each setter calls the matching private method on the wrapped view and
     * returns this builder. Fetch the view with getGestureContentView, then call setParentView.
     */
    public static class buidler{

        GestureContentView gestureContentView;

        /**
         * Creates a new view through the private constructor, so the grid is built before any
         * setter runs.
         */
        public buidler(Context context, boolean isVerify, String passWord) {
            if (gestureContentView == null) {
                gestureContentView = new GestureContentView(context, isVerify, passWord);
            }
        }

        /**
         * Wraps an existing view so its settings can be changed with the same chained calls.
         */
        public buidler(GestureContentView gestureContentView) {
            this.gestureContentView = gestureContentView;
        }

        public GestureContentView getGestureContentView(){
            return this.gestureContentView;
        }

        /**
         * 点的各个状态图片资源
         * @param normalRes
         * @param pressedRes
         * @param wrongRes
         * @return
         */
        public buidler setPointBgRes(@DrawableRes int normalRes, @DrawableRes int pressedRes, @DrawableRes int wrongRes){

            gestureContentView.setPointBgRes(normalRes,pressedRes,wrongRes);

            return this;
        }


        public buidler setLineColor(@ColorInt int colorRes,@ColorInt int errLineColor){

            gestureContentView.setLineColor(colorRes,errLineColor);

            return this;
        }


        public buidler setLineWidth(int lineWidth){

            gestureContentView.setLineWidth(lineWidth);

            return this;
        }

        public buidler setGestureCallBack(GestureDrawline.GestureCallBack gestureCallBack){

            gestureContentView.setGestureCallBack(gestureCallBack);

            return this;
        }

    }


}
