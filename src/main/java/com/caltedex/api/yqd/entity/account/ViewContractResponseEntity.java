/*
 * Response wrapper whose data is a ContractUrlBean, the same data type that
 * SubmitInfoResponseEntity returns.
 */
package com.caltedex.api.yqd.entity.account;

import com.caltedex.api.common.BaseResponseEntity;

public class ViewContractResponseEntity extends BaseResponseEntity {
    private ContractUrlBean data;

    public ViewContractResponseEntity() {
    }

    public ViewContractResponseEntity(String msg) {
        super(msg);
    }

    public ContractUrlBean getData() {
        return data;
    }

    public void setData(ContractUrlBean data) {
        this.data = data;
    }
}
