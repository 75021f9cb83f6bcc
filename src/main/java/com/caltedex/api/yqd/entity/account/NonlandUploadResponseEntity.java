/*
 * Response wrapper whose data is a NonlandUploadResponseBean; the no-arg constructor leaves data
 * null, and the msg constructor sets the base message.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.common.BaseResponseEntity;

public class NonlandUploadResponseEntity extends BaseResponseEntity {
    private NonlandUploadResponseBean data;

    public NonlandUploadResponseEntity() {
    }

    public NonlandUploadResponseEntity(String msg) {
        super(msg);
    }

    public NonlandUploadResponseBean getData() {
        return data;
    }

    public void setData(NonlandUploadResponseBean data) {
        this.data = data;
    }
}
