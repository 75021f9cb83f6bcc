/*
 * Paints a TextView's own background on the canvas before the text, choosing among a plain
 * rectangle, a rounded rectangle, a framed rectangle and a framed rounded rectangle from two
 * flags. Colors, corner size, frame width and the flags are read from the round_textview
 * attributes only in the two-argument constructor; the one-argument constructor keeps the field
 * defaults. One Paint pair and one RectF are reused on every draw.
 */
package com.caltevel.android.publibrary.widges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.lib.app.AppUtil;
import com.caltevel.android.publibrary.R;

public class TagView extends TextView {

	private Context mContext;
	private int mBgColor = 0;
	private int mCornerSize = 0;

	private boolean mHasCorner = false;
	private boolean mHasFrame = false;
	private int mFrameWidth = 0;
	private int mFrameColor = 0;

	/**
	 * paintIn fills the body and paintOut fills the frame; rec is reset before every shape.
	 */
	private Paint paintIn = new Paint();
	private Paint paintOut = new Paint();
	private RectF rec = new RectF();
	public TagView(Context context) {
		super(context);
		mContext = context;
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttrs(context, attrs);
		mContext = context;
	}

	/**
	 * The background is painted first so super.onDraw draws the text over it; sizes come from the
	 * measured width and height.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(mHasCorner && !mHasFrame) {
			setBackgroundRounded(getMeasuredWidth(), getMeasuredHeight(), canvas);//绘制圆角背景
		} else if(!mHasCorner && mHasFrame) {
			setBackgroundFrame(getMeasuredWidth(), getMeasuredHeight(), canvas);//绘制带边框的背景
		} else if(mHasCorner && mHasFrame) {
			setBackgroundFrameRounded(getMeasuredWidth(), getMeasuredHeight(), canvas);//绘制带边框的圆角背景
		} else {
			setBackground(getMeasuredWidth(), getMeasuredHeight(), canvas);//绘制直角的背景
		}
		super.onDraw(canvas);
	}

	private void getAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.round_textview);
		mBgColor = a.getColor(R.styleable.round_textview_round_tv_color, AppUtil.getColor(R.color.blue));
		// Corner radius and frame width are cut to whole pixels; their defaults are 8 and 2
		// pixels.
		mCornerSize = (int)a.getDimension(R.styleable.round_textview_round_tv_corner_size, 8);
		mHasCorner = a.getBoolean(R.styleable.round_textview_round_tv_corner_has, false);
		mHasFrame = a.getBoolean(R.styleable.round_textview_round_tv_frame_has, false);
		mFrameWidth = (int)a.getDimension(R.styleable.round_textview_round_tv_frame_width, 2);
		mFrameColor = a.getColor(R.styleable.round_textview_round_tv_frame_color, AppUtil.getColor(R.color.transparent));
		a.recycle();
	}
	/**
	 * Takes width, height and a canvas, so it overloads View.setBackground(Drawable) rather than
	 * replacing it; it fills the full measured rectangle.
	 */
	public void setBackground(int w, int h, Canvas canvas) {
		paintIn.setAntiAlias(true);
		paintIn.setColor(mBgColor);

		rec.set(0, 0, w , h );
		canvas.drawRect(rec, paintIn);
	}

	public void setBackgroundRounded(int w, int h, Canvas canvas) {
		int mCorner = mCornerSize;

		paintIn.setAntiAlias(true);
		paintIn.setColor(mBgColor);

		rec.set(0, 0, w , h );
		canvas.drawRoundRect(rec, mCorner, mCorner, paintIn);
	}

	/**
	 * The frame comes from painting the whole rectangle in the frame color and then the body inset
	 * by mFrameWidth on every side; for 100 by 40 with a 2 pixel frame the body covers 2,2 to
	 * 98,38.
	 */
	public void setBackgroundFrame(int w, int h, Canvas canvas) {
		paintIn.setAntiAlias(true);
		paintIn.setColor(mBgColor);
		paintOut.setAntiAlias(true);
		paintOut.setColor(mFrameColor);

		rec.set(0, 0, w , h );
		canvas.drawRect(rec, paintOut);
		rec.set(mFrameWidth, mFrameWidth, w - mFrameWidth, h - mFrameWidth);
		canvas.drawRect(rec, paintIn);
	}

	public void setBackgroundFrameRounded(int w, int h, Canvas canvas) {
		int mCorner = mCornerSize;

		paintIn.setAntiAlias(true);
		paintIn.setColor(mBgColor);
		paintOut.setAntiAlias(true);
		paintOut.setColor(mFrameColor);

		rec.set(0, 0, w , h );
		canvas.drawRoundRect(rec, mCorner, mCorner, paintOut);
		rec.set(mFrameWidth, mFrameWidth, w - mFrameWidth, h - mFrameWidth);
		// The inner radius shrinks by the frame width so the inner curve follows the outer one;
		// corner 8 with frame 2 gives an inner radius of 6.
		canvas.drawRoundRect(rec, mCorner - mFrameWidth, mCorner - mFrameWidth, paintIn);
	}

	public int getmBgColor() {
		return mBgColor;
	}


	/**
	 * These setters only store the value and do not call invalidate, so a change appears on the
	 * next redraw.
	 */
	public void setmBgColor(int mBgColor) {
		this.mBgColor = mBgColor;
	}


	public int getmCornerSize() {
		return mCornerSize;
	}


	public void setmCornerSize(int mCornerSize) {
		this.mCornerSize = mCornerSize;
	}


	public boolean ismHasCorner() {
		return mHasCorner;
	}


	public void setmHasCorner(boolean mHasCorner) {
		this.mHasCorner = mHasCorner;
	}


	public boolean ismHasFrame() {
		return mHasFrame;
	}


	public void setmHasFrame(boolean mHasFrame) {
		this.mHasFrame = mHasFrame;
	}


	public int getmFrameWidth() {
		return mFrameWidth;
	}


	public void setmFrameWidth(int mFrameWidth) {
		this.mFrameWidth = mFrameWidth;
	}


	public int getmFrameColor() {
		return mFrameColor;
	}


	public void setmFrameColor(int mFrameColor) {
		this.mFrameColor = mFrameColor;
	}

}
