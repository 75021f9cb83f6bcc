/*
 * Extends the API 14 helper so that next-frame work is handed straight to the wrapped view's
 * postOnAnimation, which exists from API 16.
 */
package com.android.lib.widge.horizonlistview.util.v16;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.android.lib.widge.horizonlistview.util.v14.ViewHelper14;

public class ViewHelper16 extends ViewHelper14 {

    public ViewHelper16(View view) {
        super(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void postOnAnimation(Runnable action) {
        view.postOnAnimation(action);
    }

}
