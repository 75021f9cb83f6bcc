/*
 * Request envelope holding a RealNameRequestBean as data; the key and value strings go to
 * BaseRequestEntity and data stays null until setData.
 */
package com.caltedex.api.yqd.entity.usercenter;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class RealNameRequestEntity extends BaseRequestEntity {
    private RealNameRequestBean data;

    public RealNameRequestEntity(String key, String value) {
        super(key, value);
    }

    public RealNameRequestBean getData() {
        return data;
    }

    public void setData(RealNameRequestBean data) {
        this.data = data;
    }
}
