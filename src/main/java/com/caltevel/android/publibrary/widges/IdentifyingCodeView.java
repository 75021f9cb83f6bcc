/*
 * Shows a verification code as a row of separate boxes fed by one EditText. The constructor
 * inflates the layout and reads the styled attributes; onFinishInflate then caps the edit field,
 * builds one TextView per digit and attaches the listeners, so the box array exists only after
 * that call. Each change typed into the edit field is moved into the first empty box and the field
 * is emptied again, while a delete key press clears the last filled box. Boxes being filled or
 * cleared swap between the normal and focus backgrounds, and the optional InputListener hears each
 * addition and removal.
 */
package com.caltevel.android.publibrary.widges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.misc.VersionsCompatibleUtil;
import com.caltevel.android.publibrary.R;

/**
 * 验证码输入
 *
 */
public class IdentifyingCodeView extends RelativeLayout{

    /**
     * Callback for box changes: inputContent fires after setText fills a box and deleteContent
     * after deleteText clears one; clearText calls neither.
     */
    public interface InputListener {
        void inputContent();

        void deleteContent();
    }

    /**
     * 数字总数
     */
    private int mNumberCount;
    /**
     * 隔开的drawable
     */
    private Drawable mDividerDrawable;
    /**
     * Item的背景drawable
     */
    private Drawable mBgDrawableNormal;
    private Drawable mBgDrawableFocus;
    /**
     * Item Text的textcolor
     */
    private int mTextColor;
    /**
     * Item Text字体大小
     */
    private float mTextSize;
    /**
     * Fixed pixel size of each box, read from attributes with a default of 30 for both.
     */
    private int mEditWidth;
    private int mEditHeight;

    private InputListener mInputListener;

    private LinearLayout mIdentifyLayout;
    /**
     * Receives keystrokes; its text never stays, because the watcher moves it into a box and
     * resets the field to empty.
     */
    private EditText mCodeEdit;
    private int mGravity;

    /**
     * 显示编码文本框
     */
    private TextView[] mTextViews;

    public IdentifyingCodeView(Context context) {
        this(context, null);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIdentify(context, attrs, defStyleAttr);
    }

    private void initIdentify(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View identifyCode = inflater.inflate(R.layout.layout_identifying_code, this);
        mIdentifyLayout = (LinearLayout) identifyCode.findViewById(R.id.identify_code_layout);
        mCodeEdit = (EditText) identifyCode.findViewById(R.id.identify_code_edittext);

        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.IdentifyingCodeView, defStyleAttr, 0);

        mDividerDrawable = tArray.getDrawable(R.styleable.IdentifyingCodeView_identifyDividerDrawable);

        mBgDrawableNormal = tArray.getDrawable(R.styleable.IdentifyingCodeView_identifyBgNormal);
        mBgDrawableFocus = tArray.getDrawable(R.styleable.IdentifyingCodeView_identifyBgFocus);
        // Defaults to one box; the count also sets the edit field's length cap and the size of
        // mTextViews.
        mNumberCount = tArray.getInteger(R.styleable.IdentifyingCodeView_identifyNumberCount, 1);
        // The default of 10 is a raw pixel value, matching the pixel unit used when each box's
        // text size is applied.
        mTextSize = tArray.getDimension(R.styleable.IdentifyingCodeView_android_textSize, 10);

        mTextColor = tArray.getColor(R.styleable.IdentifyingCodeView_android_textColor,
                Color.BLACK);

        mEditWidth = tArray.getDimensionPixelOffset(
                R.styleable.IdentifyingCodeView_identifyWidth, 30);

        mEditHeight = tArray.getDimensionPixelOffset(
                R.styleable.IdentifyingCodeView_identifyHeight, 30);

        mGravity = tArray.getInt(R.styleable.IdentifyingCodeView_android_gravity,
                Gravity.LEFT);

        tArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the inflated edit field is replaced by a standalone EditText, so
        // the filter and listeners below are set on that instance instead.
        if (isInEditMode()) {
            mCodeEdit = new EditText(getContext());
        }
        initContainer();
        addTextView(getContext());
        setInputListener();
    }

    public void setInputListener(InputListener l) {
        mInputListener = l;
    }

    private void initContainer() {
        mCodeEdit.setCursorVisible(false);
        // Caps the field at mNumberCount characters, so one paste can carry several characters and
        // setText puts that whole string into a single box; with four boxes, pasting 1234 fills
        // box 0 with 1234.
        mCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mNumberCount)});
        if (mDividerDrawable != null) {
            // Bounds come from the drawable's minimum width and height, which sets the gap the
            // divider leaves between boxes.
            mDividerDrawable.setBounds(0, 0, mDividerDrawable.getMinimumWidth(),
                    mDividerDrawable.getMinimumHeight());
            mIdentifyLayout.setDividerDrawable(mDividerDrawable);
        }
    }

    private void addTextView(Context context) {
        mTextViews = new TextView[mNumberCount];
        for (int i = 0; i < mTextViews.length; i++) {
            TextView textView = new TextView(context);
            // Pixel units are used because getDimension already returned the size in pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            textView.setTextColor(mTextColor);
            textView.setWidth(mEditWidth);
            textView.setHeight(mEditHeight);
            textView.setGravity(Gravity.CENTER);
            // Boxes cannot take focus; all input arrives through mCodeEdit's listeners.
            textView.setFocusable(false);
            VersionsCompatibleUtil.setBackground(textView, mBgDrawableNormal);
            mTextViews[i] = textView;
            mIdentifyLayout.setGravity(mGravity);
            mIdentifyLayout.addView(textView);
        }
    }

    private void setInputListener() {
        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Emptying the field below re-enters this callback with empty text; this early
                // return stops that second pass from filling a box.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                setText(code);
                // Resetting after each change keeps the field under its length cap, so the next
                // keystroke arrives as a fresh change.
                mCodeEdit.setText("");
            }
        });

        mCodeEdit.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down event acts, so a press and release clears one box; returning
                // true consumes it so the edit field does not handle it as well.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    deleteText();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Scans from the first box and writes s into the first one whose trimmed text is empty, giving
     * it the focus background, while filled boxes passed on the way go back to the normal
     * background. With four boxes holding 1, 2, empty, empty, s lands in box 2. When every box is
     * filled the loop stops at the last box and s is dropped without a callback.
     */
    public void setText(String s) {
        for (int i = 0; i < mTextViews.length; i++) {
            TextView textView = mTextViews[i];
            String textContent = textView.getText().toString().trim();
            if (textContent.equals("")) {
                textView.setText(s);
                if (mInputListener != null) {
                    mInputListener.inputContent();
                }
                VersionsCompatibleUtil.setBackground(textView,mBgDrawableFocus);
                break;
            } else {
                if (i == mTextViews.length - 1) {
                    break;
                }
                VersionsCompatibleUtil.setBackground(textView,mBgDrawableNormal);
            }
        }
    }

    /**
     * Scans from the last box backward and clears the first non-empty one found, then gives the
     * box before it the focus background. With 1, 2, empty, empty, box 1 is cleared and box 0 gets
     * the focus look. Clearing box 0 skips that step, and when all boxes are empty nothing changes
     * and no callback fires.
     */
    public void deleteText() {
        for (int i = mTextViews.length - 1; i >= 0; i--) {
            TextView textView = mTextViews[i];
            if (textView.getText().toString().trim().equals("")) {
                continue;
            } else {
                textView.setText("");
                if (mInputListener != null) {
                    mInputListener.deleteContent();
                }
                VersionsCompatibleUtil.setBackground(textView,mBgDrawableNormal);
                if (i == 0) {
                    break;
                }
                VersionsCompatibleUtil.setBackground(mTextViews[i - 1],mBgDrawableFocus);
                break;
            }
        }
    }

    /**
     * Joins the trimmed text of every box in order, so empty boxes add nothing; 1, 2, empty, empty
     * gives 12.
     */
    public String getTextContent() {
        StringBuffer stringBuffer = new StringBuffer();
        for (TextView textView : mTextViews) {
            stringBuffer.append(textView.getText().toString().trim());
        }
        return stringBuffer.toString();
    }

    /**
     * Resets every box to empty with the normal background without notifying mInputListener.
     */
    public void clearText() {
        for (int i = 0; i < mTextViews.length; i++) {
            VersionsCompatibleUtil.setBackground(mTextViews[i],mBgDrawableNormal);
            mTextViews[i].setText("");
        }
    }

}
