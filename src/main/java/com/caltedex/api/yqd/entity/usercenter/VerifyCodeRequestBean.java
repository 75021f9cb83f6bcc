/*
 * Request payload with a mobile, a type and a channel string, plus a captchaCode and uuid pair
 * like the code and uuid in CheckCaptchaRequestBean. The class stores all five as given, null when
 * unset.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class VerifyCodeRequestBean {
    private String mobile;
    private String type;
    private String channel;
    private String captchaCode;
    private String uuid;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
