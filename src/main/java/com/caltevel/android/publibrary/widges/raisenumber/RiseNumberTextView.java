/*
 * A TextView that counts up from a derived start value to a target number with a ValueAnimator and
 * shows each frame as text. withNumber stores the target, derives the start value and picks the
 * int or float path; the other setters set duration, StrUtil formatting and digits. start() runs
 * the chosen path only when not already running. mPlayingState is shared between start() and the
 * animator callbacks, which reset it and call the end listener once the animation fraction reaches
 * 1.
 */
package com.caltevel.android.publibrary.widges.raisenumber;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.lib.misc.SDKUtil;
import com.android.lib.misc.StrUtil;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView implements RiseNumberBase {

    public interface EndListener
    {
        public void onEndFinish();
    }

    /**
     * mPlayingState stops start() from launching a second animation; it goes back to STOPPED at
     * the final frame or at once on the fallback path.
     */
    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    private int mPlayingState = STOPPED;

    private float fromNumber;
    private float toNumber;
    private long duration = 1500;    // 默认1.5秒
    private boolean fromatted = false;
    private int maxdigits = 2;

    private ValueAnimator valueAnimator;

    /**
     * 1 selects runInt (set by withNumber(int)); 2, the default, selects runFloat.
     */
    private int numberType = 2;
    private EndListener mEndListener = null;

    /**
     * Largest value with 1 to 10 decimal digits, read by sizeOfInt.
     */
    final static int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE };
    /**
     * The "##0.00" pattern always prints two decimals; onFinishInflate rebuilds this with grouping
     * turned off.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    public boolean isRunning() {
        return mPlayingState == RUNNING;
    }

    @TargetApi (Build.VERSION_CODES.HONEYCOMB_MR1)
    private void runFloat(){

        // Without ValueAnimator support the final value is shown at once and the listener is
        // called synchronously.
        if(!SDKUtil.hasHoneycombMR1())
        {
            setText(String.valueOf(toNumber));
            mPlayingState = STOPPED;
            if(mEndListener != null) mEndListener.onEndFinish();
            return;
        }

        valueAnimator = ValueAnimator.ofFloat(fromNumber,toNumber);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object obj = animation.getAnimatedValue();
                String s = obj.toString();
                // The frame value is printed and parsed again; formatted mode hands it with
                // maxdigits to StrUtil, otherwise fnum gives e.g. 1234.5 -> "1234.50". Any
                // exception is swallowed, so that frame leaves the text unchanged.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        if (fromatted) {

                            double rn = Double.parseDouble(s);
                            s = StrUtil.toCurrencyFromat(rn, maxdigits);
                        } else {

                            float f = Float.parseFloat(s);
                            s = fnum.format(f);
                        }
                        setText(s);
                    }
                    catch(Exception ex)
                    {

                    }
                }


                // End is detected inside the update callback, so the state resets and the listener
                // fires on the frame whose fraction reaches 1.
                if(animation.getAnimatedFraction() >= 1.0f)
                {
                    mPlayingState = STOPPED;
                    if(mEndListener != null) mEndListener.onEndFinish();
                }

            }
        });

        valueAnimator.start();
    }

    @TargetApi (Build.VERSION_CODES.HONEYCOMB_MR1)
    private void runInt() {

        if(!SDKUtil.hasHoneycombMR1())
        {
            setText(String.valueOf((int) toNumber));
            mPlayingState = STOPPED;
            if(mEndListener != null) mEndListener.onEndFinish();
            return;
        }

        // Both ends are truncated to int; unformatted frames still go through fnum, so 42 shows as
        // "42.00".
        valueAnimator = ValueAnimator.ofInt((int) fromNumber, (int) toNumber);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Object obj = animation.getAnimatedValue();
                String s = obj.toString();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        if (fromatted) {
                            double rn = Double.parseDouble(s);
                            // Unlike runFloat, maxdigits is not passed here.
                            s = StrUtil.toCurrencyFromat(rn);
                        } else {
                            float f = Float.parseFloat(s);
                            s = fnum.format(f);
                        }
                        setText(s);
                    }
                    catch(Exception ex)
                    {

                    }
                }

                if(animation.getAnimatedFraction() >= 1.0f)
                {
                    mPlayingState = STOPPED;
                    if(mEndListener != null) mEndListener.onEndFinish();
                }

            }
        });

        valueAnimator.start();
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Forces a running animation to its final value; does nothing if start() never created an
     * animator.
     */
    public void animatorEnd()
    {
        if(valueAnimator != null) valueAnimator.end();
    }

    /**
     * Counts decimal digits of a non-negative int, e.g. 4567 first fits 9999 at index 3, giving 4;
     * any negative value gives 1.
     */
    static int sizeOfInt(int x) {
        for (int i = 0;; i++)
            if (x <= sizeTable[i])
                return i + 1;
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        fnum = new DecimalFormat("##0.00");
        fnum.setMaximumFractionDigits(2);
        fnum.setGroupingUsed(false);
    }

    @Override
    public void start() {

        // Calls during a running animation are ignored; values set meanwhile apply on the next
        // start().
        if (!isRunning()) {

            mPlayingState = RUNNING;
            if (numberType == 1) {
                runInt();
            } else {
                runFloat();
            }
        }

    }

    @Override
    public RiseNumberTextView withNumber(float number) {

        this.toNumber = number;
        numberType = 2;

        // Above 1000 the count starts 10^(digits-2) below the target, e.g. 4567.8 has 4 integer
        // digits, so it starts at 4467.8; otherwise it starts at half, e.g. 800 -> 400.
        if (this.toNumber > 1000) {
            int siart  = sizeOfInt((int)toNumber);
            int d = siart - 2;
            float n = (float)Math.pow(10.0,(double)d);
            fromNumber = this.toNumber-n;
        } else {
            fromNumber = toNumber / 2;
        }
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {

        this.toNumber = number;
        numberType = 1;

        if(toNumber>1000){
            int s = sizeOfInt((int) this.toNumber);
            int d = s - 2;
            // Same rule as the float overload, e.g. 25000 has 5 digits and starts at 24000.
            float n = (float) Math.pow(10,  d);
            fromNumber = this.toNumber-n;
        }else{
            fromNumber = toNumber / 2;
        }
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {

        this.duration = duration;
        return this;
    }

    public RiseNumberTextView setFormatted(boolean p)
    {
        this.fromatted = p;
        return this;
    }

    /**
     * Only runFloat passes this value to StrUtil.
     */
    public RiseNumberTextView setMaxDigits(int digits)
    {
        this.maxdigits = digits;
        return this;
    }

    @Override
    public void setOnEnd(EndListener end) {
        this.mEndListener = end;
    }
}
