/*
 * Abstract share-result callback whose result, error and cancel handlers only forward to the
 * SnsShareListener versions, so subclasses override just the outcomes they care about.
 */
package com.android.snslibrary.util;

import com.android.snslibrary.snsif.SnsShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果
 */
public abstract class ShareListener extends SnsShareListener {
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        super.onResult(share_media);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        super.onError(share_media, throwable);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        super.onCancel(share_media);
    }
}
