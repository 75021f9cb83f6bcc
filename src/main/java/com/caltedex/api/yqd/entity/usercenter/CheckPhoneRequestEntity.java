/*
 * Request envelope wrapping a CheckPhoneRequestBean as data; the key and value strings go to
 * BaseRequestEntity, and data starts null.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class CheckPhoneRequestEntity extends BaseRequestEntity {
    private CheckPhoneRequestBean data;

    public CheckPhoneRequestEntity(String key, String value) {
        super(key, value);
    }

    public CheckPhoneRequestBean getData() {
        return data;
    }

    public void setData(CheckPhoneRequestBean data) {
        this.data = data;
    }
}
