/*
 * Filter criteria for an order list query, adding product type, orderKey and productNo to the
 * paging fields inherited from BaseListRequestBean.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseListRequestBean;

public class MyOrderListRequestBean extends BaseListRequestBean {
    // 产品类型
    private String busiType;
    /**
     * Unset filters stay null; how a null filter is treated is decided outside this class.
     */
    private String orderKey;
    private String productNo;

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }
}
