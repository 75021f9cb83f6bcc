/*
 * Replaces a TextView's measured height with an estimate built from the text's width, the
 * available width and the font's line height, while keeping the measured width. The available
 * width is the view's own measured width. When the width mode is unspecified, it is instead the
 * screen width scaled by the view's weight share in a LinearLayout parent, less the parent's
 * padding. The libtv_margin attribute is subtracted twice from either width.
 */
package com.android.lib.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.R;

public class LibTextView extends TextView {
    private final int DEFAULT_MARGIN = 0;

    /**
     * Read from libtv_margin in pixels and taken off both sides of the available width.
     */
    private int mMargin;
    private Context context;

    public LibTextView(Context context) {
        this(context, null);
    }

    public LibTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LibTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LibTextView, defStyleAttr, defStyleRes);
        mMargin = typedArray.getDimensionPixelSize(R.styleable.LibTextView_libtv_margin, DEFAULT_MARGIN);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Runs only once a text layout exists; otherwise the normal measured height stays.
        if (null != getLayout()) {
            // Rounded up and extended by the compound paddings, which include any drawables on the
            // top or bottom.
            int height = (int) Math.ceil(getMaxLineHeight(getText().toString(), widthMode)) + getCompoundPaddingTop() + getCompoundPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    /**
     * 按父控件中的权重估算文本行数，返回文本的总高度
     */
    private float getMaxLineHeight(String text, int widthMode) {
        int row;
        float maxTextViewWidth = getMeasuredWidth();
        float maxScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float screenLeftSpacing = ((View) getParent()).getPaddingLeft();
        float screenRightSpacing = ((View) getParent()).getPaddingRight();
        // Each explicit break adds one line, but split drops trailing empty strings, so "a\nb"
        // adds 1 while "a\n" adds 0.
        if (text.contains("\n")) {
            String[] segments = text.split("\n");
            row = segments.length - 1;
        } else {
            row = 0;
        }
        if (getParent() instanceof LinearLayout) {
            int total = 0;
            int linearLayoutChildCount = ((LinearLayout) getParent()).getChildCount();
            // total is the sum of all children's weights. The screen width is scaled by this view's
            // share: weights 1 and 2 on a 1080px screen leave 360px for the weight-1 view.
            for (int i = 0; i < linearLayoutChildCount; i++) {
                // Each child's params are cast to LinearLayout.LayoutParams, and the weights are
                // added into an int, so fractional weights are truncated.
                total += ((LinearLayout.LayoutParams) (((LinearLayout) getParent()).getChildAt(i).getLayoutParams())).weight;
            }
            if (getLayoutParams() instanceof LinearLayout.LayoutParams && total > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                maxScreenWidth = maxScreenWidth * layoutParams.weight / total;
            }

        }

        int unExplicitLine;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // The wrapped line count is the text width divided by the available width, rounded up:
            // 900 px of text in 400 px gives 3.
            unExplicitLine = (int) Math.ceil(getPaint().measureText(text)
                            / (maxScreenWidth - getPaddingLeft() - screenLeftSpacing - screenRightSpacing - getPaddingRight() - mMargin * 2));
        } else {
            unExplicitLine = (int) Math.ceil(getPaint().measureText(text)
                            / (maxTextViewWidth - getPaddingLeft() - getPaddingRight() - mMargin * 2));
        }
        // Each line's height is the font's descent minus ascent plus the vertical padding, and it
        // is multiplied by the wrapped and explicit line counts together.
        float lineHeight = getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent + getPaddingTop() + getPaddingBottom();
        return lineHeight * (unExplicitLine + row);
    }
}
