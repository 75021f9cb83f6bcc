/*
 * Request data for an appeal to change the account phone. It holds the new mobile number and its
 * verify code, the real name and id number, and both sides of an id document, each with a name.
 * All are strings with getter and setter pairs.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class AppealModifyPhoneRequestBean {
    private String mobile;
    private String verifyCode;
    /**
     * Each document side has two strings, the side itself and its name in idFrontSideName or
     * idBackSideName; this class keeps them as separate fields.
     */
    private String idFrontSide;
    private String idBackSide;
    private String idFrontSideName;
    private String idBackSideName;
    private String realName;
    /**
     * idNum sits beside realName; nothing here checks its format.
     */
    private String idNum;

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

    public String getIdFrontSide() {
        return idFrontSide;
    }

    public void setIdFrontSide(String idFrontSide) {
        this.idFrontSide = idFrontSide;
    }

    public String getIdBackSide() {
        return idBackSide;
    }

    public void setIdBackSide(String idBackSide) {
        this.idBackSide = idBackSide;
    }

    public String getIdFrontSideName() {
        return idFrontSideName;
    }

    public void setIdFrontSideName(String idFrontSideName) {
        this.idFrontSideName = idFrontSideName;
    }

    public String getIdBackSideName() {
        return idBackSideName;
    }

    public void setIdBackSideName(String idBackSideName) {
        this.idBackSideName = idBackSideName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }
}
