/*
 * Request envelope for a surplus amount query; the key and value go to BaseRequestEntity and the
 * ProductSurplusAmountRequestBean payload goes in data via setData.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class ProductSurplusAmountRequestEntity extends BaseRequestEntity {
    private ProductSurplusAmountRequestBean data;

    public ProductSurplusAmountRequestEntity(String key, String value) {
        super(key, value);
    }

    public ProductSurplusAmountRequestBean getData() {
        return data;
    }

    public void setData(ProductSurplusAmountRequestBean data) {
        this.data = data;
    }
}
