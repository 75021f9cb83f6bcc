/*
 * Request data holding one code string for a save-referral call, under the name refferCode.
 */
package com.caltedex.api.yqd.entity.account;

public class SaveReferralRequestBean {
    private String refferCode;

    public String getRefferCode() {
        return refferCode;
    }

    public void setRefferCode(String refferCode) {
        this.refferCode = refferCode;
    }
}
