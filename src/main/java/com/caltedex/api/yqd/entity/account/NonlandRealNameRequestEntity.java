/*
 * Request envelope pairing the user id and token with a NonlandRealNameRequestBean as data.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class NonlandRealNameRequestEntity extends BaseRequestEntity {
    private NonlandRealNameRequestBean data;

    /**
     * key fills userId and value fills token in BaseRequestEntity.
     */
    public NonlandRealNameRequestEntity(String key, String value) {
        super(key, value);
    }

    public NonlandRealNameRequestBean getData() {
        return data;
    }

    public void setData(NonlandRealNameRequestBean data) {
        this.data = data;
    }
}
