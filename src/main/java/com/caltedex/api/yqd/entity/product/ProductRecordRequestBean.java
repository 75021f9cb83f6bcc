/*
 * List request data that adds a status string to the inherited page index and page size.
 */
package com.caltedex.api.yqd.entity.product;

import com.caltedex.api.yqd.common.BaseListRequestBean;

public class ProductRecordRequestBean extends BaseListRequestBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
