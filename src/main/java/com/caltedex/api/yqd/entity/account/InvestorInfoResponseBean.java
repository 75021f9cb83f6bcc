/*
 * Reply data describing an investor: full name, id type, phone, pay bank card, and bank and branch
 * names. Every field is a String with a getter and setter pair, and nothing here checks or formats
 * the values.
 */
package com.caltedex.api.yqd.entity.account;

public class InvestorInfoResponseBean {
    /**
     * Spelled usrFullName here, while UpdateCardInfoRequestBean spells its counterpart
     * userFullName.
     */
    private String usrFullName;
    /**
     * The id type is a free string; this class lists no allowed values.
     */
    private String investorIdType;
    /**
     * investorPhone, payBankCard, investorBankname and investorBranchBankname share their names
     * with fields of SubmitInfoRequestBean.
     */
    private String investorPhone;
    private String payBankCard;
    private String investorBankname;
    private String investorBranchBankname;

    public String getUsrFullName() {
        return usrFullName;
    }

    public void setUsrFullName(String usrFullName) {
        this.usrFullName = usrFullName;
    }

    public String getInvestorIdType() {
        return investorIdType;
    }

    public void setInvestorIdType(String investorIdType) {
        this.investorIdType = investorIdType;
    }

    public String getInvestorPhone() {
        return investorPhone;
    }

    public void setInvestorPhone(String investorPhone) {
        this.investorPhone = investorPhone;
    }

    public String getPayBankCard() {
        return payBankCard;
    }

    public void setPayBankCard(String payBankCard) {
        this.payBankCard = payBankCard;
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
