/*
 * Response wrapper whose data is a UserLoginBean; the empty constructor leaves data null and the
 * msg constructor forwards msg to BaseResponseEntity.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.common.BaseResponseEntity;

public class UserLoginResponseEntity extends BaseResponseEntity {
    private UserLoginBean data;

    public UserLoginResponseEntity() {
    }

    public UserLoginResponseEntity(String msg) {
        super(msg);
    }

    public UserLoginBean getData() {
        return data;
    }

    public void setData(UserLoginBean data) {
        this.data = data;
    }
}
