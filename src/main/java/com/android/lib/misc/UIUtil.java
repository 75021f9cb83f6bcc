/*
 * View measuring and sizing helpers for screens and grids. measureView and measureGridViewHeight
 * compute heights before layout: the first uses unspecified measure specs, and the second fixes a
 * GridView's height from its adapter's rows. The other methods read the system status bar height,
 * set fitsSystemWindows on an activity's root content child, and size a container to the screen
 * width at a given ratio.
 */
package com.android.lib.misc;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.android.lib.R;
import com.android.lib.app.AppMain;
import com.android.lib.device.DeviceUtil;

public class UIUtil {

    public static void measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0, a fixed layout width is measured exactly, while MATCH_PARENT
        // and WRAP_CONTENT are measured without a limit.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int lpHeight = layoutParams.height;
        int heightSpec;
        // A positive height is kept exactly; anything else lets the view report its natural
        // height, which can then be read from getMeasuredHeight.
        if (lpHeight > 0) {
            heightSpec = View.MeasureSpec
                    .makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform dimension by name and returns 0 when the resource does not exist.
        int resourceId = AppMain.getApp().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = AppMain.getApp().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static void setFitsSystemWindows(Activity activity) {

        ViewGroup mContentView = (ViewGroup) activity
                .findViewById(android.R.id.content);

        // Only the first child of the content frame is changed; if the activity has no content
        // yet, nothing happens.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null && Build.VERSION.SDK_INT >= 14) {
            // 注意不是设置 ContentView 的 FitsSystemWindows, 而是子 View 的 .
            mChildView.setFitsSystemWindows(true);
        }
    }

    public static ViewGroup.LayoutParams layoutPara(ViewGroup vGroup, int v1, int v2) {
        ViewGroup.LayoutParams linearParams = vGroup.getLayoutParams(); // 取控件当前的布局参数
        linearParams.width = DeviceUtil.getScreenPixelsWidth();// 宽设为屏幕宽度
        // Integer math: a 1080-pixel screen with v1 = 16 and v2 = 9 gives 9720 / 16 = 607. v1 must
        // not be 0. The returned object is the group's own params instance, so the view's params
        // are changed in place.
        linearParams.height = DeviceUtil.getScreenPixelsWidth() * v2 / v1;// 高按 v2/v1 比例计算
        return linearParams;
    }

    public static void measureGridViewHeight(final int columnNumb,
                                             final GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            // Each row is counted once, using its last item: with 7 items in 3 columns, indexes 2
            // and 5 close full rows and index 6 closes the partial last row, so three heights are
            // summed. columnNumb must not be 0.
            int last = (i + 1) % columnNumb;
            if (last == 0) {
                totalHeight += listItem.getMeasuredHeight();
            }
            if ((i + 1) == count && last != 0) {
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        // A single vertical spacing dimension is added in total, not one per row.
        totalHeight += AppMain.getApp().getResources()
                .getDimensionPixelSize(R.dimen.gridview_vertical_spacing);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }
}
