/*
 * Request envelope around an OrderRequestBean payload; the key and value go to BaseRequestEntity
 * and data stays null until setData.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class OrderRequestEntity extends BaseRequestEntity {
    private OrderRequestBean data;

    public OrderRequestEntity(String key, String value) {
        super(key, value);
    }

    public OrderRequestBean getData() {
        return data;
    }

    public void setData(OrderRequestBean data) {
        this.data = data;
    }
}
