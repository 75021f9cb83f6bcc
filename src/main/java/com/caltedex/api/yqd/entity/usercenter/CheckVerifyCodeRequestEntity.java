/*
 * Request envelope for the verification-code check: the key and value strings pass to
 * BaseRequestEntity, and setData attaches the CheckVerifyCodeRequestBean, which is otherwise null.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class CheckVerifyCodeRequestEntity extends BaseRequestEntity {
    private CheckVerifyCodeRequestBean data;

    public CheckVerifyCodeRequestEntity(String key, String value) {
        super(key, value);
    }

    public CheckVerifyCodeRequestBean getData() {
        return data;
    }

    public void setData(CheckVerifyCodeRequestBean data) {
        this.data = data;
    }
}
