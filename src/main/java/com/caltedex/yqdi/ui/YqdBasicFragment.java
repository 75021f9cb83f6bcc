/*
 * Base for fragments hosted by YqdBasicActivity. onCreateView inflates the layout id from
 * setContentView unless the superclass already supplies a view. onViewCreated then passes the
 * arguments to onInitParams, lets setupViews bind the view and sizes the status-bar placeholder.
 * The view is kept so findViewById can search it, and page start and end statistics are reported
 * under mFragmentTag while the fragment is resumed.
 */
package com.caltedex.yqdi.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.lib.app.AppActivities;
import com.android.lib.app.AppUtil;
import com.android.lib.data.DataItemDetail;
import com.android.lib.device.DeviceUtil;
import com.android.lib.misc.BasicFragment;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.pages.common.EventRefresh;
import com.caltevel.android.publibrary.statis.StatisProxy;

import de.greenrobot.event.EventBus;

public abstract class YqdBasicFragment extends BasicFragment
{
    protected YqdBasicActivity mRootActivity;

    protected String mFragmentTag;

    private View mContentView;

    private View mStatusBar;

    protected View getContentView()
    {
        return mContentView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host must be a YqdBasicActivity, or the cast throws ClassCastException; the
        // reference is cleared in onDetach.
        mRootActivity = (YqdBasicActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // A view from the superclass is used as is. mFragmentTag is only set when the layout is
        // inflated here, so with a superclass view it stays null unless a subclass sets it.
        mContentView = super.onCreateView(inflater, container, savedInstanceState);
        if(mContentView == null){
            // attachToRoot is false because the fragment manager adds the view to container
            // itself.
            mContentView  = inflater.inflate(setContentView(), container,false);
            mFragmentTag = AppUtil.getClassName(this);
        }
        return mContentView;
    }

    protected abstract void setupViews(View rootViewContent, Bundle savedInstanceState);

    protected abstract void onInitParams(Bundle savedInstanceState);

    protected abstract int setContentView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // onInitParams is skipped when there are no arguments, and when it runs it always comes
        // before setupViews.
        if (getArguments() != null) {
            onInitParams(getArguments());
        }
        setupViews(view, savedInstanceState);
        tintNotchsupport();

    }
    private void tintNotchsupport() {
        View contentView = findViewById(R.id.status_bar_layout);
        if (contentView == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        int statusbarHeight = DeviceUtil.getStatusBarHeight();
        params.height = statusbarHeight;
        contentView.setLayoutParams(params);
    }

    /**
     * Searches only this fragment's own view, returning null before onCreateView has produced it.
     */
    public <T extends View> T findViewById(int viewID) {
        if (mContentView == null) {
            return null;
        }

        return (T) mContentView.findViewById(viewID);
    }

    /**
     * Adds FLAG_SECURE to the current activity tracked by AppActivities rather than to
     * mRootActivity, and leaves debug builds unchanged.
     */
    protected void disableScreenshot(boolean flag) {
        if ((flag) && (!AppUtil.allowDebug()))
            AppActivities.getCurActiity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with onPageEnd in onPause under the same tag.
        StatisProxy.onPageStart(mFragmentTag);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        StatisProxy.onPageEnd(mFragmentTag);
    }

    @Override
    public void onDetach()
    {
        mRootActivity = null;
        super.onDetach();
    }

    public void sendEventBus(Class<?> receiveClass, DataItemDetail param) {
        EventRefresh eventRefresh = new EventRefresh();
        eventRefresh.setReceiveClass(receiveClass);
        eventRefresh.setSendFromClass(this.getClass());
        eventRefresh.setDataParam(param);
        EventBus.getDefault().post(eventRefresh);
    }
}
