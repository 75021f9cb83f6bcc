package com.android.lib.widge.horizonlistview.util.v14;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.android.lib.widge.horizonlistview.util.ViewHelperFactory;

/**
 * A {@link com.android.lib.widge.horizonlistview.util.ViewHelperFactory.ViewHelperDefault} class for API v14.
 */
public class ViewHelper14 extends ViewHelperFactory.ViewHelperDefault {

    /**
     * Construct a new {@link ViewHelper14} for the supplied {@link View}.
     *
     * @param view the view to wrap
     */
    public ViewHelper14(View view) {
        super(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean isHardwareAccelerated() {
        // The platform call exists only from Honeycomb on, so this helper must not be used on
        // older releases.
        return view.isHardwareAccelerated();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setScrollX(int value) {
        // Sets the scroll offset directly on the view, which is available from Ice Cream Sandwich
        // on.
        view.setScrollX(value);
    }
}
