/*
 * Request envelope wrapping a ResetPwdRequestBean as data, with the key and value strings passed
 * straight to BaseRequestEntity; data starts null.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class ResetPwdRequestEntity extends BaseRequestEntity {
    private ResetPwdRequestBean data;

    public ResetPwdRequestEntity(String key, String value) {
        super(key, value);
    }

    public ResetPwdRequestBean getData() {
        return data;
    }

    public void setData(ResetPwdRequestBean data) {
        this.data = data;
    }
}
