/*
 * Response wrapper whose data is a CheckPhoneBean; the empty constructor leaves data null and the
 * message constructor forwards msg to BaseResponseEntity.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.common.BaseResponseEntity;

public class CheckPhoneResponseEntity extends BaseResponseEntity {
    private CheckPhoneBean data;

    public CheckPhoneResponseEntity() {
    }

    public CheckPhoneResponseEntity(String msg) {
        super(msg);
    }

    public CheckPhoneBean getData() {
        return data;
    }

    public void setData(CheckPhoneBean data) {
        this.data = data;
    }
}
