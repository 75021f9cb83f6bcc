/*
 * Request payload for registering a mobile account, carrying five strings that the class stores as
 * given without trimming or checking; any field never set stays null.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class RegisterRequestBean {
    private String mobile;
    /**
     * The password stays in this field as plain text for the life of the object, and getPassword
     * returns it unchanged.
     */
    private String password;
    private String verifyCode;
    private String referral;
    private String deviceInfo;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
