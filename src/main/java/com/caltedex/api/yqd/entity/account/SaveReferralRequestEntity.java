/*
 * Request envelope carrying a SaveReferralRequestBean as data; key and value become the user id
 * and token.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class SaveReferralRequestEntity extends BaseRequestEntity {
    private SaveReferralRequestBean data;

    public SaveReferralRequestEntity(String key, String value) {
        super(key, value);
    }

    public SaveReferralRequestBean getData() {
        return data;
    }

    public void setData(SaveReferralRequestBean data) {
        this.data = data;
    }
}
