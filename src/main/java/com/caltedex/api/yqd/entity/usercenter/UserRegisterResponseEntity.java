/*
 * Response wrapper for registration that carries the same UserLoginBean type as the login
 * response, so both replies expose userId and token through getData.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.common.BaseResponseEntity;

public class UserRegisterResponseEntity extends BaseResponseEntity {
    private UserLoginBean data;

    public UserRegisterResponseEntity() {
    }

    public UserRegisterResponseEntity(String msg) {
        super(msg);
    }

    public UserLoginBean getData() {
        return data;
    }

    public void setData(UserLoginBean data) {
        this.data = data;
    }
}
