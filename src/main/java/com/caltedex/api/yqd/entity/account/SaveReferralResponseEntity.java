/*
 * Response wrapper whose data is a SaveReferralResponseBean; the no-arg constructor leaves data
 * null, and the msg constructor hands msg to BaseResponseEntity.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.common.BaseResponseEntity;

public class SaveReferralResponseEntity extends BaseResponseEntity {
    private SaveReferralResponseBean data;

    public SaveReferralResponseEntity() {
    }

    public SaveReferralResponseEntity(String msg) {
        super(msg);
    }

    public SaveReferralResponseBean getData() {
        return data;
    }

    public void setData(SaveReferralResponseBean data) {
        this.data = data;
    }
}
