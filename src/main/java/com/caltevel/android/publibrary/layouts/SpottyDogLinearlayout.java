/*
 * Builds a table of text rows inside a LinearLayout. Each row is a horizontal strip split into a
 * left half and a right half by weight, and each half holds an optional key TextView and an
 * optional value TextView. Styling comes from XML attributes read once in init and can be changed
 * later through chained setters. A row reads these values when it is built, so a change only
 * reaches rows added afterwards. On every layout pass each direct child gets one of two background
 * colours by index parity, and addItem builds a row through addFourRow and getChileLayout and
 * appends it.
 */
package com.caltevel.android.publibrary.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevel.android.publibrary.R;
import com.caltevel.android.publibrary.widges.WheelPicker.util.ConvertUtils;

public class SpottyDogLinearlayout extends LinearLayout {

    /**
     * Both background defaults are white, so without the oneBackground and secondBackground
     * attributes the stripes cannot be seen.
     */
    private static final int DEFAULT_ONEBACKCOLOR = Color.WHITE;
    private static final int DEFAULT_SECONDBACKCOLOR = Color.WHITE;
    private static final int DEFAULT_TEXTSCOLOR = Color.BLACK;
    private static final float DEFAULT_LEFTWEIGHT = 1;
    private static final float DEFAULT_RINGHTWEIGHT = 1;


    private int oneBackColor;
    private int secondBackColor;
    private int textColor;
    private int keyColor;
    private int valueColor;
    private int keyGravity;
    private int valueGravity;
    /**
     * Top margin in pixels. It is applied only to a key text view, never to a value view.
     */
    private int rowMargin;
    private int rowPaddingBottom;
    private int rowPaddingLeft;
    private int rowPaddingRight;
    private int rowPaddingTop;
    /**
     * Left margin in pixels between a key and its value. It is used only when the half has a key.
     */
    private int keyValueMargin;
    private int defaultKeyValueMargin = 0;
    private float textSize;
    private float leftWeight;
    private float rightWeight;
    /**
     * Passed as defStyleAttr to obtainStyledAttributes. It stays 0 unless the three-argument
     * constructor is used.
     */
    private int styleAttr;


    /**
     * Default item text size in sp.
     */
    private float defaultTextSize = 15f;

    public SpottyDogLinearlayout(Context context) {
        super(context);
        init(null);
    }

    public SpottyDogLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SpottyDogLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before init so that the style lookup in init can use it.
        this.styleAttr = defStyleAttr;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        keyColor = DEFAULT_TEXTSCOLOR;
        valueColor = DEFAULT_TEXTSCOLOR;
        oneBackColor = DEFAULT_ONEBACKCOLOR;
        secondBackColor = DEFAULT_SECONDBACKCOLOR;
        textColor = DEFAULT_TEXTSCOLOR;
        textSize = defaultTextSize;
        leftWeight = DEFAULT_LEFTWEIGHT;
        rightWeight = DEFAULT_RINGHTWEIGHT;
        // When attrs is null, colours, text size and weights keep the defaults set above. The
        // remaining fields keep their Java default of zero until a setter changes them.
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SpottyDogLinearlayout, styleAttr, 0);
            try {
                oneBackColor = array.getColor(R.styleable.SpottyDogLinearlayout_oneBackground, DEFAULT_ONEBACKCOLOR);
                secondBackColor = array.getColor(R.styleable.SpottyDogLinearlayout_secondBackground, DEFAULT_SECONDBACKCOLOR);
                textColor = array.getColor(R.styleable.SpottyDogLinearlayout_sp_itemTextColor, DEFAULT_TEXTSCOLOR);

                // 0 means left, any other value means right
                keyGravity = array.getInt(R.styleable.SpottyDogLinearlayout_key_gravity, 0);
                valueGravity = array.getInt(R.styleable.SpottyDogLinearlayout_value_gravity, 0);

                rowMargin = array.getDimensionPixelSize(R.styleable.SpottyDogLinearlayout_row_margin, 0);
                rowPaddingBottom = array.getDimensionPixelSize(R.styleable.SpottyDogLinearlayout_row_padding_bottom, 0);
                rowPaddingLeft = array.getDimensionPixelSize(R.styleable.SpottyDogLinearlayout_row_padding_left, 0);
                rowPaddingRight = array.getDimensionPixelSize(R.styleable.SpottyDogLinearlayout_row_padding_right, 0);
                rowPaddingTop = array.getDimensionPixelSize(R.styleable.SpottyDogLinearlayout_row_padding_top, 0);

               // Key and value colours both start from the single item text colour, because no
               // separate attributes are read for them. setKeyValueColor is the only way to give
               // them different colours.
               keyColor=valueColor=textColor;

                // The dimension comes back in pixels, but TextView.setTextSize(float) takes sp, so
                // it is divided by scaledDensity. For example, 30px at a scaledDensity of 2 gives
                // 15sp.
                textSize = array.hasValue(R.styleable.SpottyDogLinearlayout_sp_itemTextSize)
                        ? array.getDimension(R.styleable.SpottyDogLinearlayout_sp_itemTextSize, 0) / getResources().getDisplayMetrics().scaledDensity
                        : defaultTextSize;

                keyValueMargin = array.getDimensionPixelSize(R.styleable.SpottyDogLinearlayout_KeyValueMargin, defaultKeyValueMargin);

                leftWeight = array.getFloat(R.styleable.SpottyDogLinearlayout_leftWeight, DEFAULT_LEFTWEIGHT);
                rightWeight = array.getFloat(R.styleable.SpottyDogLinearlayout_rightWeight, DEFAULT_RINGHTWEIGHT);


            } catch (Exception e) {

            } finally {
                // The TypedArray must be recycled after use, and the finally block does this even
                // when a read throws.
                array.recycle();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Colours are reapplied before the children are positioned. This stripes rows added since
        // the last pass and any children declared in XML.
        setChildViewBackGround();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Even indices get oneBackColor and odd ones get secondBackColor, so children 0, 1 and 2 come
     * out one, second, one. It colours every direct child, not only the rows built by addItem.
     */
    public void setChildViewBackGround() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (i % 2 == 0) {
                view.setBackgroundColor(oneBackColor);
            } else {
                view.setBackgroundColor(secondBackColor);
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public SpottyDogLinearlayout addItem(CharSequence key, CharSequence value) {
        addView(addTwoRow(key, value));
        return this;
    }

    private View addTwoRow(CharSequence key, CharSequence value) {
        // The key goes alone into the left half and the value alone into the right half, so the
        // weights decide where the value column starts.
        View view = addFourRow(key, null, null, value);
        return view;
    }


    /**
     * Builds one half of a row. Null or empty text yields no TextView for that slot. A half with
     * neither text is still returned as an empty layout and keeps its weighted share of the width.
     */
    private LinearLayout getChileLayout(CharSequence key, CharSequence value) {
        TextView keyTx = getTextView(key);
        TextView valueTx = getTextView(value);
        configTextView(keyTx, valueTx);
        Context context = getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        congfigLayout(linearLayout);
        if (keyTx != null) {
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            keyParams.setMargins(0, rowMargin, 0, 0);
            // Row gravity follows the key here, but it is overwritten below when a value is
            // present, so the value gravity wins in that case.
            linearLayout.setGravity(keyGravity == 0 ? Gravity.LEFT : Gravity.RIGHT);
            linearLayout.addView(keyTx, keyParams);
        }
        if (valueTx != null) {
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Without a key, the value sits flush at the start of the half.
            if (keyTx != null) {
                valueParams.setMargins(keyValueMargin, 0, 0, 0);
            } else {
                valueParams.setMargins(0, 0, 0, 0);
            }
            linearLayout.setGravity(valueGravity == 0 ? Gravity.LEFT : Gravity.RIGHT);
            linearLayout.addView(valueTx, valueParams);
        }
        return linearLayout;
    }

    private void congfigLayout(LinearLayout linearLayout) {
        if (linearLayout != null) {
            linearLayout.setPadding(rowPaddingLeft, rowPaddingTop, rowPaddingRight, rowPaddingBottom);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    private void configTextView(TextView keyTx, TextView valueTx) {
      if(keyTx!=null){
          keyTx.setTextColor(keyColor);
          keyTx.setGravity(keyGravity==0?Gravity.LEFT:Gravity.RIGHT);
          keyTx.setTextSize(textSize);
      }
      if(valueTx!=null){
          valueTx.setTextSize(textSize);
          valueTx.setGravity(valueGravity==0?Gravity.LEFT:Gravity.RIGHT);
          valueTx.setTextColor(valueColor);
      }
    }

    /**
     * Returns null for null or empty text, and callers treat null as "leave this slot out".
     */
    private TextView getTextView(CharSequence text) {
        TextView textView = null;
        if (!TextUtils.isEmpty(text)) {
            textView = new TextView(getContext());
            textView.setText(text);
        }
        return textView;
    }


    public SpottyDogLinearlayout addItem(CharSequence keyLeft, CharSequence valueLeft, CharSequence keyRight, CharSequence valueRight) {
        addView(addFourRow(keyLeft, valueLeft, keyRight, valueRight));
        return this;
    }


    private View addFourRow(CharSequence keyLeft, CharSequence valueLeft, CharSequence keyRight, CharSequence valueRight) {
        Context context = getContext();
        LinearLayout outLayout = new LinearLayout(context);
        outLayout.setOrientation(HORIZONTAL);
        LinearLayout leftLayout = getChileLayout(keyLeft, valueLeft);
        LinearLayout rightLayout = getChileLayout(keyRight, valueRight);

        // Width 0 with weights divides the row width by ratio. With leftWeight 2 and rightWeight 1
        // the left half takes two thirds, and with the defaults of 1 each half gets half.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, leftWeight);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, rightWeight);

        outLayout.addView(leftLayout, leftParams);
        outLayout.addView(rightLayout, rightParams);

        return outLayout;
    }

    /**
     * The int is stored as sp, the same unit init converts the attribute to. It only affects rows
     * added afterwards.
     */
    public SpottyDogLinearlayout setItemTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Sets key and value colours together, replacing any split made by setKeyValueColor.
     */
    public SpottyDogLinearlayout setItemTextColor(int textColor) {
        this.textColor = keyColor = valueColor = textColor;
        return this;
    }


    public SpottyDogLinearlayout setKeyValueMargin(int margin) {
        this.keyValueMargin = margin;
        return this;
    }

    public SpottyDogLinearlayout setLeftWeight(float leftWeight) {
        this.leftWeight = leftWeight;
        return this;
    }

    public SpottyDogLinearlayout setRightWeight(float rightWeight) {
        this.rightWeight = rightWeight;
        return this;
    }

    /**
     * A zero argument leaves that colour unchanged, so each colour can be set on its own. Unlike
     * the other setters, this one does not return this.
     */
    public void setKeyValueColor(int keyColor,int valueColor){
        if(keyColor!=0){
            this.keyColor=keyColor;
        }
        if(valueColor!=0){
            this.valueColor=valueColor;
        }
    }
}
