/*
 * Response wrapper whose data is an InvestorInfoResponseBean; the no-arg constructor leaves data
 * null, and the msg constructor hands msg to BaseResponseEntity.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.common.BaseResponseEntity;

public class InvestorInfoResponseEntity extends BaseResponseEntity {
    private InvestorInfoResponseBean data;

    public InvestorInfoResponseEntity() {
    }

    public InvestorInfoResponseEntity(String msg) {
        super(msg);
    }

    public InvestorInfoResponseBean getData() {
        return data;
    }

    public void setData(InvestorInfoResponseBean data) {
        this.data = data;
    }
}
