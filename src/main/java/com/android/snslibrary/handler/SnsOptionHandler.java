package com.android.snslibrary.handler;

import android.app.Activity;
import android.content.Intent;

import com.android.snslibrary.entity.ShareBean;
import com.android.snslibrary.util.ShareListener;
import com.android.snslibrary.util.SnsUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Runs shares and authorizations through the umeng share SDK, for the last activity that shared.
 */
public class SnsOptionHandler {

    private static SnsOptionHandler sInstance;

    private Activity mActivity;

    public static synchronized SnsOptionHandler getInstance() {
        if (sInstance == null) {
            sInstance = new SnsOptionHandler();
        }
        return sInstance;
    }

    /**
     * Share board of the visible platforms (WeChat and WeChat Moments when null); the platform
     * picked gets the share.
     */
    public void shareboard(Activity act, ShareBean bean, SHARE_MEDIA[] visibles, ShareListener listener) {
        mActivity = act;
        ShareAction action = SnsUtil.buildShareAction(act, null, bean, listener);
        if (action == null) {
            return;
        }
        if (visibles == null) {
            visibles = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
        }
        action.setDisplayList(visibles).open();
    }

    public void share(Activity act, ShareBean bean, SHARE_MEDIA media, ShareListener listener) {
        mActivity = act;
        ShareAction action = SnsUtil.buildShareAction(act, media, bean, listener);
        if (action != null) {
            action.share();
        }
    }

    /**
     * Hands the activity result on to the SDK.
     */
    public void anthorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (mActivity != null) {
            UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void deleteOauth(SHARE_MEDIA platform) {
        if (mActivity == null) {
            return;
        }
        UMShareAPI.get(mActivity).deleteOauth(mActivity, platform);
    }

    public void doOauthVerify(SHARE_MEDIA platform) {
        UMShareAPI.get(mActivity).doOauthVerify(mActivity, platform);
    }
}
