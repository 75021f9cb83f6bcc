/*
 * Mutable holder for one share's content: title, text, image as a string or as an int resource id,
 * link, and optional umeng music or video. Callers fill the string fields through setters and pass
 * the bean on for sharing, as SnsOptionHandler does with SnsUtil.buildShareAction.
 */
package com.android.snslibrary.entity;

import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

/**
 * What to share: title, text, image (path or URL, else a drawable resource id), link, and
 * optional music or video.
 */
public class ShareBean {

    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private String shareUrl;
    /**
     * Int alternative to shareImg; being a primitive it starts at 0, the value the getter's
     * comment treats as no image.
     */
    private int shareImgRef;
    /**
     * Umeng media attachments; null means the share carries no music or video.
     */
    private UMusic shareMusic;
    private UMVideo shareVideo;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 0 when there is none.
     */
    public int getShareImgRef() {
        return shareImgRef;
    }

    public UMusic getShareMusic() {
        return shareMusic;
    }

    public UMVideo getShareVideo() {
        return shareVideo;
    }
}
