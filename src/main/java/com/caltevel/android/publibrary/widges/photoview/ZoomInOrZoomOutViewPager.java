/*
 * Shows image URLs as a swipeable pager of zoomable PhotoViews, each with a progress bar until
 * GlideHelper delivers its bitmap. setData installs the adapter and page listener. onPageSelected
 * keeps the static isFisrt/isLast flags in step with the selected page and updates the optional
 * "n/total" label. dispatchTouchEvent feeds every touch to a GestureDetector. On the first or last
 * page, its fling handler calls albumJump to move to the previous or next album. Images are
 * decoded at the size given by setImag_width/setImag_height when both are set, otherwise at
 * 1024×1024.
 */
package com.caltevel.android.publibrary.widges.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.imageloader.glide.GlideHelper;
import com.caltevel.android.publibrary.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ZoomInOrZoomOutViewPager extends ViewPager {
	private ArrayList<String> mPicUrls;
	private ZoomInOrZoomOutViewPagerAdapter mInOrZoomOutViewPagerAdapter;
	private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
	private TextView mPageIndex;// 当前索引/ 总数
	private albumJump albumJump;
	/** 快速切换照片 */
	private GestureDetector mGDetector;
	/**
	 * A fling counts only when the horizontal travel exceeds 120 pixels and the horizontal speed
	 * reported by GestureDetector exceeds 200.
	 */
	private static final int FLING_MIN_DISTANCE = 120;
	private static final int FLING_MIN_VELOCITY = 200;
	/**
	 * These flags are static, so every instance of this pager shares them. They say whether the
	 * selected page is the last or the first, and each is cleared once its jump fires.
	 */
	public static boolean isLast;
	public static boolean isFisrt;
	/**
	 * -1 means unset. Both width and height must be set before a custom decode size is used.
	 */
	private int imag_width = -1;// 图片显示的宽度
	private int imag_height = -1;// 图片显示的高度
	private int mDefImgResId = -1;// 默认显示的资源图片

	public ZoomInOrZoomOutViewPager(Context context) {
		super(context);
		init();
	}

	public ZoomInOrZoomOutViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mGDetector = new GestureDetector(new GuideViewTouch());
	}

	public void setJumpListener(albumJump listener) {
		this.albumJump = listener;
	}

	public void setmDefImgResId(int mDefImgResId) {
		this.mDefImgResId = mDefImgResId;
	}

	public void setData(ArrayList<String> picUrls, int defaultImgResId, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener, TextView pageIndex) {
		mPicUrls = picUrls;
		this.onPhotoTapListener = onPhotoTapListener;
		mPageIndex = pageIndex;
		this.mDefImgResId = defaultImgResId;
		mInOrZoomOutViewPagerAdapter = new ZoomInOrZoomOutViewPagerAdapter();
		setAdapter(mInOrZoomOutViewPagerAdapter);
		// Keeps only one page alive on each side of the current one.
		setOffscreenPageLimit(1);
		// The pager starts on page 0, so the flags mark it as first and the label starts at
		// "1/total".
		if (picUrls != null && picUrls.size() > 0) {
			mPageIndex.setText("1/" + mPicUrls.size());
			isLast = false;
			isFisrt = true;
		} else {
			mPageIndex.setText("当前无图片");
		}
		setOnPageChangeListener(mOnPageChangeListener);
	}

	/**
	 * Works like the four-argument setData but without a page label. mPageIndex keeps whatever an
	 * earlier call set (null if there was none), and the flags are not reset.
	 */
	public void setData(ArrayList<String> picUrls, int defaultImgResId, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
		mPicUrls = picUrls;
		this.onPhotoTapListener = onPhotoTapListener;
		this.mDefImgResId = defaultImgResId;
		mInOrZoomOutViewPagerAdapter = new ZoomInOrZoomOutViewPagerAdapter();
		setAdapter(mInOrZoomOutViewPagerAdapter);
		setOffscreenPageLimit(1);
		setOnPageChangeListener(mOnPageChangeListener);
	}

	public OnPageChangeListener getOnPageChangeListener() {
		return mOnPageChangeListener;
	}

	private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The last-page check runs first. With 3 pages, position 2 sets isLast, position 0
			// sets isFisrt and position 1 clears both. A single page counts as last.
			if (position == mInOrZoomOutViewPagerAdapter.getCount() - 1) {
				isLast = true;
				isFisrt = false;
			} else if (position == 0) {
				isLast = false;
				isFisrt = true;
			} else {
				isLast = false;
				isFisrt = false;
			}
			mInOrZoomOutViewPagerAdapter.notifyDataSetChanged();
			// 未传入索引控件时不显示页码
			if (mPageIndex != null) {
				mPageIndex.setText((position + 1) + "/" + mPicUrls.size());
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	class ZoomInOrZoomOutViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A null list gives zero pages, so the adapter does not fail when no data is set.
			return mPicUrls == null ? 0 : mPicUrls.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			Context context = container.getContext();
			// The layout is inflated with no parent, so its size comes from addView(rootView, -1,
			// -1), which is MATCH_PARENT in both directions.
			View rootView = LayoutInflater.from(context).inflate(
					R.layout.pub_lib_zoom_in_out_view, null);
			final PhotoView photoView = (PhotoView) rootView
					.findViewById(R.id.zoom_photo_view);
			final ProgressBar progressBar = (ProgressBar) rootView
					.findViewById(R.id.zoom_progress_bar);
			photoView.setOnPhotoTapListener(onPhotoTapListener);
			String rules = mPicUrls.get(position);
			// If either dimension is still -1, the request falls back to 1024×1024.
			if(imag_height != -1 && imag_width != -1){
				GlideHelper.loadAsBitmap(
						context,
						rules,
						imag_width,
						imag_height, new GlideHelper.GetResourceBack() {
							@Override
							public void getBitmap(Bitmap bitmap) {
								// The progress bar stays visible until the callback delivers a
								// bitmap.
								progressBar.setVisibility(View.GONE);
								photoView.setImageBitmap(bitmap);
							}
						});
			}else{
				GlideHelper.loadAsBitmap(
						context,
						rules,
						1024,
						1024, new GlideHelper.GetResourceBack() {
							@Override
							public void getBitmap(Bitmap bitmap) {
								progressBar.setVisibility(View.GONE);
								photoView.setImageBitmap(bitmap);
							}
						});
			}
			container.addView(rootView, -1, -1);
			return rootView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through the detector first, before the pager or its children see it,
		// so flings are noticed on any page.
		if (mGDetector.onTouchEvent(ev))
			// 如果mGestureDetector处理该触摸屏事件，
			// 则直接让dispatch *** return 回错，
			// 不让子组件获得该触摸事件。
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 自定义的手势监听
	 * 
	 */
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Example: on the last page, a fling from x=500 to x=300 (200 > 120 to the left) at
			// velocityX -800 calls jumpToNext once. Clearing isLast blocks repeat calls until
			// onPageSelected sets it again.
			if (isLast && albumJump != null) {
				// 当前图片为最后一张，向左滑（即滑动到下一个页签）
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE // 向左滑动了一定距离
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) { // 移动速度达到一定要求
					isLast = false;// 防多次调用
					albumJump.jumpToNext();
				}
			} else if (isFisrt) {
				if (albumJump != null) {
					// 当前图片是第一张，向右滑动（即滑动到上一页签）
					if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
							&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
						isFisrt = false;// 防多次调用
						albumJump.jumpToPrevious();
					}
				}
			}
			// Always returns false, so the fling is never reported as consumed.
			return false;
		}

	}

	public interface albumJump {
		void jumpToNext();

		void jumpToPrevious();
	}

	public int getImag_width() {
		return imag_width;
	}

	public void setImag_width(int imag_width) {
		this.imag_width = imag_width;
	}

	public int getImag_height() {
		return imag_height;
	}

	public void setImag_height(int imag_height) {
		this.imag_height = imag_height;
	}
}
