/*
 * Static entry point for social sharing. initAppShareKey picks a WeChat key pair by debug mode and
 * registers it with Umeng, and the share methods pass the work to the SnsOptionHandler singleton.
 * The board and single-platform share calls store that handler in a static field, and
 * anthorizeCallBack forwards activity results to it. Before any such share call, the field is null
 * and anthorizeCallBack does nothing.
 */
package com.android.snslibrary.util;

import android.app.Activity;
import android.content.Intent;

import com.android.lib.app.AppUtil;
import com.android.snslibrary.config.OpenKey;
import com.android.snslibrary.entity.ShareBean;
import com.android.snslibrary.handler.SnsOptionHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 *      social networking service 服务
 */
public class SnsShareUtil {
    /*微信AppID*/
    private static String WEIXIN_APP_ID;
    /*微信AppSecret*/
    private static String WEIXIN_APP_SECRET;

    /**
     * Set only by doShareAction and share, so it holds the handler used by the most recent share.
     */
    private static SnsOptionHandler mSnsOptionHandler;

    public static void initAppShareKey() {
        // Debug builds get the OpenKey test pair and other builds get the release pair; both
        // values then go to PlatformConfig.
        if (AppUtil.allowDebug()) {
            WEIXIN_APP_ID = OpenKey.OPENKEY_WEIXIN_APP_ID_TEXT;
            WEIXIN_APP_SECRET = OpenKey.OPENKEY_WEIXIN_APP_SECRET_TEXT;
        } else {
            WEIXIN_APP_ID = OpenKey.OPENKEY_WEIXIN_APP_ID;
            WEIXIN_APP_SECRET = OpenKey.OPENKEY_WEIXIN_APP_SECRET;
        }
        PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
    }

    public static void anthorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Without an earlier share call there is no handler to route the result to, so the
        // callback is dropped.
        if (mSnsOptionHandler == null) {
            return;
        }
        mSnsOptionHandler.anthorizeCallBack(requestCode, resultCode, data);
    }

    public static void doShareAction(Activity act, ShareBean bean) {
        // The shorter overloads fill the missing visible-platform array and listener with null,
        // then use the four-argument form.
        doShareAction(act, bean, null, null);
    }

    public static void doShareAction(Activity act, ShareBean bean, ShareListener listener) {
        doShareAction(act, bean, null, listener);
    }

    public static void doShareAction(Activity act, ShareBean bean, SHARE_MEDIA[] visbles) {
        doShareAction(act, bean, visbles, null);
    }

    /**
     * 分享面板
     */
    public static void doShareAction(Activity act, ShareBean bean, SHARE_MEDIA[] visbles, ShareListener listener) {
        // Storing the handler here lets a later anthorizeCallBack reach the same instance that
        // opened the board.
        mSnsOptionHandler = SnsOptionHandler.getInstance();
        mSnsOptionHandler.shareboard(act, bean, visbles, listener);
    }

    /**
     * 删除授权
     */
    public static void deleteOauth(SHARE_MEDIA plat) {
        // The handler is fetched here, so no earlier doShareAction or share call is needed.
        SnsOptionHandler.getInstance().deleteOauth(plat);
    }

    /**
     * 授权验证
     */
    public static void doOauthVerify(SHARE_MEDIA plat) {
        // Same rule: the handler is fetched here rather than taken from an earlier call.
        SnsOptionHandler.getInstance().doOauthVerify(plat);
    }

    /**
     * 分享到指定平台
     */
    public static void share(Activity act, ShareBean bean, SHARE_MEDIA media,
                             ShareListener listener) {
        // Re-caches the handler for the same reason as the board path.
        mSnsOptionHandler = SnsOptionHandler.getInstance();
        mSnsOptionHandler.share(act, bean, media, listener);
    }
}
