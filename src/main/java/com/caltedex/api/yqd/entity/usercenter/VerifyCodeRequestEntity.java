/*
 * Request envelope holding a VerifyCodeRequestBean as data; the key and value strings pass to
 * BaseRequestEntity, and data is null until setData.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class VerifyCodeRequestEntity extends BaseRequestEntity {
    private VerifyCodeRequestBean data;

    public VerifyCodeRequestEntity(String key, String value) {
        super(key, value);
    }

    public VerifyCodeRequestBean getData() {
        return data;
    }

    public void setData(VerifyCodeRequestBean data) {
        this.data = data;
    }
}
