/*
 * Shows a swipeable list of ImageItem pictures, each page being a zoomable PhotoView loaded
 * through GlideHelper, and reports when a swipe crosses into a different category. setData must be
 * called first: it stores the list, tap listener and "n/total" TextView, installs the adapter and
 * registers the page listener. The adapter records the primary page's view in mCurrentView. On
 * each page selection the listener reloads the image into that view, resets its zoom, updates the
 * label and compares the page's iCat with currentAlbumType to choose a forward or reverse
 * callback.
 */
package com.caltevel.android.publibrary.widges.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.imageloader.glide.GlideHelper;
import com.caltevel.android.publibrary.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class NewZoomInOrZoomOutViewPager extends ViewPager {
    private ArrayList<ImageItem> mPicUrls;
    private int defaultsize = 800;// 默认加载图片的大小
    private int defaultLoadPictureId;// 加载图片资源id
    private ZoomInOrZoomOutViewPagerAdapter mInOrZoomOutViewPagerAdapter;
    private GlideHelper mLoader;
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
    private TextView mPageIndex;// 当前索引/ 总数
    private onAlbumIcatChangeListener icatChangeListener;
    private PhotoView mCurrentView;
    /**
     * Stays -1 until setData reads the category of the item shown first. After that it holds the
     * category of the last page whose change was reported.
     */
    private int currentAlbumType = -1;

    /**
     * jumpToTarget receives the new category when it is larger than the previous one, and
     * jumpToTargetReverse receives it when it is smaller.
     */
    public interface onAlbumIcatChangeListener {
        //正向跳转
        void jumpToTarget(int type);

        //逆向跳转
        void jumpToTargetReverse(int type);
    }

    public void setOnAlbumIcatChangeListener(onAlbumIcatChangeListener listener) {
        this.icatChangeListener = listener;
    }

    public NewZoomInOrZoomOutViewPager(Context context) {
        super(context);
        init();
    }

    public NewZoomInOrZoomOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    /**
     * @param picUrls
     * @param glideHelper           加载器
     * @param defaultLoadPictureId  加载过程中显示的默认图片,可传-1，默认展示内置图片
     * @param onPhotoTapListener
     * @param pageIndex
     */
    public void setData(ArrayList<ImageItem> picUrls, GlideHelper glideHelper,
                        int defaultLoadPictureId, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener, TextView pageIndex) {
        mPicUrls = picUrls;
        mLoader = glideHelper;
        this.onPhotoTapListener = onPhotoTapListener;
        mPageIndex = pageIndex;
        // Zero or negative ids, including the -1 the javadoc allows, fall back to the library's
        // built-in loading drawable.
        if (defaultLoadPictureId <= 0) {
            this.defaultLoadPictureId = R.drawable.pub_lib_drawable_default_image_loading_bg;
        } else {
            this.defaultLoadPictureId = defaultLoadPictureId;
        }
        mInOrZoomOutViewPagerAdapter = new ZoomInOrZoomOutViewPagerAdapter();
        setAdapter(mInOrZoomOutViewPagerAdapter);
        // Keeps two pages alive on each side of the current one, so neighbouring images are
        // already loaded when the user swipes to them.
        setOffscreenPageLimit(2);
        // picUrls and pageIndex must be non-null, because both are used here without a check. The
        // label is 1-based: index 0 of five items shows "1/5".
        if (mPicUrls.size() > 0) {
            currentAlbumType = mPicUrls.get(getCurrentItem()).getiCat();
            mPageIndex.setText((getCurrentItem() + 1) + "/" + mPicUrls.size());
        } else {
            mPageIndex.setText("当前无图片");
        }
        setOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * Lets a caller that installs its own page listener forward events to this one. Without that
     * forwarding, the label updates and category callbacks stop.
     */
    public OnPageChangeListener getOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // This is whichever view setPrimaryItem last recorded.
            PhotoView photoView = mCurrentView;// 切换后的view
            int iCat = mPicUrls.get(position).getiCat();
            /**  当图片发生切换后，重新加载图片*/
            if (photoView != null) {
                GlideHelper.load(AppMain.getApp(), photoView, mPicUrls.get(position).getsUrl(), defaultLoadPictureId,
                        defaultsize, defaultsize);
                // Animates the zoom back to 1.0 around the point (20, 20), so a page always comes
                // back unzoomed.
                photoView.setScale(1.0f, 20.0f, 20.0f, true);
            }
            mPageIndex.setText((position + 1) + "/" + mPicUrls.size());
            //如果当前的相册不是那么久跳转
            if (iCat != currentAlbumType) {
                // currentAlbumType is only updated when a listener is set. Without a listener it
                // keeps its old value.
                if (icatChangeListener != null) {
                    if (iCat > currentAlbumType) {
                        currentAlbumType = iCat;
                        //左滑-也就是进行
                        icatChangeListener.jumpToTarget(iCat);
                        AppUtil.verbose("start", "正");
                    } else {
                        currentAlbumType = iCat;
                        icatChangeListener.jumpToTargetReverse(iCat);
                        AppUtil.verbose("start", "反");
                    }

                }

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
        // If the superclass throws IllegalArgumentException while deciding whether to intercept,
        // the exception is logged and the event is reported as not intercepted, leaving it to the
        // child.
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
            return mPicUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            Context context = container.getContext();
            // Each page gets a new PhotoView. destroyItem removes it from the container when the
            // page leaves the offscreen range.
            PhotoView photoView = new PhotoView(context);
            // Requests the image at defaultsize (800) in both dimensions and shows
            // defaultLoadPictureId while it loads.
            GlideHelper.load(AppMain.getApp(), photoView, mPicUrls.get(position).getsUrl(), defaultLoadPictureId,
                    defaultsize, defaultsize);
            container.addView(photoView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            photoView.setOnPhotoTapListener(onPhotoTapListener);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are matched by identity, because instantiateItem returns the view itself as
            // the page key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // onPageSelected reads this field to find the view to reload.
            mCurrentView = (PhotoView) object;
        }

    }
}
