/*
 * Holds one contract URL; SubmitInfoResponseEntity and ViewContractResponseEntity both use it as
 * their data.
 */
package com.caltedex.api.yqd.entity.account;

public class ContractUrlBean {
    private String contractUrl;

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }
}
