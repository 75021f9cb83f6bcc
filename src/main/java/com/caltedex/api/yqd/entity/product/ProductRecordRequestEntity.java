/*
 * Request envelope for a record query: key and value go to BaseRequestEntity, and the
 * ProductRecordRequestBean payload is set separately via setData.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class ProductRecordRequestEntity extends BaseRequestEntity {
    private ProductRecordRequestBean data;

    public ProductRecordRequestEntity(String key, String value) {
        super(key, value);
    }

    public ProductRecordRequestBean getData() {
        return data;
    }

    public void setData(ProductRecordRequestBean data) {
        this.data = data;
    }
}
