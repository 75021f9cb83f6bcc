/*
 * Request payload pairing an entered captcha code with a uuid string; both fields stay null until
 * their setters run.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class CheckCaptchaRequestBean {
    private String code;
    private String uuid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
