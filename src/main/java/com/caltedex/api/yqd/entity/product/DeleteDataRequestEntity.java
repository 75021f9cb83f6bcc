/*
 * Request envelope: the key and value go to BaseRequestEntity, and the FileIdBean payload sits in
 * data, null until setData is called.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class DeleteDataRequestEntity extends BaseRequestEntity {
    private FileIdBean data;

    public DeleteDataRequestEntity(String key, String value) {
        super(key, value);
    }

    public FileIdBean getData() {
        return data;
    }

    public void setData(FileIdBean data) {
        this.data = data;
    }
}
