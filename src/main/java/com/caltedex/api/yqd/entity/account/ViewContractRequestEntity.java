/*
 * Request envelope carrying a ViewContractRequestBean as data; key and value become the user id
 * and token.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class ViewContractRequestEntity extends BaseRequestEntity {
    private ViewContractRequestBean data;

    public ViewContractRequestEntity(String key, String value) {
        super(key, value);
    }

    public ViewContractRequestBean getData() {
        return data;
    }

    public void setData(ViewContractRequestBean data) {
        this.data = data;
    }
}
