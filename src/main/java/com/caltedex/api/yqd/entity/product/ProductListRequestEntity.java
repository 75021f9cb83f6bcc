/*
 * Product list request built on BaseListRequestEntity, carrying a ProductListRequestBean as data.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseListRequestEntity;

public class ProductListRequestEntity extends BaseListRequestEntity {
    private ProductListRequestBean data;

    public ProductListRequestEntity(String key, String value) {
        super(key, value);
    }

    /**
     * Overrides the parent's getData, so code holding a BaseListRequestEntity reaches this
     * payload.
     */
    @Override
    public ProductListRequestBean getData() {
        return data;
    }

    public void setData(ProductListRequestBean data) {
        this.data = data;
    }
}
