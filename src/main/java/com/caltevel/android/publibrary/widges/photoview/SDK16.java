/*
 * Calls View.postOnAnimation, which needs API 16, to run r on the next animation frame.
 */
package com.caltevel.android.publibrary.widges.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
