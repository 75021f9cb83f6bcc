/*
 * Shows a list of image strings in a zoomable pager inside a full-width popup that dims the screen
 * behind it. The popup is built lazily in showPopWindow and dropped in dismissTabPopWindow, so
 * each show after a dismissal builds a fresh one. A touch outside the popup closes it. So does a
 * tap on a photo, which reaches onPhotoTap because this object is handed to the pager.
 */
package com.caltedex.yqdi.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.caltedex.yqdi.R;
import com.caltevel.android.publibrary.widges.BgDarkPopupWindow;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.caltevel.android.publibrary.widges.photoview.ZoomInOrZoomOutViewPager;

import java.util.ArrayList;

public class PhotoBrowsePopView implements PhotoViewAttacher.OnPhotoTapListener {
    private Activity activity;
    private ZoomInOrZoomOutViewPager viewPager;
    private View mPopView;
    private BgDarkPopupWindow popupWindow;

    public PhotoBrowsePopView(Activity activity, ArrayList<String> listData) {
        this.activity = activity;
        // Inflated once here, so every popup instance built later reuses the same view and pager.
        mPopView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_dialog_photo_browse, null);
        viewPager = (ZoomInOrZoomOutViewPager) mPopView.findViewById(R.id.imageViewPager);
        viewPager.setData(listData, 0, this);
    }

    public void showPopWindow(View posView) {
        if (popupWindow == null) {
            popupWindow = new BgDarkPopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.resetDarkPosition();
            popupWindow.darkFillScreen();
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only outside touches are consumed, to close the popup; returning false lets
                    // every other event reach the pager.
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                        dismissTabPopWindow();
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        popupWindow.setAnimationStyle(R.style.pop_center_anim);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(posView, Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    public void dismissTabPopWindow() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when not showing, so the next showPopWindow rebuilds the window and repeat
        // calls do nothing more.
        popupWindow = null;
    }

    @Override
    public void onPhotoTap(View view, float v, float v1) {
        dismissTabPopWindow();
    }
}
