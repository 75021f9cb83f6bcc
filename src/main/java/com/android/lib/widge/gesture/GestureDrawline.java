/*
 * A transparent overlay that follows a finger across the nine points shared with
 * GestureContentView and records the numbers of visited points as a string of digits. It draws the
 * connecting lines into a private bitmap, which onDraw copies to the screen. Touch down picks the
 * starting point, and each move redraws the confirmed segments plus a loose line to the finger.
 * Touch up reports through GestureCallBack: in verify mode by comparing passWord with Md5.md5 of
 * the digits, otherwise by passing the raw digits. Digits, segments and point states persist until
 * clearDrawlineState posts a reset, optionally after painting the path in the error color.
 */
package com.android.lib.widge.gesture;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.data.digest.Md5;
import com.android.lib.device.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GestureDrawline extends View {


    /**根据 gesturePoint1连接gesturePoint2 这条连线取出他们的位于之间的隐藏点*/
    private Map<String,GesturePoint>autoCheckPointMap;
    /**暂时的当前点*/
    private GesturePoint currentPoint;
    /**
     * Touch-down coordinates, used to find the starting point.
     */
    private int mov_x;
    private int mov_y;
    /**如果点清除中止绘制*/
    private boolean isDrawEnable = true;
    /**错误的颜色线条 红色*/
    private int wrongLineColor = Color.rgb(228, 15, 2);
    /**正常的颜色线条 蓝色*/
    private int trueLineColor = Color.rgb(56, 177, 239);
    private int lineWidth = 10;
    private Paint paint=new Paint(Paint.DITHER_FLAG);
    /**
     * Off-screen target for all drawing, a square whose side is the screen width. The view itself
     * is three quarters of that width, so the bitmap covers it.
     */
    private Bitmap bitmap=Bitmap.createBitmap(DeviceUtil.getScreenPixelsWidth(), DeviceUtil.getScreenPixelsWidth(), Bitmap.Config.ARGB_8888);
    /**
     * Draws into bitmap once the constructor attaches it. The canvas passed to onDraw is a
     * different one.
     */
    private Canvas canvas=new Canvas();
    /**来自GestureContentView的传递,用户的点的集合*/
    private List<GesturePoint> list;
    /**
     * Confirmed segments between point pairs; every move clears the bitmap and redraws them.
     */
    private List<Pair<GesturePoint,GesturePoint>> lineList;
    /**设置点的状态--线条颜色状态*/
    private List<GesturePoint>selectedPointList;
    /**是否是我要校验的手势密码*/
    private boolean isVerify;
    /**
     * Digits of the visited points in order, e.g. "1236". Only clearStateRunnable clears it.
     */
    private StringBuilder passWordSb;
    /**
     * Expected digest in verify mode. It must be non-null there, since ACTION_UP calls equals on
     * it.
     */
    private String passWord;
    private GestureCallBack callBack;

    /**
     * The grid's list must already hold all nine points, because initAutoCheckPointMap looks them
     * up by number.
     */
    public GestureDrawline(Context context, List<GesturePoint> list,boolean isVerify,String passWord) {
        super(context);
        //设置在包含某块的画布上绘制
        canvas.setBitmap(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(trueLineColor);
        paint.setAntiAlias(true);
        this.list = list;
        lineList = new ArrayList<>();
        selectedPointList = new ArrayList<>();
        initAutoCheckPointMap();
        this.isVerify= isVerify;
        passWordSb = new StringBuilder();
        this.passWord = passWord;
    }

    /**
     * Same setup as the other constructor, plus the callback.
     */
    public GestureDrawline(Context context, List<GesturePoint> list,boolean isVerify,String passWord,GestureCallBack gestureCallBack) {
        super(context);
        canvas.setBitmap(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(trueLineColor);
        paint.setAntiAlias(true);
        this.list = list;
        lineList = new ArrayList<>();
        selectedPointList = new ArrayList<>();
        initAutoCheckPointMap();
        this.callBack = gestureCallBack;
        this.isVerify= isVerify;
        passWordSb = new StringBuilder();
        this.passWord = passWord;
    }

    public GestureCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(GestureCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 当两点中间隔得有中间点时，自动选择中间点
     */
    private void initAutoCheckPointMap(){
        // Keys are "low,high" point numbers whose straight segment passes over a third point:
        // three rows, three columns and two diagonals. Adjacent pairs have no entry.
        autoCheckPointMap = new HashMap<>();
        autoCheckPointMap.put("1,3",getGesturePointByNum(2));
        autoCheckPointMap.put("1,7",getGesturePointByNum(4));
        autoCheckPointMap.put("1,9",getGesturePointByNum(5));
        autoCheckPointMap.put("2,8",getGesturePointByNum(5));
        autoCheckPointMap.put("3,7",getGesturePointByNum(5));
        autoCheckPointMap.put("3,9",getGesturePointByNum(6));
        autoCheckPointMap.put("4,6",getGesturePointByNum(5));
        autoCheckPointMap.put("7,9",getGesturePointByNum(8));
    }

    /**
     * Linear search by point number; returns null when no point has it.
     */
    private GesturePoint getGesturePointByNum(int num){
        for (GesturePoint each : list) {
            if (each.getNum()==num){
                return each;
            }
        }
        return null;
    }

    //图片最后被画到这个笔下
    @Override
    protected void onDraw(Canvas canvas) {
        // Copies the bitmap built by the touch handlers onto the view's canvas.
        canvas.drawBitmap(bitmap,0,0,null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While the error path is shown, events are still consumed but ignored.
        if (!isDrawEnable)return true;
        // Restores the normal color, which drawErrorPathTip switches to the error color.
        paint.setColor(trueLineColor);

        GesturePoint gesturePoint;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mov_x = (int) event.getX();
                mov_y = (int) event.getY();
                //手势按下或移动后，根据当前点更新当前所在域
                currentPoint = getPointAt(mov_x,mov_y);
                //手指按下的点在canvas处就成为起点
                if (currentPoint!=null){
                    // A touch between cells leaves currentPoint null; the start is then taken from
                    // the first move onto a point.
                    currentPoint.setPointState(Constants.POINT_STATE_SELECTED,canvas);
                    collectPoint(currentPoint);
                    passWordSb.append(currentPoint.getNum());
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                //判断是否移动出了九宫格点
                clearScreenAndDrawList();
                // The bitmap is rebuilt from lineList and the selected points before anything new
                // is drawn, so the loose line from the previous move disappears.
                gesturePoint = getPointAt((int) event.getX(),(int) event.getY());
                // After this check and the next block, currentPoint is non-null for the rest of
                // the move case.
                if (null ==currentPoint&&null ==gesturePoint)return true;
                if (currentPoint==null&&gesturePoint!=null){
                    currentPoint = gesturePoint;
                    currentPoint.setPointState(Constants.POINT_STATE_SELECTED,canvas);
                    collectPoint(currentPoint);
                    passWordSb.append(currentPoint.getNum());
                }
                //越过某一点，在下一点之前
                if (gesturePoint!=null&&!currentPoint.equals(gesturePoint)&&Constants.POINT_STATE_SELECTED !=gesturePoint.getPointState()){
                    //走到这里上一次划线和当前划线不同的点就连接起来了
                    canvas.drawLine(currentPoint.getCenterX(),currentPoint.getCenterY(), gesturePoint.getCenterX(), gesturePoint.getCenterY(),paint);
                    // Reached only when the finger is on a point that differs from currentPoint
                    // and is not yet selected.
                    currentPoint.setPointState(Constants.POINT_STATE_SELECTED,canvas);
                    //划线划过自动连接点
                    GesturePoint gesturePoint2 = getBetweenCheckPoint(currentPoint,gesturePoint);
                    // A skipped middle point is added only if it is not already selected. Example:
                    // current 1, finger on 9, 5 unselected gives digits 5 then 9 and segments
                    // (1,5) and (5,9). If 5 was selected earlier, the else branch stores (1,9) and
                    // appends only 9.
                    if (gesturePoint2!=null&&Constants.POINT_STATE_SELECTED !=gesturePoint2.getPointState()){
                        //自动连接两点中间的点到合理的集合
                        collectPoint(gesturePoint2);
                        collectPoint(gesturePoint);
                        passWordSb.append(gesturePoint2.getNum());
                        //当前点到自动点的线
                        Pair<GesturePoint, GesturePoint> autoPair = new Pair<GesturePoint, GesturePoint>(currentPoint,gesturePoint2);
                        //最终加入的线的集合，是为了下面重画该线
                        lineList.add(autoPair);
                        //当前自动点到目的点
                        Pair<GesturePoint, GesturePoint> autoPair2 = new Pair<GesturePoint, GesturePoint>(gesturePoint2,gesturePoint);
                        //最终加入的线的集合
                        lineList.add(autoPair2);
                        passWordSb.append(gesturePoint.getNum());
                        //自动点选中状态为选中状态
                        gesturePoint2.setPointState(Constants.POINT_STATE_SELECTED,canvas);
                        //把当前点赋值为目的点
                        currentPoint = gesturePoint;
                  }else {//没有自动点
                        Pair<GesturePoint, GesturePoint> pair = new Pair<GesturePoint, GesturePoint>(currentPoint,gesturePoint);
                        lineList.add(pair);
                        passWordSb.append(gesturePoint.getNum());
                        collectPoint(gesturePoint);
                        currentPoint = gesturePoint;
                  }

                }else {//没有越过一个小门，但是到把点做标记了
                    // The finger is off every point, back on currentPoint, or on a selected point.
                    // A loose line follows the finger and nothing is recorded.
                    canvas.drawLine(currentPoint.getCenterX(),currentPoint.getCenterY(),event.getX(),event.getY(),paint);
                    currentPoint.setPointState(Constants.POINT_STATE_SELECTED,canvas);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Emptying this stops later redraws from repainting these points; digits and
                // segments remain.
                selectedPointList.clear();
                if (callBack!=null){
                    if (isVerify){
                        // Passes when passWord equals the string Md5.md5 returns for the digits'
                        // bytes, so passWord must be stored in that same form.
                        if (passWord.equals(Md5.md5(passWordSb.toString().getBytes()))){
                            callBack.checkedSuccess();
                        }else {
                            callBack.checkedFail();
                        }
                    }else {
                        // Create mode: the raw digits, e.g. "14789", go to the caller.
                        callBack.onGestureCodeInput(passWordSb.toString());
                    }
                }
                break;
        }

        // Every event is consumed, including ones that hit no point.
        return true;
    }

    /**
     * Keeps each point only once, so repeated visits do not stack.
     */
    private void collectPoint(GesturePoint point){
        if (!selectedPointList.contains(point)){
            selectedPointList.add(point);
        }
    }

    /**
     * 设置成功连接过的点的状态
     * @param state
     */
    private void drawSelectedPoint(int state){
        for (GesturePoint selectPointItem : selectedPointList) {
            selectPointItem.setPointState(state,canvas);
        }
    }

    /**
     * 在多长时间后clear现在点的状态
     * @param delayTime
     */
    public void clearDrawlineState(long delayTime){
        //暂停时长
        if (delayTime>0L){
            //停止绘制
            isDrawEnable = false;
            // A positive delay paints the path in the error color and blocks input until the
            // reset.
            drawErrorPathTip();
        }
        // The reset is posted to a Handler on the calling thread's Looper. With zero delay it runs
        // on a later pass of the loop and no error path is shown.
        new Handler().postDelayed(new clearStateRunnable(),delayTime);
    }

    private GesturePoint getPointAt(int x,int y){
        Iterator<GesturePoint> iterator = list.iterator();

        // Bounds are half-open and points are tried in list order, so the inset gaps between cells
        // return null. On a 1080-pixel screen, x = 300 lies between point 1 (right edge 225) and
        // point 2 (left edge 315).
        while (iterator.hasNext()){
            GesturePoint gesturePoint = iterator.next();
            int left = gesturePoint.getLeftX();
            int right = gesturePoint.getRightX();
            //判断x轴有没有移动出该框
            if (x>=left&&x<right){
                int blockTempTopY = gesturePoint.getTopY();
                int blockTempBottomY = gesturePoint.getBottomY();
                //判断y轴有没有移动出该框
                if (y>=blockTempTopY&&y<blockTempBottomY){
                    return gesturePoint;
                }
            }
        }
        return null;
    }

    private GesturePoint getBetweenCheckPoint(GesturePoint A,GesturePoint B){
        GesturePoint gesturePoint ;
        int aNum = A.getNum();
        int bNum = B.getNum();
        String key;
        // Ordering the numbers makes the lookup work in either direction: 9 to 1 and 1 to 9 both
        // give key "1,9", which maps to point 5.
        if (aNum<bNum){
            key = aNum+","+bNum;
        }else {
            key = bNum+","+aNum;
        }
        gesturePoint = autoCheckPointMap.get(key);
        return gesturePoint;
    }

    private void clearScreenAndDrawList() {
        //1.清空画布
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The CLEAR mode wiped the bitmap to transparent. Segments are redrawn in the current
        // paint color, then the selected points on top.
        for (Pair<GesturePoint, GesturePoint> pair : lineList) {
            canvas.drawLine(pair.first.getCenterX(),pair.first.getCenterY(),pair.second.getCenterX(),pair.second.getCenterY(),paint);
        }
        //重新把选中的点画上去
        drawSelectedPoint(Constants.POINT_STATE_SELECTED);
    }

    /**
     * 手势密码不对时绘制错误路径
     */
    private void drawErrorPathTip() {
        //1.清空画布
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //2.画失败的连接线，红色的
        paint.setColor(wrongLineColor);
        // The paint stays in the error color until the next touch event. Each segment and both of
        // its end points are marked wrong, plus the middle point of a direct jump such as (1,9). A
        // one-point gesture has no segments, so no point is marked.
        for (Pair<GesturePoint, GesturePoint> pair : lineList) {
            canvas.drawLine(pair.first.getCenterX(),pair.first.getCenterY(),pair.second.getCenterX(),pair.second.getCenterY(),paint);
            //3.画失败的红色选中返例的点
            pair.first.setPointState(Constants.POINT_STATE_WRONG,canvas);
            GesturePoint gesturePoint2 = getBetweenCheckPoint(pair.first,pair.second);
            if (gesturePoint2!=null){
                gesturePoint2.setPointState(Constants.POINT_STATE_WRONG,canvas);
            }
            pair.second.setPointState(Constants.POINT_STATE_WRONG,canvas);
        }
        invalidate();
    }

    /**
     * After this the bitmap cannot be drawn on, so no further touches or resets should run.
     */
    public void recycle(){
        if (bitmap!=null){
            bitmap.recycle();
        }
    }

    public int getTrueLineColor() {
        return trueLineColor;
    }

    /**
     * A ColorStateList made from one color returns that color for every state, so the given color
     * is what gets stored. The paint picks it up on the next touch event.
     */
    public void setTrueLineColor(@ColorInt int trueLineColor) {
        ColorStateList colorToTrueLineColor = ColorStateList.valueOf(trueLineColor);
        int[] states = getDrawableState();
        this.trueLineColor = colorToTrueLineColor.getColorForState(states,Color.TRANSPARENT);
    }

    public int getWrongLineColor() {
        return wrongLineColor;
    }

    /**
     * Same conversion; the stored color is used the next time drawErrorPathTip runs.
     */
    public void setWrongLineColor(@ColorInt int wrongLineColor) {
        ColorStateList colorToWrongLineColor = ColorStateList.valueOf(wrongLineColor);
        int[] states = getDrawableState();
        this.wrongLineColor = colorToWrongLineColor.getColorForState(states,Color.TRANSPARENT);
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Applied to the paint at once, so it also affects later lines in a gesture already under way.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        paint.setStrokeWidth(this.lineWidth);
    }

    /**
     * Resets one attempt: empties the digits and segments, and clears the bitmap, with lineList
     * emptied first so nothing is redrawn. It then returns every point to normal and accepts input
     * again.
     */
    final class clearStateRunnable implements Runnable{
        @Override
        public void run() {
            passWordSb = new StringBuilder();
            lineList.clear();
            clearScreenAndDrawList();
            for (GesturePoint gesturePoint1 : list) {
                gesturePoint1.setPointState(Constants.POINT_STATE_NORMAL,canvas);
            }
            invalidate();
            isDrawEnable = true;
        }
    }

    /**
     * checkedSuccess and checkedFail are called only in verify mode, and onGestureCodeInput only
     * in create mode, each on touch up.
     */
    public interface GestureCallBack{
        void checkedSuccess();
        void checkedFail();
        /**
         * 获取输入的手势密码code
         * @param code
         */
        void onGestureCodeInput(String code);
    }
}
