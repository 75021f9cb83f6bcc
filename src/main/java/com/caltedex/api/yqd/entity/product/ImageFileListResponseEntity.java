/*
 * Response envelope whose payload is an ImageFileListResponseBean in data; the msg constructor
 * only forwards its message to BaseResponseEntity, leaving data null.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.common.BaseResponseEntity;

public class ImageFileListResponseEntity extends BaseResponseEntity {
    private ImageFileListResponseBean data;

    public ImageFileListResponseEntity() {
    }

    public ImageFileListResponseEntity(String msg) {
        super(msg);
    }

    public ImageFileListResponseBean getData() {
        return data;
    }

    public void setData(ImageFileListResponseBean data) {
        this.data = data;
    }
}
