/*
 * Request envelope carrying an UploadFileRequestBean as data; key and value become the user id and
 * token.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class UploadFileRequestEntity extends BaseRequestEntity {
    private UploadFileRequestBean data;

    public UploadFileRequestEntity(String key, String value) {
        super(key, value);
    }

    public UploadFileRequestBean getData() {
        return data;
    }

    public void setData(UploadFileRequestBean data) {
        this.data = data;
    }
}
