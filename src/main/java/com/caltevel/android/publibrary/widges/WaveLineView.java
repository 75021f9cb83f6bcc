/*
 * Draws a filled sine or cosine wave that drifts sideways. Attributes set its shape, color, speed
 * and whether it starts moving; onSizeChanged turns the period count into an angular step per
 * pixel, and each onDraw shifts the phase, rebuilds one Path along the curve and fills it above or
 * below. The infinite ValueAnimator only calls invalidate on each update, so it sets the redraw
 * pace while the phase step lives in the drawing code. Detaching cancels a running animator and
 * marks it to restart on reattach, unless stopWave has cleared that mark.
 */
package com.caltevel.android.publibrary.widges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.android.lib.device.DeviceUtil;
import com.caltevel.android.publibrary.R;
import android.animation.ValueAnimator;

public class WaveLineView extends View {
    private static final int TOP = 0;
    private static final int BOTTOM = 1;

    private static final int SIN = 0;
    private static final int COS = 1;

    /**
     * 波浪的高度
     */
    private int mWaveA = DeviceUtil.dip2px(10);
    /**
     * 波浪的竖直偏移
     */
    private int mWaveK = DeviceUtil.dip2px(10);
    /**
     * 水平初始位置
     */
    private float mWaveQ;

    /**
     * Number of full wave cycles across the view width.
     */
    private double mWavePeriod = 1;

    /**
     * Radians per pixel, computed in onSizeChanged.
     */
    private double mWaveW;

    private Path mWavePath;

    private Paint mWavePaint;

    private ValueAnimator valueAnimator;

    /**
     * Set when detaching stops a running animator, so onAttachedToWindow knows to restart it.
     */
    private boolean mWaveResumeOnAttach;

    /**
     * 波浪颜色
     */
    private int mWaveColor = 0xAA0000FF;

    private float mWaveSpeed = 3;

    private boolean mWaveStart;

    /**
     * Extra phase in multiples of pi; 0.5 shifts the curve by a quarter cycle.
     */
    private double mStartPeriod = 0;

    /**
     * SIN:正弦曲线
     * COS:余弦曲线
     */
    private int mWaveType = SIN;

    private int mWaveFillType = TOP;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        getAttr(context, attrs);
        initPaint();
        //初始化动画
        initAnimation();
    }

    private void getAttr(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its initializer: amplitude and offset both stay at
        // 10dp and the animator does not start on its own.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveLine);
        mWaveType = typedArray.getInt(R.styleable.WaveLine_waveLineType, SIN);
        mWaveFillType = typedArray.getInt(R.styleable.WaveLine_waveLineFillType, TOP);
        mWaveA = typedArray.getDimensionPixelOffset(R.styleable.WaveLine_waveLineAmplitude, DeviceUtil.dip2px(10));
        mWaveColor = typedArray.getColor(R.styleable.WaveLine_waveLineColor, mWaveColor);
        mWaveSpeed = typedArray.getFloat(R.styleable.WaveLine_waveLineSpeed, mWaveSpeed);
        mWavePeriod = typedArray.getFloat(R.styleable.WaveLine_waveLinePeriod, 1);
        mStartPeriod = typedArray.getFloat(R.styleable.WaveLine_waveLineStartPeriod, 0);
        mWaveStart = typedArray.getBoolean(R.styleable.WaveLine_waveLineStart, false);
        mWaveK = mWaveA;
        typedArray.recycle();
    }

    private void initPaint() {
        mWavePath = new Path();
        mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mWavePaint.setColor(mWaveColor);
    }

    private void initAnimation() {
        // The view has no width during construction, so the range is 0 to 0; the animated value is
        // never read, only the update ticks matter.
        valueAnimator = ValueAnimator.ofInt(0, getWidth());
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        if (mWaveStart) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWaveResumeOnAttach && valueAnimator != null) {
            mWaveResumeOnAttach = false;
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a started animator is flagged, so a wave that was never started stays still after
        // reattaching.
        if (valueAnimator != null && valueAnimator.isStarted()) {
            mWaveResumeOnAttach = true;
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With width 360 and period 1 the step is 2π/360 per pixel, one cycle across the view;
        // period 2 gives two cycles.
        mWaveW = (2 * Math.PI) / (getWidth()) * mWavePeriod;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A fill type other than TOP or BOTTOM draws nothing.
        switch (mWaveFillType) {
            case TOP:
                fillTopArea(canvas);
                break;
            case BOTTOM:
                fillBottomArea(canvas);
                break;
            default:
                break;
        }
    }

    private void fillTopArea(Canvas canvas) {
        // With the default speed of 3 the phase drops 0.03 radians per draw, which moves the peaks
        // toward larger x; any redraw advances it, not just animator ticks.
        mWaveQ -= (mWaveSpeed / 100);
        mWavePath.reset();
        // Curve heights are measured up from the bottom edge and the path closes through both top
        // corners, so the filled region lies between the curve and the top.
        mWavePath.moveTo(0, getHeight());
        // Any type other than COS draws a sine.
        if (mWaveType == COS) {
            // One path point per pixel column, from 0 through the width inclusive.
            for (float x = 0; x <= getWidth(); x += 1) {
                float y = (float) (mWaveA * Math.cos(mWaveW * x + mWaveQ + mStartPeriod * Math.PI) + mWaveK);
                mWavePath.lineTo(x, getHeight() - y);
            }
        } else {
            for (float x = 0; x <= getWidth(); x += 1) {
                float y = (float) (mWaveA * Math.sin(mWaveW * x + mWaveQ + mStartPeriod * Math.PI) + mWaveK);
                mWavePath.lineTo(x, getHeight() - y);
            }
        }
        mWavePath.lineTo(getWidth(), 0);
        mWavePath.lineTo(0, 0);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);
    }


    private void fillBottomArea(Canvas canvas) {
        mWaveQ -= (mWaveSpeed / 100);
        mWavePath.reset();
        // Here y is measured down from the top, and closing through the bottom corners fills from
        // the curve to the bottom edge.
        mWavePath.moveTo(0, 0);
        if (mWaveType == COS) {
            for (float x = 0; x <= getWidth(); x += 1) {
                float y = (float) (mWaveA * Math.cos(mWaveW * x + mWaveQ + mStartPeriod * Math.PI) + mWaveK);
                mWavePath.lineTo(x, y);
            }
        } else {
            for (float x = 0; x <= getWidth(); x += 1) {
                float y = (float) (mWaveA * Math.sin(mWaveW * x + mWaveQ + mStartPeriod * Math.PI) + mWaveK);
                mWavePath.lineTo(x, y);
            }
        }
        mWavePath.lineTo(getWidth(), getHeight());
        mWavePath.lineTo(0, getHeight());
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);
    }

    /**
     * Restarts the redraw ticks; the phase keeps its value, so the wave continues from where it
     * stopped.
     */
    public void startWave() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    /**
     * Clearing the resume flag keeps a later reattach from restarting the wave.
     */
    public void stopWave() {
        mWaveResumeOnAttach = false;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
