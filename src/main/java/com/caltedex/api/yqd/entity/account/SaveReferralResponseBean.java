/*
 * Reply data with one int result, 0 when unset; no meaning of its values is defined here.
 */
package com.caltedex.api.yqd.entity.account;

public class SaveReferralResponseBean {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
