/*
 * Response with no data field of its own; the msg constructor passes msg to BaseResponseEntity.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.common.BaseResponseEntity;

public class UploadFileResponseEntity extends BaseResponseEntity {
    public UploadFileResponseEntity() {
    }

    public UploadFileResponseEntity(String msg) {
        super(msg);
    }
}
