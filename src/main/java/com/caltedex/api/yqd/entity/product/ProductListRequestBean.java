/*
 * Filters for a product list query: product type, repayment way and orderKey, on top of the paging
 * fields from BaseListRequestBean. Every filter is a plain String, null until set, and this class
 * does no validation.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseListRequestBean;

public class ProductListRequestBean extends BaseListRequestBean {
    // 产品类型
    private String busiType;
    // 还款方式
    private String repaymentWay;
    private String orderKey;

    public String getBusiType() {
        return busiType;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public String getRepaymentWay() {
        return repaymentWay;
    }

    public void setRepaymentWay(String repaymentWay) {
        this.repaymentWay = repaymentWay;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }
}
