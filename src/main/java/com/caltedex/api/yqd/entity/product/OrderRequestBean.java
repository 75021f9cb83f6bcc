/*
 * Request data for placing an order against a product: reserve amount, investor name, address and
 * phone, and a code with a uuid. All are strings with getter and setter pairs.
 */
package com.caltedex.api.yqd.entity.product;

public class OrderRequestBean {
    private String productId;
    /**
     * reserveAmount is a String, so this class does no number parsing or rounding.
     */
    private String reserveAmount;
    private String investorName;
    private String investorAddress;
    private String investorPhone;
    /**
     * code and uuid are opaque strings here; nothing in this class ties them together.
     */
    private String code;
    private String uuid;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getReserveAmount() {
        return reserveAmount;
    }

    public void setReserveAmount(String reserveAmount) {
        this.reserveAmount = reserveAmount;
    }

    public String getInvestorName() {
        return investorName;
    }

    public void setInvestorName(String investorName) {
        this.investorName = investorName;
    }

    public String getInvestorAddress() {
        return investorAddress;
    }

    public void setInvestorAddress(String investorAddress) {
        this.investorAddress = investorAddress;
    }

    public String getInvestorPhone() {
        return investorPhone;
    }

    public void setInvestorPhone(String investorPhone) {
        this.investorPhone = investorPhone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
