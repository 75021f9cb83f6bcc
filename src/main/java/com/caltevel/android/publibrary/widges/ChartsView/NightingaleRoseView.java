/*
 * Draws a Nightingale rose chart: each data item gets a wedge of equal angle starting at 12
 * o'clock, whose length comes from the item's "value", with a white inner disc and a centred title
 * on top. setRoseData writes a "radius" into every item and derives the per-wedge angle;
 * initAnimator then prepares the sweep. show either starts a ValueAnimator that feeds mSweepAngle
 * or redraws at full sweep. onDraw paints wedges up to the current sweep and tells an optional
 * listener when the wedge being drawn changes. Paints and text bounds are built in onSizeChanged,
 * so drawing relies on layout having run first.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.device.DeviceUtil;
import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.fontutil.FontUtil;
import android.animation.ValueAnimator;

public class NightingaleRoseView extends View {

    private static final boolean DEFAULT_IS_AREA = true;

    private final int DEFAULT_INSIDE = getResources().getDimensionPixelOffset(R.dimen.pub_interval_35dp);
    private final int DEFAULT_OUTSIDE = getResources().getDimensionPixelOffset(R.dimen.pub_interval_110dp);
    private final int DEFAULT_TEXT_SIZE = getResources().getDimensionPixelOffset(R.dimen.pub_text_size_15sp);
    /**
     * In Android canvas angles, 0 is 3 o'clock and angles grow clockwise, so 270 puts the first
     * wedge at 12 o'clock.
     */
    private final float DEFAULT_START_ANGLE = 270;

    private DataItemResult mData = new DataItemResult();
    private RectF mViewRectF;
    /**
     * Each wedge's drawn radius is mInsideRadius plus the item's own "radius"; the difference
     * between the two radii is the ring that the largest value fills.
     */
    private float mInsideRadius,mOutsideRadius;
    private float mTextSize;
    private String mTagString = "";
    private int mTextColor;
    private Typeface mTypeface = FontUtil.LANTINGHEI_FONT;
    private Paint mOutsidePaint;
    private Paint mInsidePaint;
    private Paint mTextPaint;
    private ValueAnimator mValueAnimator;

    private int mDisplayCenterX;
    private int mDisplayCenterY;

    private Rect mTextRect;
    private android.graphics.Paint.FontMetricsInt mFontMetrics;

    /**
     * 百分比角度
     */
    private float mPercentAngle;
    /**
     *扇形是否为面积
     */
    private boolean useArea;
    private boolean useAnimator;
    /**
     * 控制动画时间
     */
    private long mAnimatorDuration = 3600L;
    /**
     *是否顺时针
     */
    private boolean useClockwise;
    /**
     * 扇形绘定角度
     */
    private float mSweepAngle = 0;

    /**
     * 渲染每份角度的数量
     */
    private int paintCount;
    /**
     * 扇形渲染块数量
     */
    private int mDataCount;

    /**
     * Pads the wrap-content size by 1% beyond the outer diameter.
     */
    private double offsetScaleRadius = 1.01;//内外圆半径偏移量

    /**
     * 监听整个圆内渲染颜色块的渲染
     */
    private OnPaintCountChangeListener mOnPaintCountChangeListener;

    public NightingaleRoseView(Context context) {
        this(context, null);
    }

    public NightingaleRoseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NightingaleRoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Radii must be computed first, because initRoseParam divides by the mDataCount they set. A
     * null or empty list keeps the previous data but still resets the parameters.
     */
    public void setRoseData(DataItemResult ldata, boolean isUserPushData) {
        initRoseDataRadius(ldata, isUserPushData);//初始化并填充数据
        initRoseParam();
    }

    /**
     * A null or empty title is ignored and the previous one is kept. Its bounds are measured in
     * onSizeChanged, so set it before layout.
     */
    public void setCenterTitle(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        mTagString = tag;
    }

    /**
     * Called on every animator frame; invalidate schedules the onDraw that reads the new sweep.
     */
    public void setmSweepAngle(float mSweepAngle) {
        this.mSweepAngle = mSweepAngle;
        invalidate();
    }

    /**
     * Used when setRoseData scales values and when each wedge is drawn; the outer radius also
     * drives measureWrap.
     */
    public void setmInsideRadius(float mInsideRadius) {
        this.mInsideRadius = mInsideRadius;
    }

    public void setmOutsideRadius(float mOutsideRadius) {
        this.mOutsideRadius = mOutsideRadius;
    }

    /**
     * Text size and colour are copied into the paint only in onSizeChanged.
     */
    public void setmTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public void setmTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    /**
     * Read by initRoseDataRadius and getRatio, so it must be set before setRoseData.
     */
    public void setUseArea(boolean useArea) {
        this.useArea = useArea;
    }

    /**
     * Decides the sign of mPercentAngle and of the animator range, both of which are fixed in
     * initRoseParam.
     */
    public void setUseClockwise(boolean useClockwise) {
        this.useClockwise = useClockwise;
    }

    public void setUseAnimator(boolean useAnimator) {
        this.useAnimator = useAnimator;
    }

    public boolean isUseAnimator() {
        return useAnimator;
    }

    /**
     * Applied only when initAnimator builds a new animator.
     */
    public void setmAnimatorDuration(long mAnimatorDuration) {
        this.mAnimatorDuration = mAnimatorDuration;
    }

    public void setmTypeface(Typeface mTypeface) {
        this.mTypeface = mTypeface;
    }

    /**
     * initRoseParam rebuilds the animator and resets paintCount. Without animation, initAnimator
     * has already set the full sweep, so a redraw is enough.
     */
    public void show() {
        initRoseParam();
        if (useAnimator && mValueAnimator != null && !mValueAnimator.isRunning()) {
            mValueAnimator.start();
        } else {
            invalidate();
        }
    }

    /**
     * end() jumps a running animation to its final value before it is replaced. The animated range
     * is one full turn, with its sign set by the drawing direction.
     */
    public void initAnimator() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.end();
        }

        if (useAnimator) {
            if (useClockwise) {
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
            setmSweepAngle(useClockwise ? 360 : -360);
        }
    }

    /**
     * Attributes are read only when the view is inflated. Built from code, radii and text size
     * stay 0 and every flag stays false until the setters are called.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NightingaleRoseView, 0, 0);
            mInsideRadius = typedArray.getDimension(R.styleable.NightingaleRoseView_radiusInside, DEFAULT_INSIDE);
            mOutsideRadius = typedArray.getDimension(R.styleable.NightingaleRoseView_radiusOutside, DEFAULT_OUTSIDE);
            mTextSize = typedArray.getDimension(R.styleable.NightingaleRoseView_insideTextSize, DEFAULT_TEXT_SIZE);
            mTextColor = typedArray.getColor(R.styleable.NightingaleRoseView_insideTextColor, this.getResources().getColor(R.color.common_text_color_default));
            useArea = typedArray.getBoolean(R.styleable.NightingaleRoseView_isArea, DEFAULT_IS_AREA);
            useAnimator = typedArray.getBoolean(R.styleable.NightingaleRoseView_isAnimator, true);
            useClockwise = typedArray.getBoolean(R.styleable.NightingaleRoseView_isClockwise, false);
            typedArray.recycle();
        }
    }

    /**
     * paintCount -1 makes the first draw count as a change, so the listener hears about index 0.
     * The angle is rounded to two decimals: 7 items clockwise gives 360/7 = 51.428…, ×100 =
     * 5142.86, rounded to 5143, which yields 51.43; anticlockwise gives -51.43.
     */
    private void initRoseParam() {
        paintCount = -1;
        mPercentAngle = Math.round((useClockwise ? 360f : -360f) / mDataCount * 100) / 100f;
        initAnimator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the wrap size by it, and UNSPECIFIED uses the
     * wrap size.
     */
    private int measureDimension(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, measureWrap());
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = measureWrap();
                break;
        }
        return result;
    }

    private int measureWrap() {
        // Outer diameter ×1.01, for example a radius of 300 px gives 606. It is 0 unless there is
        // more than one item.
        return (int) (mData != null & mData.getDataCount() > 1 ? mOutsideRadius * 2 * (float) offsetScaleRadius : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The chart is centred in the view, whatever the padding.
        mDisplayCenterX = w / 2;
        mDisplayCenterY = h / 2;

        // Paints and bounds are rebuilt on every size change. Typeface, colour, size or title
        // changed later take effect only on the next change.
        mViewRectF = new RectF();

        mTextRect = new Rect();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(mTypeface);
        mTextPaint.getTextBounds(mTagString, 0, mTagString.length(), mTextRect);


        mOutsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutsidePaint.setStyle(Paint.Style.FILL);
        mOutsidePaint.setAntiAlias(true);
        mOutsidePaint.setStrokeJoin(Paint.Join.ROUND);

        mInsidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInsidePaint.setColor(Color.WHITE);
        mInsidePaint.setStyle(Paint.Style.FILL);
        mInsidePaint.setAntiAlias(true);
        mInsidePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Skipped in the layout editor and when the list holds no valid data.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        if (!mData.isValidListData()) {
            return;
        }
        drawView(canvas);
        drawText(canvas);
    }

    /**
     * Wedges before paintCount sweep a full mPercentAngle; the wedge at paintCount gets the
     * remainder, so its edge grows with the animation. Example: 4 items clockwise, angle 90 and
     * sweep 200 give paintCount 2; wedges 0 and 1 take 90 each and wedge 2 takes 200 - 180 = 20.
     */
    private void drawView(Canvas canvas) {
        changeBlockHandler();

        float currentDrawAngle = DEFAULT_START_ANGLE;
        for (int i = 0; i <= paintCount; i++) {
            DataItemDetail ldataItemDetail = mData.getItem(i);
            // Color.parseColor throws IllegalArgumentException on an unrecognised colour string.
            int showColor = Color.parseColor(ldataItemDetail.getString("color"));
            float radius = ldataItemDetail.getFloat( "radius");
            mOutsidePaint.setColor(showColor);
            mViewRectF.set(mDisplayCenterX - (mInsideRadius + radius),
                    mDisplayCenterY - (mInsideRadius + radius),
                    mDisplayCenterX + (radius + mInsideRadius),
                    mDisplayCenterY + (radius + mInsideRadius)
            );
            if (i < paintCount) {
                // useCenter true draws pie slices down to the centre; the white disc drawn
                // afterwards covers their inner part.
                canvas.drawArc(mViewRectF, currentDrawAngle, mPercentAngle, true, mOutsidePaint);
                currentDrawAngle += mPercentAngle;
            } else if (i == paintCount) {
                canvas.drawArc(mViewRectF, currentDrawAngle, mSweepAngle - i * mPercentAngle, true, mOutsidePaint);
                currentDrawAngle += mSweepAngle - i * mPercentAngle;
            }
        }
        // Drawn last so it hides the centre of all wedges and leaves room for the title.
        canvas.drawCircle(mDisplayCenterX, mDisplayCenterY, mInsideRadius, mInsidePaint);
    }

    /**
     * X moves left by half the text width. The baseline offset uses the text bounds and font
     * metrics to place the glyph box vertically around the centre.
     */
    private void drawText(Canvas canvas) {
        mFontMetrics = mTextPaint.getFontMetricsInt();
        int fontHeight = mTextRect.bottom - mTextRect.top;
        int textWidth = mTextRect.right - mTextRect.left;
        int baseLineY = fontHeight / 2 - (mFontMetrics.bottom - (mFontMetrics.bottom - mFontMetrics.top - fontHeight) / 2);
        canvas.drawText(mTagString, mDisplayCenterX - textWidth / 2, mDisplayCenterY + baseLineY, mTextPaint);
    }

    /**
     * Notifies only when the index of the wedge being drawn changes, not on every frame.
     */
    private void changeBlockHandler() {
        int lastCount = paintCount;
        paintCount = getRoseDataIndex(mSweepAngle);
        if (paintCount != lastCount) {
            changeBlockData(paintCount);
        }
    }


    /**
     * Writes "radius" into the caller's own items. For pushed data with inside 35 and outside 110,
     * the ring is 75 px. In area mode with a maximum value of 50, the scale is 75²/50 = 112.5, so
     * 50 maps to 75 and 12.5 maps to √1406.25 = 37.5; linear mode gives 1.5 × 12.5 = 18.75.
     * Otherwise only item 0 is scaled, always by square root, items 1 to 5 get fixed dp radii, and
     * later items get no radius here.
     */
    private void initRoseDataRadius(DataItemResult ldata, boolean mIsUserPushData) {
        if (ldata == null || ldata.getDataCount() == 0) {
            return;
        }
        mData = ldata;
        mDataCount = mData.getDataCount();
        float maxPercent = getDataMaxPercent();
        float mScaleSize = getRatio(maxPercent);
        for (int i = 0; i < mData.getDataCount(); i++) {
            DataItemDetail dataItemDetail = ldata.getItem( i);
            if (mIsUserPushData) {
                float curRadius = dataItemDetail.getFloat("value");
                dataItemDetail.setFloatValue("radius", useArea ? ((float) Math.sqrt(curRadius * mScaleSize)) : curRadius * mScaleSize);
            } else {
                float curRadius = dataItemDetail.getFloat("value");
                if (i == 0) {
                    dataItemDetail.setFloatValue("radius", (float) Math.sqrt(curRadius * mScaleSize));
                } else if (i == 1) {
                    dataItemDetail.setFloatValue("radius", DeviceUtil.dip2px(41f));
                } else if (i == 2) {
                    dataItemDetail.setFloatValue("radius", DeviceUtil.dip2px(50f));
                } else if (i == 3) {
                    dataItemDetail.setFloatValue("radius", DeviceUtil.dip2px(32f));
                } else if (i == 4) {
                    dataItemDetail.setFloatValue("radius", DeviceUtil.dip2px(14f));
                } else if (i == 5) {
                    dataItemDetail.setFloatValue("radius", DeviceUtil.dip2px(23f));
                }
            }
        }
    }

    /**
     * Returns 0 for invalid data, and also when every value is 0 or below, since result starts at
     * 0.
     */
    private float getDataMaxPercent() {
        if (!mData.isValidListData()) {
            return 0;
        }
        float result = 0;
        for (int i = 0; i < mData.getDataCount(); i++) {
            DataItemDetail dataItemDetail = mData.getItem( i);
            float curData = dataItemDetail.getFloat("value");
            if (result < curData) {
                result = curData;
            }
        }
        return result;
    }

    private float getRatio(float maxPercent) {
        // A maximum of 0 or below gives a scale of 0, so every scaled radius becomes 0 instead of
        // dividing by zero.
        if (maxPercent <= 0) {
            return 0;
        }
        float mRadius = mOutsideRadius - mInsideRadius;
        float result;
        if (useArea) {
            result = (mRadius * mRadius) / maxPercent;
        } else {
            result = mRadius / maxPercent;
        }
        return result;
    }

    /**
     * Angles beyond a full turn fold back by 360, recursively. The angle and mPercentAngle share a
     * sign, so the truncated quotient is not negative.
     */
    private int getRoseDataIndex(float angle) {
        if (Math.abs(angle) > 360) {
            return getRoseDataIndex(angle > 0 ? angle - 360 : angle + 360);
        }
        int result = (int) (angle / mPercentAngle);
        // A full sweep can reach mDataCount: with 3 items, 360 / 120 = 3, which is capped to 2 so
        // the last wedge is still drawn.
        result = result >= mDataCount ? mDataCount - 1 : result;
        return result;
    }

    /**
     * Reported only while animation is on.
     */
    private void changeBlockData(int listDataPosition) {
        if (useAnimator && mOnPaintCountChangeListener != null) {
            mOnPaintCountChangeListener.onChangeListener(listDataPosition);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animator updates from calling setmSweepAngle on a detached view.
        if (mValueAnimator != null) {
            mValueAnimator.end();
        }
    }

    public void setOnPaintCountChangeListener(OnPaintCountChangeListener onPaintCountChangeListener) {
        this.mOnPaintCountChangeListener = onPaintCountChangeListener;
    }

    /**
     * Receives the index of the wedge currently being drawn; it is called from onDraw.
     */
    public interface OnPaintCountChangeListener {
        void onChangeListener(int position);
    }

}
