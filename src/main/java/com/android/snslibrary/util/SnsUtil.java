/*
 * Helpers for Umeng sharing. getChannelName maps a platform to a localized display name.
 * buildShareAction turns a ShareBean into a configured ShareAction: it sets the platform and
 * callback, fills any empty title, text or URL from app defaults, and picks one thumbnail image.
 * It then attaches optional music and video, plus a web link that carries the title, text and
 * thumbnail.
 */
package com.android.snslibrary.util;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.app.AppMain;
import com.android.lib.app.AppUtil;
import com.android.lib.device.DeviceInfo;
import com.android.snslibrary.R;
import com.android.snslibrary.config.OpenKey;
import com.android.snslibrary.entity.ShareBean;
import com.android.snslibrary.snsif.SnsShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

/**
 * SNS平台工具类
 */
public class SnsUtil {

    /**
     * 获取渠道名称
     */
    public static String getChannelName(SHARE_MEDIA channal) {
        // Only WEIXIN and WEIXIN_CIRCLE have names; any other platform, or null, returns this
        // empty string.
        String channelName = "";
        if (channal == SHARE_MEDIA.WEIXIN) {
            // 微信
            channelName = AppMain.getApp().getString(R.string.weixin);
        } else if (channal == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // 微信圈
            channelName = AppMain.getApp().getString(R.string.weixin_cirle);
        }
        return channelName;
    }

    /**
     * 创建分享配置
     */
    public static ShareAction buildShareAction(Activity act, SHARE_MEDIA share_media, ShareBean bean,
                                               SnsShareListener umShareListener) {
        // A null bean returns null instead of an action, so callers must check the result.
        if (bean == null) {
            return null;
        }
        ShareAction shareAction = new ShareAction(act);
        shareAction.setPlatform(share_media);
        shareAction.setCallback(umShareListener);
        // 1)分享标题
        String title = bean.getShareTitle();
        // An empty or null title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            title = DeviceInfo.AppName;
        }
        // 2)分享内容
        String content = bean.getShareContent();
        if (TextUtils.isEmpty(content)) {
            // The default body is the app name followed by the localized default share text.
            content = DeviceInfo.AppName + AppUtil.getString(R.string.sns_share_def_content);
        }
        shareAction.withText(content);
        // 3)分享的链接url
        String url = bean.getShareUrl();
        if (TextUtils.isEmpty(url)) {
            // With no URL, the link points to the OpenKey default address.
            url = OpenKey.SHARE_DEFAULT_URL;
        }
        // 4)分享图片
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        String spath = bean.getShareImg();
        int sRef = bean.getShareImgRef();
        // Image choice goes by priority: the path string first, then a nonzero resource id, then
        // the default icon. For example, an empty path with ref 0 uses the default icon.
        if (!TextUtils.isEmpty(spath)) {
            UMImage image = new UMImage(AppMain.getApp(), spath);
            shareAction.withMedia(image);
            // The same image is attached both as media and as the web link's thumbnail.
            web.setThumb(image);
        } else {
            // A ref of 0 means no image resource was given.
            if (sRef != 0) {
                UMImage image = new UMImage(AppMain.getApp(), sRef);
                shareAction.withMedia(image);
                web.setThumb(image);
            } else {
                //默认图标
                UMImage image = new UMImage(AppMain.getApp(), OpenKey.SHARE_DEFAULT_ICON);
                shareAction.withMedia(image);
                web.setThumb(image);
            }
        }
        // 5)音频
        UMusic umMusic = bean.getShareMusic();
        if (umMusic != null) {
            shareAction.withMedia(umMusic);
        }
        // 6)视频
        UMVideo umVideo = bean.getShareVideo();
        if (umVideo != null) {
            shareAction.withMedia(umVideo);
        }
        // The web link is added after the image, music and video.
        shareAction.withMedia(web);
        return shareAction;
    }


}
