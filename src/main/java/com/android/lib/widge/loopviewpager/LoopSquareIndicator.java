/*
 * Draws a page indicator as a row of equal rectangles, one per page, and fills the current page's
 * rectangle in a focus colour. The constructor reads alignment, colours and sizes from XML
 * attributes into three paints. onDraw works out where the row starts and paints it. It uses the
 * page count and current page it inherits. measureLong and measureShort give the size along and
 * across the row.
 */
package com.android.lib.widge.loopviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.lib.R;
import com.android.lib.device.DeviceUtil;

public class LoopSquareIndicator extends LoopIndicator implements ViewPager.OnPageChangeListener {
    /**
     * 对齐方式
     */
    public static final String ORIENTION_CENTER = "center";
    /**
     * Alignment values matched against the loopOriention attribute; any other non-empty string
     * leaves the row left aligned, because onDraw only moves it for center and right.
     */
    public static final String ORIENTION_LEFT = "left";
    public static final String ORIENTION_RIGHT = "right";

    /**
     * 画笔
     */
    private final Paint mPaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFocuse = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 缺省参数
     */
    private static final int DEFAULT_INNER_COLOR = Color.parseColor("#FF545D6E");
    /**
     * Fully transparent by default, so the stroke paints nothing visible unless the strokeColor
     * attribute is set.
     */
    private static final int DEFAULT_STROKE_COLOR = Color.parseColor("#00000000");
    private static final int DEFAULT_FOCUSE_COLOR = Color.parseColor("#FF6DB7F9");
    private static final int DEFAULT_STROKE_WIDTH = DeviceUtil.dip2px(1);
    private static final int DEFAULT_LENGTH = DeviceUtil.dip2px(17f);
    private static final int DEFAULT_HEIGHT = DeviceUtil.dip2px(3);
    private static final int DEFAULT_SPACE = DeviceUtil.dip2px(3);

    /**
     * 参数
     */
    private String mOrientation = ORIENTION_CENTER;
    private int mInnerColor = DEFAULT_INNER_COLOR;
    private int mStrokeColor = DEFAULT_STROKE_COLOR;
    private int mFocuseColor = DEFAULT_FOCUSE_COLOR;
    private int mStrokeWidth = DEFAULT_STROKE_WIDTH;
    private int mLength = DEFAULT_LENGTH;
    private int mHeight = DEFAULT_HEIGHT;
    private int mSpace = DEFAULT_SPACE;

    public LoopSquareIndicator(Context context) {
        this(context, null);
    }

    public LoopSquareIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // In the layout editor the attribute reading and paint setup are skipped, so the fields
        // keep their defaults.
        if (isInEditMode()) return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoopCircleIndicator);
        mOrientation = typedArray.getString(R.styleable.LoopCircleIndicator_loopOriention);
        // A missing or empty attribute falls back to center alignment.
        mOrientation = TextUtils.isEmpty(mOrientation) ? ORIENTION_CENTER : mOrientation;
        mInnerColor = typedArray.getColor(R.styleable.LoopCircleIndicator_innerColor, DEFAULT_INNER_COLOR);
        mStrokeColor = typedArray.getColor(R.styleable.LoopCircleIndicator_strokeColor, DEFAULT_STROKE_COLOR);
        mFocuseColor = typedArray.getColor(R.styleable.LoopCircleIndicator_focuseColor, DEFAULT_FOCUSE_COLOR);
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_strokeWidth, DEFAULT_STROKE_WIDTH);
        mLength = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_loopLength, DEFAULT_LENGTH);
        mHeight = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_loopHeight, DEFAULT_HEIGHT);
        mSpace = typedArray.getDimensionPixelSize(R.styleable.LoopCircleIndicator_loopSpace, DEFAULT_SPACE);

        mPaintInner.setStyle(Paint.Style.FILL);
        mPaintInner.setColor(mInnerColor);

        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(mStrokeColor);
        mPaintStroke.setStrokeWidth(mStrokeWidth);

        mPaintFocuse.setStyle(Paint.Style.FILL);
        mPaintFocuse.setColor(mFocuseColor);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mCount < 1) return;

        // 1.获取所需数据
        int width = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        // Each slot is one bar plus its trailing gap, so the row's step is mLength + mSpace.
        float itemWidth = mLength + mSpace;
        float startX = paddingLeft;
        float startY = paddingTop;

        // 2.计算起始位置
        if (mOrientation.equals(ORIENTION_CENTER)) {
            // Centres the whole row, trailing gap included, in the padded width; e.g. width 200,
            // no padding, 3 pages, 17px bars and 3px gaps give itemWidth 20 and startX 100 - 30 =
            // 70.
            startX += (width - paddingLeft - paddingRight) / 2.0F - mCount * itemWidth / 2;

        } else if (mOrientation.equals(ORIENTION_RIGHT)) {
            // Adding to paddingLeft cancels it, so startX is width - mCount * itemWidth; the last
            // bar ends mSpace pixels short of the view's right edge.
            startX += width - paddingLeft - mCount * itemWidth;
        }

        // 3.绘制
        // 3.1 描边绘制偏移
        float strokeOffset = 0;
        if (mPaintStroke.getStrokeWidth() > 0) {
            // A stroke is centred on its outline, so enlarging the rectangle by half the stroke
            // width puts the whole stroke outside the filled bar.
            strokeOffset = mPaintStroke.getStrokeWidth() / 2;
        }

        // 3.2 填充
        for (int i = 0; i < mCount; i++) {
            float currentStartX = startX + i * itemWidth;

            // 未选中块
            if (mPaintInner.getAlpha() > 0) {
                canvas.drawRect(currentStartX, startY, currentStartX + mLength, startY + mHeight, mPaintInner);
            }

            // 边框
            if (strokeOffset > 0) {
                canvas.drawRect(currentStartX - strokeOffset, startY - strokeOffset, currentStartX + mLength + strokeOffset, startY + mHeight + strokeOffset, mPaintStroke);
            }
        }

        // 4.绘制焦点
        float currentStartX = startX + mCurrentPage * itemWidth;
        canvas.drawRect(currentStartX, startY, currentStartX + mLength, startY + mHeight, mPaintFocuse);
    }

    @Override
    protected int measureLong(int measureSpec) {
        // 1.获取测量数据
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding;
        int result = specSize;

        // 2.精确值
        if (specModel == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        // 3.非精确值
        else if (mViewPager != null) {
            // 3.1 内容长度
            padding = getPaddingLeft() + getPaddingRight();
            // Content length is the padding plus one bar and gap per page; e.g. 5 pages of 34px
            // bars and 6px gaps with no padding give 200.
            result = padding + mCount * (mLength + mSpace);

            // 3.2 最小值
            if (specModel == MeasureSpec.AT_MOST) {
                // With AT_MOST the content length is capped at the parent's limit.
                result = Math.min(result, specSize);
            }
        }
        // When the mode is not EXACTLY and there is no view pager, the spec size is returned
        // unchanged.
        return result;
    }

    @Override
    protected int measureShort(int measureSpec) {
        // 1.获取测量数据
        int specModel = MeasureSpec.getMode(measureSpec);
        int result = 0;

        // 2.精确值
        if (specModel == MeasureSpec.EXACTLY) {
            result = MeasureSpec.getSize(measureSpec);
        } else {
            // 2.1 内容长度
            result = mHeight + getPaddingTop() + getPaddingBottom() + 1;

            // 2.2 最小值
            if (specModel == MeasureSpec.AT_MOST) {
                // With AT_MOST the height is capped at the parent's limit.
                result = Math.min(result, MeasureSpec.getSize(measureSpec));
            }
        }
        return result;
    }
}
