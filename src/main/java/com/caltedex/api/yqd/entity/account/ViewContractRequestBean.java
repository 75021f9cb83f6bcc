/*
 * Request data naming a contract by contractId and id, plus a request type; all three are strings.
 */
package com.caltedex.api.yqd.entity.account;

public class ViewContractRequestBean {
    private String contractId;
    private String id;
    /**
     * contractReqType is a free string; this class defines no allowed values.
     */
    private String contractReqType;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContractReqType() {
        return contractReqType;
    }

    public void setContractReqType(String contractReqType) {
        this.contractReqType = contractReqType;
    }
}
