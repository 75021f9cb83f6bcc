/*
 * Request envelope carrying a SubmitInfoRequestBean as data; key and value become the user id and
 * token.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class SubmitInfoRequestEntity extends BaseRequestEntity {
    private SubmitInfoRequestBean data;

    public SubmitInfoRequestEntity(String key, String value) {
        super(key, value);
    }

    public SubmitInfoRequestBean getData() {
        return data;
    }

    public void setData(SubmitInfoRequestBean data) {
        this.data = data;
    }
}
