/*
 * Draws a bitmap through an image matrix so that it fills the view width, is centred against the
 * screen size, and can turn in 90-degree steps. Every change (a new bitmap, a rotation tap,
 * enabling rotation, or a size change) goes through autoCenterPosition, which rebuilds the matrix
 * as rotate, then scale, then translate. setImageBitmap hides the image until that pass has run
 * after layout, and the angle is kept across recreation through SaveState.
 */
package com.caltevel.android.publibrary.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.VersionsCompatibleUtil;

public class RotateImageView extends ImageView
{
	public RotateImageView(Context context) {
		super(context);
		
		initParams();
	}
	
	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initParams();
	}
	
	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initParams();
	}
	
	/**
	 * 初始化属性
	 */
	private void initParams() {
		// 初始化预览
		if (this.isInEditMode()) {
			super.setImageResource(android.R.drawable.picture_frame);
			setScaleType(ImageView.ScaleType.FIT_XY);
			return;
		}
		
		// The MATRIX scale type lets setImageMatrix control placement; the edit-mode preview uses
		// FIT_XY instead.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public void rotateImageCw90() {
		mRotate += 90.0F;
		autoCenterPosition();
	}
	
	public void rotateImageCcw90() {
		mRotate -= 90.0F;
		autoCenterPosition();
	}
	
	public float getImageRote(){
		// Integer division turns any angle of 360 or more into 0 (450 gives 450 / 360 = 1, so 0),
		// while smaller angles pass through. Clockwise taps therefore cycle through 90, 180, 270
		// and 0, and negative angles are returned unchanged.
		return ((int) mRotate) / 360 > 0 ? 0 : mRotate;
	}
	
	private int mLastWidth = 0;				// 上次视图宽
	private int mLastHeight = 0;			// 上次视图高

    private boolean mRotateEnable = false;		// 是否允许旋转
	/**
	 * True only when the view had a non-zero size on the last centring pass.
	 */
	private boolean mImageViewHasInited = false;		// 视图是否已有尺寸
	
	private Bitmap mImageBitMap = null;				// 图片流
	
	/**
	 * 矩阵操作
	 */
	private float mRotate = 0.0f;					// 图片旋转度数
	private Matrix mMatrix = new Matrix();					// 矩阵器

	/**
	 * 设置是否允许旋转
	 */
	public void setRotateEnable(boolean rotateEnable) {
		if(mRotateEnable == rotateEnable) {
			return;
		}
		
		mRotateEnable = rotateEnable;
		
		// Posted so that the re-centring runs after the view has a size.
		post(new Runnable() {
			@Override
			public void run() {
				mMatrix.reset();
				autoCenterPosition();
			}
		});
	}
	
	@Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superSate = super.onSaveInstanceState();
        
        SaveState ourSate = new SaveState(superSate);
        // Only the angle is saved; the matrix is rebuilt from it on the next centring pass.
        ourSate.mS_imageRote 	= 	mRotate;
        
        return ourSate;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
    	SaveState ourState = (SaveState) state;
        super.onRestoreInstanceState(ourState.getSuperState() );
        mRotate 		= 	ourState.mS_imageRote;

        // Asks for a layout; onLayout re-centres only when the size differs from the last pass.
        requestLayout();
    }
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// Alpha 0 hides the unscaled image until the posted centring pass has applied the matrix
		// and set alpha back to 255.
		VersionsCompatibleUtil.setImageAlpha(this, 0);
		super.setImageBitmap(bm);
		
		mImageBitMap = bm;
		
		post(new Runnable() {
			@Override
			public void run() {
				mMatrix.reset();
				autoCenterPosition();
			}
		});
	}
	
	private void autoCenterPosition() {
		mLastWidth = getWidth();
		mLastHeight = getHeight();
		
		mImageViewHasInited = mLastWidth > 0 
				&& mLastHeight > 0;
		
		// With no size or no bitmap the matrix is left unchanged, but alpha is restored so the
		// image cannot stay hidden.
		if (!mImageViewHasInited) {
			VersionsCompatibleUtil.setImageAlpha(this, 255);
			return;
		}
		
		if (mImageBitMap == null) {
			VersionsCompatibleUtil.setImageAlpha(this, 255);
			return;
		}
		
		// Scale and translation are post-applied after the rotation, so the fit and the centring
		// are computed on the rotated bounds.
		rotateImage();
		upDataZoom();
		translateImage();
		setImageMatrix(mMatrix);

		VersionsCompatibleUtil.setImageAlpha(this, 255);
	}
	
	/**
	 * 旋转图片
	 */
	private void rotateImage() {
		// When rotation is disabled the matrix is not reset here, so the scale and translation
		// below build on whatever it already holds.
		if(mImageBitMap == null || !mRotateEnable || !mImageViewHasInited) {
			return;
		}
		
		// 旋转
		mMatrix.reset();
		// The wrapped angle is stored back, so a tap at 270 ends up as 0 and not 360.
		mRotate = getImageRote();
		mMatrix.postRotate(mRotate);
	}
	
	/**
	 * 更新缩放比例
	 */
	private void upDataZoom() {
		float scale = DeviceUtil.getScreenDensity();
		
		float originWidth = mImageBitMap.getWidth();
		float originHeight = mImageBitMap.getHeight();
		// At 90 or 270 degrees the bitmap's height becomes its on-screen width. For example, a
		// 2000 x 1500 bitmap at 90 in a 1080-wide view is scaled by 1080 / 1500 = 0.72. Other
		// angles, such as negative ones, keep the screen density as the scale.
		if(mRotate == 90f || mRotate == 270f){
			scale = getWidth() / originHeight;
		}else if(mRotate == 0f || mRotate == 180f)
		{
			scale = getWidth() / originWidth;
		}

		mMatrix.postScale(scale, scale);
	}
	
	/**
	 * 更新平移
	 */
	private void translateImage() {
		Matrix m = new Matrix();
		m.set(mMatrix);
		
		float deltaX = 0.0f;
        float deltaY = 0.0f;
        
        int originWidth = mImageBitMap.getWidth();
        int originHeight = mImageBitMap.getHeight();
        RectF bitmapRect = new RectF(0, 0, originWidth, originHeight);
        // Mapping the bitmap bounds through the current matrix gives the rotated, scaled
        // rectangle; after a 90-degree turn it lies left of x = 0.
        m.mapRect(bitmapRect);
        
        float bitmapHeight 		= 	bitmapRect.height();
        float bitmapWidth 		= 	bitmapRect.width();
        int 	screenHeight	= DeviceUtil.getScreenPixelsHeight();
        int 	screenWidth		= DeviceUtil.getScreenPixelsWidth();
        
        float marign = 0f;
        // Continuing the example on a 1080 x 1920 screen, the rectangle spans x -1080..0 and y
        // 0..1440. Since 1440 < 1920, deltaY = 240. Its width, 1080, is not below 1080 and its
        // left edge is negative, so its right edge 0 < 1080 gives deltaX = 1080.
        if (bitmapHeight < screenHeight) {
        	marign = (screenHeight-bitmapHeight)/2;
        	deltaY = marign - bitmapRect.top;
        }else if (bitmapRect.top > 0) {
            deltaY = -bitmapRect.top;
        }else if (bitmapRect.bottom < screenHeight) {
        	marign = this.getHeight() - bitmapRect.bottom;
            deltaY = marign;
        }
        
        if (bitmapWidth < screenWidth) {
        	marign = (screenWidth-bitmapWidth)/2;
            deltaX = marign - bitmapRect.left;
        }else if (bitmapRect.left > 0) {
            deltaX = -bitmapRect.left;
        }else if (bitmapRect.right < screenWidth) {
        	marign = screenWidth - bitmapRect.right;
            deltaX = marign;
        }
        
		mMatrix.postTranslate(deltaX, deltaY);
	}
	
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Only a change of size re-centres, and the matrix is reset first so the new pass starts
		// from identity.
		if(getWidth() != mLastWidth	|| getHeight() != mLastHeight) {
			mMatrix.reset();
			autoCenterPosition();
		}
    }
	
	protected static class SaveState extends View.BaseSavedState {
		float mS_imageRote 	= 0f;
		
		public SaveState(Parcel source) {
			super(source);
			
			// Reads the angle after the superclass state, in the same order that writeToParcel
			// writes it.
			mS_imageRote 	= source.readFloat();
		}
		
		public SaveState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			
			out.writeFloat(mS_imageRote);
		}
		
		public static final Parcelable.Creator<SaveState> CREATOR = new Parcelable.Creator<SaveState>() {

			@Override
			public SaveState createFromParcel(Parcel source) {
				return new SaveState(source);
			}

			@Override
			public SaveState[] newArray(int size) {
				return new SaveState[size];
			}
		};
		
	}
}
