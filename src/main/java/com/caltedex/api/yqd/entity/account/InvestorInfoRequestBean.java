/*
 * Request data naming one record by a boxed Integer id, null when unset.
 */
package com.caltedex.api.yqd.entity.account;

public class InvestorInfoRequestBean {
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
