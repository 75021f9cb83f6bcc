/*
 * Wraps a MyOrderListRequestBean as the data of a BaseRequestEntity built from the given key and
 * value; data is null until setData runs.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseRequestEntity;

public class MyOrderListRequestEntity extends BaseRequestEntity {
    private MyOrderListRequestBean data;

    public MyOrderListRequestEntity(String key, String value) {
        super(key, value);
    }

    public MyOrderListRequestBean getData() {
        return data;
    }

    public void setData(MyOrderListRequestBean data) {
        this.data = data;
    }
}
