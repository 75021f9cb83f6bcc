/*
 * Request payload holding a mobile number, a newPassword and a verifyCode, all three stored as
 * given and null when unset; newPassword is held as plain text.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class ResetPwdRequestBean {
    private String mobile;
    private String newPassword;
    private String verifyCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
