/*
 * Request payload carrying one mobile number string, null until setMobile runs.
 */
package com.caltedex.api.yqd.entity.usercenter;

public class CheckPhoneRequestBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
