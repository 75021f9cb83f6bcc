/*
 * Builds a compound button from an image and a text label whose arrangement is fixed at
 * construction. The constructor first copies the XML attributes into fields. It then inflates one
 * of five layouts chosen by the orientation string and configures the image view and text view it
 * finds there by id. The spacing between image and text becomes padding on one side of the text
 * view, the side matching the orientation. Later setters act directly on the two child views,
 * except setOriention, which only stores the string.
 */
package com.android.lib.widge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.R;
import com.android.lib.app.AppUtil;
import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.VersionsCompatibleUtil;

public class LibImageButton extends FrameLayout {
    public static final String ORIENTION_LEFT = "left";
    public static final String ORIENTION_RIGHT = "right";
    public static final String ORIENTION_TOP = "top";
    public static final String ORIENTION_BOTTOM = "bottom";
    public static final String ORIENTION_CENTER = "center";
    public static final String IMAGE_CENTER = "center";
    public static final String IMAGE_FITCENTER = "fitCenter";
    public static final String IMAGE_CENTERCROP = "centerCrop";
    public static final String IMAGE_CENTERINSIDE = "centerInside";
    public static final String IMAGE_FITSTART = "fitStart";
    public static final String IMAGE_FITEND = "fitEnd";
    public static final String IMAGE_FITXY = "fitXY";
    public static final String IMAGE_MATRIX = "matrix";
    /**
     * Image size defaults to wrap content; an explicit size from XML or the setters is written
     * into the image view's existing layout params.
     */
    public static final int DEFAULT_IMAGE_WIDTH = RelativeLayout.LayoutParams.WRAP_CONTENT;
    public static final int DEFAULT_IMAGE_HEIGHT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Treated as pixels, not sp: it is the fallback of getDimension and reaches the text view
     * through COMPLEX_UNIT_PX.
     */
    public static final int DEFAULT_TEXT_SIZE = 20; // 字体大小
    public static final int DEFAULT_TEXT_COLOR = Color.BLACK; // 字体颜色
    /**
     * Pixel gap between image and text; it becomes text padding on the orientation side, and no
     * padding for center.
     */
    public static final int DEFAULT_SPACING = 10; // 图文间距
    public static final boolean DEFAULT_TEXT_SINGLE_LINE = false; // 单行显示

    private ImageView mImageView;
    private TextView mTextView;
    private Drawable imageBackground;
    private Drawable imageSrc;
    private int imageWidth = DEFAULT_IMAGE_WIDTH;
    private int imageHeight = DEFAULT_IMAGE_HEIGHT;
    private String imageScaleType = IMAGE_FITCENTER;
    private float textSize = DEFAULT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;
    private String text;
    private String oriention = ORIENTION_CENTER;
    /**
     * Per-side text padding; at most one is non-zero, the one for the current orientation.
     */
    private int leftSpacing, rightSpacing, topSpacing, bottomSpacing;
    private int spacing = DEFAULT_SPACING;
    private boolean singleLine = DEFAULT_TEXT_SINGLE_LINE;

    public LibImageButton(Context context) {
        this(context, null);
    }

    public LibImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first, since initView uses the orientation, sizes, drawables and
        // text stored here.
        initFromAttributes(context, attrs);
        initView(context);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LibImageButton);
        imageWidth = a.getDimensionPixelSize(
                R.styleable.LibImageButton_imageWidth, DEFAULT_IMAGE_WIDTH);
        imageHeight = a.getDimensionPixelSize(
                R.styleable.LibImageButton_imageHeight, DEFAULT_IMAGE_HEIGHT);
        imageBackground = a
                .getDrawable(R.styleable.LibImageButton_imageBackground);
        imageSrc = a.getDrawable(R.styleable.LibImageButton_imageSrc);
        // getString returns null when the attribute is absent, replacing the field's fitCenter
        // default; initImageView maps null back to fitCenter.
        imageScaleType = a
                .getString(R.styleable.LibImageButton_imageScaleType);
        textSize = a.getDimension(R.styleable.LibImageButton_textSize,
                DEFAULT_TEXT_SIZE);
        textColor = a.getColor(R.styleable.LibImageButton_textColor,
                DEFAULT_TEXT_COLOR);
        text = a.getString(R.styleable.LibImageButton_text);
        // Null when absent; initView then falls back to the center layout.
        oriention = a
                .getString(R.styleable.LibImageButton_imageOriention);
        // An absent spacing keeps DEFAULT_SPACING as a raw pixel count, while a given dimension is
        // converted to pixels.
        spacing = a.getDimensionPixelSize(
                R.styleable.LibImageButton_spacing, DEFAULT_SPACING);
        singleLine = a.getBoolean(R.styleable.LibImageButton_singleLine, DEFAULT_TEXT_SINGLE_LINE);
        a.recycle();
    }

    /**
     * In the layout editor only a LinearLayout with a fixed label is shown and the child views are
     * never looked up, so mImageView and mTextView stay null and the getters return null.
     */
    private void initView(Context context) {
        View view = null;
        if (isInEditMode()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            int padding = DeviceUtil.dip2px(18);
            TextView textView = new TextView(context);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(ColorStateList.valueOf(AppUtil
                    .parseColor("#000000")));
            textView.setTextSize(14);
            textView.setText("libimageButton");
            linearLayout.addView(textView);

            view = linearLayout;
        } else {
            // All sides are reset first so that only the branch below sets the one matching the
            // orientation.
            bottomSpacing = topSpacing = rightSpacing = leftSpacing = 0;
            // Null, empty or any value other than the four sides (compared case-sensitively)
            // selects the center layout.
            if (TextUtils.isEmpty(oriention)) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.lib_imagebutton_layout_center, null);
            } else if (oriention.equals(ORIENTION_LEFT)) {
                leftSpacing = spacing;
                view = LayoutInflater.from(context).inflate(
                        R.layout.lib_imagebutton_layout_left, null);
            } else if (oriention.equals(ORIENTION_TOP)) {
                topSpacing = spacing;
                view = LayoutInflater.from(context).inflate(
                        R.layout.lib_imagebutton_layout_top, null);
            } else if (oriention.equals(ORIENTION_RIGHT)) {
                rightSpacing = spacing;
                view = LayoutInflater.from(context).inflate(
                        R.layout.lib_imagebutton_layout_right, null);
            } else if (oriention.equals(ORIENTION_BOTTOM)) {
                bottomSpacing = spacing;
                view = LayoutInflater.from(context).inflate(
                        R.layout.lib_imagebutton_layout_bottom, null);
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.lib_imagebutton_layout_center, null);
            }
            initImageView(view);
            initTextView(view);
        }
        // The inflated root was created without a parent, so it is attached here as the child of
        // this frame.
        addView(view);
    }

    private void initImageView(View view) {
        mImageView = (ImageView) view
                .findViewById(R.id.lib_imagebutton_imageView);
        invalidateImageView();
        if(TextUtils.isEmpty(imageScaleType)) {
            imageScaleType = IMAGE_FITCENTER;
        }
        // Maps the string to a ScaleType by exact, case-sensitive match; for example "centerCrop"
        // gives CENTER_CROP, while "CenterCrop" or any unknown value falls through to FIT_CENTER.
        ScaleType scaleType = imageScaleType.equals(IMAGE_CENTER) ? ScaleType.CENTER : imageScaleType
                .equals(IMAGE_CENTERCROP) ? ScaleType.CENTER_CROP : imageScaleType
                .equals(IMAGE_CENTERINSIDE) ? ScaleType.CENTER_INSIDE : imageScaleType
                .equals(IMAGE_FITEND) ? ScaleType.FIT_END : imageScaleType
                .equals(IMAGE_FITSTART) ? ScaleType.FIT_START : imageScaleType
                .equals(IMAGE_FITXY) ? ScaleType.FIT_XY : imageScaleType
                .equals(IMAGE_MATRIX) ? ScaleType.MATRIX : ScaleType.FIT_CENTER; 
        mImageView.setScaleType(scaleType);
        
        // When both drawables are given, only the background is set and imageSrc is not applied.
        if(imageBackground != null) {
            VersionsCompatibleUtil.setBackground(mImageView, imageBackground);
        } else if(imageSrc != null) {
            mImageView.setImageDrawable(imageSrc);
        }
    }

    private void initTextView(View view) {
        mTextView = (TextView) view.findViewById(R.id.lib_imagebutton_textView);
        // textSize already holds pixels from getDimension, so the PX unit avoids a second scaling
        // by density.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(textColor);
        mTextView.setText(text);
        // With orientation left and spacing 10 the text view's padding becomes (10, 0, 0, 0).
        mTextView.setPadding(leftSpacing, topSpacing, rightSpacing, bottomSpacing);
        mTextView.setSingleLine(singleLine);
        // Single-line text is cut with an ellipsis at its end instead of wrapping.
        if(singleLine) {
            mTextView.setEllipsize(TruncateAt.END);
        }
    }
    
    /**
     * Overwrites width and height in the image view's current layout params and sets them back so
     * a new layout is requested; mImageView must already have been found.
     */
    private void invalidateImageView() {
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;
        mImageView.setLayoutParams(layoutParams);
    }
   
    public TextView getTextView() {
        return mTextView;
    }
    
    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Takes pixels or a LayoutParams constant such as WRAP_CONTENT, since the value goes into the
     * layout params unchanged.
     */
    public void setImageViewWidth(int width) {
        this.imageWidth = width;
        invalidateImageView();
    }
    
    public void setImageViewHeight(int height) {
        this.imageHeight = height;
        invalidateImageView();
    }

    /**
     * Acts on the image view only; the stored imageBackground and imageSrc fields are left
     * unchanged.
     */
    public void setImageBackground(int resid) {
        mImageView.setBackgroundResource(resid);
    }
    
    public void setImageSrc(int resid) {
        mImageView.setImageResource(resid);
    }

    /**
     * Only stores the value, which setSpacing reads to pick the padded side; the layout inflated
     * at construction is not swapped.
     */
    public void setOriention(String oriention) {
        this.oriention = oriention;
    }

    /**
     * Interpreted as pixels, matching the unit used at construction.
     */
    public void setTextSize(float textSize) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * Recomputes every side from the stored orientation: with "top" and 12 the padding becomes (0,
     * 12, 0, 0), and center, null or an unknown value gives all zeros.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        leftSpacing = ORIENTION_LEFT.equals(oriention) ? spacing : 0;
        topSpacing = ORIENTION_TOP.equals(oriention) ? spacing : 0;
        rightSpacing = ORIENTION_RIGHT.equals(oriention) ? spacing : 0;
        bottomSpacing = ORIENTION_BOTTOM.equals(oriention) ? spacing : 0;
        mTextView.setPadding(leftSpacing, topSpacing, rightSpacing, bottomSpacing);
    }
}
