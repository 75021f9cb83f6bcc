/*
 * Upload confirmation request: key and value go to BaseRequestEntity, and the
 * UploadConfirmRequestBean payload is held in data until read by getData.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class UploadConfirmRequestEntity extends BaseRequestEntity {
    private UploadConfirmRequestBean data;

    public UploadConfirmRequestEntity(String key, String value) {
        super(key, value);
    }

    public UploadConfirmRequestBean getData() {
        return data;
    }

    public void setData(UploadConfirmRequestBean data) {
        this.data = data;
    }
}
