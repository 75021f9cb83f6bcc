/*
 * Request payload with a name and an identityNumber string; the class keeps both unvalidated, and
 * either stays null if never set.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class RealNameRequestBean {
    private String name;
    private String identityNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }
}
