/*
 * Request envelope holding a NonlandUploadRequestBean as data, with user id and token passed up
 * from the constructor.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class NonlandUploadRequestEntity extends BaseRequestEntity {
    private NonlandUploadRequestBean data;

    public NonlandUploadRequestEntity(String key, String value) {
        super(key, value);
    }

    public NonlandUploadRequestBean getData() {
        return data;
    }

    public void setData(NonlandUploadRequestBean data) {
        this.data = data;
    }
}
