/*
 * Response whose data is a single boxed Double, so a reply without the amount leaves it null and
 * unboxing it to double would throw.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.common.BaseResponseEntity;

public class ProductSurplusAmountResponseEntity extends BaseResponseEntity {
    private Double data;

    public ProductSurplusAmountResponseEntity() {
    }

    public ProductSurplusAmountResponseEntity(String msg) {
        super(msg);
    }

    public Double getData() {
        return data;
    }

    public void setData(Double data) {
        this.data = data;
    }
}
