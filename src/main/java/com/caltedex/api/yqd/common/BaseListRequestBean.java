/*
 * Paging fields for list requests, extended by ProductRecordRequestBean.
 */
package com.caltedex.api.yqd.common;

public class BaseListRequestBean {
    /**
     * Boxed Integers, so an unset page index or size stays null rather than 0.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
