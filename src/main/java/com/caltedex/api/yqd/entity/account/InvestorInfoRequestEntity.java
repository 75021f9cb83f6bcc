/*
 * Request envelope carrying an InvestorInfoRequestBean as data, on top of the user id and token.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class InvestorInfoRequestEntity extends BaseRequestEntity {
    private InvestorInfoRequestBean data;

    /**
     * key and value become BaseRequestEntity's userId and token, in that order.
     */
    public InvestorInfoRequestEntity(String key, String value) {
        super(key, value);
    }

    public InvestorInfoRequestBean getData() {
        return data;
    }

    public void setData(InvestorInfoRequestBean data) {
        this.data = data;
    }
}
