/*
 * Registration request envelope: the base class carries user id and token, while data holds the
 * registration bean, null until setData.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class RegisterRequestEntity extends BaseRequestEntity {
    private RegisterRequestBean data;

    /**
     * key is stored as userId and value as token, in that order.
     */
    public RegisterRequestEntity(String key, String value) {
        super(key, value);
    }

    public RegisterRequestBean getData() {
        return data;
    }

    public void setData(RegisterRequestBean data) {
        this.data = data;
    }
}
