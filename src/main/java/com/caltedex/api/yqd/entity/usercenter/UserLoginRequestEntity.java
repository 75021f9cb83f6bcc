/*
 * Request envelope holding a UserLoginRequestBean as data; the key and value strings go to
 * BaseRequestEntity, and data stays null until setData.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class UserLoginRequestEntity extends BaseRequestEntity {
    private UserLoginRequestBean data;

    public UserLoginRequestEntity(String key, String value) {
        super(key, value);
    }

    public UserLoginRequestBean getData() {
        return data;
    }

    public void setData(UserLoginRequestBean data) {
        this.data = data;
    }
}
