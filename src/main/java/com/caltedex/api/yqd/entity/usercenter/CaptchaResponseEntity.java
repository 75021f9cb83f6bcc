/*
 * Response wrapper whose data field holds a CaptchaBean; the no-argument constructor leaves data
 * null, and the message constructor passes msg to BaseResponseEntity.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.common.BaseResponseEntity;

public class CaptchaResponseEntity extends BaseResponseEntity {
    private CaptchaBean data;

    public CaptchaResponseEntity() {
    }

    public CaptchaResponseEntity(String msg) {
        super(msg);
    }

    public CaptchaBean getData() {
        return data;
    }

    public void setData(CaptchaBean data) {
        this.data = data;
    }
}
