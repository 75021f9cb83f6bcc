/*
 * Implements umeng's UMShareListener so the SDK can report a share's outcome; onStart does
 * nothing, and the other callbacks each print one line through AppUtil.print naming the platform.
 */
package com.android.snslibrary.snsif;

import com.android.lib.app.AppUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share result listener; by default it only logs the result.
 */
public class SnsShareListener implements UMShareListener {

    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        AppUtil.print("share done: " + share_media);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // String concatenation prints the throwable's toString, or the word null if none is given.
        AppUtil.print("share failed: " + share_media + " " + throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        AppUtil.print("share cancelled: " + share_media);
    }
}
