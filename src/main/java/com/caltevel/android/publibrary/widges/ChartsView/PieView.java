/*
 * Draws a ring chart in which each data item's "value" fraction becomes a colored sector, starting
 * at the top and running clockwise or counterclockwise. It also draws a white inner disc, optional
 * dividing lines and two centered text lines. setRoseData and show both call initParam, which
 * turns values into per-item "angle" entries and cumulative boundaries in mPercentAngle, then
 * builds the animator. Each animator frame sets mSweepAngle and redraws; onDraw maps the sweep to
 * the index of the sector being filled, tells the listener when that index changes, and draws
 * finished sectors whole and the current one partially. Paints are built in onSizeChanged and
 * again in setCenterTitle, so style setters only apply after one of those runs.
 */
package com.caltevel.android.publibrary.widges.ChartsView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.device.DeviceUtil;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 玫瑰图圆形状区域
 *
 */
public class PieView extends View {

    /**
     * Receives the sector index whenever the sector being filled changes during animation; when
     * null, no callback is made.
     */
    private OnPaintCountChangeListener mOnPaintCountChangeListener;

    /**
     * 数据数量
     */
    private int mDataCount;

    /**
     * 玫瑰图内半径
     */
    private float mInsideRadius;

    /**
     * 玫瑰图外半径
     */
    private float mOutsideRadius;

    /**
     * TextSize 字体大小
     */
    private float mTextSize;

    /**
     * Size of the second center line, drawn below the title; mSecondTextColor below is its color.
     */
    private float mSecondTextSize;

    /**
     * 字体颜色
     */
    private int mTextColor;

    private int mSecondTextColor;

    /**
     * 默认内外半径及字体大小
     */
    private final int DEFAULT_INSIDE = getResources().getDimensionPixelOffset(R.dimen.pub_interval_60dp);

    private final int DEFAULT_OUTSIDE = getResources().getDimensionPixelOffset(R.dimen.pub_interval_110dp);

    private final int DEFAULT_TEXT_SIZE = getResources().getDimensionPixelOffset(R.dimen.pub_text_size_15sp);

    /**
     * 圆心的x,y坐标，布局的宽/2，高/2
     */
    private int mDisplayCenterX;
    private int mDisplayCenterY;

    /**
     * Scale applied to the outer diameter when measuring for wrap content, leaving 10% extra room
     * around the ring.
     */
    private double offsetScaleRadius = 1.1;  /*文字布局偏移*/

    /**
     * 开始画圆的起始位置
     */
    private final float DEFAULT_START_ANGLE = 270;

    /**
     * 数据
     */
    private DataItemResult mData = new DataItemResult();

    /**
     * 文字内容
     */
    private String mTagString = "";

    /**
     * Reused by drawText for the metrics of whichever text paint it is currently measuring.
     */
    private Paint.FontMetricsInt mFontMetrics;
    /**
     * Bounds of mTagString as measured with mTextPaint; drawText uses their width and height to
     * center the title.
     */
    private Rect mTextRect;
    private Paint mTextPaint;

    /**
     * Second center line, drawn with mTextAmountPaint and measured into mTextAmountRect.
     */
    private String mAmountString = "";

    private Rect mTextAmountRect;
    private Paint mTextAmountPaint;

    /**
     * 字体
     */
    private Typeface mTypeface = FontUtil.LANTINGHEI_FONT;

    /**
     * 动画时间
     */
    private long mAnimatorDuration = 2400;

    /**
     * Current sweep in degrees, from 0 to 360 clockwise or 0 to -360 counterclockwise; drawView
     * fills sectors only up to this angle.
     */
    private float mSweepAngle = 0;

    /**
     * 是否开启动画
     */
    private boolean useAnimator;

    /**
     * 是否按照顺时针方向布局
     */
    private boolean useClockwise;

    /**
     * 是否需要分割线
     */
    private boolean needDividingLine;

    /**
     * 画圆弧颜色
     */
    private Paint mOutsidePaint;

    /**
     * White disc drawn over the sector centers so that only a ring between mInsideRadius and
     * mOutsideRadius stays colored.
     */
    private Paint mInsidePaint;

    private Paint mLinePaint;

    /**
     * 圆
     */
    private RectF mViewRectF;

    /**
     * Drives mSweepAngle; initAnimator replaces it on every call, and it is only created while
     * useAnimator is true.
     */
    private ValueAnimator mValueAnimator;

    //全局组件之前的分界角度
    private float[] mPercentAngle;

    //当前绘制到的区域下标
    private int paintCount;

    /**
     * When built from code, the attributes are null, so init returns at once and the radii, text
     * sizes and colors stay zero until their setters are called.
     */
    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * <p>
     * set data and init parameters.
     */
    public void setRoseData(DataItemResult data) {
        // initData keeps the previous data when the new one is null or empty, but initParam still
        // recomputes the angles and rebuilds the animator.
        initData(data);
        initParam();
    }

    /**
     * 设置中心文字
     */
    public void setCenterTitle(String tagString, String tagAmount) {

        // An empty title leaves the previous strings and paints unchanged.
        if (TextUtils.isEmpty(tagString)) return;

        mTagString = tagString;

        mAmountString = tagAmount;

        // The paints are rebuilt from the current text color, size and typeface, so setmTextColor,
        // setmTextSize and setmTypeface must run before this to take effect; onSizeChanged
        // rebuilds them again from the stored strings.
        mTextRect = new Rect();
        mTextAmountRect = new Rect();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(mTypeface);
        mTextPaint.getTextBounds(mTagString, 0, mTagString.length(), mTextRect);

        mTextAmountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextAmountPaint.setColor(mSecondTextColor);
        mTextAmountPaint.setTextSize(mSecondTextSize);
        mTextAmountPaint.setTypeface(mTypeface);
        mTextAmountPaint.getTextBounds(mAmountString, 0, mAmountString.length(), mTextAmountRect);


    }

    /**
     * set on change item listener.
     *
     * @param onClickListener 回调接口
     */
    public void setOnPaintCountChangeListener(OnPaintCountChangeListener onClickListener) {
        mOnPaintCountChangeListener = onClickListener;
    }

    /**
     * 设置内半径
     *
     * @param mInsideRadius 内半径半径（注意：dp转px）
     */
    public void setmInsideRadius(float mInsideRadius) {
        // Takes effect on the next draw; no redraw or new layout is requested here.
        this.mInsideRadius = mInsideRadius;
    }

    /**
     * 设置外半径
     *
     * @param mOutsideRadius 外半径半径（注意：dp转px）
     */
    public void setmOutsideRadius(float mOutsideRadius) {
        // Also read by measureWrap, but no new layout is requested here.
        this.mOutsideRadius = mOutsideRadius;
    }

    /**
     * 设置内文字大小
     *
     * @param mTextSize 内文字大小
     */
    public void setmTextSize(float mTextSize) {
        // Read only when the paints are rebuilt in setCenterTitle or onSizeChanged.
        this.mTextSize = mTextSize;
    }

    /**
     * 设置内文字颜色
     *
     * @param mTextColor 内文字颜色
     */
    public void setmTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    /**
     * 是否顺时针布局 默认是逆时针
     *
     * @param useClockwise true 顺时针  false 逆时针
     */
    public void setUseClockwise(boolean useClockwise) {
        // Read by refreshData and initAnimator, so it takes effect on the next setRoseData or
        // show.
        this.useClockwise = useClockwise;
    }

    /**
     * 是否启用动画效果
     *
     * @param useAnimator true 使用 false 不适用
     */
    public void setUseAnimator(boolean useAnimator) {
        // Read by initAnimator and by changeBlockData, which only notifies the listener while this
        // is true.
        this.useAnimator = useAnimator;
    }

    public boolean isUseAnimator() {
        return useAnimator;
    }

    /**
     * 设置动画时间
     *
     * @param mAnimatorDuration mAnimatorDuration
     */
    public void setmAnimatorDuration(long mAnimatorDuration) {
        // Applied the next time initAnimator builds the animator.
        this.mAnimatorDuration = mAnimatorDuration;
    }

    /**
     * 设置字体格式
     *
     * @param mTypeface 字体格式
     */
    public void setmTypeface(Typeface mTypeface) {
        this.mTypeface = mTypeface;
    }

    /**
     * 设置图形大小
     *
     * @param mSweepAngel 图形角度
     */
    public void setmSweepAngle(float mSweepAngel) {
        this.mSweepAngle = mSweepAngel;
        // Each call redraws, so animator updates repaint every frame; the value is not clamped
        // here, and getRoseDataIndex wraps values beyond a full turn.
        invalidate();
    }

    /**
     * show chart view.
     * <p>
     * call method {@link #initParam()} init parameter
     * and show use animator or invalidate.
     */
    public void show() {

        // Recomputes the angles and builds a new animator on every call, and resets paintCount to
        // -1 so the first draw counts as an index change.
        initParam();

        // initAnimator has just replaced the animator, so this check applies to the new one;
        // without animation, initAnimator has already set the full sweep and only a redraw is
        // needed.
        if (useAnimator && mValueAnimator != null && !mValueAnimator.isRunning()) {
            mValueAnimator.start();
        } else {
            invalidate();
        }
    }

    public void initAnimator() {

        // ValueAnimator.end() jumps the old animator to its final value, which sends one last
        // update before it is replaced.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.end();
        }

        if (useAnimator) {

            if (useClockwise) {
                // The sign of the range matches the sign of the angles from refreshData, so the
                // sweep and the boundaries are compared in the same direction.
                mValueAnimator = ValueAnimator.ofFloat(0, 360);
            } else {
                mValueAnimator = ValueAnimator.ofFloat(0, -360);
            }

            mValueAnimator.setDuration(mAnimatorDuration);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setmSweepAngle((Float) animation.getAnimatedValue());
                }
            });

        } else {
            // Without animation the whole ring is drawn at once.
            setmSweepAngle(useClockwise ? 360 : -360);
        }
    }

    private void init(AttributeSet attrs) {
        // Without attributes every field keeps its Java default.
        if (attrs == null) return;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NightingaleRoseView, 0, 0);

        // getDimension returns pixels; the defaults were resolved from dimension resources when
        // the fields were initialized.
        this.mInsideRadius = typedArray.getDimension(R.styleable.NightingaleRoseView_radiusInside, DEFAULT_INSIDE);
        this.mOutsideRadius = typedArray.getDimension(R.styleable.NightingaleRoseView_radiusOutside, DEFAULT_OUTSIDE);

        this.mTextSize = typedArray.getDimension(R.styleable.NightingaleRoseView_insideTextSize, DEFAULT_TEXT_SIZE);

        this.mSecondTextSize = typedArray.getDimension(R.styleable.NightingaleRoseView_insideSecondTextSize, DEFAULT_TEXT_SIZE);

        this.mTextColor = typedArray.getColor(R.styleable.NightingaleRoseView_insideTextColor, getResources().getColor(R.color.common_text_color_default));

        this.mSecondTextColor = typedArray.getColor(R.styleable.NightingaleRoseView_insideSecondTextColor, getResources().getColor(R.color.common_text_color_default));

        this.useAnimator = typedArray.getBoolean(R.styleable.NightingaleRoseView_isAnimator, true);
        //默认逆时针
        this.useClockwise = typedArray.getBoolean(R.styleable.NightingaleRoseView_isClockwise, false);

        this.needDividingLine = typedArray.getBoolean(R.styleable.NightingaleRoseView_needDividingLine, false);

        typedArray.recycle();
    }

    private void initParam() {

        // -1 differs from any index getRoseDataIndex returns for non-empty data, so the next draw
        // fires the listener.
        paintCount = -1;
        // The angles must exist before the animator triggers drawing, because getRoseDataIndex and
        // drawView read them.
        refreshData();
        initAnimator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = measureDimension(widthMeasureSpec);

        int heightSize = measureDimension(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the ring's natural size at the limit, and
     * UNSPECIFIED uses the natural size.
     */
    private int measureDimension(int measureSpec) {
        int size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {

            size = specSize;
        } else {
            size = measureWrap();
            if (specMode == MeasureSpec.AT_MOST) {
                size = Math.min(specSize, measureWrap());
            }
        }
        return size;
    }

    private int measureWrap() {

        // The natural size is the outer diameter scaled by 1.1 and applies only when there are at
        // least two items; e.g. mOutsideRadius of 300 px gives 660 px, and one item or none gives
        // 0.
        return (int) ((null != mData & mData.getDataCount() > 1) ? mOutsideRadius * 2f * (float) offsetScaleRadius : 0);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The middle of the view is the center of both the ring and the text.
        this.mDisplayCenterX = w / 2;
        this.mDisplayCenterY = h / 2;

        /*saves show float object*/
        mViewRectF = new RectF();

        // Text paints and bounds are rebuilt here from the current strings and style fields.
        mTextRect = new Rect();
        mTextAmountRect = new Rect();

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(mTypeface);
        mTextPaint.getTextBounds(mTagString, 0, mTagString.length(), mTextRect);


        mTextAmountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextAmountPaint.setColor(mSecondTextColor);
        mTextAmountPaint.setTextSize(mSecondTextSize);
        mTextAmountPaint.setTypeface(mTypeface);
        mTextAmountPaint.getTextBounds(mAmountString, 0, mAmountString.length(), mTextAmountRect);


        // Sector paint; drawView sets its color for each item.
        mOutsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutsidePaint.setStyle(Paint.Style.FILL);
        //取消锯齿
        mOutsidePaint.setAntiAlias(true);
        //设置拐角风格(钝化处理)
        mOutsidePaint.setStrokeJoin(Paint.Join.ROUND);


        mInsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInsidePaint.setColor(Color.WHITE);
        mInsidePaint.setStyle(Paint.Style.FILL);
        //取消锯齿
        mInsidePaint.setAntiAlias(true);
        //设置拐角风格(钝化处理)
        mInsidePaint.setStrokeJoin(Paint.Join.ROUND);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.FILL);
        //设置粗细
        mLinePaint.setStrokeWidth(DeviceUtil.dip2px(1f));
        //取消锯齿
        mLinePaint.setAntiAlias(true);
        //设置拐角风格(钝化处理)
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout previews skip drawing, and invalid list data draws nothing, not even the center
        // text.
        if (isInEditMode()) return;
        /** 填充动效过程的饼图 **/
        if (!mData.isValidListData()) return;
        // Sectors come first, so the text lies on top of the white inner disc.
        drawView(canvas);
        drawText(canvas);
    }

    /**
     * 画图
     */
    private void drawView(Canvas canvas) {
        // Recomputes paintCount from mSweepAngle before drawing and fires the listener when it
        // changes.
        changeBlockHandler();
        // Canvas angles start at the right and grow clockwise, so 270 is the top of the circle.
        float startAngel = DEFAULT_START_ANGLE;


        // Items before paintCount get their full angle, and item paintCount gets only the part of
        // the sweep past the previous boundary. E.g. with boundaries 90, 270 and 360 and a sweep
        // of 100, paintCount is 1: item 0 spans 270 to 360, and item 1 starts at 360 and spans 100
        // - 90 = 10 degrees.
        for (int i = 0; i <= paintCount; i++) {
            DataItemDetail itemDetail = mData.getItem(i);
            // Each item must carry a "color" string that Color.parseColor accepts, plus the
            // "angle" written by refreshData.
            int color = Color.parseColor(itemDetail.getString("color"));
            float angle = itemDetail.getFloat("angle");
            mOutsidePaint.setColor(color);
            mViewRectF.set(mDisplayCenterX - mOutsideRadius, mDisplayCenterY - mOutsideRadius,
                    mDisplayCenterX + mOutsideRadius, mDisplayCenterY + mOutsideRadius);


            //绘制弧形
            if (i < paintCount) {
                canvas.drawArc(mViewRectF, startAngel, angle, true, mOutsidePaint);
                startAngel += angle;
            } else if (i == paintCount) {

                if (paintCount - 1 >= 0) {

                    canvas.drawArc(mViewRectF, startAngel, mSweepAngle - mPercentAngle[paintCount - 1], true, mOutsidePaint);
                    startAngel += mSweepAngle - mPercentAngle[paintCount - 1];
                } else {
                    canvas.drawArc(mViewRectF, startAngel, mSweepAngle, true, mOutsidePaint);
                    startAngel += mSweepAngle;
                }
            }
        }

        // Drawn after the sectors so it covers their centers and leaves only the ring visible.
        canvas.drawCircle(mDisplayCenterX, mDisplayCenterY, mInsideRadius, mInsidePaint);

        float angle;
        // Draws one line at every cumulative boundary, including the last one at the top, whatever
        // point the animation has reached. Angles are measured from the top, so x uses sine and y
        // uses minus cosine; e.g. a boundary at 90 runs from (cx + inner, cy) to (cx + outer + 1,
        // cy - 1). Negative boundaries land on the left, matching counterclockwise sectors.
        if (needDividingLine && mDataCount > 1)
            for (int i = 0; i < mPercentAngle.length; i++) {
                angle = mPercentAngle[i];
                canvas.drawLine((float) (mDisplayCenterX + mInsideRadius * Math.sin((Math.PI * angle / 180))),
                        (float) (mDisplayCenterY - mInsideRadius * Math.cos((Math.PI * angle / 180))),
                        (float) (mDisplayCenterX + mOutsideRadius * Math.sin((Math.PI * angle / 180)) + 1),
                        (float) (mDisplayCenterY - mOutsideRadius * Math.cos((Math.PI * angle / 180)) - 1),
                        mLinePaint);

            }
    }

    /**
     * 画标题
     */
    private void drawText(Canvas canvas) {

        // offY moves the baseline so the measured text bounds are centered vertically on the
        // center point. The fixed shifts of -45 and +25 px then put the title above the second
        // line. Both lines are centered horizontally by their measured widths.
        mFontMetrics = mTextPaint.getFontMetricsInt();

        int fontHeight = mTextRect.bottom - mTextRect.top;
        int fontWidth = mTextRect.right - mTextRect.left;
        int fontTotalHeight = mFontMetrics.bottom - mFontMetrics.top;
        int offY = fontHeight / 2 - (mFontMetrics.bottom - (fontTotalHeight - fontHeight) / 2);
        canvas.drawText(mTagString, mDisplayCenterX - fontWidth / 2, mDisplayCenterY + offY - 45, mTextPaint);


        mFontMetrics = mTextAmountPaint.getFontMetricsInt();

        int fontHeight_1 = mTextAmountRect.bottom - mTextAmountRect.top;
        int fontWidth_1 = mTextAmountRect.right - mTextAmountRect.left;
        int fontTotalHeight_1 = mFontMetrics.bottom - mFontMetrics.top;
        int offY_1 = fontHeight_1 / 2 - (mFontMetrics.bottom - (fontTotalHeight_1 - fontHeight_1) / 2);
        canvas.drawText(mAmountString, mDisplayCenterX - fontWidth_1 / 2, mDisplayCenterY + offY_1 + 25, mTextAmountPaint);
    }


    /**
     * 更新当前绘制区域索引，变化时回调
     */
    private void changeBlockHandler() {

        int oldPaintCount = paintCount;

        paintCount = getRoseDataIndex(mSweepAngle);

        // Only a change triggers a callback, so frames within one sector do not repeat it.
        if (paintCount != oldPaintCount) {

            changeBlockData(paintCount);
        }
    }

    /**
     * 初始化数据
     *
     * @param data 数据
     */
    private void initData(DataItemResult data) {

        // Null or empty input keeps the current data.
        if (null == data || data.getDataCount() == 0) return;

        mData = data;
    }

    //初始化应用数据
    private void refreshData() {

        //更新数据中的对象数目
        mDataCount = mData.getDataCount();
        // Running sum of the angles, so element i is the boundary at the end of item i.
        mPercentAngle = new float[mDataCount];

        int i = 0;
        float lastAngle = 0;      //之前占角度总和


        // Items below 0.003 are raised by 0.003, and the largest item is lowered by the same
        // total, so the sum stays the same while tiny sectors remain visible. E.g. values 0.998,
        // 0.001 and 0.001 have two small items, so item 0 becomes 0.992 and the others 0.004,
        // giving clockwise angles of 357.12, 1.44 and 1.44.
        int angleMax = getAngleMax();


        ArrayList<Boolean> min = getMin();

        int mathCount = getMathCount(min);


        for (i = 0; i < mData.getDataCount(); i++) {

            DataItemDetail dataItemDetail = mData.getItem(i);

            float value = dataItemDetail.getFloat("value");


            if (mathCount != 0) {
                if (i == angleMax)
                    value -= mathCount * 0.003f;
                if (min.get(i)) {
                    value += 0.003f;
                }
            }


            // Values are fractions of the circle: 0.25 becomes 90 degrees clockwise or -90
            // counterclockwise.
            float angle = (useClockwise ? 360 : -360) * value;

            // Stored on the item itself so drawView can read it.
            dataItemDetail.setFloatValue("angle", angle);

            lastAngle += angle;
            mPercentAngle[i] = lastAngle;
        }

    }

    /**
     * Number of items flagged as below the threshold.
     */
    private int getMathCount(ArrayList<Boolean> min) {
        int count = 0;
        for (int i = 0; i < min.size(); i++) {
            if (min.get(i)) count++;
        }
        return count;
    }

    /**
     * Returns the index of the first item with the largest value; ties keep the earlier index, and
     * if no value is above 0 it returns 0.
     */
    private int getAngleMax() {
        float max = 0;
        int maxIndex = 0;
        for (int i = 0; i < mData.getDataCount(); i++) {
            DataItemDetail dataItemDetail = mData.getItem(i);
            float interval = dataItemDetail.getFloat("value");
            if (max < interval) {
                max = interval;
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * One flag per item, in item order, true when that item's value is below 0.003.
     */
    private ArrayList<Boolean> getMin() {
        ArrayList<Boolean> arr = new ArrayList<>();
        for (int i = 0; i < mData.getDataCount(); i++) {
            DataItemDetail dataItemDetail = mData.getItem(i);
            float interval = dataItemDetail.getFloat("value");
            if (interval < 0.003) {
                arr.add(true);
            } else {
                arr.add(false);
            }
        }

        return arr;
    }


    /**
     * 根据角度获取当前占用画布的区域索引
     *
     * @param sweepAngle 角度
     * @return 当前区域索引
     */
    private int getRoseDataIndex(float sweepAngle) {

        //如果角度大于默认360度，则循环
        //顺时针
        if (sweepAngle > 360) return getRoseDataIndex(sweepAngle - 360);
        //逆时针
        if (sweepAngle < -360) return getRoseDataIndex(sweepAngle + 360);

        // Sweeps beyond a full turn are first wrapped back by 360. Clockwise, the result is the
        // first item whose boundary is strictly greater than the sweep; counterclockwise, it is
        // the first whose boundary is strictly smaller. E.g. with boundaries 90, 270 and 360, a
        // sweep of 100 gives 1 and a sweep of 360 gives 2. With no items the loop is skipped and
        // the clamp below turns 0 into -1, so drawView draws no sectors.
        int index = 0;

        for (int i = 0; i < mPercentAngle.length; i++) {
            if (useClockwise) {
                if (sweepAngle < mPercentAngle[i]) {
                    index = i;
                    break;
                }
            } else if (sweepAngle > mPercentAngle[i]) {
                index = i;
                break;
            }
            // Reached only when the current boundary did not match, so a loop that finds no match
            // ends on the last index.
            index = mDataCount - 1;
        }

        //临界值处理
        index = index >= mDataCount ? mDataCount - 1 : index;

        //返回当前cell的索引
        return index;
    }

    /**
     * 更新数据
     *
     * @param index 当前区域
     */
    private void changeBlockData(int index) {

        // Callbacks are sent only while animation is enabled.
        if (null == mOnPaintCountChangeListener) return;

        if (useAnimator) {
            mOnPaintCountChangeListener.onChangeListener(index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops updates to a view that is no longer attached; end() jumps the sweep to its final
        // value.
        if (null != mValueAnimator) mValueAnimator.end();
    }

    /**
     * 数据改变的回调接口
     */
    public interface OnPaintCountChangeListener {

        /**
         * 数据改变的回调方法
         *
         * @param index 当前区域索引
         */
        void onChangeListener(int index);
    }

}
