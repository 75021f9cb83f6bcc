/*
 * Request payload for changing the mobile number, carrying only the new number and its verifyCode;
 * both strings stay null until set.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class ModifyPhoneBean {
    private String newMobile;
    private String verifyCode;

    public String getNewMobile() {
        return newMobile;
    }

    public void setNewMobile(String newMobile) {
        this.newMobile = newMobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
