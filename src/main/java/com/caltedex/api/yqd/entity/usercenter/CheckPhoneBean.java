/*
 * Reply payload for a mobile check, holding exist and identityStatus as plain strings exactly as
 * received, so callers compare text rather than booleans.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class CheckPhoneBean {
    private String exist;
    private String identityStatus;

    public String getExist() {
        return exist;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public String getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(String identityStatus) {
        this.identityStatus = identityStatus;
    }
}
