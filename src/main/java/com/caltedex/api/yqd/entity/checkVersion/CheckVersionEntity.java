/*
 * Carries a version-check response with two parallel groups of update settings, one prefixed
 * order_ and one prefixed sign_. Each group holds a force flag, per-platform version strings,
 * per-platform download URLs and a text. Everything else about the response comes from
 * BaseResponseEntity, and the class adds no logic beyond plain field access.
 */
package com.caltedex.api.yqd.entity.checkVersion;

import com.caltedex.api.common.BaseResponseEntity;

public class CheckVersionEntity extends BaseResponseEntity {
    // 是否强制升级:true为强制升级，false为不强制升级
    private boolean order_forceUpdate;
    // ios App Store地址
    private String order_updateIosURL;
    // andorid 跳转地址
    private String order_updateAndroidURL;
    // 简介
    private String order_updateText;
    // andorid 版本:如"1.1.0"
    private String sign_androidVersion;
    // iOS 版本:如"1.1.0"
    private String sign_iOSVersion;
    // 签到是否强制升级:true为强制升级，false为不强制升级
    private boolean sign_forceUpdate;
    // 签到ios App Store地址
    private String sign_updateIosURL;
    // 签到andorid 跳转地址
    private String sign_updateAndroidURL;
    // 签到简介
    private String sign_updateText;
    // andorid 版本:如"1.1.0"
    private String order_androidVersion;
    // iOS 版本:如"1.1.0"
    private String order_iOSVersion;


    /**
     * Leaves both force flags false and every string null, so a field the caller never sets reads
     * as no forced update and no URL.
     */
    public CheckVersionEntity() {
    }

    /**
     * Passes msg straight to the BaseResponseEntity constructor; the update fields stay at their
     * defaults.
     */
    public CheckVersionEntity(String msg) {
        super(msg);
    }

    /**
     * getSign_forceUpdate and isSign_forceUpdate below read the same field, so either name returns
     * the same value.
     */
    public boolean getSign_forceUpdate() {
        return sign_forceUpdate;
    }

    public void setSign_forceUpdate(boolean sign_forceUpdate) {
        this.sign_forceUpdate = sign_forceUpdate;
    }

    public String getSign_updateIosURL() {
        return sign_updateIosURL;
    }

    public void setSign_updateIosURL(String sign_updateIosURL) {
        this.sign_updateIosURL = sign_updateIosURL;
    }

    public String getSign_updateAndroidURL() {
        return sign_updateAndroidURL;
    }

    public void setSign_updateAndroidURL(String sign_updateAndroidURL) {
        this.sign_updateAndroidURL = sign_updateAndroidURL;
    }

    public String getSign_updateText() {
        return sign_updateText;
    }

    public void setSign_updateText(String sign_updateText) {
        this.sign_updateText = sign_updateText;
    }

    /**
     * getOrder_forceUpdate and isOrder_forceUpdate share one field, so setOrder_forceUpdate
     * changes what both return.
     */
    public boolean getOrder_forceUpdate() {
        return order_forceUpdate;
    }

    public void setOrder_forceUpdate(boolean order_forceUpdate) {
        this.order_forceUpdate = order_forceUpdate;
    }

    public String getOrder_updateIosURL() {
        return order_updateIosURL;
    }

    public void setOrder_updateIosURL(String order_updateIosURL) {
        this.order_updateIosURL = order_updateIosURL;
    }

    public String getOrder_updateAndroidURL() {
        return order_updateAndroidURL;
    }

    public void setOrder_updateAndroidURL(String order_updateAndroidURL) {
        this.order_updateAndroidURL = order_updateAndroidURL;
    }

    public String getOrder_updateText() {
        return order_updateText;
    }

    public void setOrder_updateText(String order_updateText) {
        this.order_updateText = order_updateText;
    }

    public String getSign_androidVersion() {
        return sign_androidVersion;
    }

    public void setSign_androidVersion(String sign_androidVersion) {
        this.sign_androidVersion = sign_androidVersion;
    }

    public String getSign_iOSVersion() {
        return sign_iOSVersion;
    }

    public void setSign_iOSVersion(String sign_iOSVersion) {
        this.sign_iOSVersion = sign_iOSVersion;
    }

    /**
     * Second accessor for sign_forceUpdate in the boolean is-prefix form; it has no setter of its
     * own.
     */
    public boolean isSign_forceUpdate() {
        return sign_forceUpdate;
    }

    /**
     * Version text is held as a plain String; no parsing or comparison of versions happens in this
     * class.
     */
    public String getOrder_androidVersion() {
        return order_androidVersion;
    }

    public void setOrder_androidVersion(String order_androidVersion) {
        this.order_androidVersion = order_androidVersion;
    }

    public String getOrder_iOSVersion() {
        return order_iOSVersion;
    }

    public void setOrder_iOSVersion(String order_iOSVersion) {
        this.order_iOSVersion = order_iOSVersion;
    }

    /**
     * is-prefix twin of getOrder_forceUpdate, reading the same order_forceUpdate field.
     */
    public boolean isOrder_forceUpdate() {
        return order_forceUpdate;
    }
}
