/*
 * Request data for submitting an investor's details against a product: a record id, product id,
 * investor user id and phone, pay card and bank name, and investor bank and branch names, all as
 * strings with getter and setter pairs.
 */
package com.caltedex.api.yqd.entity.account;

public class SubmitInfoRequestBean {
    /**
     * Several of these fields share names with InvestorInfoResponseBean, so values read from that
     * reply can be copied across field by field.
     */
    private String investorPhone;
    /**
     * id is a String here, while InvestorInfoRequestBean keeps its id as an Integer.
     */
    private String id;
    private String productId;
    private String payBankCard;
    /**
     * payBankName sits beside investorBankname and investorBranchBankname; this class keeps all of
     * them independent and does not check them against each other.
     */
    private String payBankName;
    private String investorUserId;
    private String investorBankname;
    private String investorBranchBankname;

    public String getInvestorPhone() {
        return investorPhone;
    }

    public void setInvestorPhone(String investorPhone) {
        this.investorPhone = investorPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayBankCard() {
        return payBankCard;
    }

    public void setPayBankCard(String payBankCard) {
        this.payBankCard = payBankCard;
    }

    public String getPayBankName() {
        return payBankName;
    }

    public void setPayBankName(String payBankName) {
        this.payBankName = payBankName;
    }

    public String getInvestorUserId() {
        return investorUserId;
    }

    public void setInvestorUserId(String investorUserId) {
        this.investorUserId = investorUserId;
    }

    public String getInvestorBankname() {
        return investorBankname;
    }

    public void setInvestorBankname(String investorBankname) {
        this.investorBankname = investorBankname;
    }

    public String getInvestorBranchBankname() {
        return investorBranchBankname;
    }

    public void setInvestorBranchBankname(String investorBranchBankname) {
        this.investorBranchBankname = investorBranchBankname;
    }
}
