/*
 * Plain bean for a version-check reply: newest version string, download link, force flag, update
 * title and text, and an md5 string, each with a getter and setter pair.
 */
package com.caltedex.api.common;

public class CheckVersionResponseBean {
    private String latestVersion;
    private String download;
    /**
     * An int rather than a boolean, so an unset value reads as 0; this class gives no meaning to
     * other values.
     */
    private int force;
    private String updateTitle;
    private String updateContent;
    /**
     * Stored exactly as given; nothing here computes or checks it.
     */
    private String md5;

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
