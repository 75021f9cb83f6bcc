/*
 * Response wrapper whose data is a UserInfoBean; the empty constructor leaves data null and the
 * msg constructor passes the message to BaseResponseEntity.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.common.BaseResponseEntity;

public class UserInfoResponseEntity extends BaseResponseEntity {
    private UserInfoBean data;

    public UserInfoResponseEntity() {
    }

    public UserInfoResponseEntity(String msg) {
        super(msg);
    }

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }
}
