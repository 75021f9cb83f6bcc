/*
 * Request payload for password login with a mobile, a password and a deviceInfo string; all three
 * are kept exactly as set, the password in plain text, and any unset field is null.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class UserLoginRequestBean {
    private String mobile;
    private String password;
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

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
