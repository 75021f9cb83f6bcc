/*
 * Request payload holding a mobile number, the entered verifyCode and a type string; the class
 * stores all three as given, null when unset, and checks none of them.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class CheckVerifyCodeRequestBean {
    private String mobile;
    private String verifyCode;
    private String type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
